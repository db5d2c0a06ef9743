/*
 * Checks that both fields are filled, then posts a signed login request. On success it parses the
 * answer into a UserAccount and stores it. It then remembers the typed account for the next visit,
 * registers SIP and closes the page. On failure it shows the server's message. The request is
 * signed the same way as in AccountNet.body: all fields are signed, then copied with the signature
 * sent as apiToken.
 */
package com.dalsara.esender.view.register;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalsara.esender.R;
import com.dalsara.esender.base.BaseFragment;
import com.dalsara.esender.base.RootApp;
import com.dalsara.esender.model.bean.UserAccount;
import com.dalsara.esender.model.net.NetParameter;
import com.dalsara.esender.utils.SharedPreUtil;
import com.dalsara.esender.utils.UiUtil;
import com.dalsara.esender.utils.UserInfoUtil;
import com.dalsara.esender.view.CommonPage;
import com.syrodex.zulinbang.model.Constant;
import com.caltavel.core.model.net.NetResult;
import com.caltavel.core.model.net.NetWork;
import com.caltavel.core.utils.JsonUtils;
import com.caltavel.core.widget.ClearEditText;

import okhttp3.RequestBody;

/**
 * The login page (CommonPage type FRAGMENT_LOGIN): e-mail or number and password, Api.loginMember,
 * the account stored with UserInfoUtil and its SIP accounts registered; links to e-mail
 * registration and to the forgotten password.
 */
public class LoginFragment extends BaseFragment {

    private ClearEditText mCetAccount;
    private ClearEditText mCetPwd;

    @Override
    protected int setView() {
        return R.layout.fragment_login;
    }

    @Override
    protected void init(View view) {
        mCetAccount = view.findViewById(R.id.cet_login_account);
        mCetPwd = view.findViewById(R.id.cet_login_pwd);
        Button btLogin = view.findViewById(R.id.bt_login);
        TextView tvRegister = view.findViewById(R.id.tv_login_register);
        TextView tvForget = view.findViewById(R.id.tv_login_forget);
        // the account of the last login, cleared when an account is deleted
        mCetAccount.setText(SharedPreUtil.getString(getContext(), "SP_FLAG_REMEMBER_ID", ""));
        // Only login() talks to the server; the two links open other page types of CommonPage.
        btLogin.setOnClickListener(v -> login());
        tvRegister.setOnClickListener(v -> toIntent(CommonPage.Companion.getFRAGMENT_REGISTER_EMAIL()));
        tvForget.setOnClickListener(v -> toIntent(CommonPage.Companion.getFRAGMENT_PWD_FORGET()));
    }

    private void login() {
        final String account = mCetAccount.getText().toString().trim();
        String pwd = mCetPwd.getText().toString().trim();
        // The values are trimmed first, so a field holding only spaces counts as empty.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd)) {
            UiUtil.toast(R.string.input_empte_msg);
            return;
        }
        NetWork.INSTANCE.parseData(RootApp.getInstance().apiEM.loginMember(getParamLogin(account, pwd)), new NetResult() {
            @Override
            public void onNext(String result, int requestId) {
                UserInfoUtil.saveUser(JsonUtils.parseObjectJSON(result, UserAccount.class));
                // The text as typed is remembered, not an identifier from the answer, so the box
                // is filled with it next time.
                SharedPreUtil.saveString(getContext(), "SP_FLAG_REMEMBER_ID", account);
                RootApp.getInstance().registerSip();
                // Finishes the hosting activity only after the account is stored and SIP
                // registration has been started.
                getActivity().finish();
            }

            @Override
            public void onError(int code, String message, int requestId) {
                UiUtil.toast(UiUtil.lanMsgText(message));
            }
        }, null, 0);
    }

    private RequestBody getParamLogin(String account, String pwd) {
        // Every field must go through addParamSgin before getApiSign is called. A field added to
        // params afterwards would be sent but not covered by the signature.
        NetParameter sign = new NetParameter();
        sign.addParamSgin("loginID", account);
        sign.addParamSgin("loginPWD", pwd);
        sign.addParamSgin("loginType", "3");
        sign.addParamSgin("version", "3.0.28.71");
        sign.addParamSgin("teamBrand", Build.BRAND);
        sign.addParamSgin("teamModel", Build.MODEL);
        sign.addParamSgin("teamType", "2");
        sign.addParamSgin("lang", UiUtil.getLanguageType());
        sign.addParamSgin("agentId", Constant.INSTANCE.getChannelName(getContext()));
        NetParameter params = new NetParameter();
        // Copies each signed field unchanged into the set that is actually sent.
        for (java.util.Map.Entry<String, Object> entry : sign.reqParams.entrySet()) {
            params.addParam(entry.getKey(), entry.getValue());
        }
        // The signature travels as apiToken and is not itself one of the signed fields.
        params.addParam("apiToken", sign.getApiSign());
        return params.getBody(params.collect());
    }
}
