/*
 * Row holder for one HomebannerBean button entry: it shows the entry's icon and name and routes a
 * tap by buttonCode. The base class is handed the item_business layout. onFindViews binds the
 * views and builds a query suffix, onRefreshView fills the row, and onItemClick decides what a tap
 * does. Each click branch uses the same gate on loginShow, UserInfoUtil and RootApp login, and
 * only the final action differs.
 */
package com.dalsara.esender.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalsara.esender.R;
import com.dalsara.esender.base.BaseAdapterRV;
import com.dalsara.esender.base.BaseHolderRV;
import com.dalsara.esender.base.RootApp;
import com.dalsara.esender.model.bean.HomebannerBean;
import com.dalsara.esender.utils.UiUtil;
import com.dalsara.esender.utils.UserInfoUtil;
import com.dalsara.esender.view.CommonPage;

public class BusinessHodle extends BaseHolderRV<HomebannerBean.ButtonInfoBean> {

    private ImageView mIvIcon;
    private TextView mTvTitle;
    private LinearLayout mLLRoot;

    public BusinessHodle(Context context, ViewGroup root, BaseAdapterRV<HomebannerBean.ButtonInfoBean> adapter) {
        super(context, root, adapter, R.layout.item_business);
    }

    /**
     * Query suffix appended to h5Url in the default branch; with getLanguageType() giving L it is
     * "?lang=L&teamType=2".
     */
    private String mUrlStr;

    @Override
    public void onFindViews(View itemView) {
        mIvIcon = itemView.findViewById(R.id.iv_icon);
        mTvTitle = itemView.findViewById(R.id.tv_title);
        mLLRoot = itemView.findViewById(R.id.ll_root);

        // The language is read here rather than on each tap, so clicks use the value current when
        // the views were found.
        mUrlStr = "?lang=" + UiUtil.getLanguageType() + "&teamType=2";
    }

    @Override
    protected void onRefreshView(HomebannerBean.ButtonInfoBean data, int position) {

        // Glide loads buttonIcon into the icon asynchronously, tied to this context's lifecycle.
        Glide.with(context).load(data.buttonIcon).into(mIvIcon);
        mTvTitle.setText(data.buttonName);

    }

    @Override
    protected void onItemClick(View itemView, int position, HomebannerBean.ButtonInfoBean data) {
        // Runs the base class's click handling before the code-specific routing below.
        super.onItemClick(itemView, position, data);
        // Every branch gates the same way: loginShow "0" acts at once; any other value acts only
        // when getUserInfo() is non-null, and otherwise opens login instead.
        switch (data.buttonCode) {
            // BU01 opens the register-select-phone page through toIntent.
            case "BU01":
                if (data.loginShow.equals("0")) { // 0没登录显示 1登录才显示
                    toIntent(CommonPage.Companion.getFRAGMENT_REGISTER_SELECT_PHONE());
                } else {
                    if (UserInfoUtil.getUserInfo() != null) { // 已登录
                        toIntent(CommonPage.Companion.getFRAGMENT_REGISTER_SELECT_PHONE());
                    } else { //  未登录
                        RootApp.getInstance().toLogin();
                    }
                }
                break;
            case "BU02": // 订单付款
                if (data.loginShow.equals("0")) { // 0没登录显示 1登录才显示
                    // A fixed page opened through toWeb, without the mUrlStr suffix that the
                    // default branch adds.
                    toWeb("https://shop.example/pay.php");
                } else {
                    if (UserInfoUtil.getUserInfo() != null) { // 已登录
                        toWeb("https://shop.example/pay.php");
                    } else { //  未登录
                        RootApp.getInstance().toLogin();
                    }
                }
                break;
            case "BU03":
                if (data.loginShow.equals("0")) { // 0没登录显示 1登录才显示
                    // BU03 only shows the toast_no_suppot string, but it still passes through the
                    // login gate first.
                    UiUtil.toast(context.getResources().getString(R.string.toast_no_suppot));
                } else {
                    if (UserInfoUtil.getUserInfo() != null) { // 已登录
                        UiUtil.toast(context.getResources().getString(R.string.toast_no_suppot));
                    } else { //  未登录
                        RootApp.getInstance().toLogin();
                    }
                }
                break;
            default: // 走网页
                // Same login rule as the named codes.
                if (data.loginShow.equals("0")) {
                    // A null or empty h5Url makes the tap do nothing; for example, an unknown code
                    // with a blank h5Url and loginShow "0" has no effect.
                    if (!TextUtils.isEmpty(data.h5Url)) {
                        // With h5Url P this opens "P?lang=L&teamType=2".
                        toWeb(data.h5Url + mUrlStr);
                    }
                } else {
                    // A logged-in user is checked before h5Url, so a logged-out tap on an entry
                    // with an empty h5Url still goes to login.
                    if (UserInfoUtil.getUserInfo() != null) {
                        if (!TextUtils.isEmpty(data.h5Url)) {
                            toWeb(data.h5Url + mUrlStr);
                        }
                    } else {
                        RootApp.getInstance().toLogin();
                    }
                }
                break;
        }
    }
}
