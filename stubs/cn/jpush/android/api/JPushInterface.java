// Stand-in for JPushInterface of the JPush SDK (not served by any registry). It connects to no
// push service and delivers nothing by itself. A push reaches the app as the SDK would hand it
// over: a broadcast to service.ZPushReceiver with the action
// "cn.jpush.android.intent.NOTIFICATION_RECEIVED" (or "...NOTIFICATION_OPENED") and the message's
// JSON in the extra "cn.jpush.android.EXTRA"; a connection change is the action
// "cn.jpush.android.intent.CONNECTION" with the boolean extra "cn.jpush.android.CONNECTION_CHANGE".
package cn.jpush.android.api;

import android.content.Context;

public final class JPushInterface {

    private JPushInterface() {
    }

    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }

    /** The stand-in draws no notification, so the builder is not used. */
    public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
    }
}
