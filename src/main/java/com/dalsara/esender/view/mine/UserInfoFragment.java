/*
 * Shows the signed-in user's profile and a row of five net-age badges that can be shared. init
 * finds the views, registers this fragment as the click listener on the badges, then fills the
 * fields from the locally stored account. The same account drives a server lookup. An empty result
 * triggers a save of the local profile; otherwise the server's login id replaces the masked id and
 * the profile is saved again. Badges the user's net age has not reached are dimmed and made
 * unclickable, and tapping a reached badge opens a dialog whose share action hands a badge image
 * to the share dialog.
 */
package com.dalsara.esender.view.mine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syrodex.zulinbang.model.Constant;
import com.dalsara.esender.R;
import com.dalsara.esender.base.BaseFragment;
import com.dalsara.esender.base.RootApp;
import com.dalsara.esender.model.bean.MineInfoBean;
import com.dalsara.esender.model.bean.UserAccount;
import com.dalsara.esender.utils.UiUtil;
import com.dalsara.esender.utils.UserInfoUtil;
import com.dalsara.esender.widget.ShareDialog;
import com.caltavel.core.callback.DialogListener2;
import com.caltavel.core.model.net.NetResult;
import com.caltavel.core.model.net.NetWork;
import com.caltavel.core.utils.JsonUtils;
import com.caltavel.core.utils.LogUtil;
import com.caltavel.core.widget.CircleImageView;

/**
 * 用户信息;
 */
public class UserInfoFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout mRlSetLanguage;
    private TextView mInfoPhoneMore;
    private CircleImageView mIvPhoto;
    private RelativeLayout mRlId;
    private TextView mTvIdMore;
    private TextView mTvInputId;
    private RelativeLayout mRlName;
    private TextView mTvNameMore;
    private TextView mTvInputName;
    private RelativeLayout mRlGender;
    private TextView mTvGenderMore;
    private TextView mTvInputGender;
    private RelativeLayout mRlAge;
    private TextView mTvAgeMore;
    private TextView mTvInputAge;
    private ImageView mIvA;
    private ImageView mIvB;
    private ImageView mIvC;
    private ImageView mIvD;
    private ImageView mIvE;
    /**
     * Server copy of the profile; set only when the lookup returns something other than the
     * literal "null".
     */
    public MineInfoBean mMineInfoBean;
    public UserAccount mUserInfo;
    /**
     * Display form of the net age: the day count, a space, then the localized day unit.
     */
    public String mNetAge;
    /**
     * Raw day count from UiUtil.getNetAge; sent as-is when the profile is saved.
     */
    public String mNetAgeNum;
    /**
     * Created at the end of initData, so the badge click handlers depend on initData having run
     * first.
     */
    public ShareDialog mShareDialog;

    @Override
    protected int setView() {
        return R.layout.fragment_user_info;
    }

    @Override
    protected void init(View view) {
        // Order matters: views must be found before listeners are attached and before initData
        // writes into them.
        findView(view);
        initEvent();
        initData();
    }

    private void initData() {
        mUserInfo = UserInfoUtil.getUserInfo();
        mNetAgeNum = UiUtil.getNetAge(mUserInfo);
        mNetAge = mNetAgeNum + " " + com.caltavel.core.utils.UiUtil.getString(R.string.home_item_day_t);
        mTvInputAge.setText(mNetAge);
        // A gender value of "0" is shown as an empty field, and any other value is shown verbatim.
        mTvInputGender.setText(mUserInfo.getGender().equals("0") ? "" : mUserInfo.getGender());
        mTvInputName.setText(mUserInfo.getNickName());
        if (!TextUtils.isEmpty(mUserInfo.getAvar())) {
            Glide.with(getContext()).load(mUserInfo.getAvar()).into(mIvPhoto);
        }
        if (!TextUtils.isEmpty(mUserInfo.wechatId)) {
            // Masks the id, keeping the first four and last five characters, e.g. "abcdefghijkl"
            // becomes "abcd****hijkl".
            mTvInputId.setText(mUserInfo.wechatId.substring(0, 4) + "****" + mUserInfo.wechatId.substring(mUserInfo.wechatId.length() - 5, mUserInfo.wechatId.length()));
        }
        // Asynchronous request; its callback may later overwrite the id text set just above.
        getUserInfoData();
        showNetAge();
        // Built after the fields are filled; until this line runs, mShareDialog is null.
        mShareDialog = new ShareDialog(getContext());
    }

    /**
     * 设置炫耀一下的显示;
     * 网龄未达到的图片加阴影并不可点击；
     */
    private void showNetAge() {
        if (mUserInfo != null) {
            // Tiers by net age in days, and each tier unlocks one more badge. Below 7 all are
            // dimmed, and at 1000 and over nothing is. From 7 to 149 only A is active. From 150 to
            // 364 A and B are active. From 365 to 665 A to C are active. From 666 to 999 only E is
            // dimmed.
            int netAge = Integer.parseInt(UiUtil.getNetAge(mUserInfo));
            // Each dimmed badge gets image alpha 50 out of 255. For example, 200 days falls into
            // the second branch, so C, D and E are dimmed while A and B keep their layout state.
            // At 1000 days or more no branch runs, so every badge keeps its defaults.
            if (netAge < 150) {
                // 设置阴影;
                if (netAge < 7) {
                    // A is handled only inside the lowest tier, so from 7 to 149 days it stays at
                    // its default state while B to E are dimmed.
                    mIvA.setImageAlpha(50);
                    mIvA.setClickable(false);
                }
                mIvB.setImageAlpha(50);
                mIvC.setImageAlpha(50);
                mIvD.setImageAlpha(50);
                mIvE.setImageAlpha(50);
                mIvB.setClickable(false);
                mIvC.setClickable(false);
                mIvD.setClickable(false);
                mIvE.setClickable(false);
            } else if (netAge >= 150 && netAge < 365) {
                mIvC.setImageAlpha(50);
                mIvD.setImageAlpha(50);
                mIvE.setImageAlpha(50);
                mIvC.setClickable(false);
                mIvD.setClickable(false);
                mIvE.setClickable(false);
            } else if (netAge >= 365 && netAge < 666) {
                mIvD.setImageAlpha(50);
                mIvE.setImageAlpha(50);
                mIvD.setClickable(false);
                mIvE.setClickable(false);
            } else if (netAge >= 666 && netAge < 1000) {
                mIvE.setImageAlpha(50);
                mIvE.setClickable(false);
            }
        }
    }

    // 联网获取数据显示用户信息;
    private void getUserInfoData() {
        // The lookup key is the WeChat id when loginType is "1", otherwise the username. Errors
        // are ignored, so the screen keeps showing the local values.
        NetWork.INSTANCE.parseData(RootApp.getInstance().api.getAppPersonInfo("1".equals(mUserInfo.loginType) ? mUserInfo.wechatId : mUserInfo.getUserName(), "3.0.28.71", Constant.INSTANCE.getChannelName(getContext())), new NetResult() {
            @Override
            public void onError(int code, String message, int requestId) {
            }

            @Override
            public void onNext(String data, int requestId) {
                // The server signals a missing record with the literal text "null" rather than an
                // empty body.
                if (data.equals("null")) {
                    // 没有查询到用户数据，需要调此用户存储接口;
                    saveUserInfoData();
                    return;
                }
                // Parsed into a bean and applied to the UI; UpdateInfoUi returns early if parsing
                // yields null.
                mMineInfoBean = JsonUtils.parseObjectJSON(data, MineInfoBean.class);
                UpdateInfoUi(mMineInfoBean);
            }
        }, null, 0);
    }

    private void saveUserInfoData() {
        // Sends the local account fields plus the net-age count. This runs both when the server
        // has no record and after every non-empty lookup. The reply is only logged.
        NetWork.INSTANCE.parseData(RootApp.getInstance().api.saveAppPersonInfo(mUserInfo.custID, mUserInfo.getUserName(),
                "3.0.28.71", mUserInfo.getNickName(), mNetAgeNum,
                mUserInfo.getGender(), mUserInfo.getAvar(), Constant.INSTANCE.getChannelName(getContext()),
                mUserInfo.getCountry(), mUserInfo.getPrvinice(), mUserInfo.getCity(), mUserInfo.getBeginDate()), new NetResult() {
            @Override
            public void onError(int code, String message, int requestId) {

            }

            @Override
            public void onNext(String data, int requestId) {
                LogUtil.dd("保存成功");
            }
        }, null, 0);
    }

    private void UpdateInfoUi(MineInfoBean mineInfoBean) {
        if (mineInfoBean == null) {
            return;
        }
        // Applies the same four-plus-five masking as initData, this time to the server's loginID,
        // which replaces the locally derived id text.
        if (!TextUtils.isEmpty(mineInfoBean.loginID)) {
            mTvInputId.setText(mineInfoBean.loginID.substring(0, 4) + "****" + mineInfoBean.loginID.substring(mineInfoBean.loginID.length() - 5, mineInfoBean.loginID.length()));
        }
        // Runs even when a record exists, so the local profile values are pushed to the server
        // after each lookup.
        saveUserInfoData();
    }

    private void findView(View view) {
        mRlSetLanguage = (RelativeLayout) view.findViewById(R.id.rl_set_language);
        mInfoPhoneMore = (TextView) view.findViewById(R.id.info_phone_more);
        mIvPhoto = (CircleImageView) view.findViewById(R.id.iv_photo);
        mRlId = (RelativeLayout) view.findViewById(R.id.rl_id);
        mTvIdMore = (TextView) view.findViewById(R.id.tv_id_more);
        mTvInputId = (TextView) view.findViewById(R.id.tv_input_id);
        mRlName = (RelativeLayout) view.findViewById(R.id.rl_name);
        mTvNameMore = (TextView) view.findViewById(R.id.tv_name_more);
        mTvInputName = (TextView) view.findViewById(R.id.tv_input_name);
        mRlGender = (RelativeLayout) view.findViewById(R.id.rl_gender);
        mTvGenderMore = (TextView) view.findViewById(R.id.tv_gender_more);
        mTvInputGender = (TextView) view.findViewById(R.id.tv_input_gender);
        mRlAge = (RelativeLayout) view.findViewById(R.id.rl_age);
        mTvAgeMore = (TextView) view.findViewById(R.id.tv_age_more);
        mTvInputAge = (TextView) view.findViewById(R.id.tv_input_age);
        mIvA = (ImageView) view.findViewById(R.id.iv_a);
        mIvB = (ImageView) view.findViewById(R.id.iv_b);
        mIvC = (ImageView) view.findViewById(R.id.iv_c);
        mIvD = (ImageView) view.findViewById(R.id.iv_d);
        mIvE = (ImageView) view.findViewById(R.id.iv_e);
    }

    private void initEvent() {
        // 点击哪一个图片就显示炫耀的对话框;
        mIvA.setOnClickListener(this);
        mIvB.setOnClickListener(this);
        mIvC.setOnClickListener(this);
        mIvD.setOnClickListener(this);
        mIvE.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each badge maps to two drawables: one shown in the dialog and a separate one decoded for
        // sharing.
        switch (v.getId()) {
            case R.id.iv_a:
                showNetAgeDialog(R.drawable.img_netage_a, R.drawable.img_share_wx_netage_a);
                break;
            case R.id.iv_b:
                showNetAgeDialog(R.drawable.img_netage_b, R.drawable.img_share_wx_netage_b);
                break;
            case R.id.iv_c:
                showNetAgeDialog(R.drawable.img_netage_c, R.drawable.img_share_wx_netage_c);
                break;
            case R.id.iv_d:
                showNetAgeDialog(R.drawable.img_netage_d, R.drawable.img_share_wx_netage_d);
                break;
            case R.id.iv_e:
                showNetAgeDialog(R.drawable.img_netage_e, R.drawable.img_share_wx_netage_e);
                break;
        }
    }


    // 显示图片分享;
    private void showShare(int imgId) {
        LogUtil.dd("分享");
        // The bitmap is decoded from a resource and passed to the share dialog with its first two
        // arguments empty.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imgId);
        mShareDialog.share("", "", bitmap, getString(R.string.share_content_dec));
        // Showing a dialog over a finishing activity can fail, so the dialog is shown only while
        // the host is still alive.
        if (!getActivity().isFinishing()) {
            mShareDialog.show();
        }
    }

    // 显示网龄炫耀功能
    private void showNetAgeDialog(int img, int shareImg) {
        // The dialog opens only while the host activity is not finishing.
        if (!getActivity().isFinishing()) {
            UiUtil.showNetAgeDialog("", getContext(), new DialogListener2() {
                @Override
                public void positive() {

                }
            }, new UiUtil.OnShareClickListener() {
                @Override
                public void onShare() {
                    LogUtil.dd("炫耀一下");
                    // The share image is decoded when the share button is tapped, not when the
                    // dialog opens.
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), shareImg);
                    mShareDialog.share("", "", bitmap, getString(R.string.share_content_dec));
                    if (!getActivity().isFinishing()) {
                        mShareDialog.show();
                    }
                }
            }, new UiUtil.OnShareImgCallBack() {
                @Override
                public void setImg(ImageView ivAge, TextView tvANum) {
                    // When the dialog supplies the image view, the badge drawable becomes its
                    // background and the count text is hidden so only the badge shows.
                    if (ivAge != null) {
                        ivAge.setBackgroundResource(img);
                        tvANum.setVisibility(View.GONE);
                    }
                }
            }, true);
        }
    }
}
