/*
 * Converts between dates, calendars, epoch milliseconds and text, and builds DateData records for
 * day and month lists. Calendars come from getCalendar(), set to GMT+8, so numeric field reads use
 * that zone, while every SimpleDateFormat here uses the device's default zone for parsing and
 * formatting. addDate, addMonth, getMonthDate and getDayDate move the calendar passed to them, and
 * getDateDatas and getMonthDatas rely on that to step one shared calendar. Text parsing goes
 * through getDate(String), which picks the date-time or the date-only pattern.
 */
package com.caltavel.core.utils;

import android.content.Context;
import android.text.TextUtils;

import com.caltavel.core.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {
	public static final String TAG = "DateUtil";
	/**
	 * 格式化日期
	 *
	 * @param context 上下文
	 */
	public static String formateDay(Context context, int weekDay) {
		// weekDay is a Calendar.DAY_OF_WEEK value, 1 for Sunday to 7 for Saturday; anything else
		// yields Sunday's text.
		switch (weekDay) {
			case Calendar.SUNDAY:
				return context.getString(R.string.sunday);
			case Calendar.MONDAY:
				return context.getString(R.string.monday);
			case Calendar.TUESDAY:
				return context.getString(R.string.tuseday);
			case Calendar.WEDNESDAY:
				return context.getString(R.string.wednesday);
			case Calendar.THURSDAY:
				return context.getString(R.string.thursday);
			case Calendar.FRIDAY:
				return context.getString(R.string.friday);
			case Calendar.SATURDAY:
				return context.getString(R.string.saturday);
			default:
				return context.getString(R.string.sunday);
		}
	}
	/**
	 * @param amount 一次加多少天
	 * @return 加上几天后的DateData
	 */
	public static DateData addDate(Context context, Calendar calendar, int amount) {
		DateData dateData = new DateData();
		// Moves the caller's calendar itself, so each call starts where the previous one stopped.
		calendar.add(Calendar.DAY_OF_MONTH, amount);
		dateData.setTime(calendar.getTimeInMillis());
		dateData.setDay(formateDay(context, calendar.get(Calendar.DAY_OF_WEEK)));
		dateData.setDayOfMonth(calendar.get(Calendar.DAY_OF_MONTH));
		dateData.setMonth(calendar.get(Calendar.MONTH) + 1);
		dateData.setYear(calendar.get(Calendar.YEAR));

		dateData.setSecond(calendar.get(Calendar.SECOND));
		dateData.setMinute(calendar.get(Calendar.MINUTE));
		// HOUR is the 12-hour field, 0 to 11, so 15:30 is stored as 3; getAllDateData uses
		// HOUR_OF_DAY instead.
		dateData.setHour(calendar.get(Calendar.HOUR));

		// These strings are formatted in the default zone, the numbers above in GMT+8.
		dateData.setDayOfYear(getDateStr(calendar));
		dateData.setMonthOfYear(getMonthFormat().format(calendar.getTime()));
		return dateData;
	}

	/**
	 * @param amount 一次加多少月
	 * @return 加上几月后的DateData
	 */
	public static DateData addMonth(Context context, Calendar calendar, int amount) {
		DateData dateData = new DateData();
		// Calendar clamps the day to the target month: March 31 minus one month is February 28 in
		// a common year, and the next step back gives January 28.
		calendar.add(Calendar.MONTH, amount);
		dateData.setTime(calendar.getTimeInMillis());
		dateData.setDay(formateDay(context, calendar.get(Calendar.DAY_OF_WEEK)));
		dateData.setDayOfMonth(calendar.get(Calendar.DAY_OF_MONTH));
		dateData.setMonth(calendar.get(Calendar.MONTH) + 1);
		dateData.setYear(calendar.get(Calendar.YEAR));

		dateData.setSecond(calendar.get(Calendar.SECOND));
		dateData.setMinute(calendar.get(Calendar.MINUTE));
		dateData.setHour(calendar.get(Calendar.HOUR));

		dateData.setDayOfYear(getDateStr(calendar));
		dateData.setMonthOfYear(getMonthFormat().format(calendar.getTime()));
		return dateData;
	}

	/**
	 * @param count 查询的天数
	 */
	public static List<DateData> getDateDatas(int count, Context context, int step) {
		// Gives count entries: now, then count-1 steps of step days each. With count 3 and step -1
		// that is today, yesterday and the day before; a count of 0 or less still gives one entry.
		List<DateData> list = new LinkedList<>();
		Calendar calendar = getCalendar();
		list.add(addDate(context, calendar, 0));
		for (int i = 0; i < count - 1; i++) {
			list.add(addDate(context, calendar, step));
		}
		return list;
	}

	/**
	 * @param count 查询的月数
	 */
	public static List<DateData> getMonthDatas(int count, Context context) {
		List<DateData> list = new LinkedList<>();
		Calendar calendar = getCalendar();
		// Starts at the current month and always steps back one month, so count 3 in April gives
		// April, March, February.
		list.add(addMonth(context, calendar, 0));
		for (int i = 0; i < count - 1; i++) {
			list.add(addMonth(context, calendar, -1));
		}
		return list;
	}

	/**
	 * 获取日期中的日
	 */
	public static String getDayOfMonth(String date) {
		String day = String.valueOf(getCalendar(date).get(Calendar.DAY_OF_MONTH));
		// Pads a one-digit day, so 7 becomes "07".
		if (day.length() <= 1) {
			day = "0" + day;
		}
		return day;
	}



	/**
	 * 获取东八区日历
	 */
	public static Calendar getCalendar() {
		Calendar calendar = Calendar.getInstance();
		// Only field reads such as get(HOUR_OF_DAY) change with the zone; the instant stays now.
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		return calendar;
	}

	/**
	 * 获取加上几月后的时间
	 */
	public static Date getMonthDate(Calendar calendar,int amount) {
		// Mutates the calendar passed in, so the caller sees the moved date.
		calendar.add(Calendar.MONTH, amount);
		return calendar.getTime();
	}

	/**
	 * 获取加上几天后的时间
	 */
	public static Date getDayDate(Calendar calendar,int amount) {
		calendar.add(Calendar.DAY_OF_YEAR, amount);
		return calendar.getTime();
	}


	/**
	 * 根据时间获取日历
	 */
	public static Calendar getCalendar(Date date) {
		Calendar calendar = getCalendar();
		calendar.setTime(date);
		return calendar;
	}

	/**
	 * 日期格式 yyyy-MM-dd
	 */
	public static SimpleDateFormat getDateFormat() {
		// A new formatter per call means none is shared between threads.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	}
	/**
	 * 月份格式 yyyy-MM
	 */
	public static SimpleDateFormat getMonthFormat() {
		return new SimpleDateFormat("yyyy-MM", Locale.getDefault());
	}

	/**
	 * 完整时间格式 yyyy-MM-dd HH:mm:ss
	 */
	public static SimpleDateFormat getAllFormat() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	}
	/**
	 * 完整时间格式 yyyyMMddHHmmss
	 */
	public static SimpleDateFormat getAllFormat2() {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
	}


	/**
	 * 字符转日期
	 */
	public static Date getDate(String date) {
		Date result = null;
		// Null or empty text yields now; text with a colon is read as yyyy-MM-dd HH:mm:ss, other
		// text as yyyy-MM-dd, and a parse failure returns null.
		if (TextUtils.isEmpty(date)) {
			result = DateUtil.getCalendar().getTime();
		} else {
			try {
				if(date.contains(":")){
					result = getAllFormat().parse(date);
				}else{
					result = getDateFormat().parse(date);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 当前时间的日期型字符串
	 */
	public static String getDateStr() {
		return getDateFormat().format(getCalendar().getTime());
	}

	public static String getDateStr(Date date) {
		return getDateFormat().format(date);
	}

	/**
	 * 将字符串转换成日历
	 *
	 * @param date 日期字符串
	 */
	public static Calendar getCalendar(String date) {
		// Text that does not parse leaves the calendar at now, as empty text does.
		Calendar calendar = getCalendar();
		Date parsed = getDate(date);
		if (parsed != null) {
			calendar.setTime(parsed);
		}
		return calendar;
	}

	/**
	 * 将日历转换成日期型字符串
	 *
	 * @param calendar 日历
	 */
	public static String getDateStr(Calendar calendar) {
		return getDateFormat().format(calendar.getTime());
	}

	/**
	 * 获取长整型时间对应的日期
	 */
	public static Date getDate(long time) {
		return getCalendar(time).getTime();
	}

	/**
	 * 获取长整型时间对应的日历
	 */
	public static Calendar getCalendar(long time) {
		Calendar calendar = getCalendar();
		calendar.setTimeInMillis(time);
		return calendar;
	}

	public static String getCalendarStr(long time) {
		return getDateFormat().format(getDate(time));
	}

	/**
	 * 获取两个日期间隔的天数
	 *
	 * @param date1 时间参数 1 格式：1990-01-01
	 * @param date2 时间参数 2 格式：2009-01-01
	 * @return long 返回值为：天数
	 */
	public static long getDayGap(String date1, String date2) {
		return getDayGap(getCalendar(date1).getTime(), getCalendar(date2).getTime());
	}

	/**
	 * 获取两个日期间隔的天数
	 *
	 * @param date1 时间参数 1
	 * @param date2 时间参数 2
	 * @return long 返回值为：天数
	 */
	public static long getDayGap(Date date1, Date date2) {
		// Integer division truncates toward zero, so 36 hours gives 1 and minus 36 hours gives -1;
		// the result is positive when date1 is later.
		return (date1.getTime() - date2.getTime()) / (24 * 60 * 60 * 1000);
	}

	/**
	 * 获取与现在间隔的天数
	 *
	 * @return long 返回值为：天数
	 */
	public static long getDayGap(String date) {
		// Math.abs makes past and future dates both count as positive; unparseable text reads as
		// now and gives 0.
		return Math.abs(getDayGap(getCalendar().getTime(), getCalendar(date).getTime()));
	}

	/**
	 * 获取与现在间隔的天数
	 *
	 * @return long 返回值为：天数
	 */
	public static long getDayGap(Date date) {
		// Without abs, a date in the future gives a negative count.
		return getDayGap(getCalendar().getTime(), date);
	}

	/**
	 * 获取用户当前时间，精确到时分秒
	 */
	public static String getAllStr(){
		return getAllFormat().format(getCalendar().getTime());
	}

	public static String getAllStr(Date date){
		return getAllFormat().format(date);
	}


	/***
	 * 获取日期中的小时 分钟的字符串
	 */
	public static String getHMTime(String date) {
		Calendar calendar = null;
		try {
			// Text not in yyyy-MM-dd HH:mm:ss makes parse throw, and null is returned.
			calendar = getCalendar(getAllFormat().parse(date));
			// Read the hour in the zone the text was parsed in.
			calendar.setTimeZone(TimeZone.getDefault());
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);
			// Only the minute is padded: hour 9, minute 5 gives "9:05", with no leading zero on
			// the hour.
			if (minute < 10)
				return hour + ":0" + minute;
			else
				return hour + ":" + minute;
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return null;
	}

	public static DateData getAllDateData(String dateTime, Context context){
		DateData dateData = new DateData();
		// If parsing fails, date keeps its initial now, so the record describes the current
		// moment.
		Date date = new Date();
		try {
			date = getAllFormat().parse(dateTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar calendar = getCalendar(date);

		dateData.setTime(calendar.getTimeInMillis());
		dateData.setDay(formateDay(context, calendar.get(Calendar.DAY_OF_WEEK)));
		dateData.setDayOfMonth(calendar.get(Calendar.DAY_OF_MONTH));
		dateData.setMonth(calendar.get(Calendar.MONTH) + 1);
		dateData.setYear(calendar.get(Calendar.YEAR));

		dateData.setDayOfYear(getDateStr(calendar));
		dateData.setMonthOfYear(getMonthFormat().format(calendar.getTime()));

		// HOUR_OF_DAY gives 0 to 23 here, unlike addDate and addMonth.
		dateData.setHour(calendar.get(Calendar.HOUR_OF_DAY));
		dateData.setMinute(calendar.get(Calendar.MINUTE));
		dateData.setSecond(calendar.get(Calendar.SECOND));

		return dateData;
	}

	public static String getCurrentYyMM() {
		return getMonthFormat().format(getCalendar().getTime());
	}
}
