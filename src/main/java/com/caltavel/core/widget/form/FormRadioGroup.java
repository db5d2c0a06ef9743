/*
 * Shows a form row as a horizontal group of radio buttons, one per entry in formDatas, and stores
 * the chosen entry's index as a decimal string in formValue. setDatas rebuilds the buttons and
 * tags each with its index. The check-change handler set up in init turns the checked button back
 * into that index, records it in formBean and forwards it to the optional listener. setValue goes
 * the other way, parsing the string and checking the button at that position.
 */
package com.caltavel.core.widget.form;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.caltavel.core.R;
import com.caltavel.core.utils.LogUtil;
import com.caltavel.core.utils.UiUtil;

import java.util.List;

public class FormRadioGroup extends BaseForm {
    private RadioGroup radioGroup;
    private OnRadioCheckedListener listener;

    public FormRadioGroup(Context context) {
        this(context, null);
    }

    public FormRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // radioGroup must already be set by getChildView at this point, or registering the
        // listener fails with a null pointer.
        init();
    }

    private void init() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each button's tag holds its index in formDatas
                RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                // The tag is the index set in addRadioButton, so the value is positional, not the
                // button's text.
                int tag = (int) radioButton.getTag();
                formBean.setPositon(tag);
                formValue = "" + tag;
                LogUtil.error("FormRadioGroup ", "formValue " + formValue);
                if (listener != null) {
                    listener.onRadioChecked(tag, formValue);
                }
            }
        });
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
        LogUtil.error("FormRadioGroup ", "formValue " + formValue);
        // formValue must be a decimal index within the current buttons; setDatas has to come
        // first, and "abc" or an index past the last button throws. Checking the button fires the
        // handler registered in init, which then updates formBean and notifies the listener.
        if (formValue != null) {
            int index = Integer.parseInt(formValue);
            radioGroup.check(radioGroup.getChildAt(index).getId());
        }
    }

    @Override
    public View getChildView() {
        radioGroup = new RadioGroup(getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        radioGroup.setLayoutParams(layoutParams);
        radioGroup.setGravity(Gravity.CENTER_VERTICAL);
        radioGroup.setOrientation(RadioGroup.HORIZONTAL);
        return radioGroup;
    }

    private RadioGroup getRadioGroup() {
        return radioGroup;
    }

    @Override
    public void setDatas(List<String> datas) {
        super.setDatas(datas);
        if (formDatas == null) {
            // With null data the existing buttons are kept rather than cleared.
            return;
        }

        addRadioButton();
    }

    public void setOnRadioCheckedListener(OnRadioCheckedListener listener) {
        this.listener = listener;
    }

    public interface OnRadioCheckedListener {
        void onRadioChecked(int index, String value);
    }

    private void addRadioButton() {
        // Clears earlier buttons so that calling setDatas again replaces them instead of
        // appending.
        radioGroup.removeAllViews();

        for (int i = 0; i < formDatas.size(); i++) {
            RadioButton radioButton = (RadioButton) UiUtil.inflateView(getContext(), R.layout.item_form_radio_button, null);
            radioButton.setText(formDatas.get(i));
            radioButton.setTag(i);
            // The margin is set after addView because the inflated button, created with no parent,
            // only gets layout params when added to the group.
            radioGroup.addView(radioButton);
            ((ViewGroup.MarginLayoutParams) radioButton.getLayoutParams()).rightMargin = UiUtil.dpToPx(9);
        }
    }

}
