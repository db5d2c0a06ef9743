// Stand-in for UMShareAPI of the Umeng share SDK (not served by any registry). There is no
// sign-in service here: getPlatformInfo calls onStart, then onError("wechat not install") when
// WeChat is not installed on the device, else onCancel. It never hands back user data.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    private static final int ACTION_GET_INFO = 0;

    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI(context);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            listener.onCancel(platform, ACTION_GET_INFO);
        } catch (PackageManager.NameNotFoundException e) {
            listener.onError(platform, ACTION_GET_INFO, new Exception("wechat not install"));
        }
    }
}
