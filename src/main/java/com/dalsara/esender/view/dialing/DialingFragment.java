/*
 * Builds a twelve-key pad that types into the number box, narrows the all-calls record list as the
 * number changes, dials the typed number through the SIP phone into ScreenAV, and lets the user
 * choose which of their numbers the record lists follow. Everything is wired in init, which also
 * decides which record list this page shows. A later page asks MainActivity for the first page
 * and, when that page exists and is not itself, takes over the first page's two record fragments.
 * Typing on any page then filters the one all-calls list.
 */
package com.dalsara.esender.view.dialing;

import android.content.Intent;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalsara.esender.R;
import com.dalsara.esender.base.BaseFragment;
import com.dalsara.esender.event.EventMsg;
import com.dalsara.esender.model.bean.UserAccount;
import com.dalsara.esender.utils.UiUtil;
import com.dalsara.esender.utils.UserInfoUtil;
import com.dalsara.esender.view.MainActivity;
import com.lxj.xpopup.XPopup;

import org.abtollc.sdk.AbtoApplication;
import org.abtollc.sdk.AbtoPhone;
import org.greenrobot.eventbus.EventBus;

/**
 * A page of the calls tab: the dial pad over a call-record list. The first page
 * (MainActivity.getMDialingFragment()) holds both record lists and shows all calls; the second
 * page shows the missed calls of the first. A number handed to MainActivity in
 * "INTENT_FLAG_MSG_PHONE" is put on the pad.
 */
public class DialingFragment extends BaseFragment {

    /** The number pad; dragging a record list hides it. */
    public View mLLTable_num;
    /**
     * Both record fragments are replaced in init on any page after the first, so these instances
     * may end up shown by a different page than the one that created them.
     */
    public DialingNewFragment mDialingFragment = new DialingNewFragment();
    public MissedCallsNewFragment mMissedCallsNewFragment = new MissedCallsNewFragment();
    private EditText mEtNumber;
    private TextView mTvLocalNum;

    @Override
    protected int setView() {
        return R.layout.calls_fragment_dialing;
    }

    @Override
    protected void init(View view) {
        mLLTable_num = view.findViewById(R.id.calls_ll_table_num);
        mEtNumber = view.findViewById(R.id.calls_et_number);
        mTvLocalNum = view.findViewById(R.id.calls_tv_local_num);
        // Keys are added in the order 1 to 9, then *, 0 and #; each tap appends its own label to
        // the number box.
        GridLayout keys = view.findViewById(R.id.calls_gl_keys);
        for (char key : "123456789*0#".toCharArray()) {
            Button button = new Button(getContext());
            button.setText(String.valueOf(key));
            button.setOnClickListener(v -> mEtNumber.append(((Button) v).getText()));
            // A width of 0 with column weight 1 makes the keys share the row width equally.
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                    GridLayout.spec(GridLayout.UNDEFINED, 1f));
            params.width = 0;
            keys.addView(button, params);
        }
        view.findViewById(R.id.calls_btn_delete).setOnClickListener(v -> {
            Editable number = mEtNumber.getText();
            // The check keeps an empty box from deleting the range -1..0, so pressing delete on
            // nothing is a no-op.
            if (number.length() > 0) {
                number.delete(number.length() - 1, number.length());
            }
        });
        view.findViewById(R.id.calls_btn_keypad).setOnClickListener(v ->
                mLLTable_num.setVisibility(mLLTable_num.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        view.findViewById(R.id.calls_btn_call).setOnClickListener(v -> toCall(mEtNumber.getText().toString().trim()));
        mTvLocalNum.setOnClickListener(v -> selectLocalNum());
        mEtNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The all-calls list shows the records whose number holds the pad's number.
                if (mDialingFragment.SourceMsgDateList != null) {
                    mDialingFragment.isSeachMsg = s.length() > 0;
                    mDialingFragment.keyWords = s.toString();
                    mDialingFragment.filterDataMsg(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // A number handed in by the starting intent is put on the pad, which also runs it through
        // the filter above.
        String phone = getActivity().getIntent().getStringExtra("INTENT_FLAG_MSG_PHONE");
        if (phone != null) {
            mEtNumber.setText(phone);
        }

        Fragment records = mDialingFragment;
        // Example: on the second page, first is the first page, so this page shows the first
        // page's missed-calls fragment and types into its all-calls list; on the first page, first
        // is null or this, so its own all-calls list is added.
        DialingFragment first = ((MainActivity) getActivity()).getMDialingFragment();
        if (first != null && first != this) {
            mDialingFragment = first.mDialingFragment;
            mMissedCallsNewFragment = first.mMissedCallsNewFragment;
            records = mMissedCallsNewFragment;
        }
        getChildFragmentManager().beginTransaction().add(R.id.calls_fl_records, records).commit();
    }

    public void hiddenNumView() {
        mLLTable_num.setVisibility(View.GONE);
    }

    /** Places the call on the user's SIP line and opens the call screen; an empty number is not dialled. */
    public void toCall(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        // The call goes out on the phone's current account; a RemoteException from startCall means
        // no line is registered and only a toast is shown.
        AbtoPhone abtoPhone = ((AbtoApplication) getActivity().getApplication()).getAbtoPhone();
        try {
            int callId = abtoPhone.startCall(phone, abtoPhone.getCurrentAccountId());
            Intent intent = new Intent(getContext(), ScreenAV.class);
            // These three extras are what ScreenAV reads to follow this call.
            intent.putExtra("incoming", false);
            intent.putExtra("call_id", callId);
            intent.putExtra("remote_contact", phone);
            startActivity(intent);
        } catch (RemoteException e) {
            UiUtil.toast(R.string.calls_not_registered);
        }
    }

    /** Picks one of the user's numbers (or all of them) for the record lists: event 20031. */
    private void selectLocalNum() {
        UserAccount user = UserInfoUtil.getUserInfo();
        // With no logged-in user or no numbers list, no picker opens.
        if (user == null || user.userNbrs == null) {
            return;
        }
        // Example: with two numbers the picker holds three rows: the all-records label, then each
        // number with a leading "+".
        String[] items = new String[user.userNbrs.size() + 1];
        items[0] = getString(R.string.all_call_record);
        for (int i = 0; i < user.userNbrs.size(); i++) {
            items[i + 1] = UiUtil.getPhoneString(user.userNbrs.get(i).usrNbr);
        }
        XPopup.get(getActivity()).asCenterList("", items, (position, text) -> {
            // The chosen row's text both labels the box and is the payload of event 20031.
            mTvLocalNum.setText(text);
            EventBus.getDefault().post(new EventMsg(20031, text));
        }).show();
    }
}
