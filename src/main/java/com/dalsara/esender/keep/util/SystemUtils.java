/*
 * Checks whether a process with a given name appears among the running app processes that the
 * ActivityManager system service reports.
 */
package com.dalsara.esender.keep.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class SystemUtils {
    /**
     * 用来判断指定进程是否运行.
     *
     * @param mContext
     * @param className 判断的进程名字
     * @return true 在运行 false 不在运行
     */
    public static boolean isAPPALive(Context mContext, String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager)
                mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManager
                .getRunningAppProcesses();
        // Matching is exact and case-sensitive on processName, and the loop stops at the first
        // hit; an empty list leaves the result false.
        for (ActivityManager.RunningAppProcessInfo appInfo : appProcessList) {
            // className must be non-null, because equals is called on it.
            if (className.equals(appInfo.processName)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }
}
