/*
 * Decides whether work bound to a Context, such as an image load, should still run. It returns
 * false when the Activity behind the context is finishing or destroyed, and true otherwise. Only
 * one ContextWrapper layer is unwrapped, and non-Activity contexts such as the application context
 * pass.
 */
package com.dalsara.esender.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class ImageLoaderUtils {
    public static boolean assertValidRequest(Context context){
        if (context instanceof Activity){
            return !isDestroy((Activity) context);
        }else if (context instanceof ContextWrapper){
            ContextWrapper contextWrapper = (ContextWrapper) context;
            if (contextWrapper.getBaseContext() instanceof Activity){
                Activity activity = (Activity) contextWrapper.getBaseContext();
                return !isDestroy(activity);
            }
        }
        return true;
    }

    private static boolean isDestroy(Activity mActivity) {
        if (mActivity == null) {
            return true;
        } else {
            return mActivity.isFinishing() || mActivity.isDestroyed();
        }
    }
}
