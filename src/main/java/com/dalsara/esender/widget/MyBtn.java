package com.dalsara.esender.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The app's button (the login button of the calls and mine tabs).
 */
public class MyBtn extends AppCompatButton {

    public MyBtn(Context context) {
        super(context);
    }

    public MyBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
