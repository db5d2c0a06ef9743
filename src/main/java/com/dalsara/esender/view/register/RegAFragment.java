/*
 * First step of e-mail registration, or of binding a new e-mail. It checks the address format on
 * the device, asks the server to send a code, and on success opens the code step in a new
 * CommonPage carrying the page type and address, then finishes itself. sendCode is shared with
 * RegVerFragment, so both steps pick the same endpoint from the same page type.
 */
package com.dalsara.esender.view.register;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.dalsara.esender.R;
import com.dalsara.esender.base.BaseFragment;
import com.dalsara.esender.base.RootApp;
import com.dalsara.esender.utils.FormatCheckUtils;
import com.dalsara.esender.utils.UiUtil;
import com.dalsara.esender.view.CommonPage;
import com.caltavel.core.model.net.NetWork;
import com.caltavel.core.widget.ClearEditText;

import io.reactivex.Observable;

/**
 * E-mail registration, first step: the e-mail the code is sent to. With INTENT_FLAG_VER_PAGE_TYPE
 * set to INTENT_FLAG_VER_PAGE_TYPE_BIND_EMAIL the same steps bind a new e-mail to the logged-in
 * account instead.
 */
public class RegAFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Compared with the INTENT_FLAG_VER_PAGE_TYPE extra. Any other value, null included, means
     * plain registration.
     */
    public static final String PAGE_TYPE_BIND_EMAIL = "INTENT_FLAG_VER_PAGE_TYPE_BIND_EMAIL";

    private ClearEditText mCetEmail;
    private Button        mBtNext;
    private String        mPageType;

    @Override
    protected int setView() {
        return R.layout.fragment_reg_a;
    }

    @Override
    protected void init(View view) {
        mPageType = getActivity().getIntent().getStringExtra("INTENT_FLAG_VER_PAGE_TYPE");
        mCetEmail = (ClearEditText) view.findViewById(R.id.cet_email);
        mBtNext = (Button) view.findViewById(R.id.bt_next);
        mBtNext.setOnClickListener(this);
        // Only the bind flow changes the page title; registration keeps the title CommonPage set.
        if (PAGE_TYPE_BIND_EMAIL.equals(mPageType)) {
            ((CommonPage) getActivity()).setTitleName(getString(R.string.setting_bind_email));
        }
    }

    @Override
    public void onClick(View v) {
        // There is no id switch because only the Next button uses this listener.
        final String email = mCetEmail.getText().toString().trim();
        if (!FormatCheckUtils.isEmail(email)) {
            UiUtil.toast(R.string.register_email_error);
            return;
        }
        NetWork.INSTANCE.parseData(sendCode(getContext(), mPageType, email), new AccountNet.Reply() {
            @Override
            public void onNext(String result, int requestId) {
                UiUtil.toast(UiUtil.lanMsgText(result));
                // The page type is passed on so the code step chooses the same flow and endpoints
                // as this step.
                Intent intent = new Intent(getContext(), CommonPage.class);
                intent.putExtra(CommonPage.Companion.getFRAGMENT_TYPE(), CommonPage.Companion.getFRAGMENT_REGISTER_VERIFICATION());
                intent.putExtra("INTENT_FLAG_VER_PAGE_TYPE", mPageType);
                intent.putExtra("INTENT_FLAG_VER_EMAIL", email);
                startActivity(intent);
                // Finishing here means Back from the code step does not return to this page.
                getActivity().finish();
            }
        }, null, 0);
    }

    /**
     * Sends a code to the e-mail: one to bind it to the logged-in account, else one to register
     * it. The code page asks for the same again.
     */
    static Observable<String> sendCode(Context context, String pageType, String email) {
        // Binding needs the session token of the logged-in account; registration sends the e-mail
        // alone.
        if (PAGE_TYPE_BIND_EMAIL.equals(pageType)) {
            return RootApp.getInstance().apiEM.sendNewEmailValidCodeToken(AccountNet.body(context, "email", email),
                    RootApp.getInstance().getTokenid());
        }
        return RootApp.getInstance().apiEM.getEmailValid(AccountNet.body(context, "email", email));
    }
}
