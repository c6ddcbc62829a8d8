/*
 * Converts between millisecond timestamps, Date objects and strings with SimpleDateFormat
 * patterns, and turns a past Date into a Chinese phrase relative to now. Every string-producing
 * getTime and getCurrentTimeInString call ends in getTime(long, SimpleDateFormat). compareDate and
 * getWeekDay build a formatter from the given pattern, or use DEFAULT_DATE_FORMAT when it is null
 * or empty. computeNowTimeSpace measures the gap to now in milliseconds, checks it against the
 * DAY-based thresholds, and formats with the shared hour, month or year formatter.
 */
package com.evtafen.library.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间帮助类，时间常用的格式化等
 * 
 *
 */
public class TimeUtils {
	// 以毫秒计算
	private static final long MILLIONS = 1000;
	/**
	 * All spans are in milliseconds, so MINUTE is 60000 and DAY is 86400000.
	 */
	private static final long SECOND = MILLIONS;
	private static final long MINUTE = 60 * SECOND;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;
	/**
	 * YESTERDAY and FYESTERDAY are upper bounds on elapsed time: a gap between one and two days
	 * reads as yesterday, and a gap between two and three days as the day before.
	 */
	private static final long YESTERDAY = 2 * DAY;
	private static final long FYESTERDAY = 3 * DAY;

	/**
	 * Ordered Sunday first, so that Calendar.DAY_OF_WEEK minus one indexes it.
	 */
	private static final String[] days = new String[] { "星期天", "星期一", "星期二",
			"星期三", "星期四", "星期五", "星期六" };

	// 默认时间格式化
	public static final SimpleDateFormat DEFAULT_DATE_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	public static final SimpleDateFormat DATE_FORMAT_DATE = new SimpleDateFormat(
			"yyyy-MM-dd");

	/**
	 * The leading space separates the time from the day word, giving e.g. "昨天 14:05".
	 */
	private static final SimpleDateFormat hourFormat = new SimpleDateFormat(
			" HH:mm");
	private static final SimpleDateFormat monthFormat = new SimpleDateFormat(
			"MM-dd HH:mm");
	private static final SimpleDateFormat yearFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");
	
	/**
	 * 格式化时间
	 * 
	 * @param timeInLong
	 *            时间对应的毫秒数
	 * @param sdf
	 *            时间格式化格式
	 * @return
	 */
	public static String getTime(long timeInLong, SimpleDateFormat sdf) {
		Date d = new Date(timeInLong);
		return sdf.format(d);
	}

	/**
	 * 格式化时间
	 * 
	 * @param timeInLong
	 * @return yyyy-MM-dd HH:mm:ss
	 */
	public static String getTime(long timeInLong) {
		return getTime(timeInLong, DEFAULT_DATE_FORMAT);
	}

	
	/**
	 * 获取当前时间：毫秒
	 * 
	 * @return 毫秒
	 */
	public static long getCurrentTimeInLong() {
		return System.currentTimeMillis();
	}

	/**
	 * 获取当前时间 格式：yyyy-MM-dd HH:mm:ss
	 * 
	 * @return 当前时间 格式：yyyy-MM-dd HH:mm:ss
	 */
	public static String getCurrentTimeInString() {
		return getTime(getCurrentTimeInLong());
	}

	/**
	 * 获取当前时间
	 * 
	 * @param sdf
	 *            时间格式
	 * @return 当前时间
	 */
	public static String getCurrentTimeInString(SimpleDateFormat sdf) {
		return getTime(getCurrentTimeInLong(), sdf);
	}

	/**
	 * 将字符串转位日期类型
	 * 
	 * @param sdate
	 * @return
	 */
	public static Date getDateTime(String sdate) {
		return getDateByFormat(sdate, "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * 将字符串转为时间
	 * 
	 * @param input
	 * @param parse
	 * @return
	 */
	public static Date getDateByFormat(String input, String parse) {

		java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(parse);
		Date returnDate = null;

		// A parse failure is swallowed, so callers get null back and must check for it.
		try {
			returnDate = sdf.parse(input);
		} catch (ParseException e) {
		}
		return returnDate;
	}
	
	/**
	 * 获取去年的年份
	 * @return 去年的年份
	 */
	public static int getLastYear(){
	   return Calendar.getInstance().get(Calendar.YEAR)-1;
	}
	
	/**
	 * 获取明年的年份
	 * @return 明年的年份
	 */
	public static int getNextYear(){
	   return Calendar.getInstance().get(Calendar.YEAR)+1;
	}

	/**
	 * 比较两个日期的大小
	 * 
	 * @param dt1
	 * @param dt2
	 * @param strFormat
	 *            (日期格式，如：yyyy-MM-dd HH:mm:ss)
	 * @return
	 */
	public static int compareDate(String dt1, String dt2, String strFormat) {
		SimpleDateFormat sdf = null;
		// An empty or null pattern selects the shared default "yyyy-MM-dd HH:mm:ss" formatter.
		if (strFormat == null || strFormat.equalsIgnoreCase("")) {
			sdf = DEFAULT_DATE_FORMAT;
		} else {
			sdf = new SimpleDateFormat(strFormat);
		}
		// An input that fails to parse is rejected with IllegalArgumentException.
		int ret = 0;
		try {
			Date date1 = sdf.parse(dt1);
			Date date2 = sdf.parse(dt2);
			if (date1.getTime() > date2.getTime()) {
				System.out.println("dt1 在dt2前");
				ret = 1;
			} else if (date1.getTime() < date2.getTime()) {
				System.out.println("dt1在dt2后");
				ret = -1;
			} else {
				ret = 0;
			}
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
		return ret;
	}

	/**
	 * 获取指定日期字符串是星期几
	 * 
	 * @param strTime
	 * @param strFormat
	 * @return
	 */
	public static String getWeekDay(String strTime, String strFormat) {
		SimpleDateFormat sdf = null;

		if (strFormat == null || strFormat.equalsIgnoreCase("")) {
			sdf = DEFAULT_DATE_FORMAT;
		} else {
			sdf = new SimpleDateFormat(strFormat);
		}
		String ret = null;

		// On a parse failure the trace is printed and null is returned.
		try {
			Date date = sdf.parse(strTime);
			ret = getWeekDay(date);
		} catch (ParseException e) {

			e.printStackTrace();
		}

		return ret;

	}

	public static String getWeekDay(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Calendar numbers Sunday as 1 through Saturday as 7; Monday gives 2, which selects
		// days[1] "星期一".
		int dow = calendar.get(Calendar.DAY_OF_WEEK);

		String ret = "";
		if (dow > 7) {
			ret = "error";
		} else {
			ret = days[dow - 1];
		}
		return ret;
	}

	/**
	 * 相对于当前时间
	 * 
	 * @param timeStr
	 *            时间字符串
	 * @param reg
	 *            时间格式
	 * @return
	 */
	public static String computeNowTimeSpace(String timeStr, String reg) {

		SimpleDateFormat df = new SimpleDateFormat(reg);
		try {
			Date date = df.parse(timeStr);
			timeStr = computeNowTimeSpace(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// If parsing failed, the caller gets back the input string unchanged.
		return timeStr;
	}

	/**
	 * 相对于当前时间
	 * 
	 * @param time
	 *            时间日期对象
	 * @return
	 */
	public static String computeNowTimeSpace(Date time) {

		Date now = new Date();
		// The gap is taken before the clock fields below are changed, so they do not alter it.
		long ago = now.getTime() - time.getTime();

		now.setHours(23);
		now.setMinutes(59);
		now.setSeconds(59);
		// "Today" means the gap is under 24 hours by integer division, not the same calendar date.
		boolean isToday = (ago / DAY == 0);

		if (isToday) {
			// Example: a 30000 ms gap gives "30秒前", and 90 minutes gives 5400000 / 3600000 = 1, so
			// "1小时前".
			if (ago > 0 && ago < MINUTE) {
				return ago / SECOND + "秒前";
			}
			if (ago < HOUR) {
				return (ago / MINUTE) + "分钟前";
			} else {
				return ago / HOUR + "小时前";
			}
		}
		// Example: a 30-hour gap lies between DAY and YESTERDAY and yields "昨天" plus " HH:mm".
		if (ago > DAY && ago < YESTERDAY) {
			return "昨天" + hourFormat.format(time);

		}
		if (ago > YESTERDAY && ago < FYESTERDAY) {
			return "前天" + hourFormat.format(time);

		}
		// Gaps over three days show month and day within the current year; anything else falls
		// through to the full year format.
		if (ago > FYESTERDAY && isSameYear(now, time)) {
			return monthFormat.format(time);
		}
		return yearFormat.format(time);

	}

	/**
	 * 判断两个时间是否是同一年
	 * 
	 * @param time1
	 * @param time2
	 * @return
	 */
	public static boolean isSameYear(Date time1, Date time2) {
		// The years are compared as "yyyy" strings in the default time zone.
		SimpleDateFormat df = new SimpleDateFormat("yyyy");
		return df.format(time1).equalsIgnoreCase(df.format(time2));
	}
}
