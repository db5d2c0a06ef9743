// Stand-in for the ABTO SIP SDK's call-disconnected event (the SDK is not served by any
// registry): a call ended (AbtoPhone.rejectCall / hangUp), delivered on the main thread.
package org.abtollc.sdk;

public interface OnCallDisconnectedListener {

    void onCallDisconnected(int callId, String remoteContact, int statusCode, String statusText);
}
