/*
 * Lets the logged-in user set a new password in one of two ways. Tapping the old-password row
 * opens BottomMPwdPopup. The code route asks the server to send a code, then submits that code and
 * the new password along with the session token. Input is checked on the device in a fixed order
 * (code present, password format, confirmation match) before any request is made. After a
 * successful change, a dialog shows the server's message, and only its OK button calls
 * RootApp.toLogin and closes the activity. The send-code label shows a TimerUtil countdown and
 * gets its resend text back from an EventBus event.
 */
package com.dalsara.esender.view.register;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.dalsara.esender.R;
import com.dalsara.esender.base.BaseFragment;
import com.dalsara.esender.base.RootApp;
import com.dalsara.esender.event.EventMsg;
import com.dalsara.esender.utils.FormatCheckUtils;
import com.dalsara.esender.utils.TimerUtil;
import com.dalsara.esender.utils.UiUtil;
import com.dalsara.esender.utils.UserInfoUtil;
import com.dalsara.esender.widget.BottomMPwdPopup;
import com.caltavel.core.callback.DialogListener2;
import com.caltavel.core.model.net.NetWork;
import com.caltavel.core.widget.ClearEditText;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Changed password, from the settings: with the current password (BottomMPwdPopup) or with a code
 * sent to the account's e-mail. Either way the session ends and the login page opens.
 */
public class ModifyPwdFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Send-code label; it also shows the TimerUtil countdown, and onEvent resets it.
     */
    private TextView      mTvSendCode;
    private ClearEditText mCetCode;
    private ClearEditText mCetPwd;
    private ClearEditText mCetPwdConfirm;

    @Override
    protected int setView() {
        return R.layout.fragment_modify_pwd;
    }

    @Override
    protected void init(View view) {
        ((TextView) view.findViewById(R.id.tv_email)).setText(UserInfoUtil.getUserInfo().email);
        mTvSendCode = (TextView) view.findViewById(R.id.tv_send_code);
        mCetCode = (ClearEditText) view.findViewById(R.id.cet_code);
        mCetPwd = (ClearEditText) view.findViewById(R.id.cet_pwd_new);
        mCetPwdConfirm = (ClearEditText) view.findViewById(R.id.cet_confirm_pwd);
        view.findViewById(R.id.rl_old_pwd).setOnClickListener(this);
        mTvSendCode.setOnClickListener(this);
        view.findViewById(R.id.bt_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_old_pwd:
                XPopup.get(getContext()).asCustom(new BottomMPwdPopup(getContext())).show();
                break;
            case R.id.tv_send_code:
                sendCode();
                break;
            case R.id.bt_next:
                // Both fields are trimmed, so spaces around the code or password are never sent.
                // The checks run in this order and only the first one that fails is shown.
                String code = mCetCode.getText().toString().trim();
                String pwd = mCetPwd.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    UiUtil.toast(R.string.input_empte_msg);
                } else if (!FormatCheckUtils.isPwd(pwd)) {
                    UiUtil.toast(R.string.pwd_rest_input);
                } else if (!pwd.equals(mCetPwdConfirm.getText().toString().trim())) {
                    UiUtil.toast(R.string.pwd_rest_equals);
                } else {
                    modifyPwd(code, pwd);
                }
                break;
        }
    }

    private void sendCode() {
        // The request names the account only by its stored custId and the session token. The
        // e-mail shown on the page is not sent.
        NetWork.INSTANCE.parseData(RootApp.getInstance().apiEM.sendValidCodeToken(
                AccountNet.body(getContext(), "custId", UserInfoUtil.getUserInfo().custID), RootApp.getInstance().getTokenid()),
                new AccountNet.Reply() {
                    @Override
                    public void onNext(String result, int requestId) {
                        UiUtil.toast(UiUtil.lanMsgText(result));
                        // The countdown is 60000 ms in 1000 ms ticks, which is 60 one-second
                        // steps. It starts only after the server accepts the request, so a failed
                        // send starts no countdown.
                        TimerUtil.setVerCodeTimer(mTvSendCode, 60000, 1000, getActivity());
                    }
                }, null, 0);
    }

    private void modifyPwd(String code, String pwd) {
        NetWork.INSTANCE.parseData(RootApp.getInstance().apiEM.getVerificationCodeValidToken(
                AccountNet.body(getContext(), "custId", UserInfoUtil.getUserInfo().custID, "code", code, "passwd", pwd),
                RootApp.getInstance().getTokenid()), new AccountNet.Reply() {
            @Override
            public void onNext(String result, int requestId) {
                // The user leaves the session only from the dialog's positive button, after
                // reading the server's message.
                com.caltavel.core.utils.UiUtil.showNormalDialog(getString(R.string.dialog_splash_wx_title),
                        UiUtil.lanMsgText(result), getString(R.string.dialog_ok), getContext(), new DialogListener2() {
                            @Override
                            public void positive() {
                                RootApp.getInstance().toLogin();
                                getActivity().finish();
                            }
                        }, false);
            }
        }, null, 0);
    }

    /** The countdown of TimerUtil is over: a new code may be asked for. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMsg eventMsg) {
        // Only events whose what equals 20014 are handled; any other EventMsg on the bus is
        // ignored here.
        if (eventMsg.what == 20014) {
            mTvSendCode.setText(R.string.account_code_resend);
        }
    }
}
