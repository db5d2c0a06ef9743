/*
 * A bottom popup that lets the logged-in user change their password or ask the server to reset it.
 * onCreate reads the language type once, binds the views and attaches one shared text watcher to
 * the three password fields, so the cached strings mPwdOld, mPwdNew and mPwdNewC follow every
 * edit. The next button validates those strings and posts a signed change request only when every
 * check passes. The reset row asks for confirmation first and then posts a reset request. Both
 * requests parse a LanMsg reply and pick the text that matches mLanguageType, and a successful
 * change ends in a dialog that sends the user back to login.
 */
package com.dalsara.esender.widget;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syrodex.zulinbang.model.Constant;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.dalsara.esender.R;
import com.dalsara.esender.base.RootApp;
import com.dalsara.esender.model.bean.LanMsg;
import com.dalsara.esender.model.net.NetParameter;
import com.dalsara.esender.utils.FormatCheckUtils;
import com.dalsara.esender.utils.UiUtil;
import com.dalsara.esender.utils.UserInfoUtil;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.caltavel.core.callback.DialogListener;
import com.caltavel.core.callback.DialogListener2;
import com.caltavel.core.model.net.NetResult;
import com.caltavel.core.model.net.NetWork;
import com.caltavel.core.utils.JsonUtils;
import com.caltavel.core.utils.LogUtil;

import okhttp3.RequestBody;

public class BottomMPwdPopup extends BottomPopupView implements View.OnClickListener {
    private Context mContext;
    private com.caltavel.core.widget.ClearEditText mCetPwdNew;
    private com.caltavel.core.widget.ClearEditText mCetPwdconfirm;
    private String mPwdNew;
    private String mLanguageType;
    private String mPwdNewC;
    private boolean mIsBindWechat;
    private RelativeLayout mRlInit;
    private LinearLayout mLltop;
    private com.caltavel.core.widget.ClearEditText mCetPwd;
    private String mPwdOld;
    private QMUIRoundButton mBtnNext;
    /**
     * One watcher is shared by all three fields, and each keystroke in any of them refreshes all
     * three cached values, so the order in which the fields are edited does not matter.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            getInput();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    public BottomMPwdPopup(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.customer_modify_pwd;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // This is read once per popup. The reply handlers compare it against zh_cn, en_us and
        // zh_tw, so a language change while the popup is open is not picked up.
        mLanguageType = UiUtil.getLanguageType();
        // findView must run before initEvent, because initEvent attaches listeners to the views it
        // looks up; in the reverse order the fields would still be null.
        findView();
        initEvent();
    }

    /**
     * 查找view
     */
    private void findView() {
        mCetPwdNew = findViewById(R.id.cet_pwd_new);
        mCetPwd = findViewById(R.id.cet_old_pwd);
        mCetPwdconfirm = findViewById(R.id.cet_confirm_pwd);
        mBtnNext = findViewById(R.id.btn_next);
        mRlInit = findViewById(R.id.rl_init);
        mLltop = findViewById(R.id.ll_invisibly);
    }

    /**
     * 注册事件
     */
    private void initEvent() {
        mBtnNext.setOnClickListener(this);
        mRlInit.setOnClickListener(this);
        mLltop.setOnClickListener(this);
        mCetPwd.addTextChangedListener(mTextWatcher);
        mCetPwdconfirm.addTextChangedListener(mTextWatcher);
        mCetPwdNew.addTextChangedListener(mTextWatcher);
    }

    /**
     * Surrounding whitespace is trimmed, so a field holding only spaces counts as empty in
     * checkText.
     */
    private void getInput() {
        mPwdOld = mCetPwd.getText().toString().trim();
        mPwdNew = mCetPwdNew.getText().toString().trim();
        mPwdNewC = mCetPwdconfirm.getText().toString().trim();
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
        // The popup is capped at 98% of the window height, for example 1960 px on a 2000 px
        // window; the int cast drops any fraction.
        return (int) (XPopupUtils.getWindowHeight(getContext()) * .98f);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                checkText();
                break;
            // The reset row opens a confirmation dialog; only the positive button runs initPwd,
            // and the negative button does nothing.
            case R.id.rl_init:
                UiUtil.showAlertDialog(
                        mContext.getString(R.string.modify_psw_init_dialog_title),
                        mContext.getString(R.string.modify_psw_init_dialog_des),
                        mContext.getString(R.string.dialog_ok),
                        mContext.getString(R.string.creat_msg_cancel),
                        getContext(), new DialogListener() {
                            @Override
                            public void negative() {

                            }

                            @Override
                            public void positive() {
                                initPwd();
                            }
                        });
                break;
            // A tap on this area only dismisses the popup, with no follow-up action.
            case R.id.ll_invisibly:
                dismissWith(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                break;
        }
    }


    /**
     * The checks run in a fixed order: any empty field, then the format of the new and
     * confirmation values, then new differing from old, then new equal to confirmation. The first
     * check that fails shows its toast and stops, so one tap gives at most one message. For
     * example, old "abc123" and new "abc123" stop at the old-versus-new check even when the
     * confirmation matches.
     */
    private void checkText() {
        // The fields are read again here instead of relying on the watcher's cache, so the values
        // checked are current even if nothing was typed.
        getInput();
        if (TextUtils.isEmpty(mPwdOld) || TextUtils.isEmpty(mPwdNew) || TextUtils.isEmpty(mPwdNewC)) {
            UiUtil.toast(R.string.input_empte_msg);
        } else {
            mBtnNext.setEnabled(true);
            // Only the new password and its confirmation are format-checked; the old password is
            // sent as typed.
            if (FormatCheckUtils.isPwd(mPwdNew) && FormatCheckUtils.isPwd(mPwdNewC)) {
                if(mPwdNew.equals(mPwdOld)){
                    UiUtil.toast("新密码和旧密码不能相同");
                }else{
                    if (mPwdNew.equals(mPwdNewC)) {
                        modifyPwd();
                    } else {
                        UiUtil.toast(R.string.pwd_rest_equals);
                    }
                }
            } else {
                UiUtil.toast(R.string.pwd_rest_input);
            }
        }
    }

    /**
     * 修改密码
     */
    private void modifyPwd() {
        // The body from getParamModifyPwd and the API token go through the apiEM client, and
        // NetWork.parseData routes the reply to onNext or onError.
        NetWork.INSTANCE.parseData(RootApp.getInstance()
                        .apiEM
                        .changePasswd(getParamModifyPwd(),
                                UserInfoUtil.getUserInfo().getApiToken()),
                new NetResult() {
                    @Override
                    public void onNext(String message, int requestId) {
                        LanMsg lanMsg = JsonUtils.parseObjectJSON(message, LanMsg.class);
                        // zh_tw is the default, so any language type other than the three tested
                        // below keeps the traditional Chinese text.
                        String msg = lanMsg.lanMsg.zh_tw;
                        if (mLanguageType.equals("zh_cn")) {
                            msg = lanMsg.lanMsg.zh_cn;
                        } else if (mLanguageType.equals("en_us")) {
                            msg = lanMsg.lanMsg.en_us;
                        } else if (mLanguageType.equals("zh_tw")) {
                            msg = lanMsg.lanMsg.zh_tw;
                        }

                        // The dialog's only button calls toLogin, so after a successful change the
                        // user has to log in again with the new password.
                        com.caltavel.core.utils.UiUtil.showNormalDialog(mContext.getString(R.string.dialog_splash_wx_title),
                                msg,
                                mContext.getString(R.string.dialog_ok),
                                getContext(),
                                new DialogListener2() {
                                    @Override
                                    public void positive() {
                                        RootApp.getInstance().toLogin();
                                    }
                                }, false
                        );
                    }

                    @Override
                    public void onError(int code, String msg, int requestId) {
                        LogUtil.dd("错误21：" + msg);
                        // The error text is parsed as LanMsg JSON. If parsing throws, the
                        // exception is swallowed, and a null result shows nothing either, so the
                        // user then gets no message.
                        try {
                            LanMsg lanMsg = JsonUtils.parseObjectJSON(msg, LanMsg.class);
                            if (lanMsg != null) {
                                if (mLanguageType.equals("zh_cn")) {
                                    UiUtil.toast(lanMsg.lanMsg.zh_cn);
                                } else if (mLanguageType.equals("en_us")) {
                                    UiUtil.toast(lanMsg.lanMsg.en_us);
                                } else if (mLanguageType.equals("zh_tw")) {
                                    UiUtil.toast(lanMsg.lanMsg.zh_tw);
                                }
                            }
                        } catch (Exception e) {

                        }

                    }
                }, "", 0);
    }


    /**
     * <p>修改密码请求参数</p>
     */
    private RequestBody getParamModifyPwd() {
        // Two NetParameter objects are built. The first collects the signed fields through
        // addParamSgin and computes the signature with getApiSign. The second builds the body that
        // is actually returned and adds apiToken, which the signed set does not contain.
        final NetParameter parameter = new NetParameter();
        // Clearing first makes the signed set hold only the fields added below.
        parameter.reqParams.clear();
        parameter.addParamSgin("custId", UserInfoUtil.getUserInfo().custID);
        parameter.addParamSgin("passwd", mPwdNew);
        parameter.addParamSgin("oldPassword", mPwdOld);
        parameter.addParamSgin("version", "3.0.28.71");
        parameter.addParamSgin("teamBrand", Build.BRAND);
        parameter.addParamSgin("teamModel", Build.MODEL);
        parameter.addParamSgin("teamType", "2");
        parameter.addParamSgin("lang", UiUtil.getLanguageType());
        parameter.addParamSgin("agentId", Constant.INSTANCE.getChannelName(getContext()));

        parameter.getApiSign();

        final NetParameter params = new NetParameter();
        params.addParam("apiToken", UserInfoUtil.getUserInfo().getApiToken());
        params.addParam("custId", UserInfoUtil.getUserInfo().custID);
        params.addParam("passwd", mPwdNew);
        params.addParam("oldPassword", mPwdOld);
        params.addParam("version", "3.0.28.71");
        params.addParam("teamBrand", Build.BRAND);
        params.addParam("teamModel", Build.MODEL);
        params.addParam("teamType", "2");
        params.addParam("lang", UiUtil.getLanguageType());
        params.addParam("agentId", Constant.INSTANCE.getChannelName(getContext()));

        return params.getBody(params.collect());
    }

    /**
     * This body is used by modifyPwdInit. It is built without the signing step and carries no
     * token, and its key is custID with a capital D, unlike custId in the other builders.
     */
    private RequestBody getParamInit() {
        final NetParameter parameter = new NetParameter();
        parameter.addParam("custID", UserInfoUtil.getUserInfo().custID);
        parameter.addParam("agentId", Constant.INSTANCE.getChannelName(getContext()));
        parameter.addParam("version", "3.0.28.71");

        return parameter.getBody(parameter.collect());
    }


    /**
     * <p>初始化密码</p>
     */
    public void modifyPwdInit() {
        // This call uses the api client rather than apiEM and passes no separate token argument.
        NetWork.INSTANCE.parseData(RootApp.getInstance()
                        .api
                        .initPwd(getParamInit()),
                new NetResult() {
                    @Override
                    public void onNext(String message, int requestId) {
                        // The success dialog's button does nothing beyond closing it.
                        com.caltavel.core.utils.UiUtil.showNormalDialog(mContext.getString(R.string.dialog_splash_wx_title),
                                mContext.getString(R.string.pwd_rest_init_ok),
                                mContext.getString(R.string.dialog_ok),
                                getContext(),
                                new DialogListener2() {
                                    @Override
                                    public void positive() {

                                    }
                                }, true
                        );
                    }

                    @Override
                    public void onError(int code, String msg, int requestId) {
                        // Code -1 shows a fixed message from resources; any other code shows the
                        // server's text unchanged.
                        if (code == -1) {
                            UiUtil.toast(mContext.getString(R.string.modify_psw_init_msg_error));
                        } else {
                            UiUtil.toast(msg);
                        }
                    }
                }, "", 0);
    }

    /**
     * <p>修改密码，用于初始化</p>
     */
    private void initPwd() {
        // This sends the getParamNew body and the token through apiEM. Unlike modifyPwd, a success
        // only toasts the localized reply and does not send the user back to login.
        NetWork.INSTANCE.parseData(RootApp.getInstance()
                        .apiEM
                        .getInitPasswd(getParamNew(), UserInfoUtil.getUserInfo().getApiToken()),
                new NetResult() {
                    @Override
                    public void onNext(String message, int requestId) {
                        LanMsg lanMsg = JsonUtils.parseObjectJSON(message, LanMsg.class);
                        String msg = lanMsg.lanMsg.zh_tw;
                        if (mLanguageType.equals("zh_cn")) {
                            msg = lanMsg.lanMsg.zh_cn;
                        } else if (mLanguageType.equals("en_us")) {
                            msg = lanMsg.lanMsg.en_us;
                        } else if (mLanguageType.equals("zh_tw")) {
                            msg = lanMsg.lanMsg.zh_tw;
                        }
                        UiUtil.toast(msg);
                    }

                    @Override
                    public void onError(int code, String msg, int requestId) {
                        LogUtil.dd("错误21：" + msg);
                        try {
                            LanMsg lanMsg = JsonUtils.parseObjectJSON(msg, LanMsg.class);
                            if (lanMsg != null) {
                                if (mLanguageType.equals("zh_cn")) {
                                    UiUtil.toast(lanMsg.lanMsg.zh_cn);
                                } else if (mLanguageType.equals("en_us")) {
                                    UiUtil.toast(lanMsg.lanMsg.en_us);
                                } else if (mLanguageType.equals("zh_tw")) {
                                    UiUtil.toast(lanMsg.lanMsg.zh_tw);
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                }, "", 0);
    }

    /**
     * <p>初始化密码请求参数</p>
     */
    private RequestBody getParamNew() {
        // The layout is the same two-set pattern as getParamModifyPwd but without password fields,
        // since a reset needs no user input.
        final NetParameter parameter = new NetParameter();
        parameter.reqParams.clear();
        parameter.addParamSgin("custId", UserInfoUtil.getUserInfo().custID);
        parameter.addParamSgin("version", "3.0.28.71");
        parameter.addParamSgin("teamBrand", Build.BRAND);
        parameter.addParamSgin("teamModel", Build.MODEL);
        parameter.addParamSgin("teamType", "2");
        parameter.addParamSgin("lang", UiUtil.getLanguageType());
        parameter.addParamSgin("agentId", Constant.INSTANCE.getChannelName(getContext()));

        parameter.getApiSign();

        final NetParameter params = new NetParameter();
        params.addParam("apiToken", UserInfoUtil.getUserInfo().getApiToken());
        params.addParam("custId", UserInfoUtil.getUserInfo().custID);
        params.addParam("version", "3.0.28.71");
        params.addParam("teamBrand", Build.BRAND);
        params.addParam("teamModel", Build.MODEL);
        params.addParam("teamType", "2");
        params.addParam("lang", UiUtil.getLanguageType());
        params.addParam("agentId", Constant.INSTANCE.getChannelName(getContext()));

        return params.getBody(params.collect());
    }


}
