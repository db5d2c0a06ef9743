// Stand-in for AbtoPhone of the ABTO SIP SDK (not served by any registry). It runs on the device
// and connects to nothing: accounts, registration and calls live in memory, and every outcome
// reaches its listener later, posted on the main thread (the listener set at that moment gets it).
//
// Registration
//   getConfig().addAccount(domain, null, user, password, null, "", expire, false) keeps an account
//   and makes it the current one (getCurrentAccountId(); -1 while there is none).
//   register() answers through setRegistrationStateListener's listener:
//     onRegistered(id)                       the current account, when it has a user and a domain;
//     onUnRegistered(id)                     the same, when its expiry is 0;
//     onRegistrationFailed(id, 400, text)    no account (id -1), or no user or domain.
//   destroy() drops accounts and calls without events; isActive() is true from register() on
//   until destroy().
//
// Calls (int ids from 1), for the call screen, the incoming-call service, tests and the start example
//   startCall(remote, accountId), startVideoCall(remote, accountId)
//       an outgoing call that rings until answered; RemoteException when accountId is not a
//       registered account.
//   ringIncomingCall(remote)
//       an incoming call on the current registered account: onIncomingCall(callId, remote,
//       accountId); returns the call id, or -1 (and rings nothing) when no account is registered.
//   answerCall(callId)   a ringing call connects (for an outgoing call: the far end picks up):
//                        onCallConnected(callId, remote).
//   rejectCall(callId)   a ringing call ends: onCallDisconnected(callId, remote, 603, "Declined").
//   hangUp(callId)       a ringing or connected call ends: onCallDisconnected(callId, remote, 200,
//                        "Hung up").
//   setIncomingCallListener, setCallConnectedListener, setCallDisconnectedListener: one listener
//   each, null clears it. Ids of unknown or ended calls are ignored.
//   In Robolectric the events run when the main looper idles (shadowOf(getMainLooper()).idle()).
package org.abtollc.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;

public class AbtoPhone {

    private static final class Call {
        final String remote;
        boolean connected;

        Call(String remote) {
            this.remote = remote;
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<Integer, Call> calls = new HashMap<>();
    private AbtoPhoneConfig config = new AbtoPhoneConfig();
    private int nextCallId = 1;
    private boolean active;

    private OnRegistrationListener registrationListener;
    private OnIncomingCallListener incomingCallListener;
    private OnCallConnectedListener callConnectedListener;
    private OnCallDisconnectedListener callDisconnectedListener;

    public AbtoPhoneConfig getConfig() {
        return config;
    }

    public void setRegistrationStateListener(OnRegistrationListener listener) {
        registrationListener = listener;
    }

    public void setIncomingCallListener(OnIncomingCallListener listener) {
        incomingCallListener = listener;
    }

    public void setCallConnectedListener(OnCallConnectedListener listener) {
        callConnectedListener = listener;
    }

    public void setCallDisconnectedListener(OnCallDisconnectedListener listener) {
        callDisconnectedListener = listener;
    }

    /** Registers the current account; the outcome comes through the registration listener. */
    public void register() throws RemoteException {
        active = true;
        AbtoPhoneConfig.Account account = config.accounts.get(config.currentAccountId);
        if (account == null) {
            postRegistrationFailed(-1, "No account added");
        } else if (isEmpty(account.user) || isEmpty(account.domain)) {
            postRegistrationFailed(account.id, "User and domain are required");
        } else {
            account.registered = account.expire > 0;
            final long id = account.id;
            final boolean registered = account.registered;
            main.post(() -> {
                if (registrationListener == null) {
                    return;
                }
                if (registered) {
                    registrationListener.onRegistered(id);
                } else {
                    registrationListener.onUnRegistered(id);
                }
            });
        }
    }

    public boolean isActive() {
        return active;
    }

    public void destroy() throws RemoteException {
        active = false;
        calls.clear();
        config = new AbtoPhoneConfig();
    }

    public long getCurrentAccountId() {
        return config.currentAccountId;
    }

    public int startCall(String remote, long accountId) throws RemoteException {
        AbtoPhoneConfig.Account account = config.accounts.get(accountId);
        if (account == null || !account.registered) {
            throw new RemoteException("Account " + accountId + " is not registered");
        }
        int callId = nextCallId++;
        calls.put(callId, new Call(remote));
        return callId;
    }

    /** Same as startCall: the stand-in carries no media. */
    public int startVideoCall(String remote, long accountId) throws RemoteException {
        return startCall(remote, accountId);
    }

    public int ringIncomingCall(final String remote) {
        AbtoPhoneConfig.Account account = config.accounts.get(config.currentAccountId);
        if (account == null || !account.registered) {
            return -1;
        }
        final int callId = nextCallId++;
        final long accountId = account.id;
        calls.put(callId, new Call(remote));
        main.post(() -> {
            if (incomingCallListener != null) {
                incomingCallListener.onIncomingCall(callId, remote, accountId);
            }
        });
        return callId;
    }

    public void answerCall(final int callId) {
        final Call call = calls.get(callId);
        if (call == null || call.connected) {
            return;
        }
        call.connected = true;
        main.post(() -> {
            if (callConnectedListener != null) {
                callConnectedListener.onCallConnected(callId, call.remote);
            }
        });
    }

    public void rejectCall(int callId) {
        Call call = calls.get(callId);
        if (call != null && !call.connected) {
            end(callId, 603, "Declined");
        }
    }

    public void hangUp(int callId) {
        end(callId, 200, "Hung up");
    }

    private void end(final int callId, final int statusCode, final String statusText) {
        final Call call = calls.remove(callId);
        if (call == null) {
            return;
        }
        main.post(() -> {
            if (callDisconnectedListener != null) {
                callDisconnectedListener.onCallDisconnected(callId, call.remote, statusCode, statusText);
            }
        });
    }

    private void postRegistrationFailed(final long accountId, final String text) {
        main.post(() -> {
            if (registrationListener != null) {
                registrationListener.onRegistrationFailed(accountId, 400, text);
            }
        });
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
