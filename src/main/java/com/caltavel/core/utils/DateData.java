/*
 * Plain mutable bean for one calendar day's date and time fields and a selection flag. It computes
 * and checks nothing, so every value is exactly what the setters were given.
 */
package com.caltavel.core.utils;

/**
 * One calendar day as DateUtil fills it in; HorizontalCalendar shows and selects these.
 */
public class DateData {
    private long time;
    /**
     * The day, day of year and month of year are kept as text, while the day of month and the
     * month are ints.
     */
    private String day;
    private int dayOfMonth;
    private int month;
    private int year;
    private int second;
    private int minute;
    private int hour;
    private String dayOfYear;
    private String monthOfYear;
    /**
     * Selection of this day; nothing here clears it on other days, so keeping a single day
     * selected is the caller's job.
     */
    private boolean select;

    public void setTime(long time) {
        this.time = time;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public int getDayOfMonth() {
        return dayOfMonth;
    }

    public void setDayOfMonth(int dayOfMonth) {
        this.dayOfMonth = dayOfMonth;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public String getDayOfYear() {
        return dayOfYear;
    }

    public void setDayOfYear(String dayOfYear) {
        this.dayOfYear = dayOfYear;
    }

    public void setMonthOfYear(String monthOfYear) {
        this.monthOfYear = monthOfYear;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
