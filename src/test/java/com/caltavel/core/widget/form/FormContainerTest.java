/*
 * Builds a FormContainer from an ordered map of FormBeans with one field of each form type, then
 * works each field through its UI. The checks cover the empty-field check and its toast, the list
 * and date pickers worked through their dialog, the radio group's value, and refreshing a text
 * field after its bean changes. pick and firstWheel operate the latest dialog: they find its first
 * visible NumberPicker, set it, press the confirm button and run the main looper.
 */
package com.caltavel.core.widget.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

import com.caltavel.core.R;
import com.caltavel.core.TestCoreApp;
import com.caltavel.core.utils.DateUtil;
import com.caltavel.core.utils.PickerUtil;
import com.caltavel.core.widget.form.FormContainer.FormType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestCoreApp.class)
public class FormContainerTest {

    /** Turns the first wheel of the open picker to value and confirms. */
    private static void pick(int value) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        firstWheel(root).setValue(value);
        root.findViewById(R.id.tv_ensure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that skips hidden pickers, so it finds the first wheel on show. It
     * returns null if there is none.
     */
    private static NumberPicker firstWheel(View view) {
        if (view instanceof NumberPicker && view.getVisibility() == View.VISIBLE) {
            return (NumberPicker) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            NumberPicker found = firstWheel(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void fieldsOfEveryTypeAreShownCheckedAndReadBack() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FormContainer form = new FormContainer(activity);
        activity.setContentView(form);
        // The first FormBean argument becomes the field's view id, which findViewById uses below.
        LinkedHashMap<String, FormBean> beans = new LinkedHashMap<>();
        beans.put("name", new FormBean(1, "Name", FormType.FormTypeEditText, true, null, true));
        beans.put("city", new FormBean(2, "City", Arrays.asList("Rome", "Oslo"), FormType.FormTypeSelectSingle, true, null, false));
        beans.put("date", new FormBean(3, "Date", FormType.FormTypeSelectTime, true, null, false));
        beans.put("kind", new FormBean(4, "Kind", Arrays.asList("A", "B"), FormType.FormTypeRadioGroup, true, null, "1", false));
        beans.put("note", new FormBean(5, "Note", FormType.FormTypeText, false, null, "fixed", false));
        form.initView(beans);

        // With nothing entered, the check reports a missing value and the toast names Name.
        assertTrue(form.checkValueEmpty());
        assertEquals("请输入Name(必填)", ShadowToast.getTextOfLatestToast());
        ((FormEdit) form.findViewById(1)).getEditText().setText("Ann ");
        assertFalse(form.checkValueEmpty());
        assertEquals("Ann", ((BaseForm) form.findViewById(1)).getValue());

        ((FormListSelect) form.findViewById(2)).showPic();
        // pick(2) selects "Oslo" because index 0 of the wheel holds the hint, so the options start
        // at 1. The choice is written back into the bean.
        pick(2);
        assertEquals("Oslo", beans.get("city").getValue());
        assertEquals("Oslo", ((FormListSelect) form.findViewById(2)).getView().getText().toString());
        // picking the hint, the first option, is no choice
        ((FormListSelect) form.findViewById(2)).showPic();
        // Index 0, the hint, sets the bean's value to null, and the field shows its hint text
        // again.
        pick(0);
        assertNull(beans.get("city").getValue());
        assertEquals("未选择City", ((FormListSelect) form.findViewById(2)).getView().getText().toString());

        form.findViewById(3).performClick();
        // Only the first wheel, the year, is set to 2020. Month and day keep today's values, so
        // the expected text is built from today's date as yyyy-MM-dd.
        pick(2020);
        Calendar today = DateUtil.getCalendar();
        assertEquals(String.format("2020-%02d-%02d", today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH)),
                ((BaseForm) form.findViewById(3)).getValue());

        // The radio value is the checked button's index as a string. It starts at the bean's "1",
        // and checking the button tagged 0 makes it "0".
        assertEquals("1", ((BaseForm) form.findViewById(4)).getValue());
        ((RadioButton) ((ViewGroup) form.findViewById(4).findViewById(R.id.fl_form_base_view_container))
                .getChildAt(0).findViewWithTag(0)).setChecked(true);
        assertEquals("0", ((BaseForm) form.findViewById(4)).getValue());

        beans.get("note").setValue("changed");
        // notifyData copies the bean values back into the fields, so the fixed text field shows
        // "changed".
        form.notifyData();
        assertEquals("changed", ((FormText) form.findViewById(5)).getView().getText().toString());

        // Given an empty option list, showSingle toasts about the empty list.
        PickerUtil.getInstance(activity).showSingle(null, new ArrayList<String>(), 0, null);
        assertEquals("数据列表为空", ShadowToast.getTextOfLatestToast());
    }
}
