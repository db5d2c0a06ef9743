/*
 * Row holder for one HomebannerBean quick-button entry on the item_business_quick layout: it shows
 * only the name text and routes a tap by buttonCode. onFindViews binds the title and builds the
 * query suffix, onRefreshView sets the text, and onItemClick applies the same loginShow gate and
 * code routing as the icon button holder. In every branch, loginShow "0" acts at once, while any
 * other value needs a non-null getUserInfo() or sends the user to login.
 */
package com.dalsara.esender.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsara.esender.R;
import com.dalsara.esender.base.BaseAdapterRV;
import com.dalsara.esender.base.BaseHolderRV;
import com.dalsara.esender.base.RootApp;
import com.dalsara.esender.model.bean.HomebannerBean;
import com.dalsara.esender.utils.UiUtil;
import com.dalsara.esender.utils.UserInfoUtil;
import com.dalsara.esender.view.CommonPage;

public class BusinessQuickHodle extends BaseHolderRV<HomebannerBean.QuickButtonInfoBean> {

    private ImageView mIvIcon;
    private TextView mTvTitle;
    private LinearLayout mLLRoot;

    public BusinessQuickHodle(Context context, ViewGroup root, BaseAdapterRV<HomebannerBean.QuickButtonInfoBean> adapter) {
        super(context, root, adapter, R.layout.item_business_quick);
    }

    /**
     * Suffix "?lang=L&teamType=2" for language L, appended to h5Url in the default branch.
     */
    private String mUrlStr;

    @Override
    public void onFindViews(View itemView) {
        // Only the title is bound here; the icon and root fields are not assigned in this class.
        mTvTitle = itemView.findViewById(R.id.tv_title);

        // Captured once here, so taps use the language current when the views were found.
        mUrlStr = "?lang=" + UiUtil.getLanguageType() + "&teamType=2";
    }

    @Override
    protected void onRefreshView(HomebannerBean.QuickButtonInfoBean data, int position) {

        mTvTitle.setText(data.buttonName);

    }

    @Override
    protected void onItemClick(View itemView, int position, HomebannerBean.QuickButtonInfoBean data) {
        // Base click handling runs before the routing below.
        super.onItemClick(itemView, position, data);
        switch (data.buttonCode) {
            case "BU01":
                if (data.loginShow.equals("0")) { // 0没登录显示 1登录才显示
                    // BU01 opens the register-select-phone page through toIntent.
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
                    // Fixed page opened through toWeb, with no mUrlStr suffix.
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
                    // BU03 only shows the toast_no_suppot string, after the login gate.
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
                // Same gate as the named codes; a null or empty h5Url leaves the tap with no
                // effect.
                if (data.loginShow.equals("0")) {
                    if (!TextUtils.isEmpty(data.h5Url)) {
                        toWeb(data.h5Url + mUrlStr);
                    }
                } else {
                    // The login check comes before the h5Url check, so a logged-out user goes to
                    // login even when h5Url is empty.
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
