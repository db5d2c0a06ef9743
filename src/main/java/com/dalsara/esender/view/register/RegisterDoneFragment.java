/*
 * Last step of e-mail registration. It checks the password and its confirmation, registers with
 * the e-mail and code from the earlier steps plus the password, then logs in with the same e-mail
 * and password. The login response is stored as the current user, the e-mail is saved under
 * SP_FLAG_REMEMBER_ID, RootApp.registerSip is called, and MainActivity is brought back with
 * CLEAR_TOP and SINGLE_TOP.
 */
package com.dalsara.esender.view.register;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.dalsara.esender.R;
import com.dalsara.esender.base.BaseFragment;
import com.dalsara.esender.base.RootApp;
import com.dalsara.esender.model.bean.UserAccount;
import com.dalsara.esender.utils.FormatCheckUtils;
import com.dalsara.esender.utils.SharedPreUtil;
import com.dalsara.esender.utils.UiUtil;
import com.dalsara.esender.utils.UserInfoUtil;
import com.dalsara.esender.view.MainActivity;
import com.caltavel.core.model.net.NetWork;
import com.caltavel.core.utils.JsonUtils;
import com.caltavel.core.widget.ClearEditText;

/**
 * E-mail registration, last step: the password. The account is made with the checked code, then
 * logged in as the login page does, and the main screen shown.
 */
public class RegisterDoneFragment extends BaseFragment implements View.OnClickListener {

    private ClearEditText mCetPwd;
    private ClearEditText mCetPwdConfirm;
    private String        mEmail;
    private String        mCode;

    @Override
    protected int setView() {
        return R.layout.fragment_register_done;
    }

    @Override
    protected void init(View view) {
        // Both come from RegVerFragment's Intent. The code was checked there already and is sent
        // again here with the password.
        mEmail = getActivity().getIntent().getStringExtra("INTENT_FLAG_VER_EMAIL");
        mCode = getActivity().getIntent().getStringExtra("INTENT_FLAG_VER_CODE");
        mCetPwd = (ClearEditText) view.findViewById(R.id.cet_pwd_new);
        mCetPwdConfirm = (ClearEditText) view.findViewById(R.id.cet_confirm_pwd);
        Button btNext = (Button) view.findViewById(R.id.bt_next);
        btNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // pwd is final because the registration callback passes it on to login.
        final String pwd = mCetPwd.getText().toString().trim();
        if (!FormatCheckUtils.isPwd(pwd)) {
            UiUtil.toast(R.string.pwd_rest_input);
        } else if (!pwd.equals(mCetPwdConfirm.getText().toString().trim())) {
            UiUtil.toast(R.string.pwd_rest_equals);
        } else {
            NetWork.INSTANCE.parseData(RootApp.getInstance().apiEM.getMemberRegister(
                    AccountNet.body(getContext(), "email", mEmail, "code", mCode, "passwd", pwd)), new AccountNet.Reply() {
                @Override
                public void onNext(String result, int requestId) {
                    UiUtil.toast(UiUtil.lanMsgText(result));
                    // Login starts only after registration succeeds. If login then fails, the
                    // account exists but none of the saved-user steps run.
                    login(pwd);
                }
            }, null, 0);
        }
    }

    private void login(String pwd) {
        NetWork.INSTANCE.parseData(RootApp.getInstance().apiEM.loginMember(
                AccountNet.body(getContext(), "loginID", mEmail, "loginPWD", pwd, "loginType", "3")), new AccountNet.Reply() {
            @Override
            public void onNext(String result, int requestId) {
                // The account is stored before registerSip and before MainActivity starts.
                UserInfoUtil.saveUser(JsonUtils.parseObjectJSON(result, UserAccount.class));
                SharedPreUtil.saveString(getContext(), "SP_FLAG_REMEMBER_ID", mEmail);
                RootApp.getInstance().registerSip();
                // back to the main screen, closing the login page below
                startActivity(new Intent(getContext(), MainActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                // This page closes itself in any case, even if CLEAR_TOP has already removed the
                // pages above MainActivity.
                getActivity().finish();
            }
        }, null, 0);
    }
}
