/*
 * Shows the customer-service screen. findView looks up four rows, and initEvent makes this
 * fragment their click listener, so every tap arrives in onClick. Two rows open bottom popups
 * through XPopup. The other two rows pass a web address to goBrowser, and one of those addresses
 * carries a team type and the current language as query parameters.
 */
package com.dalsara.esender.view.home;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.dalsara.esender.R;
import com.dalsara.esender.base.BaseFragment;
import com.dalsara.esender.utils.UiUtil;
import com.dalsara.esender.widget.BottotOnlinePopup;
import com.dalsara.esender.widget.BottotSelectTelPopup;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.caltavel.core.utils.LogUtil;

public class CustomerFragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout mRlCuTel, mRlFeedBack, mRlSellTel,mRlBu;
    private QMUIRoundButton mBtnWechat, mBtnEmail,mBtnAnswer;


    @Override
    protected void init(View view) {
        findView(view);
        initEvent();
    }

    private void initEvent() {
        // All four rows share this fragment as their listener, and onClick tells them apart by
        // view id.
        mRlCuTel.setOnClickListener(this);
        mRlFeedBack.setOnClickListener(this);
        mRlSellTel.setOnClickListener(this);
        mRlBu.setOnClickListener(this);
    }


    private void findView(View view) {
        mRlCuTel = view.findViewById(R.id.rl_customer_tel);
        mRlSellTel = view.findViewById(R.id.rl_sell_tel);
        mRlFeedBack = view.findViewById(R.id.rl_feedback);
        mRlBu = view.findViewById(R.id.rl_bu);
    }

    private void toCopy(String content) {
        try {
            ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText("Label", content));
            UiUtil.toast(getContext().getString(R.string.toast_msg_copy) + ":" + content);
        } catch (Exception e) {
            return;
        }
    }

    @Override
    public void onClick(View view) {
        // Each case returns at once; a click on any other view passes through the switch and does
        // nothing.
        switch (view.getId()) {
            case R.id.rl_customer_tel:
                showPop(new BottotOnlinePopup(getContext()));
                return;
            case R.id.rl_sell_tel:
                showPop(new BottotSelectTelPopup(getContext()));
                return;
            case R.id.rl_feedback:
                String url="https://portal.example/#/feedback";
                goBrowser(url);
                return;
            case R.id.rl_bu:
                // The query string has teamType fixed at 2 and lang taken from
                // UiUtil.getLanguageType, so the address ends in "teamType=2&lang=" followed by
                // that value.
                String bllUrl="https://portal.example/#/WeChatBussinessJump?" +
                        "teamType="+ 2+
                        "&lang="+ UiUtil.getLanguageType();
                goBrowser(bllUrl);
                return;
        }
    }

    /**
     * 显示底部弹框
     *
     * @param customView 要显示的弹框
     */
    private void showPop(BottomPopupView customView) {
        // A new popup object is built on each click and shown at once in the fragment's context.
        XPopup.get(getContext())
                .asCustom(customView)
                .show();

    }

    @Override
    protected int setView() {
        return R.layout.fragment_customer;
    }

    /**
     * Reads the manufacturer name from Build.BRAND and writes it to the debug log before returning
     * it.
     */
    public String getDeviceBrand() {
        String brand = Build.BRAND;
        LogUtil.dd("--获取手机厂商--:" + brand);
        return brand;
    }
}
