/*
 * Each button first checks its input on the device and then sends one request built by AccountNet.
 * A refusal only shows the server's message, while a success opens the next step. The e-mail and
 * code typed at the earlier steps are kept in fields, and every later request sends them again. So
 * a later request carries the e-mail as it was at the last send press and the code as it was at
 * the last next press, not what the boxes hold now.
 */
package com.dalsara.esender.view.register;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsara.esender.R;
import com.dalsara.esender.base.BaseFragment;
import com.dalsara.esender.base.RootApp;
import com.dalsara.esender.event.EventMsg;
import com.dalsara.esender.utils.FormatCheckUtils;
import com.dalsara.esender.utils.TimerUtil;
import com.dalsara.esender.utils.UiUtil;
import com.caltavel.core.model.net.NetWork;
import com.caltavel.core.widget.ClearEditText;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Forgotten password, from the login page: a code sent to the account's e-mail, the code checked,
 * then a new password. The code rows show once a code is sent, the password rows once it is
 * checked; on success the page closes back to the login page.
 */
public class ForgetPwdFragment extends BaseFragment implements View.OnClickListener {

    private ClearEditText mCetEmail;
    private TextView      mTvSendCode;
    private LinearLayout  mLlCode;
    private ClearEditText mCetCode;
    private LinearLayout  mLlPwd;
    private ClearEditText mCetPwd;
    private ClearEditText mCetPwdConfirm;
    private String        mEmail;
    private String        mCode;

    @Override
    protected int setView() {
        return R.layout.fragment_forget_pwd;
    }

    @Override
    protected void init(View view) {
        mCetEmail = (ClearEditText) view.findViewById(R.id.cet_email);
        mTvSendCode = (TextView) view.findViewById(R.id.tv_send_code);
        mLlCode = (LinearLayout) view.findViewById(R.id.ll_code);
        mCetCode = (ClearEditText) view.findViewById(R.id.cet_code);
        mLlPwd = (LinearLayout) view.findViewById(R.id.ll_pwd);
        mCetPwd = (ClearEditText) view.findViewById(R.id.cet_pwd_new);
        mCetPwdConfirm = (ClearEditText) view.findViewById(R.id.cet_confirm_pwd);
        mTvSendCode.setOnClickListener(this);
        view.findViewById(R.id.bt_next).setOnClickListener(this);
        view.findViewById(R.id.bt_reset).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_code:
                // Kept on every press, before the check. The code check and the reset send this
                // value.
                mEmail = mCetEmail.getText().toString().trim();
                if (!FormatCheckUtils.isEmail(mEmail)) {
                    UiUtil.toast(R.string.register_email_error);
                } else {
                    sendCode();
                }
                break;
            case R.id.bt_next:
                // Kept here; resetPwd sends it again together with the new password.
                mCode = mCetCode.getText().toString().trim();
                if (TextUtils.isEmpty(mCode)) {
                    UiUtil.toast(R.string.input_empte_msg);
                } else {
                    checkCode();
                }
                break;
            case R.id.bt_reset:
                // Both boxes are trimmed, so spaces around the password are dropped before it is
                // checked, compared and sent.
                String pwd = mCetPwd.getText().toString().trim();
                if (!FormatCheckUtils.isPwd(pwd)) {
                    UiUtil.toast(R.string.pwd_rest_input);
                } else if (!pwd.equals(mCetPwdConfirm.getText().toString().trim())) {
                    UiUtil.toast(R.string.pwd_rest_equals);
                } else {
                    resetPwd(pwd);
                }
                break;
        }
    }

    private void sendCode() {
        NetWork.INSTANCE.parseData(RootApp.getInstance().apiEM.getForgetPasswd(AccountNet.body(getContext(), "email", mEmail)),
                new AccountNet.Reply() {
                    @Override
                    public void onNext(String result, int requestId) {
                        // The send label is handed to TimerUtil for its countdown; the event
                        // handler below puts the resend text back.
                        UiUtil.toast(UiUtil.lanMsgText(result));
                        mLlCode.setVisibility(View.VISIBLE);
                        TimerUtil.setVerCodeTimer(mTvSendCode, 60000, 1000, getActivity());
                    }
                }, null, 0);
    }

    private void checkCode() {
        NetWork.INSTANCE.parseData(RootApp.getInstance().apiEM.getVerificationCodeValid(
                AccountNet.body(getContext(), "email", mEmail, "code", mCode)), new AccountNet.Reply() {
            @Override
            public void onNext(String result, int requestId) {
                // Success here shows no message; it only opens the password rows.
                mLlPwd.setVisibility(View.VISIBLE);
            }
        }, null, 0);
    }

    private void resetPwd(String pwd) {
        NetWork.INSTANCE.parseData(RootApp.getInstance().apiEM.getChangePasswd(
                AccountNet.body(getContext(), "email", mEmail, "code", mCode, "passwd", pwd)), new AccountNet.Reply() {
            @Override
            public void onNext(String result, int requestId) {
                UiUtil.toast(UiUtil.lanMsgText(result));
                // Closes the whole hosting page, so the user is back where the page was started.
                getActivity().finish();
            }
        }, null, 0);
    }

    /** The countdown of TimerUtil is over: a new code may be asked for. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMsg eventMsg) {
        // Only the label changes here.
        if (eventMsg.what == 20014) {
            mTvSendCode.setText(R.string.account_code_resend);
        }
    }
}
