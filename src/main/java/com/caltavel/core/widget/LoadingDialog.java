/*
 * Shows a modal dialog with a single line of text, built from the dialog_loading layout, that does
 * not close on an outside touch. Either constructor stores the message first, falling back to the
 * loading_msg string when it is null or empty. onCreate then inflates the layout and shows the
 * stored text. setText updates the stored message and, once the dialog has been created, the
 * visible view too.
 */
package com.caltavel.core.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.caltavel.core.R;

public class LoadingDialog extends AlertDialog {
    private TextView tvLoading;
    private String   message = null;

    public LoadingDialog(Context context, int themeResId, String message) {
        super(context, themeResId);
        setMessge(context, message);
    }

    public LoadingDialog(Context context, String message) {
        super(context);
        setMessge(context, message);
    }

    private void setMessge(Context context, String message){
        if (TextUtils.isEmpty(message)) {
            this.message = getContext().getString(R.string.loading_msg);
        } else {
            this.message = message;
        }
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            // Replaces the theme's window background with an empty GradientDrawable before the
            // layout is set as content.
            getWindow().setBackgroundDrawable(new GradientDrawable());
            getWindow().setContentView(R.layout.dialog_loading);
            tvLoading = findViewById(R.id.tvLoading);
            // Shows the message kept by the constructor or by an earlier setText call.
            tvLoading.setText(message);
        }

    }

    public void setText(String msg) {
        this.message = msg;
        // before onCreate the text view does not exist yet; onCreate applies the stored message
        if (tvLoading != null) {
            tvLoading.setText(msg);
        }
    }

    public void setText(int resID) {
        // Resolves the resource id to a string and goes through setText(String), so it also works
        // before onCreate.
        this.setText(this.getContext().getResources().getString(resID));
    }
}
