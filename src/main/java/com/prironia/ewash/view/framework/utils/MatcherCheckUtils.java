package com.prironia.ewash.view.framework.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *正则表达式验证
 */
public class MatcherCheckUtils {

	/**
	 * 验证车牌号
	 */
	public static boolean MatherCarNo(String carNo) {
		Pattern p = Pattern.compile("^[A-HJ-Za-hj-z]{1}[A-Za-z_0-9]{5}");
		Matcher m = p.matcher(carNo);
		return m.matches();
	}

	/**
	 * 验证手机号
	 */
	public static boolean MatherPhoneNo(String phoneNo) {
		
		// Exactly 11 digits starting with 13, 15, 17 or 18. "13812345678" passes and "12812345678"
		// fails.
		String numreg="^((13[0-9])|(15[0-9])|(18[0-9])|(17[0-9]))\\d{8}$";
		
		Pattern p = Pattern.compile(numreg);
		Matcher m = p.matcher(phoneNo);
		return m.matches();
	}	
}
