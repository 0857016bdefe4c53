/*
 * Static regex checks that decide whether a whole string is a plate-style code or an 11-digit
 * mobile number.
 */
package com.prironia.ewash.framework.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MatcherCheckUtils {
	
	/**
	 * Mather CarNo
	 * @param carNo
	 * @return
	 */
	public static boolean	MatherCarNo(String carNo){
		Pattern p = Pattern.compile("^[A-HJ-Za-hj-z]{1}[A-Za-z_0-9]{5}"); 
		Matcher matcher = p.matcher(carNo);
		return matcher.matches();
	}
	
	/**
	 * Mather PhoneNo
	 * @param phoneNo
	 * @return
	 */
	public static boolean	MatherPhoneNo(String phoneNo){
		// Exactly 11 digits whose first two are 13, 15, 17 or 18, e.g. "13812345678".
		Pattern p = Pattern.compile("^((13[0-9])|(15[0-9])|(18[0-9])|(17[0-9]))\\d{8}$"); 
		Matcher matcher = p.matcher(phoneNo);
		return matcher.matches();
	}

}
