// Stand-in for XPopup 1.x's XPopupUtils (com.lxj.xpopup.util, not served): screen measures.
package com.lxj.xpopup.util;

import android.content.Context;

public class XPopupUtils {

    public static int getWindowHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
