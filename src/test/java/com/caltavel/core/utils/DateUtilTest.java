/*
 * Tests DateUtil's day lists, parsing and gaps, the HorizontalCalendar strip built on them, and
 * the TimeUtil ticking clock. Date checks compare against DateUtil's own calendar, so they hold on
 * any day. The widget test drives layout by idling the main looper and reads item views through
 * the layout manager.
 */
package com.caltavel.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.caltavel.core.R;
import com.caltavel.core.TestCoreApp;
import com.caltavel.core.widget.HorizontalCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestCoreApp.class)
public class DateUtilTest {

    @Test
    public void daysParsingAndGaps() {
        Context context = RuntimeEnvironment.getApplication();
        // Three days counting back from today, as the -1 step gives: element 0 is today and
        // element 2 is two days ago.
        List<DateData> days = DateUtil.getDateDatas(3, context, -1);
        Calendar calendar = DateUtil.getCalendar();
        assertEquals(DateUtil.getDateStr(calendar), days.get(0).getDayOfYear());
        calendar.add(Calendar.DAY_OF_MONTH, -2);
        assertEquals(DateUtil.getDateStr(calendar), days.get(2).getDayOfYear());
        assertEquals("Tue", DateUtil.formateDay(context, Calendar.TUESDAY));

        // The gap counts from the second date to the first: 1 March to 10 March is 9 days.
        assertEquals(9, DateUtil.getDayGap("2024-03-10", "2024-03-01"));
        // Slashes instead of dashes do not parse, so getDate returns null.
        assertNull(DateUtil.getDate("2024/01/02"));
        assertEquals("05", DateUtil.getDayOfMonth("2024-01-05"));
        // text in another format counts as now, as empty text does
        assertEquals(DateUtil.getDayOfMonth(""), DateUtil.getDayOfMonth("2024/01/02"));
        // The one-argument gap measures against today, so text that falls back to now gives 0.
        assertEquals(0, DateUtil.getDayGap("2024/01/02"));
    }

    @Test
    public void horizontalCalendarShowsDaysAndReportsTheTappedOne() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The days attribute set to 3 gives three items.
        HorizontalCalendar strip = new HorizontalCalendar(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.days, "3").build());
        activity.setContentView(strip, new ViewGroup.LayoutParams(500, 120));
        final List<String> picked = new ArrayList<>();
        strip.setOnItemSelectListener(new HorizontalCalendar.OnItemSelectListener() {
            @Override
            public void onItemSelect(String date) {
                picked.add(date);
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertEquals(3, strip.getAdapter().getItemCount());
        // Position 1 is yesterday; its text is the weekday, a line break, then month and day of
        // month.
        TextView yesterday = (TextView) strip.getLayoutManager().findViewByPosition(1);
        DateData expected = DateUtil.getDateDatas(2, activity, -1).get(1);
        assertEquals(expected.getDay() + "\n" + expected.getMonth() + "-" + expected.getDayOfMonth(),
                yesterday.getText().toString());
        yesterday.performClick();
        assertEquals("[" + expected.getDayOfYear() + "]", picked.toString());
        // Idling after the click lets the strip rebind, after which yesterday's text is in the
        // accent color.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TextView selected = (TextView) strip.getLayoutManager().findViewByPosition(1);
        assertEquals(UiUtil.getColor(R.color.colorAccent), selected.getCurrentTextColor());

        // a resize selects today again, so yesterday can be picked again
        strip.layout(0, 0, 400, 120);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        strip.getLayoutManager().findViewByPosition(1).performClick();
        assertEquals(2, picked.size());

        // made in code it shows one day
        HorizontalCalendar plain = new HorizontalCalendar(activity);
        activity.setContentView(plain, new ViewGroup.LayoutParams(500, 120));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, plain.getAdapter().getItemCount());
    }

    @Test
    public void clockTicksWithDateAndTime() throws Exception {
        final CountDownLatch ticked = new CountDownLatch(1);
        final String[] texts = new String[2];
        TimeUtil clock = new TimeUtil();
        clock.setOnTimeChangeListener(new TimeUtil.OnTimeChangeListener() {
            @Override
            public void timeChange(String date, String time) {
                texts[0] = date;
                texts[1] = time;
                ticked.countDown();
            }
        });
        clock.start();
        // Waits at most three seconds for the first tick; cancel stops the clock so it does not
        // outlive the test.
        assertTrue(ticked.await(3, TimeUnit.SECONDS));
        clock.cancel();
        // The date is a Chinese weekday, three spaces, then year, month and day with their Chinese
        // markers; the time is two-digit hours, minutes and seconds.
        assertTrue(texts[0], texts[0].matches("星期. {3}\\d{4}年\\d{1,2}月\\d{1,2}日"));
        assertTrue(texts[1], texts[1].matches("\\d\\d:\\d\\d:\\d\\d"));
    }
}
