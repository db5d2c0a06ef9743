// Stand-in for OnRegistrationListener of the ABTO SIP SDK (not served by any registry): the
// outcome of AbtoPhone.register(), delivered on the main thread.
package org.abtollc.sdk;

public interface OnRegistrationListener {

    void onRegistered(long accountId);

    void onUnRegistered(long accountId);

    void onRegistrationFailed(long accountId, int statusCode, String statusText);
}
