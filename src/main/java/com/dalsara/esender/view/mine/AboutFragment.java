/*
 * Builds the About screen inside a CommonPage host. It shows a version label, turns on the host's
 * title-bar share icon, and sends taps on its rows to the update log page, the privacy policy web
 * page or a share dialog. init finds the views, then creates the share dialog, then attaches the
 * listeners, so the dialog exists before either the share row or the title icon can open it.
 */
package com.dalsara.esender.view.mine;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsara.esender.R;
import com.dalsara.esender.base.BaseFragment;
import com.dalsara.esender.model.bean.VertionInfoBean;
import com.dalsara.esender.utils.UiUtil;
import com.dalsara.esender.utils.UserInfoUtil;
import com.dalsara.esender.view.CommonActivity;
import com.dalsara.esender.view.CommonPage;
import com.dalsara.esender.widget.ShareDialog;

public class AboutFragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout mRlAboutApp;
    private TextView mTvVertionH;
    private TextView mTvVersion;
    private TextView mTvNotice;
    private RelativeLayout mRlUpdateApp;
    private RelativeLayout mRlPrivacy;
    private RelativeLayout mRlShare;
    public ShareDialog mShareDialog;
    public VertionInfoBean mVertionInfoBean;
    private boolean isForce = false;

    private TextView mTvTitle;

    @Override
    protected int setView() {
        return R.layout.fragment_about;
    }

    @Override
    protected void init(View view) {
        findView(view);
        mShareDialog = new ShareDialog(getContext());
        initEvent();

    }

    private void findView(View view) {
        mRlAboutApp = view.findViewById(R.id.rl_about_app);
        mTvVertionH = view.findViewById(R.id.tv_mine_setting_version);
        mTvVersion = view.findViewById(R.id.tv_vertion);
        mTvNotice = view.findViewById(R.id.tv_update_app_notice);
        mRlUpdateApp = view.findViewById(R.id.rl_update_app);
        mRlPrivacy = view.findViewById(R.id.rl_about_tj);
        mRlShare = view.findViewById(R.id.rl_about_share);
        mTvTitle = view.findViewById(R.id.tv_name);

        // The version number is a fixed literal appended to the localized label.
        mTvVersion.setText(UiUtil.getString(R.string.about_version) + " 3.0.28");

        ((CommonPage) getActivity()).setTitleRightIcVisible(View.VISIBLE);
        ((CommonPage) getActivity()).setTitleRightIc(R.drawable.ic_icon_share);
    }

    public ShareDialog getShareInstance() {
        return mShareDialog;
    }

    /**
     * Attaches the row taps and the host's title-bar icon click, and requires the host activity to
     * be a CommonActivity. The icon and the share row both end in showShare.
     */
    private void initEvent() {
        mRlAboutApp.setOnClickListener(this);
        mRlUpdateApp.setOnClickListener(this);
        mRlPrivacy.setOnClickListener(this);
        mRlShare.setOnClickListener(this);

        ((CommonActivity) getActivity()).setOnRightIcClickListener(new CommonActivity.OnRightIcClickListener() {
            @Override
            public void onRightIcClick() {
                showShare();
            }
        });

        mTvTitle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                // A long press on the title opens the phone-registration selection page, after a
                // toast notice, only for a logged-in user whose custID equals one fixed value. For
                // everyone else it does nothing, but it still consumes the long press by returning
                // true.
                if (UserInfoUtil.getUserInfo() != null) {

                    if (UserInfoUtil.getUserInfo().custID.equals("o5JMzxJ77J97nLmus1CvhaqlCwcU")) {
                        UiUtil.toast("仅用于内侧！暂未开放！");
                        toIntent(CommonPage.Companion.getFRAGMENT_REGISTER_SELECT_PHONE());
                    }
                }

                return true;
            }
        });

    }


    private void showShare() {
        // Sharing is skipped when the host is finishing. Otherwise the dialog is loaded with the
        // download link, the localized title and description, and the launcher icon, which is
        // decoded again on every call. The finishing check is repeated just before show.
        if (mShareDialog != null && !getActivity().isFinishing()) {
            mShareDialog.share("http://download.sample-vendor.example/app/download.php", getString(R.string.share_content_title)
                    , BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher),
                    getString(R.string.share_content_dec));

            if (!getActivity().isFinishing()) {
                mShareDialog.show();
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Each handled row opens its own target. Taps on any other registered view fall to the
        // default branch.
        switch (v.getId()) {
            case R.id.rl_about_app://The update log.
                Intent intent = new Intent(getContext(), CommonPage.class);
                intent.putExtra(CommonPage.Companion.getFRAGMENT_TYPE(), CommonPage.Companion.getFRAGMENT_UPDATELOG());
                startActivity(intent);
                break;
            case R.id.rl_about_tj://privacy agreement
                toWeb("https://app.sample-vendor.example/#/privacyPolicyInfo");
                break;
            case R.id.rl_about_share://share
                showShare();
                break;
            default:
                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
