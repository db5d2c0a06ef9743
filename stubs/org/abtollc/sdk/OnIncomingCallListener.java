// Stand-in for the ABTO SIP SDK's incoming-call event (the SDK is not served by any registry):
// a call rung through AbtoPhone.ringIncomingCall, delivered on the main thread.
package org.abtollc.sdk;

public interface OnIncomingCallListener {

    void onIncomingCall(int callId, String remoteContact, long accountId);
}
