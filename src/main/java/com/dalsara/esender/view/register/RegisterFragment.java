/*
 * Collects contact phone, email and address for the number picked on the previous screen,
 * prefilled from any earlier input passed in the launching intent. init reads the intent extras,
 * binds the views, prefills, then attaches listeners. A shared TextWatcher keeps the input fields
 * and mRegisterBean in step and enables the next button only when every required field is long
 * enough. The next button checks the email and starts the payment page with the selected number,
 * customer ID and typed details. On destroy the latest bean is posted on EventBus so the
 * number-picking screen can hand it back on its next launch.
 */
package com.dalsara.esender.view.register;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dalsara.esender.R;
import com.dalsara.esender.base.BaseFragment;
import com.dalsara.esender.event.EventMsg;
import com.dalsara.esender.model.bean.RegisterBean;
import com.dalsara.esender.utils.FormatCheckUtils;
import com.dalsara.esender.utils.UiUtil;
import com.dalsara.esender.view.CommonPage;
import com.caltavel.core.widget.ClearEditText;

import org.greenrobot.eventbus.EventBus;

public class RegisterFragment extends BaseFragment implements View.OnClickListener {


    private TextView        mTvName;
    private TextView        mTvPhone;
    private ClearEditText   mCetLoginUsername;
    private ClearEditText   mCetLoginEmail;
    private ClearEditText   mCetLoginPhone;
    private ClearEditText   mCetLoginAddress;
    private Button          mBtPre;
    private Button          mBtNext;
    public  String          mPhone;
    private String          mCustId;
    public  String          mPhoneCY;
    public  String          mEmail;
    private String          mAddress;
    private CheckBox        mCbId;
    private CheckBox        mCbHz;
    /**
     * ID type is "1" while mCbId is checked and "2" while mCbHz is; only mCbId's listener writes
     * it.
     */
    public  String          mIdType       = "1";
    public  RegisterBean    mRegisterBean;
    public  RegisterBean    mRegisterBeanBund;
    /**
     * One watcher is shared by all four input fields, so an edit to any of them refreshes the bean
     * and the next button state.
     */
    private TextWatcher     mTextWatcher  = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Every keystroke copies the latest input into mRegisterBean, so the bean posted from
            // onDestroy holds what was last typed. Its phone is the typed contact phone, which
            // getDatas puts back in that field.
            getInput();
            mRegisterBean.email = mEmail;
            mRegisterBean.phone = mPhoneCY;
            mRegisterBean.address = mAddress;
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Recomputes the enable state from all fields, not just the one edited.
            checkText();
        }
    };
    public  String          mUserName;

    @Override
    protected int setView() {
        return R.layout.fragment_register;
    }

    @Override
    protected void init(final View view) {

        // The selected number and customer ID come from SelectPhoneFragment's extras;
        // getStringExtra gives null for either if the activity was started without it.
        mPhone = getActivity().getIntent().getStringExtra("INTENT_FLAG_SELECTED_PHONE");
        mCustId = getActivity().getIntent().getStringExtra("INTENT_FLAG_SELECTED_CUSTID");
        mRegisterBeanBund = (RegisterBean) getActivity().getIntent().getSerializableExtra("INTENT_FLAG_SELECTED_INFO");
        // The bundled input, when there is one, is kept and posted back unless the user edits it.
        mRegisterBean = mRegisterBeanBund != null ? mRegisterBeanBund : new RegisterBean();
        findView(view);
        // getDatas runs before initEvent, so prefilling fires no watcher.
        getDatas();
        initEvent();
    }

    private void getDatas() {

        if (mRegisterBeanBund != null) {
            mCetLoginPhone.setText(mRegisterBeanBund.phone);
            mCetLoginEmail.setText(mRegisterBeanBund.email);
            // The username field is filled from the bean's id; the watcher does not copy it back.
            mCetLoginUsername.setText(mRegisterBeanBund.id);
            mCetLoginAddress.setText(mRegisterBeanBund.address);
        }
        // Runs even with no bundled bean, so on empty fields all lengths are 0 and the next button
        // starts disabled.
        checkText();
    }

    private void findView(View view) {

        mTvName = (TextView) view.findViewById(R.id.tv_name);
        mTvPhone = (TextView) view.findViewById(R.id.tv_phone);
        mCetLoginUsername = (ClearEditText) view.findViewById(R.id.cet_login_username);
        mCetLoginEmail = (ClearEditText) view.findViewById(R.id.cet_login_email);
        mCetLoginPhone = (ClearEditText) view.findViewById(R.id.cet_login_phone);
        mCetLoginAddress = (ClearEditText) view.findViewById(R.id.cet_login_address);
        mBtPre = (Button) view.findViewById(R.id.bt_pre);
        mBtNext = (Button) view.findViewById(R.id.bt_next);
        mCbId = (CheckBox) view.findViewById(R.id.cb_id);
        mCbHz = (CheckBox) view.findViewById(R.id.cb_hz);
        // Shows the number chosen on the previous screen; it is display-only and separate from the
        // typed contact phone in mCetLoginPhone.
        mTvPhone.setText(mPhone);
        mCetLoginPhone.getRootView().setBackgroundColor(Color.WHITE);
        mCetLoginEmail.getRootView().setBackgroundColor(Color.WHITE);
        mCetLoginAddress.getRootView().setBackgroundColor(Color.WHITE);
    }

    private void initEvent() {

        mBtPre.setOnClickListener(this);
        mBtNext.setOnClickListener(this);
        mCetLoginPhone.addTextChangedListener(mTextWatcher);
        mCetLoginUsername.addTextChangedListener(mTextWatcher);
        mCetLoginEmail.addTextChangedListener(mTextWatcher);
        mCetLoginAddress.addTextChangedListener(mTextWatcher);
        // The two ID type checkboxes are kept mutually exclusive
        mCbId.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking Hz unchecks this box and lands in the else branch; setChecked(true) on
                // the already checked Hz fires no event, so the chain stops with mIdType set to
                // "2".
                if (isChecked) {
                    mCbHz.setChecked(false);
                    mIdType = "1";
                } else {
                    mCbHz.setChecked(true);
                    mIdType = "2";
                }
            }
        });
        mCbHz.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only toggles mCbId; mIdType changes as a result, through mCbId's listener.
                if (isChecked) {
                    mCbId.setChecked(false);
                } else {
                    mCbId.setChecked(true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.bt_pre:
                getActivity().finish();
                break;
            case R.id.bt_next:
                // Only the email format is validated here; the length thresholds are already
                // enforced by the button's enabled state.
                if (!check()) return;
                // mPhone is the selected number, not the typed contact phone, which travels
                // separately as mPhoneCY.
                toIntent(CommonPage.Companion.getFRAGMENT_PAY(), mPhone, mEmail);
                break;

        }
    }

    private boolean check() {

        if (!FormatCheckUtils.isEmail(mEmail)) {
            UiUtil.toast(R.string.register_email_error);
            // Clearing the field fires the watcher, which empties the bean's email and disables
            // the next button until a new email is typed.
            mCetLoginEmail.setText("");
            return false;
        }
        return true;
    }

    private void toIntent(int fragmentType, String selectedPhone, String registerEmial) {

        Intent intent = new Intent(getContext(), CommonPage.class);
        intent.putExtra(CommonPage.Companion.getFRAGMENT_TYPE(), fragmentType);
        intent.putExtra("INTENT_FLAG_SELECTED_PHONE_REGISTER", selectedPhone);
        // mCustId is forwarded unchanged from the extras SelectPhoneFragment supplied.
        intent.putExtra("INTENT_FLAG_SELECTED_CUSTID_REGISTER", mCustId);
        intent.putExtra("INTENT_FLAG_SELECTED_EMAIL_REGISTER", registerEmial);
        intent.putExtra("INTENT_FLAG_SELECTED_CY_PHONE_REGISTER", mPhoneCY);
        intent.putExtra("INTENT_FLAG_SELECTED_ADDRESS_REGISTER", mAddress);

        startActivity(intent);
    }

    private void checkText() {

        getInput();
        // Thresholds apply after trimming: contact phone over 5 chars, email over 3, address
        // non-empty. Example: phone "12345" has length 5 and keeps the button disabled; "123456"
        // passes.
        if (mPhoneCY.length() > 5 && mEmail.length() > 3 && mAddress.length() > 0)
            mBtNext.setEnabled(true);
        else
            mBtNext.setEnabled(false);
    }

    private void getInput() {

        // Trimming means whitespace-only input counts as empty for checkText.
        mPhoneCY = mCetLoginPhone.getText().toString().trim();
        mEmail = mCetLoginEmail.getText().toString().trim();
        mAddress = mCetLoginAddress.getText().toString().trim();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posts code 20012 with the bean on every destroy, including after pressing pre.
        // SelectPhoneFragment subscribes to that code and passes the bean back when it relaunches
        // this screen.
        EventBus.getDefault().post(new EventMsg(20012, mRegisterBean));
    }
}
