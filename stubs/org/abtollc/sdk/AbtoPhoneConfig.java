// Stand-in for the configuration object that AbtoPhone.getConfig() returns in the ABTO SIP SDK
// (not served by any registry): the SIP accounts and the ring tone settings, kept in memory.
package org.abtollc.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class AbtoPhoneConfig {

    /** One SIP account as added; registered once AbtoPhone.register() accepted it. */
    static final class Account {
        final long id;
        final String domain;
        final String user;
        final int expire;
        boolean registered;

        Account(long id, String domain, String user, int expire) {
            this.id = id;
            this.domain = domain;
            this.user = user;
            this.expire = expire;
        }
    }

    final Map<Long, Account> accounts = new LinkedHashMap<>();
    long currentAccountId = -1;
    private long nextAccountId = 1;
    private String ringtone = "";
    private boolean ringtoneEnabled = true;

    /**
     * Keeps an account and makes it the current one; returns its id. The expiry is in seconds,
     * 0 turns registration off. The password, proxy, authId, displayName and the last flag are
     * accepted and not used: there is no server to present them to.
     */
    public int addAccount(String domain, String proxy, String user, String password, String authId,
                          String displayName, int expire, boolean flag) {
        long id = nextAccountId++;
        accounts.put(id, new Account(id, domain, user, expire));
        currentAccountId = id;
        return (int) id;
    }

    /** Path of the ring tone for incoming calls; "" is the default tone. */
    public void setRingtone(String path) {
        ringtone = path == null ? "" : path;
    }

    public String getRingtone() {
        return ringtone;
    }

    public void enableRingtone(boolean enabled) {
        ringtoneEnabled = enabled;
    }

    public boolean isRingtoneEnabled() {
        return ringtoneEnabled;
    }
}
