/*
 * Second step of the e-mail flow. It shows the address, lets the user resend the code, and submits
 * it. For registration, getVerificationCodeValid checks the code, and on success the e-mail and
 * code go to the password step, which sends the code again with the password. For binding,
 * getChangeEmail with the token takes the code and the new address. On success the stored
 * account's email is updated locally and the page closes. Resending goes through
 * RegAFragment.sendCode with the same page type, so it reaches the same endpoint as the first
 * step.
 */
package com.dalsara.esender.view.register;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalsara.esender.R;
import com.dalsara.esender.base.BaseFragment;
import com.dalsara.esender.base.RootApp;
import com.dalsara.esender.event.EventMsg;
import com.dalsara.esender.model.bean.UserAccount;
import com.dalsara.esender.utils.TimerUtil;
import com.dalsara.esender.utils.UiUtil;
import com.dalsara.esender.utils.UserInfoUtil;
import com.dalsara.esender.view.CommonPage;
import com.caltavel.core.model.net.NetWork;
import com.caltavel.core.widget.ClearEditText;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * E-mail registration, second step: the code sent to the e-mail, checked by the server. A new
 * account goes on to its password; a bound e-mail is saved to the logged-in account here.
 */
public class RegVerFragment extends BaseFragment implements View.OnClickListener {

    private TextView      mTvSendCode;
    private ClearEditText mCetCode;
    private String        mPageType;
    private String        mEmail;

    @Override
    protected int setView() {
        return R.layout.fragment_reg_ver;
    }

    @Override
    protected void init(View view) {
        // Both extras are set by RegAFragment before it starts this page.
        mPageType = getActivity().getIntent().getStringExtra("INTENT_FLAG_VER_PAGE_TYPE");
        mEmail = getActivity().getIntent().getStringExtra("INTENT_FLAG_VER_EMAIL");
        ((TextView) view.findViewById(R.id.tv_email)).setText(mEmail);
        mCetCode = (ClearEditText) view.findViewById(R.id.cet_code);
        mTvSendCode = (TextView) view.findViewById(R.id.tv_send_code);
        Button btNext = (Button) view.findViewById(R.id.bt_next);
        mTvSendCode.setOnClickListener(this);
        btNext.setOnClickListener(this);
        if (RegAFragment.PAGE_TYPE_BIND_EMAIL.equals(mPageType)) {
            ((CommonPage) getActivity()).setTitleName(getString(R.string.setting_bind_email));
        }
        // the first step has just sent a code
        TimerUtil.setVerCodeTimer(mTvSendCode, 60000, 1000, getActivity());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_code:
                // The countdown restarts only after the server accepts the resend.
                NetWork.INSTANCE.parseData(RegAFragment.sendCode(getContext(), mPageType, mEmail), new AccountNet.Reply() {
                    @Override
                    public void onNext(String result, int requestId) {
                        UiUtil.toast(UiUtil.lanMsgText(result));
                        TimerUtil.setVerCodeTimer(mTvSendCode, 60000, 1000, getActivity());
                    }
                }, null, 0);
                break;
            case R.id.bt_next:
                String code = mCetCode.getText().toString().trim();
                // Only emptiness is checked on the device; anything else about the code is left to
                // the server.
                if (TextUtils.isEmpty(code)) {
                    UiUtil.toast(R.string.input_empte_msg);
                } else if (RegAFragment.PAGE_TYPE_BIND_EMAIL.equals(mPageType)) {
                    bindEmail(code);
                } else {
                    checkCode(code);
                }
                break;
        }
    }

    /**
     * code is final because the callback passes it on to the password step, where it is sent again
     * with the password.
     */
    private void checkCode(final String code) {
        NetWork.INSTANCE.parseData(RootApp.getInstance().apiEM.getVerificationCodeValid(
                AccountNet.body(getContext(), "email", mEmail, "code", code)), new AccountNet.Reply() {
            @Override
            public void onNext(String result, int requestId) {
                Intent intent = new Intent(getContext(), CommonPage.class);
                intent.putExtra(CommonPage.Companion.getFRAGMENT_TYPE(), CommonPage.Companion.getFRAGMENT_REGISTER_ACCOUNT());
                intent.putExtra("INTENT_FLAG_VER_EMAIL", mEmail);
                intent.putExtra("INTENT_FLAG_VER_CODE", code);
                startActivity(intent);
                // Finishing here means Back from the password step does not return to the code
                // entry.
                getActivity().finish();
            }
        }, null, 0);
    }

    private void bindEmail(String code) {
        NetWork.INSTANCE.parseData(RootApp.getInstance().apiEM.getChangeEmail(
                AccountNet.body(getContext(), "email", mEmail, "code", code), RootApp.getInstance().getTokenid()), new AccountNet.Reply() {
            @Override
            public void onNext(String result, int requestId) {
                // The stored copy is updated after the server accepts the change.
                // ModifyPwdFragment, for one, reads its e-mail label from UserInfoUtil.
                UserAccount user = UserInfoUtil.getUserInfo();
                user.email = mEmail;
                UserInfoUtil.updateUserInfo(user);
                UiUtil.toast(UiUtil.lanMsgText(result));
                getActivity().finish();
            }
        }, null, 0);
    }

    /** The countdown of TimerUtil is over: a new code may be asked for. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMsg eventMsg) {
        // Only events whose what equals 20014 are handled; other bus messages pass by.
        if (eventMsg.what == 20014) {
            mTvSendCode.setText(R.string.account_code_resend);
        }
    }
}
