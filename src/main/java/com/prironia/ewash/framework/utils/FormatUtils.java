package com.prironia.ewash.framework.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FormatUtils {
	
	/**
	 * 此方法为 将数字字符串格式化为两位小数
	 * 
	 * @param data
	 * @return
	 */
	public static String formatDouble(String data) {
		// Throws NumberFormatException on non-numeric text and NullPointerException on null.
		Double d = Double.parseDouble(data);
		// Always two decimals, so 1.5 gives "1.50", with a point in every locale.
		DecimalFormat decimalFormat=new   DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
		String	formatData = decimalFormat.format(d);
		return  formatData;
	}
	/**
	 * 此方法为 将double格式化为两位小数
	 * 
	 * @param data
	 * @return
	 */
	public static String formatDouble(double data) {
		DecimalFormat decimalFormat=new   DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
		String	formatData = decimalFormat.format(data);
		return  formatData;
	}
}
