/*
 * Follows one SIP call from its screen until it ends. init reads the call from the intent extras,
 * notes the time the screen opened, and registers this screen as the connect and disconnect
 * listener on the application's AbtoPhone. Both callbacks ignore every call but their own.
 * connectTime stays 0 until the call connects; that choice drives the hang-up button and the state
 * of the record written at disconnect. The record is written only when a user is logged in, but
 * the screen always closes.
 */
package com.dalsara.esender.view.dialing;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalsara.esender.R;
import com.dalsara.esender.base.BaseActivity;
import com.dalsara.esender.db.bean.ContactRecordBean;
import com.dalsara.esender.event.EventMsg;
import com.dalsara.esender.model.bean.UserAccount;
import com.dalsara.esender.model.db.MyContactRecordDao;
import com.dalsara.esender.utils.UserInfoUtil;

import org.abtollc.sdk.AbtoApplication;
import org.abtollc.sdk.AbtoPhone;
import org.abtollc.sdk.OnCallConnectedListener;
import org.abtollc.sdk.OnCallDisconnectedListener;
import org.greenrobot.eventbus.EventBus;

/**
 * The call screen of the call "call_id" with "remote_contact", rung in ("incoming") or placed. An
 * incoming call can be answered or rejected, any call hung up. When the call ends its record is
 * written (state 0 incoming, 1 outgoing, 2 cancelled, 3 missed), the record lists reload
 * (EventMsg 1002) and the screen returns to its caller.
 */
public class ScreenAV extends BaseActivity implements OnCallConnectedListener, OnCallDisconnectedListener {

    private AbtoPhone abtoPhone;
    private boolean incoming;
    private int callId;
    private String remoteContact;
    /**
     * startTime is when the screen opened, the start of the waiting time.
     */
    private long startTime;
    /**
     * 0 means not yet connected; it is set only in onCallConnected.
     */
    private long connectTime;
    private TextView mTvState;
    private View mBtnAnswer;

    @Override
    protected void setView(Bundle savedInstanceState) {
        setContentView(R.layout.calls_screen_av);
    }

    @Override
    protected void init() {
        abtoPhone = ((AbtoApplication) getApplication()).getAbtoPhone();
        incoming = getIntent().getBooleanExtra("incoming", false);
        // -1 stands for a missing call id.
        callId = getIntent().getIntExtra("call_id", -1);
        remoteContact = getIntent().getStringExtra("remote_contact");
        startTime = System.currentTimeMillis();
        ((TextView) findViewById(R.id.calls_tv_remote)).setText(remoteContact);
        mTvState = findViewById(R.id.calls_tv_state);
        mTvState.setText(incoming ? R.string.detail_call_in : R.string.calls_calling);
        mBtnAnswer = findViewById(R.id.calls_btn_answer);
        mBtnAnswer.setVisibility(incoming ? View.VISIBLE : View.GONE);
        mBtnAnswer.setOnClickListener(v -> abtoPhone.answerCall(callId));
        findViewById(R.id.calls_btn_hang_up).setOnClickListener(v -> {
            // An incoming call that has not connected yet is rejected; any other call is hung up.
            if (incoming && connectTime == 0) {
                abtoPhone.rejectCall(callId);
            } else {
                abtoPhone.hangUp(callId);
            }
        });
        abtoPhone.setCallConnectedListener(this);
        abtoPhone.setCallDisconnectedListener(this);
    }

    @Override
    public void onCallConnected(int callId, String remoteContact) {
        if (callId == this.callId) {
            connectTime = System.currentTimeMillis();
            mTvState.setText(R.string.calls_in_call);
            mBtnAnswer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCallDisconnected(int callId, String remoteContact, int statusCode, String statusText) {
        if (callId != this.callId) {
            return;
        }
        UserAccount user = UserInfoUtil.getUserInfo();
        if (user != null) {
            long end = System.currentTimeMillis();
            boolean connected = connectTime > 0;
            ContactRecordBean record = new ContactRecordBean();
            record.setUserId(user.custID);
            record.setLocalNum(user.getCurrentMbileNumber());
            record.setPhone(this.remoteContact);
            // Example: answered incoming gives 0, answered outgoing gives 1, unanswered outgoing
            // gives 2, unanswered incoming gives 3.
            record.setState(connected ? (incoming ? 0 : 1) : (incoming ? 3 : 2));
            record.setHandUpTime(String.valueOf(end));
            // Whole seconds from the screen opening to connection, or to the end when never
            // connected; for example, connected 8.7 s after opening gives "8".
            record.setWaitingTime(String.valueOf(((connected ? connectTime : end) - startTime) / 1000));
            // Talk time in whole seconds, truncated, so 65.9 s gives "65"; an unconnected call
            // gives "0".
            record.setCallDurationTime(String.valueOf(connected ? (end - connectTime) / 1000 : 0));
            record.setTheSameNum(0);
            MyContactRecordDao dao = new MyContactRecordDao();
            dao.insert(record);
            // Only missed calls raise the unread count kept for that number.
            if (record.getState() == 3) {
                dao.incrementsUnRead(this.remoteContact);
            }
            EventBus.getDefault().post(new EventMsg(1002, "update"));
        }
        // The screen closes with RESULT_OK even when no user was logged in and nothing was
        // recorded.
        setResult(RESULT_OK);
        finish();
    }
}
