/*
 * Shows the device's songs in a RecyclerView through RingAdapter and applies a ringtone Song
 * received as an EventMsg. init binds the views, takes the AbtoPhone from the application,
 * restores the saved ringtone name into the label and builds the list with a default entry on top.
 * onEvent handles a message whose what is 20033. It sets the AbtoPhone ringtone path, updates the
 * label, saves the name under SP_FLAG_RING_SET and shows a toast.
 */
package com.dalsara.esender.view.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsara.esender.R;
import com.dalsara.esender.adapter.RingAdapter;
import com.dalsara.esender.base.BaseFragment;
import com.dalsara.esender.event.EventMsg;
import com.dalsara.esender.model.bean.Song;
import com.dalsara.esender.model.bean.UserAccount;
import com.dalsara.esender.utils.MusicUtils;
import com.dalsara.esender.utils.SharedPreUtil;
import com.dalsara.esender.utils.UiUtil;
import com.dalsara.esender.utils.UserInfoUtil;
import com.suke.widget.SwitchButton;

import java.util.List;

import org.abtollc.sdk.AbtoApplication;
import org.abtollc.sdk.AbtoPhone;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RingSetFragment extends BaseFragment implements View.OnClickListener {
    private List<Song> mMusicData;
    private RecyclerView mRvRing;
    private Song mSong;

    private boolean mIsNotice;
    private boolean mIsAd;
    private boolean mIsEmail;
    private RingAdapter mRingAdapter;
    private TextView mTvRing;
    private SwitchButton mSBtnNotice;
    private SwitchButton mSBtnAd;
    private SwitchButton mSBtnEamil;
    private AbtoPhone abtoPhone;
    private String mLanguageType;
    private UserAccount mUserInfo;

    @Override
    protected void init(View view) {
        findView(view);
        abtoPhone = ((AbtoApplication) getActivity().getApplication()).getAbtoPhone();
        // Only the display name is stored under SP_FLAG_RING_SET, so this restores the label text.
        // The ring_default string is shown until a choice has been saved.
        String ring_default = SharedPreUtil.getString(getContext(), "SP_FLAG_RING_SET", getString(R.string.ring_default));
        mTvRing.setText(ring_default);
        mLanguageType = UiUtil.getLanguageType();
        mUserInfo = UserInfoUtil.getUserInfo();
        initUi();
    }

    private void initUi() {
        initData();
    }

    private void initData() {
        try {
            // If loading songs or building the list throws, the catch leaves the RecyclerView
            // without an adapter and the list shows nothing.
            mMusicData = MusicUtils.getMusicData(getContext());
            // A first entry with an empty name and path is put at position 0 to stand for the
            // default ringtone; onEvent turns an empty path into the default.
            Song defaultRing = new Song(1);
            defaultRing.song = "";
            defaultRing.path = "";
            mMusicData.add(0, defaultRing);

            mRingAdapter = new RingAdapter(getContext(), mMusicData);
            mRvRing.setLayoutManager(new LinearLayoutManager(getContext()));
            mRvRing.setAdapter(mRingAdapter);
        } catch (Exception e) {
            //无需操作
        }

    }


    private void findView(View view) {
        mTvRing = (TextView) view.findViewById(R.id.tv_ring);
        //recyclerview
        mRvRing = (RecyclerView) view.findViewById(R.id.rv_ring);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMsg msg) {
        // Messages with any other what value are ignored.
        if (msg.what == 20033) {
            try {
                // If obj is null or not a Song, the exception is swallowed and nothing changes.
                mSong = (Song) msg.obj;
                // Any Song with an empty path, the prepended entry or not, clears the AbtoPhone
                // ringtone and stores the ring_default label. A non-empty path goes to
                // setRingtone, and its name is shown and saved.
                if (mSong.index == 0 && TextUtils.isEmpty(mSong.path)) {
                    abtoPhone.getConfig().setRingtone("");
                    mTvRing.setText(getString(R.string.ring_default));
                    SharedPreUtil.saveString(getContext(), "SP_FLAG_RING_SET", getString(R.string.ring_default));
                } else {
                    if (TextUtils.isEmpty(mSong.path)) {
                        abtoPhone.getConfig().setRingtone("");
                        mTvRing.setText(getString(R.string.ring_default));
                        SharedPreUtil.saveString(getContext(), "SP_FLAG_RING_SET", getString(R.string.ring_default));
                    } else {
                        abtoPhone.getConfig().setRingtone(mSong.path);
                        mTvRing.setText(mSong.song);
                        SharedPreUtil.saveString(getContext(), "SP_FLAG_RING_SET", mSong.song);
                    }

                }

                // The toast falls back to the default label when the name is empty, so the
                // prepended entry yields modify_ring followed by ring_default.
                if (TextUtils.isEmpty(mSong.song)) {
                    UiUtil.toast(getString(R.string.modify_ring) + getString(R.string.ring_default));
                } else {
                    UiUtil.toast(getString(R.string.modify_ring) + mSong.song);
                }

            } catch (Exception e) {
                //无需操作
            }


        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected int setView() {
        return R.layout.fragment_ring;
    }
}
