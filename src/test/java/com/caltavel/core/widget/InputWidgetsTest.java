/*
 * Robolectric tests that drive the input widgets the way a user would, by setting or appending
 * text, sending touch events and clicking their buttons. They then check the text, the right
 * compound drawable, the counts and the toasts that are left behind. Each test gets a fresh
 * activity from setUp. Widgets that need focus or layout are added to the activity's LinearLayout
 * root.
 */
package com.caltavel.core.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.caltavel.core.R;
import com.caltavel.core.TestCoreApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestCoreApp.class)
public class InputWidgetsTest {
    private AppCompatActivity activity;
    private LinearLayout root;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so views added to root can
        // take focus.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        root = new LinearLayout(activity);
        activity.setContentView(root);
    }

    @Test
    public void clearIconShowsWhileFocusedWithTextAndTapEmptiesTheField() {
        ClearEditText edit = new ClearEditText(activity);
        root.addView(edit);
        edit.setText("secret");
        // Text alone does not show the clear icon: the field has no focus yet, so the right
        // drawable is still null.
        assertNull(edit.getCompoundDrawables()[2]);
        edit.requestFocus();
        // The icon appears when the text changes while the field is focused. The trailing space
        // shows that getEditText returns the text trimmed.
        edit.setText("secret ");
        assertNotNull(edit.getCompoundDrawables()[2]);
        assertEquals("secret", edit.getEditText());

        // The 300 by 100 layout gives the field real bounds. The tap is then placed at the icon's
        // centre: x is 300 minus the right padding minus half the icon's width, and y 50 is
        // mid-height.
        edit.layout(0, 0, 300, 100);
        float x = 300 - edit.getPaddingRight() - edit.getCompoundDrawables()[2].getBounds().width() / 2f;
        long now = SystemClock.uptimeMillis();
        // An ACTION_UP inside the icon empties the field, and empty text hides the icon again.
        edit.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 50, 0));
        assertEquals("", edit.getText().toString());
        assertNull(edit.getCompoundDrawables()[2]);

        // a clear icon given by the caller gets its size, so its tap area works too
        edit.setmClearDrawable(activity.getResources().getDrawable(R.drawable.ic_edit_delete));
        // New text while focused brings the icon back, now the caller's drawable, so x is worked
        // out again from its own bounds.
        edit.setText("again");
        x = 300 - edit.getPaddingRight() - edit.getCompoundDrawables()[2].getBounds().width() / 2f;
        edit.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 50, 0));
        assertEquals("", edit.getText().toString());
    }

    @Test
    public void customEditTextKeepsTwoDecimals() {
        CustomEditText edit = new CustomEditText(activity);
        // A lone decimal point typed into an empty field becomes "0.".
        edit.getText().append(".");
        assertEquals("0.", edit.getText().toString());
        edit.setText("");
        // Characters are appended one at a time so each one passes the field's check. The third
        // decimal digit, 5, is refused, which leaves "12.34".
        for (char c : "12.345".toCharArray()) {
            edit.getText().append(String.valueOf(c));
        }
        assertEquals("12.34", edit.getText().toString());
    }

    @Test
    public void countersStepWithinTheirBounds() {
        CountAddSubstructView count = new CountAddSubstructView(activity, null);
        count.setMaxCount(2);
        // Three add clicks cannot pass the maximum of 2. The refused click shows the
        // count_add_sub_max toast.
        for (int i = 0; i < 3; i++) {
            count.findViewById(R.id.iv_count_add).performClick();
        }
        assertEquals(2, count.getCount());
        assertEquals(activity.getString(R.string.count_add_sub_max), ShadowToast.getTextOfLatestToast());
        count.setMinCount(1);
        // With a minimum of 1, the second subtract click is refused. The subtract button is
        // disabled once the count sits at the minimum.
        count.findViewById(R.id.iv_count_sub).performClick();
        count.findViewById(R.id.iv_count_sub).performClick();
        assertEquals(1, count.getCount());
        assertFalse(count.findViewById(R.id.iv_count_sub).isEnabled());

        DoubleAddSubstructView decimal = new DoubleAddSubstructView(activity, null);
        decimal.setMaxCount(3);
        decimal.setCount(1.5);
        // The decimal counter steps by 1, so 1.5 becomes 2.5. The next step would give 3.5, above
        // the maximum 3, so it is refused and the field keeps "2.5".
        decimal.findViewById(R.id.iv_count_add).performClick();
        assertEquals(2.5, decimal.getCount(), 0);
        // The toasts are reset first, so the check below proves that the refused click raised a
        // toast of its own.
        ShadowToast.reset();
        decimal.findViewById(R.id.iv_count_add).performClick();
        assertEquals(2.5, decimal.getCount(), 0);
        assertEquals("2.5", ((EditText) decimal.findViewById(R.id.etv_count)).getText().toString());
        assertEquals(activity.getString(R.string.count_add_sub_max), ShadowToast.getTextOfLatestToast());

        // made in code; a digit typed before the number and a long paste are checked as the text they make
        CountAddSubstructView typed = new CountAddSubstructView(activity);
        typed.setMaxCount(30);
        typed.setCount(2);
        EditText field = typed.findViewById(R.id.etv_count);
        // Both edits are judged by the whole text they would make: the "5" typed before "2" gives
        // 52, above 30, and the append gives a 13-digit number. Both are rejected, so the field
        // and the count stay at 2.
        field.getText().insert(0, "5");
        field.getText().append("123456789012");
        assertEquals("2", field.getText().toString());
        assertEquals(2, typed.getCount());
        DoubleAddSubstructView typedDecimal = new DoubleAddSubstructView(activity);
        typedDecimal.setCount(2);
        // The decimal counter shows a whole value with one decimal place.
        assertEquals("2.0", ((EditText) typedDecimal.findViewById(R.id.etv_count)).getText().toString());
    }
}
