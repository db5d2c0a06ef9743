package com.dalsara.esender.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dalsara.esender.view.dialing.ScreenAV;

import org.abtollc.sdk.AbtoApplication;
import org.abtollc.sdk.OnIncomingCallListener;

/**
 * Runs once the SIP line is signed in: a call that rings in opens the call screen for it, which
 * records it as missed when it is not answered.
 */
public class IncomingCallService extends Service implements OnIncomingCallListener {

    @Override
    public void onCreate() {
        super.onCreate();
        ((AbtoApplication) getApplication()).getAbtoPhone().setIncomingCallListener(this);
    }

    @Override
    public void onIncomingCall(int callId, String remoteContact, long accountId) {
        Intent intent = new Intent(this, ScreenAV.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("incoming", true);
        intent.putExtra("call_id", callId);
        intent.putExtra("remote_contact", remoteContact);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        ((AbtoApplication) getApplication()).getAbtoPhone().setIncomingCallListener(null);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
