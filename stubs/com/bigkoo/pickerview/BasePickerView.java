/*
 * Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview), which Maven Central does not serve:
 * the part both pickers share. A dialog at the bottom of the screen shows the caller's layout
 * (its buttons) above a row of wheels.
 */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;

abstract class BasePickerView {
    private final Context context;
    private final LinearLayout wheels;
    private final Dialog dialog;
    private View clickedView;

    BasePickerView(Context context, int layoutRes, CustomListener customListener) {
        this.context = context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        View custom = LayoutInflater.from(context).inflate(layoutRes, root, false);
        root.addView(custom);
        wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        root.addView(wheels);
        if (customListener != null) {
            customListener.customLayout(custom);
        }
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    NumberPicker addWheel(int min, int max, int value) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setValue(value);
        wheels.addView(wheel);
        return wheel;
    }

    /** Shows the picker; v (may be null) is handed back with the choice. */
    public void show(View v) {
        clickedView = v;
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    View getClickedView() {
        return clickedView;
    }
}
