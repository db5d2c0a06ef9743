package com.dalsara.esender.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The search box of the contact and message lists: the core library's edit box with its clear icon.
 */
public class ClearEditText extends com.caltavel.core.widget.ClearEditText {

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
