package com.caltavel.core.widget;

import android.content.Context;

/**
 * List divider: the RecyclerView one, under the name the app uses.
 */
public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
