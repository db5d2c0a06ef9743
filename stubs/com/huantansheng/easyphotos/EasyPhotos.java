// Stand-in for EasyPhotos' entry point (com.huantansheng.easyphotos.EasyPhotos, not served).
package com.huantansheng.easyphotos;

import android.content.Context;

public class EasyPhotos {

    /**
     * The library warms its album cache here. Nothing in this build opens the EasyPhotos album
     * (picking goes through PictureSelector), so there is nothing to warm.
     */
    public static void preLoad(Context context) {
    }
}
