// Stand-in for the ABTO SIP SDK's call-connected event (the SDK is not served by any registry):
// a ringing call was answered (AbtoPhone.answerCall), delivered on the main thread.
package org.abtollc.sdk;

public interface OnCallConnectedListener {

    void onCallConnected(int callId, String remoteContact);
}
