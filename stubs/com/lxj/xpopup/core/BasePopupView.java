// Stand-in for XPopup 1.x's popup base (com.lxj.xpopup.core.BasePopupView, not served): a view
// shown in its own dialog window. The first show inflates getImplLayoutId() into it and calls
// onCreate() once; each show calls onShow(), each dismissal onDismiss().
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {

    private Dialog mDialog;
    private boolean mCreated;
    private Runnable mAfterDismiss;

    public BasePopupView(Context context) {
        super(context);
    }

    /** The layout inflated into the popup; 0 for popups that build their views in onCreate. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Height limit in pixels; 0 for none. */
    protected int getMaxHeight() {
        return 0;
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    /** Where the popup's window sits: centred by default. */
    protected void placeWindow(WindowManager.LayoutParams params) {
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Back key and a touch outside close the popup only when allowed; a width or height above 0
     * (pixels) replaces the window's own.
     */
    public void show(boolean dismissOnBackPressed, boolean dismissOnTouchOutside, int width, int height) {
        if (mDialog == null) {
            mDialog = new Dialog(getContext());
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(this);
            mDialog.setOnDismissListener(dialog -> onDismissed());
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        placeWindow(params);
        if (width > 0) {
            params.width = width;
        }
        if (height > 0) {
            params.height = height;
        }
        window.setAttributes(params);
        mDialog.setCanceledOnTouchOutside(dismissOnTouchOutside);
        mDialog.setCancelable(dismissOnBackPressed);
        if (!mCreated) {
            mCreated = true;
            if (getImplLayoutId() != 0) {
                LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            }
            onCreate();
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
            onShow();
        }
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /** Runs the action once the popup has closed (at once when it is not showing). */
    public void dismissWith(Runnable action) {
        if (mDialog != null && mDialog.isShowing()) {
            mAfterDismiss = action;
            mDialog.dismiss();
        } else if (action != null) {
            action.run();
        }
    }

    private void onDismissed() {
        onDismiss();
        Runnable action = mAfterDismiss;
        mAfterDismiss = null;
        if (action != null) {
            action.run();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxHeight = getMaxHeight();
        if (maxHeight > 0) {
            int size = MeasureSpec.getSize(heightMeasureSpec);
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || size > maxHeight) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
