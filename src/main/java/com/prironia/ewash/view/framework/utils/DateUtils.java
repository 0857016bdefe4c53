/*
 * Turns timestamp strings given in seconds into date text in several patterns, and formats the
 * current system time. Each method builds its own SimpleDateFormat, which uses the default locale
 * and time zone, so the methods share no state.
 */
package com.prironia.ewash.view.framework.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Lint is suppressed because each SimpleDateFormat is built without an explicit Locale.
 */
@SuppressLint("SimpleDateFormat")
public class DateUtils {

	/**
	 * 格式化时间戳
	 * @param date
	 * @return
	 */
	public static String formatDate(String date) {  
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
		// The input counts seconds, and Date needs milliseconds: "1500000000" becomes
		// 1500000000000. Text that is null, empty or non-numeric makes Long.valueOf throw
		// NumberFormatException.
		long l = Long.valueOf(date)*1000;  
		Date d = new Date(l);  
		return dateformat.format(d);  
	}  
	
	/**
	 * 格式化时间戳
	 * @param date
	 * @return
	 */
	public static String formatDateNoHour(String date) {  
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");  
		long l = Long.valueOf(date)*1000;  
		Date d = new Date(l);  
		return dateformat.format(d);  
	}  
	
	/**
	 * 获取系统时间 年月日
	 * @return
	 */
	public static String getSystemDate(){
		// Shows only the calendar date of the current time, such as "2020-01-31" in form.
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
		Date d = new Date(System.currentTimeMillis());
		return dateformat.format(d);
	}
	
	/**
	 * 获取系统时间 年月日 时分秒
	 * @return
	 */
	public static String getSystemDateTime(){
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d = new Date(System.currentTimeMillis());
		return dateformat.format(d);
	}
	
	/**
	 * 格式化时间戳
	 * @param date
	 * @return
	 */
	public static String formatDateNoYear(String date) {  
		// Leaves out the year and uses slashes, so the output has the shape "MM/dd HH:mm" with a
		// 24-hour clock.
		SimpleDateFormat dateformat = new SimpleDateFormat("MM/dd HH:mm");  
		long l = Long.valueOf(date)*1000;  
		Date d = new Date(l);  
		return dateformat.format(d);  
	}  
	
	/**
	 * 格式化时间戳
	 * @param date
	 * @return
	 */
	public static String formatDateNoHour2(String date) {  
		// Same date-only output as formatDateNoHour, but separated by slashes instead of dashes.
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy/MM/dd");  
		long l = Long.valueOf(date)*1000;  
		Date d = new Date(l);  
		return dateformat.format(d);  
	}  
}
