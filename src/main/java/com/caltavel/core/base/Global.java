/*
 * Static holders for the application context and the main-thread handler, plus status-bar helpers;
 * init must run before inflate, which reads mContext.
 */
package com.caltavel.core.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.View;

import com.caltavel.core.utils.UiUtil;

/**
 * The application context and main handler under the names the app reads them by, plus the
 * status-bar helpers.
 */
public class Global {
    public static Context mContext;

    public static void init(Context context) {
        // Keeps the application context when there is one, so this static field does not hold an
        // Activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Null until UiUtil.init has run.
     */
    public static Handler getMainHandler() {
        return UiUtil.getHandler();
    }

    public static View inflate(int layoutRes) {
        return UiUtil.inflateView(mContext, layoutRes, null);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        // Looks the height up in the platform's own dimension resources; the result is 0 when the
        // resource is not found.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
