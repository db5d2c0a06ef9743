/*
 * Emits the current date and time as display strings once per second through a listener, using a
 * java.util.Timer. start schedules the single TimerTask with no delay and a one-second period.
 * cancel stops the timer for good, so an instance can run once. Both strings are computed for a
 * fixed GMT+8 offset, whatever the device time zone.
 */
package com.caltavel.core.utils;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class TimeUtil {
    private Timer timer;
    private OnTimeChangeListener mOnTimeChangeListener;

    /**
     * 定时器任务
     */
    private TimerTask mTimerTask = new TimerTask() {
        // Runs on the Timer's background thread, so the listener is not called on the UI thread.
        @Override
        public void run() {
            if (mOnTimeChangeListener != null) {
                mOnTimeChangeListener.timeChange(getDate(),getTime());
            }
        }
    };

    public TimeUtil() {
        init();
    }

    public void setOnTimeChangeListener(OnTimeChangeListener onTimeChangeListener) {
        mOnTimeChangeListener = onTimeChangeListener;
    }

    private void init() {
        timer = new Timer();
    }

    /**
     * 开始执行定时器
     */
    public void start() {
        // A TimerTask can be scheduled only once, and a cancelled Timer rejects new tasks, so
        // calling start a second time or after cancel throws IllegalStateException.
        timer.schedule(mTimerTask, 0, 1000);
    }

    /**
     * 取消定时器
     */
    public void cancel() {
        timer.cancel();
    }

    public interface OnTimeChangeListener {

        void timeChange(String date,String time);
    }


    /**
     * Month and day are not zero-padded, and Calendar.MONTH starts at 0, hence the +1; for
     * example, January gives "1".
     */
    public String getDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        /*获取年份*/
        String year = String.valueOf(calendar.get(Calendar.YEAR));
        /*获取月份*/
        String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        /*获取日期*/
        String date = String.valueOf(calendar.get(Calendar.DATE));
        /*获取星期*/
        String week = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
        /*星期几的内容显示逻辑*/
        if ("1".equals(week)) {
            // DAY_OF_WEEK counts from Sunday as 1, so 1 maps to the Sunday character and 2 to 7
            // map to one through six.
            week = "天";
        } else if ("2".equals(week)) {
            week = "一";
        } else if ("3".equals(week)) {
            week = "二";
        } else if ("4".equals(week)) {
            week = "三";
        } else if ("5".equals(week)) {
            week = "四";
        } else if ("6".equals(week)) {
            week = "五";
        } else if ("7".equals(week)) {
            week = "六";
        }
        return "星期" + week + "   " + year + "年" + month + "月" + date + "日" ;
    }

    public String getTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        /*获取小时*/
        String hour = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
        /*获取分钟*/
        String minute = String.valueOf(calendar.get(Calendar.MINUTE));
        /*获取秒*/
        String second = String.valueOf(calendar.get(Calendar.SECOND));
        /*时分秒的内容显示逻辑*/
        if (hour.length() == 1) {
            // Pads single digits so that, for example, 9:05:03 formats as 09:05:03.
            hour = "0" +hour;
        }
        if (minute.length() == 1) {
            minute = "0" + minute;
        }
        if (second.length() == 1) {
            second = "0" +second;
        }
        return hour + ":" + minute + ":" + second;
    }
}
