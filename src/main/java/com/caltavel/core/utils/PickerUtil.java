/*
 * Shows bottom picker dialogs built with the pickerview library: a single-column list picker and a
 * year-month-day date picker. Both use custom layouts whose cancel button only dismisses the
 * picker. Their confirm button dismisses the picker and then calls returnData, so the selection
 * reaches the listener the caller passed in. The shared instance keeps the latest picker in a
 * field so the button handlers can reach it, and each show call builds a fresh picker.
 */
package com.caltavel.core.utils;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.caltavel.core.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PickerUtil {

    private List<String> data1 = new ArrayList<>();
    private static PickerUtil instance;
    private OptionsPickerView singlePicker;
    private static Context mContext;

    private TimePickerView timePicker;

    private PickerUtil() {
    }

    /**
     * The context is static and replaced on every call, so pickers are always built on the context
     * from the latest getInstance call.
     */
    public static PickerUtil getInstance(Context ctx) {
        if (instance == null) {
            instance = new PickerUtil();
        }
        mContext = ctx;
        return instance;
    }

    /**
     * Shows a toast and returns without a picker when the list is null or empty. currLocalIndex is
     * the row selected when the picker opens.
     */
    public void showSingle(View view, List list, int currLocalIndex, OptionsPickerView.OnOptionsSelectListener optionsSelectListener) {
         if (list == null || list.isEmpty()){
             UiUtil.toast("数据列表为空");
             return;
         }
        // The click handlers read the singlePicker field rather than a local, which works because
        // the field is assigned by the time any button can be pressed.
        singlePicker = new OptionsPickerView.Builder(mContext, optionsSelectListener)
                .setLayoutRes(R.layout.pickerview_single, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final View tvCancel = v.findViewById(R.id.tv_cancel);
                        final View tvEnsure = v.findViewById(R.id.tv_ensure);
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                singlePicker.dismiss();
                            }
                        });
                        tvEnsure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Dismiss first, then returnData passes the currently selected
                                // option to optionsSelectListener.
                                singlePicker.dismiss();
                                singlePicker.returnData();
                            }
                        });
                    }
                })
                .build();
        singlePicker.setPicker(list);
        singlePicker.setSelectOptions(currLocalIndex);
        singlePicker.show(view);
    }

    public void showTimePicker(View view, Date nowDate, TimePickerView.OnTimeSelectListener timeSelectListener) {
        // nowDate becomes the initial selection; the selectable range is 25 years before and after
        // the calendar DateUtil.getCalendar returns, for example 25 years either side of the
        // current year.
        final Calendar selectedDate = DateUtil.getCalendar();
        selectedDate.setTime(nowDate);
        final Calendar rangStartDate = DateUtil.getCalendar();
        rangStartDate.add(Calendar.YEAR, -25);
        final Calendar rangEndDate = DateUtil.getCalendar();
        rangEndDate.add(Calendar.YEAR, 25);
        // The type flags show year, month and day and hide hour, minute and second, and the empty
        // labels remove unit text from the wheels.
        timePicker = new TimePickerView.Builder(mContext, timeSelectListener)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .setDate(selectedDate)
                .setRangDate(rangStartDate, rangEndDate)
                .setLayoutRes(R.layout.pickerview_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final View tvCancel = v.findViewById(R.id.tv_cancel);
                        final View tvEnsure = v.findViewById(R.id.tv_ensure);
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                timePicker.dismiss();
                            }
                        });
                        tvEnsure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Same order as the list picker: close the dialog, then hand the
                                // chosen date to timeSelectListener.
                                timePicker.dismiss();
                                timePicker.returnData();
                            }
                        });
                    }
                })
                .build();
        timePicker.show(view);
    }
}
