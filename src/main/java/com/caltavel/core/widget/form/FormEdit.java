/*
 * A text-input row. getChildView inflates a ClearEditText and attaches a watcher that copies the
 * trimmed text into the stored value through superValue. setValue pushes values the other way,
 * into the edit text. Editability changes the clickable and focusable state and the background
 * colour.
 */
package com.caltavel.core.widget.form;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

import com.caltavel.core.R;
import com.caltavel.core.utils.UiUtil;
import com.caltavel.core.widget.ClearEditText;

/**
 * 说明:
 * 自定义表单输入框
 * <p>
 */
public class FormEdit extends BaseForm {

    private ClearEditText editText;

    public FormEdit(Context context) {
        this(context, null);
    }

    public FormEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View getChildView() {
        // Called from the BaseForm constructor, so editText is assigned before the FormEdit
        // constructor body runs.
        editText = (ClearEditText) UiUtil.inflateView(getContext(), R.layout.view_form_edit, null);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // superValue skips this class's setValue override, so typing updates the stored
                // value and the bean without writing back into the edit text.
                superValue(s.toString().trim());
            }
        });
        return editText;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ((View) editText.getParent()).setFocusable(true);
        ((View) editText.getParent()).setFocusableInTouchMode(true);
    }

    public void setInputType(int inputType){
        editText.setInputType(inputType);
    }

    public void setMaxLength(int maxLength){
        // Replaces every existing filter on the edit text with the single length limit.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public ClearEditText getEditText() {
        return editText;
    }

    @Override
    public void setHint(String formHint) {
        super.setHint(formHint);
        // A null hint is stored, but the view keeps showing its previous hint.
        if (null != formHint)
            editText.setHint(formHint);
    }

    @Override
    public String getValue() {
        return super.getValue();
    }

    private void superValue(String value) {
        super.setValue(value);
    }

    @Override
    public void setValue(String formValue) {
        super.setValue(formValue);
        if (null != formValue) {
            editText.setEditText(formValue);
        }else {
            // A null value clears the edit text, while the stored value stays null.
            editText.setEditText("");
        }

    }

    @Override
    public void setIsEdit(boolean formIsEdit) {
        super.setIsEdit(formIsEdit);
        editText.setClickable(formIsEdit);
        editText.setFocusable(formIsEdit);
        editText.setFocusableInTouchMode(formIsEdit);
        // White when editable, grey background when not.
        editText.setBackgroundColor(UiUtil.getColor(formIsEdit ? R.color.colorWhite : R.color.colorGreyBg));
    }
}
