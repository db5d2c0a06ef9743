package com.dalsara.esender.utils;

import com.dalsara.esender.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts of the lists, chats, record details and countdowns (times are epoch milliseconds).
 */
public class TimeStampUtil {

    private static String format(String pattern, long ms) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(ms));
    }

    /** A list row: the time of day for today, the date otherwise. */
    public static String formatYesterdayList(long ms) {
        return sameDateCompare(new Date(ms), new Date()) ? format("HH:mm", ms) : format("yyyy-MM-dd", ms);
    }

    /** A chat divider: "just now" within a minute, the time of day for today, date and time otherwise. */
    public static String formatYesterdayItem(long ms) {
        if (Math.abs(System.currentTimeMillis() - ms) < 60 * 1000) {
            return com.caltavel.core.utils.UiUtil.getString(R.string.home_item_just_now);
        }
        return sameDateCompare(new Date(ms), new Date()) ? format("HH:mm", ms) : format("yyyy-MM-dd HH:mm", ms);
    }

    /** Seconds as mm:ss, or HH:mm:ss from one hour on. */
    public static String secToTime(int seconds) {
        int h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    public static String getYMD(long ms) {
        return format("yyyy-MM-dd", ms);
    }

    public static String getEnDate(long ms) {
        return new SimpleDateFormat("MMM d, yyyy", Locale.ENGLISH).format(new Date(ms));
    }

    public static boolean sameDateCompare(Date a, Date b) {
        Calendar ca = Calendar.getInstance();
        ca.setTime(a);
        Calendar cb = Calendar.getInstance();
        cb.setTime(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
                && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }

    /** Whether now lies in the window begin..end; a window whose end is before its begin crosses midnight. */
    public static boolean isCurrentInTimeScope(int beginHour, int beginMinute, int endHour, int endMinute) {
        Calendar now = Calendar.getInstance();
        int current = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int begin = beginHour * 60 + beginMinute;
        int end = endHour * 60 + endMinute;
        return begin <= end ? current >= begin && current < end : current >= begin || current < end;
    }
}
