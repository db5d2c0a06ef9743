/*
 * A bottom popup of actions on one string, either a phone number or a web address, passed in as
 * mContent. The constructor flags decide which rows onCreate shows: call mode, web mode or contact
 * mode. Each row first dismisses the popup and then runs its action in the dismissal callback. The
 * actions are calling, copying, sending a message, opening a browser, adding to an existing
 * contact and creating a contact, and each of them uses mContent.
 */
package com.dalsara.esender.widget;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.dalsara.esender.R;
import com.dalsara.esender.db.bean.RecentMessage;
import com.dalsara.esender.model.db.MyRecentMsgDao;
import com.dalsara.esender.utils.UiUtil;
import com.dalsara.esender.utils.UserInfoUtil;
import com.dalsara.esender.view.CommonPage;
import com.dalsara.esender.view.MainActivity;
import com.caltavel.core.utils.LogUtil;

import java.util.List;

public class BottomMenuPopup extends BottomPopupView implements View.OnClickListener {
    public Context mContext;
    public TextView mSendMsg;
    public TextView mTvCall;
    public TextView mTvTitle;
    public String mContent;
    public TextView mTvCopy;
    public TextView mTvToWeb;
    public boolean mIsCall;
    public TextView mTvCreatContact;
    public TextView mTvAddContact;
    public boolean mIsWebSit;
    public MyRecentMsgDao mMsgDao;
    public List<RecentMessage> mRecentMessages;
    /**
     * This flag is set by queryDatas and read by toMsg.
     */
    boolean isExitMsg = false;

    public BottomMenuPopup(Context context, String msg, boolean isCall, boolean isWeb) {
        super(context);
        mContext = context;
        mContent = msg;
        mIsCall = isCall;
        mIsWebSit = isWeb;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.custom_bottom_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findView();
        initEvent();
        // mIsCall takes precedence over mIsWebSit, and when both are false the popup shows the
        // contact rows.
        if (mIsCall) {
            showCall();
        } else {
            if (mIsWebSit) {
                showToWeb();
            } else {
                showAddContact();
            }
        }

        // The title shows mContent unchanged.
        if (mTvTitle != null) {
            mTvTitle.setText(mContent);
        }

    }

    private void showAddContact() {
        // Each show method changes nothing unless all the views were found in the layout.
        if (mTvCall != null && mSendMsg != null && mTvCopy != null && mTvToWeb != null && mTvCopy != null && mTvAddContact != null && mTvCreatContact != null) {
            mTvCall.setVisibility(View.VISIBLE);
            mSendMsg.setVisibility(View.GONE);
            mTvCopy.setVisibility(View.GONE);
            mTvToWeb.setVisibility(View.GONE);
            mTvAddContact.setVisibility(View.VISIBLE);
            mTvCreatContact.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示拨打电话需要的按钮
     */
    public void showCall() {
        if (mTvCall != null && mSendMsg != null && mTvCopy != null && mTvToWeb != null && mTvCopy != null && mTvAddContact != null && mTvCreatContact != null) {
            mTvCall.setVisibility(View.VISIBLE);
            mSendMsg.setVisibility(View.VISIBLE);
            mTvCopy.setVisibility(View.VISIBLE);
            mTvToWeb.setVisibility(View.GONE);
            mTvAddContact.setVisibility(View.VISIBLE);
            mTvCreatContact.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 显示打开网页需要的按钮
     */
    public void showToWeb() {
        if (mTvCall != null && mSendMsg != null && mTvCopy != null && mTvToWeb != null && mTvCopy != null && mTvAddContact != null && mTvCreatContact != null) {
            mTvToWeb.setVisibility(View.VISIBLE);
            mTvCopy.setVisibility(View.VISIBLE);

            mTvCall.setVisibility(View.GONE);
            mSendMsg.setVisibility(View.GONE);
            mTvAddContact.setVisibility(View.GONE);
            mTvCreatContact.setVisibility(View.GONE);
        }
    }

    private void initEvent() {
        mTvCall.setOnClickListener(this);
        mSendMsg.setOnClickListener(this);
        mTvCopy.setOnClickListener(this);
        mTvToWeb.setOnClickListener(this);
        mTvCreatContact.setOnClickListener(this);
        mTvAddContact.setOnClickListener(this);
    }

    private void findView() {
        mTvCall = findViewById(R.id.tv_call);
        mSendMsg = findViewById(R.id.tv_send_msg);
        mTvCopy = findViewById(R.id.tv_copy);
        mTvToWeb = findViewById(R.id.tv_web);
        mTvTitle = findViewById(R.id.tv_title);
        mTvCreatContact = findViewById(R.id.tv_creat_contact);
        mTvAddContact = findViewById(R.id.tv_add_contact);
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected void onDismiss() {
    }

    @Override
    protected int getMaxHeight() {
        // The popup is capped at 85% of the window height, for example 1700 px on a 2000 px
        // window.
        return (int) (XPopupUtils.getWindowHeight(getContext()) * .85f);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_call:
                // dismissWith runs the action only after the popup has finished closing, and every
                // row follows this pattern.
                dismissWith(new Runnable() {
                    @Override
                    public void run() {
                        toCall();
                    }
                });
                break;
            case R.id.tv_copy:
                dismissWith(new Runnable() {
                    @Override
                    public void run() {
                        toCopy();
                    }
                });
                break;
            case R.id.tv_send_msg:
                dismissWith(new Runnable() {
                    @Override
                    public void run() {
                        toMsg();
                    }
                });
                break;
            case R.id.tv_web:
                dismissWith(new Runnable() {
                    @Override
                    public void run() {
                        toWeb();
                    }
                });
                break;
            case R.id.tv_add_contact:
                dismissWith(new Runnable() {
                    @Override
                    public void run() {
                        UiUtil.saveExistPhone(mContent, mContext);
                    }
                });
                break;
            case R.id.tv_creat_contact:
                dismissWith(new Runnable() {
                    @Override
                    public void run() {
                        UiUtil.creatContact("", mContent, mContext);
                    }
                });
                break;
            default:
                break;
        }
    }


    /**
     * This loads the recent conversations for the current user and mobile number. It stops at the
     * first entry whose friend phone equals mContent exactly, and an empty list leaves the flag as
     * it was.
     */
    public boolean queryDatas() {
        mMsgDao = new MyRecentMsgDao();
        mRecentMessages = mMsgDao.queryAllByUser(UserInfoUtil.getUserInfo().custID, UserInfoUtil.getUserInfo().getCurrentMbileNumber());
        for (int i = 0; i < mRecentMessages.size(); i++) {
            if (mRecentMessages.get(i).getFriendPhone().equals(mContent)) {
                isExitMsg = true;
                break;
            }
        }
        return isExitMsg;
    }

    /**
     * 进入短信界面
     */
    private void toMsg() {
        queryDatas();
        Intent intent = new Intent(getContext(), CommonPage.class);
        intent.putExtra(CommonPage.Companion.getFRAGMENT_TYPE(), CommonPage.Companion.getFRAGMENT_CREATE_MSG());
        intent.putExtra("INTENTFLAGPHONE", mContent);
        // This tells the create-message page whether a conversation with this number already
        // exists.
        intent.putExtra("INTENTFLAGPHONEEXIT", isExitMsg);
        LogUtil.dd("发短信给：" + mContent);
        mContext.startActivity(intent);
        // When a conversation exists, the hosting context is cast to CommonPage and finished, so
        // the popup must be opened from a CommonPage for this path to work.
        if (isExitMsg) {
            ((CommonPage) mContext).finish();
        }
    }

    private void toCopy() {
        // Any exception from the clipboard is swallowed, and in that case no toast appears.
        try {
            ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("Label", mContent));
            UiUtil.toast(mContext.getString(R.string.toast_msg_copy));
        } catch (Exception e) {

        }
    }

    private void toWeb() {
        LogUtil.dd(mContent);
        String str = mContent;
        String url;
        if (!str.startsWith("http")) {
            url = "http://" + str;
        } else {
            url = str;
        }
        final Uri uri = Uri.parse(url);
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // EXTRA_APPLICATION_ID lets the browser reuse one window for links coming from this app.
        intent.putExtra(Browser.EXTRA_APPLICATION_ID, mContext.getPackageName());
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            LogUtil.dd("Actvity was not found for intent, " + intent.toString());
            Log.w("URLSpan", "Actvity was not found for intent, " + intent.toString());
        }
    }

    private void toCall() {
        Intent intentCore = new Intent(mContext, MainActivity.class);
        // With NEW_TASK and CLEAR_TOP, an existing MainActivity is brought forward and the
        // activities above it are cleared. The number travels in the INTENT_FLAG_MSG_PHONE extra.
        intentCore.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentCore.putExtra("INTENT_FLAG_MSG_PHONE", mContent);
        mContext.startActivity(intentCore);
    }

}
