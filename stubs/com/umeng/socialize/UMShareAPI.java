// Stand-in for UMShareAPI of the Umeng share SDK (not served by any registry). There is no
// sign-in service here: getPlatformInfo hands back the identity that its caller (a test or the
// start example) set beforehand with setIdentity, and is cancelled when none was set. As with
// the SDK, which answers once WeChat hands back, the answer comes later on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    private static final int ACTION_GET_INFO = 2;

    private static Map<String, String> identity;

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI();
    }

    /** The identity the next sign-in answers with (keys as the caller reads them, e.g. "unionid", "screen_name"); null for none. */
    public static void setIdentity(Map<String, String> value) {
        identity = value;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        final Map<String, String> answer = identity == null ? null : new HashMap<>(identity);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (answer == null) {
                listener.onCancel(platform, ACTION_GET_INFO);
            } else {
                listener.onComplete(platform, ACTION_GET_INFO, answer);
            }
        });
    }
}
