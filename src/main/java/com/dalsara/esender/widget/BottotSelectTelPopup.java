/*
 * A bottom-sheet popup that lets the user contact a customer line or a sales line by phone,
 * dismiss it, or, for some languages, open a web entry. onCreate binds the four entries and routes
 * their clicks to onClick, which branches on view id. It also stores the language type, which both
 * decides whether the web entry is shown and is later appended to that entry's link. Each phone
 * choice first dismisses the sheet and then either opens the system dialer or, when user info
 * exists, asks whether to call through the app's MainActivity or through the dialer.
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
import com.dalsara.esender.utils.UserInfoUtil;
import com.dalsara.esender.view.MainActivity;

public class BottotSelectTelPopup extends BottomPopupView implements View.OnClickListener {


    public Context mContext;
    public TextView mTvPhotos;
    public boolean mIsCall;
    public TextView mTvTitle;
    public String mContent;
    public TextView mTvCancle;
    public TextView mTvCustomerTel;
    public TextView mTvSellTel;
    public TextView mTvRu;
    public boolean mIsWebSit;
    private String mLanguageType;

    public BottotSelectTelPopup(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findView();
        initEvent();
        // Read after the views are bound and kept in a field, because the tv_sell_ru click reuses
        // it as the lang query value.
        mLanguageType = UiUtil.getLanguageType();
        // equals is called on mLanguageType, so getLanguageType must return non-null here; for any
        // value other than these two, mTvRu keeps the visibility set in the layout.
        if (mLanguageType.equals("en_us") || mLanguageType.equals("ru")) {
            // 英语或俄语时显示俄罗斯入口
            mTvRu.setVisibility(VISIBLE);
        }

    }

    /**
     * Must run after findView, since the fields are only assigned there; all four entries share
     * this listener and are told apart by id in onClick.
     */
    private void initEvent() {
        mTvCustomerTel.setOnClickListener(this);
        mTvSellTel.setOnClickListener(this);
        mTvCancle.setOnClickListener(this);
        mTvRu.setOnClickListener(this);
    }

    private void findView() {
        mTvCustomerTel = findViewById(R.id.tv_customer_tel);
        mTvSellTel = findViewById(R.id.tv_sell_tel);
        mTvCancle = findViewById(R.id.tv_cancel);
        mTvRu = findViewById(R.id.tv_sell_ru);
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
        return R.layout.custom_bottom_customer_popup;
    }

    @Override
    protected int getMaxHeight() {
        // Caps the sheet at 85% of the window height, truncated to int; a 2000 px window gives
        // 1700.
        return (int) (XPopupUtils.getWindowHeight(getContext()) * .85f);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_customer_tel:
                // dismissWith runs the Runnable after the popup has closed, so the dialer or
                // choice dialog opens once the sheet is gone.
                dismissWith(new Runnable() {
                    @Override
                    public void run() {
                        // A null user info skips the choice dialog and goes straight to the
                        // dialer; otherwise the listener below routes to toCallApp or toCall with
                        // the same number.
                        if (UserInfoUtil.getUserInfo() == null) {
                            // The customer number gets a leading "+" in all three paths, while the
                            // sales number below is passed exactly as stored in the string
                            // resource.
                            toCall("+" + mContext.getString(R.string.customer_tel_phone));
                        } else {
                            UiUtil.showDialogCall(mContext, new UiUtil.OnCallCustomerListener() {
                                @Override
                                public void onCallApp() {
                                    toCallApp("+" + mContext.getString(R.string.customer_tel_phone));
                                }

                                @Override
                                public void onCallSystem() {
                                    toCall("+" + mContext.getString(R.string.customer_tel_phone));
                                }
                            }, false);
                        }

                    }
                });
                break;
            case R.id.tv_sell_tel:
                dismissWith(new Runnable() {
                    @Override
                    public void run() {
                        if (UserInfoUtil.getUserInfo() == null) {
                            toCall(mContext.getString(R.string.customer_sell_tel_phone));
                        } else {
                            UiUtil.showDialogCall(mContext, new UiUtil.OnCallCustomerListener() {
                                @Override
                                public void onCallApp() {
                                    toCallApp(mContext.getString(R.string.customer_sell_tel_phone));
                                }

                                @Override
                                public void onCallSystem() {
                                    toCall(mContext.getString(R.string.customer_sell_tel_phone));
                                }
                            }, false);

                        }
                    }
                });
                break;
            case R.id.tv_sell_ru:
                // 按当前语言打开俄罗斯入口链接
                Uri uri = Uri.parse("https://app.example/" + "#/RussianJump?teamType=2&lang=" + mLanguageType);
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                // Unlike the phone entries, this one starts the browser first and dismisses
                // afterwards.
                dismiss();
                break;
            default:
                break;
        }


    }


    /**
     * Hands the number to MainActivity under the INTENT_FLAG_MSG_PHONE extra; NEW_TASK allows
     * starting from a non-Activity context, and CLEAR_TOP reuses an existing MainActivity by
     * clearing activities above it.
     */
    private void toCallApp(String phone) {
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("INTENT_FLAG_MSG_PHONE", phone);
        mContext.startActivity(intent);
    }

    /**
     * Opens the dialer, which asks for no permission.
     */
    private void toCall(String phone) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        // ACTION_DIAL with a tel: URI only fills the number into the dialer; the user still has to
        // press call.
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        mContext.startActivity(intent);
    }
}
