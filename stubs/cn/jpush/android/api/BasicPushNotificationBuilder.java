// Stand-in for BasicPushNotificationBuilder of the JPush SDK (not served by any registry): the
// look of push notifications (status bar icon, Notification.DEFAULT_* flags). The stand-in shows
// no notification of its own, so the values are only kept.
package cn.jpush.android.api;

import android.app.Notification;
import android.content.Context;

public class BasicPushNotificationBuilder {

    public int statusBarDrawable;
    public int notificationDefaults = Notification.DEFAULT_ALL;

    public BasicPushNotificationBuilder(Context context) {
    }
}
