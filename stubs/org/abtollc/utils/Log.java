// Stand-in for org.abtollc.utils.Log of the ABTO SIP SDK (not served by any registry): writes
// to Android's log.
package org.abtollc.utils;

public final class Log {

    private Log() {
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
