/*
 * A bottom-sheet popup built around one phone number given at construction, offering to call it
 * through the app or through the system dialer, or to cancel. onCreate binds the three entries and
 * routes their clicks to onClick, which branches on view id. Both call choices dismiss the sheet
 * first and act in the dismissal callback, always using the same stored number.
 */
package com.dalsara.esender.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.dalsara.esender.R;
import com.dalsara.esender.utils.UiUtil;
import com.dalsara.esender.view.MainActivity;

public class BottotSelectTelTypePopup extends BottomPopupView implements View.OnClickListener {


    public Context mContext;
    public TextView mTvPhotos;
    public boolean mIsCall;
    public TextView mTvTitle;
    public String mContent;
    public TextView mTvCancle;
    public TextView mTvCustomerTel;
    public TextView mTvSellTel;
    public boolean mIsWebSit;
    private String mLanguageType;
    private String mPhone;

    /**
     * The number is kept unchanged; neither path adds a "+" or otherwise edits it.
     */
    public BottotSelectTelTypePopup(Context context, String phone) {
        super(context);
        mContext = context;
        mPhone = phone;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findView();
        initEvent();
        mLanguageType = UiUtil.getLanguageType();

    }

    /**
     * Must run after findView, which assigns the three fields it uses.
     */
    private void initEvent() {
        mTvCustomerTel.setOnClickListener(this);
        mTvSellTel.setOnClickListener(this);
        mTvCancle.setOnClickListener(this);
    }

    private void findView() {
        mTvCustomerTel = findViewById(R.id.tv_customer_tel);
        mTvSellTel = findViewById(R.id.tv_sell_tel);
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
        return R.layout.custom_bottom_customer_type_popup;
    }

    @Override
    protected int getMaxHeight() {
        // Same 85% height cap as the other bottom popup; a 1600 px window gives 1280.
        return (int) (XPopupUtils.getWindowHeight(getContext()) * .85f);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            // Here tv_customer_tel means an in-app call and tv_sell_tel means the system dialer,
            // both for mPhone.
            case R.id.tv_customer_tel:
                dismissWith(new Runnable() {
                    @Override
                    public void run() {
                        toCallApp();
                    }
                });
                break;
            case R.id.tv_sell_tel:
                dismissWith(new Runnable() {
                    @Override
                    public void run() {
                        toCall(mPhone);
                    }
                });
                break;
            default:
                break;
        }


    }


    /**
     * Opens the dialer, which asks for no permission.
     */
    private void toCall(String phone) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        mContext.startActivity(intent);
    }

    /**
     * Uses the same extra key and flags as BottotSelectTelPopup.toCallApp, so MainActivity
     * receives numbers from both popups the same way.
     */
    private void toCallApp() {
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("INTENT_FLAG_MSG_PHONE", mPhone);
        mContext.startActivity(intent);
    }
}
