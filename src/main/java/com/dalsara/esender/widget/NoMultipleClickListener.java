package com.dalsara.esender.widget;

import android.view.View;

/**
 * A click listener that ignores a second click within one second.
 */
public abstract class NoMultipleClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onNoMultipleClick(v);
        }
    }

    protected abstract void onNoMultipleClick(View v);
}
