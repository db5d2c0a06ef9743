package com.dalsara.esender.view.message;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dalsara.esender.R;
import com.dalsara.esender.view.CommonActivity;
import com.dalsara.esender.view.CommonPage;
import com.caltavel.core.base.Global;
import com.caltavel.core.utils.PermissionUtil;

/**
 * A new message: the recipient, typed or picked from the phone's contacts, and the text. The
 * messages sent from here show below, as in a chat; the right title text cancels. Opened with
 * "INTENTFLAGPHONE" the recipient is filled in, and with "INTENTFLAGPHONEEXIT" the conversation
 * with that number, which exists already, shows too.
 */
public class CreatMsgFragment extends ChatMsgFragment {

    private static final int REQUEST_CONTACT = 1;
    /** Seconds since the last send or resend; a resend waits until it is past 6. */
    public int timeSec;
    private EditText mEtPhone;
    private final Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            timeSec++;
            Global.getMainHandler().postDelayed(this, 1000);
        }
    };

    @Override
    protected int setView() {
        return R.layout.fragment_creat_msg;
    }

    @Override
    protected void init(View view) {
        final CommonPage page = (CommonPage) getActivity();
        mEtPhone = view.findViewById(R.id.et_msg_phone);
        String phone = page.getIntent().getStringExtra("INTENTFLAGPHONE");
        mEtPhone.setText(phone);
        if (page.getIntent().getBooleanExtra("INTENTFLAGPHONEEXIT", false)) {
            mFriendPhone = phone;
        }
        view.findViewById(R.id.btn_msg_contact).setOnClickListener(v ->
                PermissionUtil.getInstance().applyPermission(page, Manifest.permission.READ_CONTACTS, result -> {
                    if (result == PermissionUtil.STATUS_SUCCESS) {
                        Intent intent = new Intent(getContext(), CommonPage.class);
                        intent.putExtra(CommonPage.Companion.getFRAGMENT_TYPE(), CommonPage.Companion.getFRAGMENT_CONTACT());
                        startActivityForResult(intent, REQUEST_CONTACT);
                    }
                }));
        page.setOnRightNameClickListener(new CommonActivity.OnRightNameClickListener() {
            @Override
            public void onRightNameClick() {
                page.finish();
            }
        });
        super.init(view);
        Global.getMainHandler().post(mTicker);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CONTACT && resultCode == Activity.RESULT_OK && data != null) {
            mEtPhone.setText(data.getStringExtra("INTENT_FLAG_CONTACT_result"));
        }
    }

    /** Sends to the number in the recipient box, whose conversation then shows below. */
    @Override
    public void sendMsg(boolean resend, String content, int position) {
        mFriendPhone = mEtPhone.getText().toString().trim();
        timeSec = 0;
        super.sendMsg(resend, content, position);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Global.getMainHandler().removeCallbacks(mTicker);
    }
}
