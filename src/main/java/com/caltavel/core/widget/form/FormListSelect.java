/*
 * Shows a tappable form row whose value comes from a picker, either one option from a list or a
 * date. getChildView builds the TextView that every other method writes into, and setValue and
 * setHint differ only in the text colour they apply. showPic opens the picker for the current type
 * and writes the choice back through setValue/setHint, or passes it to the value listener if one
 * is set. setType must be called for the row to open the date picker on its own; for the list
 * type, showPic has to be called by the caller.
 */
package com.caltavel.core.widget.form;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.caltavel.core.R;
import com.caltavel.core.utils.DateUtil;
import com.caltavel.core.utils.LogUtil;
import com.caltavel.core.utils.PickerUtil;
import com.caltavel.core.utils.UiUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * des: 列表选择
 */

public class FormListSelect extends BaseForm {
    private TextView textView;
    /**
     * Index into the picker list, which counts the hint as entry 0 when a hint is set, so it is
     * off by one from formDatas.
     */
    private int currentSelectPosition;
    /**
     * Defaults to TYPE_SINGLE (0) until setType is called.
     */
    private int type;

    public static final int TYPE_SINGLE = 0;
    public static final int TYPE_TIME = 1;


    private OnValueSelectListener mOnValueSelectListener;

    /**
     * Starting date for the time picker; it is replaced by each pick, so the picker reopens on the
     * last chosen date.
     */
    private Date currentDate = DateUtil.getCalendar().getTime();

    private OnTimeSelectListener mOnTimeSelectListener;

    public FormListSelect(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FormListSelect(Context context) {
        this(context,null);
    }

    private void init(Context context) {

    }

    public void showPic(){
        switch (type) {
            case TYPE_SINGLE:
                // The hint, if any, is offered as the first option; picking it leaves no value
                final List<String> datas = new ArrayList<>();
                if (formHint != null) {
                    datas.add(formHint);
                }
                if (formDatas != null) {
                    datas.addAll(formDatas);
                }
                // The picker opens on currentSelectPosition. Example: hint "Select" and formDatas
                // ["A","B"] give ["Select","A","B"]; picking index 2 yields value "B" and position
                // 2, while index 0 yields null.
                PickerUtil.getInstance(this.getContext()).showSingle(null, datas, currentSelectPosition, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        formValue = formHint != null && options1 == 0 ? null : datas.get(options1);
                        currentSelectPosition = options1;
                        // When a value listener is set, this view is not updated here; the
                        // listener receives the raw index, including the hint offset, and must
                        // update the row itself.
                        if (mOnValueSelectListener != null) {
                            mOnValueSelectListener.onValueSelect(FormListSelect.this,options1, formValue);
                        } else {
                            setValue(formValue);
                            // setValue ignores null, so the hint is put back explicitly; otherwise
                            // the previously picked text would stay on screen.
                            if (formValue == null) {
                                setHint(formHint);
                            }
                            // The stored position is the picker index, so it includes the hint
                            // offset when a hint exists.
                            formBean.setPositon(options1);
                        }
                    }
                });
                break;

            case TYPE_TIME:
                PickerUtil.getInstance(this.getContext()).showTimePicker(null, currentDate, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // Saved before the callback so the next showPic starts from this date even
                        // if the listener changes the text.
                        currentDate = date;
                        String dateStr = DateUtil.getDateStr(date);
                        setValue(dateStr);
                        if (mOnTimeSelectListener != null) {
                            mOnTimeSelectListener.onTimeSelect(dateStr);
                        }
                    }
                });
                break;
        }
    }

    public void setOnValueSelectListener(OnValueSelectListener mOnValueSelectListener) {
        this.mOnValueSelectListener = mOnValueSelectListener;
    }

    public interface OnValueSelectListener {
        void onValueSelect(View view, int index, String value);
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(String date);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener mOnTimeSelectListener) {
        this.mOnTimeSelectListener = mOnTimeSelectListener;
    }

    @Override
    public void setIsEdit(boolean isEdit) {
        super.setIsEdit(isEdit);
        // A non-editable row also stops reacting to taps, and its grey background marks it as
        // read-only.
        setClickable(isEdit);
        textView.setBackgroundColor(UiUtil.getColor(isEdit ? R.color.colorWhite : R.color.colorGreyBg));
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
        // A null value leaves the previous text and colour untouched; callers that want the hint
        // back must call setHint.
        if (value != null) {
            LogUtil.error("BaseForm", "value " + value);
            textView.setText(value);
            textView.setTextColor(UiUtil.getColor(R.color.colorBlack));
        }
    }

    @Override
    public void setHint(String hint) {
        super.setHint(hint);
        if (hint != null) {
            LogUtil.error("BaseForm", "hint " + hint);
            textView.setText(hint);
            textView.setTextColor(UiUtil.getColor(R.color.colorGreyLight));
        }
    }

    public void setType(int type) {
        this.type = type;
        // Only the time type gets a click handler here; calling setType again does not remove a
        // handler that was set earlier.
        if (type == TYPE_TIME){
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPic();
                }
            });
        }
    }

    @Override
    public View getChildView() {
        // Creates the field used by setValue, setHint and setIsEdit, so those must not run before
        // this.
        textView = new TextView(getContext());
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(UiUtil.getColor(R.color.colorGreyLight));
        textView.setTextSize(14f);

        Drawable drawable = getResources().getDrawable(R.drawable.ic_common_small_enter);
        textView.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
        textView.setCompoundDrawablePadding(5);
        return textView;
    }

    public TextView getView() {
        return textView;
    }

    public void setCurrentDate(Date currentDate) {
        this.currentDate = currentDate;
    }

    public Date getCurrentDate() {
        return currentDate;
    }
}
