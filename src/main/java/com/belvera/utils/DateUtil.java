/*
 * Date helpers built on shared static SimpleDateFormat instances, mostly converting between the
 * compact yyyyMMdd form and the dashed yyyy-MM-dd form.
 */
package com.belvera.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateUtil {
	
	private static SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private static SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
	private static SimpleDateFormat compactFormat = new SimpleDateFormat("yyyyMMdd");
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	
	public static String today() {
		Date today = new Date(System.currentTimeMillis());
		return compactFormat.format(today);
	}
	
	public static String dateAfterDays(int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(System.currentTimeMillis()));
		// Calendar is lenient by default, so the day overflows into the next month: January 30
		// plus 5 gives February 4, and negative days go back.
		calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + days);
		return compactFormat.format(calendar.getTime());
	}
	
	/**
	 * 紧凑日期格式转换成时间字符串
	 * 
	 * @param dateStr 19700101 ==> 1970-01-01
	 */
	public static String formatCompactDate(String dateStr) {
		// Returns an empty string for null or for strings of six characters or fewer.
		if (dateStr != null && dateStr.length() > 6) {
			return dateStr.substring(0, 4)
					+ "-"
					+ dateStr.substring(4, 6)
					+ "-"
					+ dateStr.substring(6, 8);
		} else {
			return "";
		}
	}
	
	/**
	 * 去掉时间字符串中的 “-”线
	 * 
	 * @param dateStr 1970-01-01	==>	19700101
	 */
	public static String stripDashes(String dateStr) {
		return dateStr.replace("-", "");
	}

    public static String formatDate(Date date) {
    	return dateFormat.format(date);
    }
	
	/**
	 * 返回两个日期之间的天数
	 * 
	 * @param smdate 起始日期
	 * @param bdate 终止日期
	 */
	public static final int daysBetween(Date smdate, Date bdate) {
		Calendar startCal = Calendar.getInstance();
		Calendar endCal = Calendar.getInstance();
		startCal.setTime(smdate);
		endCal.setTime(bdate);
		// 只比较日期，时分秒清零
		startCal.set(Calendar.HOUR_OF_DAY, 0);
		startCal.set(Calendar.MINUTE, 0);
		startCal.set(Calendar.SECOND, 0);
		endCal.set(Calendar.HOUR_OF_DAY, 0);
		endCal.set(Calendar.MINUTE, 0);
		endCal.set(Calendar.SECOND, 0);
		// Both times are set to midnight, then the difference in seconds is divided by 86400: 10
		// Jan 18:00 to 12 Jan 09:00 gives 172800 / 86400 = 2, and an earlier end date gives a
		// negative count.
		return ((int) (endCal.getTime().getTime() / 1000L) - (int) (startCal.getTime().getTime() / 1000L)) / 3600
				/ 24;
	}
}
