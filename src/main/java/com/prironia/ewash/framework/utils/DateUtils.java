/*
 * Static helpers turn a Unix timestamp string in seconds, or the current time, into text or a day
 * number using SimpleDateFormat in the device's default time zone and locale. Each call builds its
 * own formatter, so no formatter state is shared between calls or threads. A null or non-numeric
 * input makes Long.valueOf throw NumberFormatException.
 */
package com.prironia.ewash.framework.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateUtils {

	/**
	 * Returns the day of the month as an int, e.g. "86400" is 86400000 ms, which is day 2 when the
	 * zone is UTC.
	 */
	public static int formatDateDay(String time) {
		SimpleDateFormat dateformat = new SimpleDateFormat("dd");
		// Seconds become milliseconds; the long literal keeps the product in long arithmetic, so
		// large timestamps do not overflow int.
		long millis = Long.valueOf(time) * 1000l;
		Date d = new Date(millis);
		// Parsing the two-digit text drops any leading zero, e.g. "05" becomes 5.
		return Integer.valueOf(dateformat.format(d));
	}
	
	public static int formatDateDaySystem() {
		SimpleDateFormat dateformat = new SimpleDateFormat("dd");
		Date d = new Date(System.currentTimeMillis());
		return Integer.valueOf(dateformat.format(d));
	}

	public static String formatDataHour(String time) {
		// HH is the 24-hour clock, so 3 pm formats as "15:00".
		SimpleDateFormat dateformat = new SimpleDateFormat("HH:mm");
		long millis = Long.valueOf(time) * 1000l;
		Date d = new Date(millis);
		return dateformat.format(d);
	}
	
	public static String formatDataHourSystem() {
		SimpleDateFormat dateformat = new SimpleDateFormat("HH:mm");
		Date d = new Date(System.currentTimeMillis());
		return dateformat.format(d);
	}

	public static String formatDate(String time) {
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long millis = Long.valueOf(time) * 1000l;
		Date d = new Date(millis);
		return dateformat.format(d);
	}
	
	public static String formatDateNoHour(String time) {
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
		long millis = Long.valueOf(time) * 1000l;
		Date d = new Date(millis);
		return dateformat.format(d);
	}
	
	public static String getSystemDate(){
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
		Date d = new Date(System.currentTimeMillis());
		return dateformat.format(d);
	}
	
	public static String getSystemDateTime(){
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d = new Date(System.currentTimeMillis());
		return dateformat.format(d);
	}
	
	public static String formatDateNoHour2(String time) {
		// Same fields as formatDateNoHour but with slashes, e.g. "2020/01/02".
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy/MM/dd");
		long millis = Long.valueOf(time) * 1000l;
		Date d = new Date(millis);
		return dateformat.format(d);
	}
	
	public static String formatDateMonth(String time) {
		// Month and day with Chinese unit characters and leading zeros, e.g. March 5 gives
		// "03月05日".
		SimpleDateFormat dateformat = new SimpleDateFormat("MM月dd日");
		long millis = Long.valueOf(time) * 1000l;
		Date d = new Date(millis);
		return dateformat.format(d);
	}

}
