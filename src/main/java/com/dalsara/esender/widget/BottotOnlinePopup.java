/*
 * Shows a bottom popup with contact links for three messaging services, plus a cancel entry.
 * onCreate binds the four text views, registers this popup as their click listener and reads the
 * current language type. Each link click dismisses the popup and then opens, in the system
 * browser, a web page whose query carries that language. Cancel only dismisses the popup.
 */
package com.dalsara.esender.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.dalsara.esender.R;
import com.dalsara.esender.utils.UiUtil;
import com.dalsara.esender.view.web.X5WebActivity;

public class BottotOnlinePopup extends BottomPopupView implements View.OnClickListener {

    /**
     * Read once in onCreate and appended as the lang query parameter of every link, so a language
     * change after the popup is created does not reach these links.
     */
    private String mLanguageType;

    public TextView mTvWhatsApp;
    public TextView mTvFb;

    public TextView mTvTitle;

    public TextView mTvPhotos;

    public TextView mTvCancle;

    public TextView mTvCustomerWx;

    public String mContent;

    public boolean mIsCall;

    public boolean mIsWebSit;
    public Context mContext;

    public BottotOnlinePopup(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findView();
        initEvent();
        mLanguageType = UiUtil.getLanguageType();
    }

    private void initEvent() {
        mTvCustomerWx.setOnClickListener(this);
        mTvWhatsApp.setOnClickListener(this);
        mTvCancle.setOnClickListener(this);
        mTvFb.setOnClickListener(this);
    }

    private void findView() {
        mTvCustomerWx = findViewById(R.id.tv_customer_wx);
        mTvWhatsApp = findViewById(R.id.tv_sell_whatsapp);
        mTvFb = findViewById(R.id.tv_fb);
        mTvCancle = findViewById(R.id.tv_cancel);
    }


    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected void onDismiss() {
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.custom_bottom_customer_online_popup;
    }

    @Override
    protected int getMaxHeight() {
        // Caps the popup at 85 percent of the window height, e.g. 1700 px for a 2000 px window.
        return (int) (XPopupUtils.getWindowHeight(getContext()) * 0.85f);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_customer_wx:
                // The browser is opened from the dismiss callback, so the activity start happens
                // only after the popup has finished closing.
                dismissWith(new Runnable() {
                    @Override
                    public void run() {
                        goBrowser("https://app.example/"
                                + "#/WechatJump?teamType=2&lang=" + mLanguageType);
                    }
                });
                break;

            case R.id.tv_sell_whatsapp:
                dismissWith(new Runnable() {
                    @Override
                    public void run() {
                        goBrowser("https://app.example/"
                                + "#/WhatsAppJumpTo?teamType=2&lang=" + mLanguageType);
                    }
                });
                break;

            case R.id.tv_fb:
                dismissWith(new Runnable() {
                    @Override
                    public void run() {
                        goBrowser("https://app.example/"
                                + "#/FacebookJump?teamType=2&lang=" + mLanguageType);
                    }
                });
                break;

            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    /**
     * Hands the URL to whichever activity handles ACTION_VIEW; an empty or null URL does nothing.
     * If no activity matches, startActivity throws ActivityNotFoundException, which is not caught
     * here.
     */
    public void goBrowser(String url) {
        if (TextUtils.isEmpty(url)) {
        } else {
            Uri uri = Uri.parse(url);
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    /**
     * Opens the in-app web activity with the tag passed as the setArgumentsUrlflag extra; an empty
     * or null tag starts nothing.
     */
    protected void toWeb(String tag) {
        if (TextUtils.isEmpty(tag)) {

        } else {
            Intent intent = new Intent(mContext, X5WebActivity.class);
            intent.putExtra("setArgumentsUrlflag", tag);
            mContext.startActivity(intent);
        }
    }
}
