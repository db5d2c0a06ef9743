/*
 * Shows a read-only text row whose displayed text is its value. getValue reads the TextView text
 * back into formValue before handing it to BaseForm, so text set straight through getView is also
 * returned. setValue writes the text, with null shown as empty.
 */
package com.caltavel.core.widget.form;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltavel.core.R;
import com.caltavel.core.utils.UiUtil;

public class FormText extends BaseForm {
    private TextView textView;

    public FormText(Context context) {
        this(context, null);
    }

    public FormText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View getChildView() {
        textView = new TextView(getContext());
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(UiUtil.getColor(R.color.colorBlack));
        textView.setTextSize(13f);
        return textView;
    }


    public TextView getView(){
        return textView;
    }

    @Override
    public String getValue() {
        // Refreshes formValue from the screen first; an empty view yields "" rather than null.
        formValue = textView.getText().toString();
        return super.getValue();
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
        if (value != null) {
            textView.setText(value);
        }else {
            // Clears the text for null so the old value is not shown or later returned by
            // getValue.
            textView.setText("");
        }
    }
}
