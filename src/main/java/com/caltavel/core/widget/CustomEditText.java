/*
 * Edit field whose input filter keeps numbers to at most two decimal places: a dot typed into an
 * empty field becomes 0., and once two digits follow the dot any further input is rejected.
 */
package com.caltavel.core.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

public class CustomEditText extends androidx.appcompat.widget.AppCompatEditText {
    private static final String TAG = ClearEditText.class.getSimpleName();

    public CustomEditText(Context context) {
        this(context, null);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        KeepTwoDecimalPlaces();
    }

    public void KeepTwoDecimalPlaces(){
        setFilters(new InputFilter[]{new InputFilter(){
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Typing a dot into an empty field inserts 0. instead.
                if(source.equals(".") && dest.toString().length() == 0){
                    return "0.";
                }
                if(dest.toString().contains(".")){
                    int index = dest.toString().indexOf(".");
                    String textValue = dest.toString().substring(index);
                    // The substring starts at the dot, so a length of 3 means two decimals, for
                    // example 12.34 gives .34 and the next keystroke is dropped.
                    if(textValue.length() == 3){
                        return "";
                    }
                }
                return null;
            }
        }});
    }

    public void setEditText(String text){
        this.setText(text);
        // Puts the caret after the new text.
        this.setSelection(text.length());
    }

}
