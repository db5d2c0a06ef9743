// Stand-in for XPopup 1.x's PartShadowPopupView (com.lxj.xpopup.impl, not served): a full-width
// drop-down at the top of the screen over a dimmed rest.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

import com.lxj.xpopup.core.BasePopupView;

public class PartShadowPopupView extends BasePopupView {

    public PartShadowPopupView(Context context) {
        super(context);
    }

    @Override
    protected void placeWindow(WindowManager.LayoutParams params) {
        params.gravity = Gravity.TOP;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }
}
