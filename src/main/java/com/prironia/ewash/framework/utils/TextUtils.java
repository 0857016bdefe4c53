/*
 * Builds SpannableStrings that color or resize parts of a text, with sizes given in dp and passed
 * through DensityUtil.dip2px. Span boundaries come either from fixed character offsets or from
 * marker characters found in the text. setSpan throws IndexOutOfBoundsException when an offset
 * falls outside the text or an end is before its start, so each method needs input long enough or
 * containing the markers it looks for.
 */
package com.prironia.ewash.framework.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.prironia.ewash.R;

public class TextUtils {

	/**
	 * Colors and sizes the whole text. The color span is EXCLUSIVE_INCLUSIVE, so text appended at
	 * the end also takes the color.
	 */
	public static SpannableString setTextStyle(Context context,String sourText,int color,int textSize){
		SpannableString ss = new SpannableString(sourText);  
        ss.setSpan(new ForegroundColorSpan(color), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  
        ss.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(context,textSize)), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		return ss;
	}
	
	/**
	 * 此方法为：选择支付方式所用的Style
	 * @param context
	 * @param sourText
	 * @return
	 */
	public static SpannableString setPriceTextStyle(Context context,String sourText){
		
		SpannableString ss = new SpannableString(sourText);  
		// Index just past the first ')'; with no ')' it becomes 0 and the first black span is
		// empty. E.g. for "Pay(x)10积" index is 6.
		int index = sourText.indexOf(')')+1;
        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 0, index, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  
        ss.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(context,16)), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		
		// Position of '积', e.g. 8 in "Pay(x)10积", so "10" (6 to 8) is green. The text must contain
		// '积' after ')', or the range is invalid.
		int end = sourText.indexOf('积');
		ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.font_green)), index, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  
        ss.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(context,16)), index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
        
        // From '积' to the end is black again, all at 16 dp like the rest.
        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), end, ss.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  
        ss.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(context,16)), end, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
        
		return ss;
	}
	
	/**
	 * 此方法为：我要预约时的地点设置
	 * @param context
	 * @param sourText
	 * @return
	 */
	public static SpannableString setLbsTextStyle(Context context,String sourText){
		// '|' must be present, or index is -1 and setSpan throws. The first space replacing it gets no color.
		int index = sourText.indexOf('|');
		// Each '|' becomes six spaces; index was taken before the replacement, so it now points at
		// the first of those spaces.
		sourText = sourText.replace("|", "      ");
		SpannableString ss = new SpannableString(sourText);  
		// E.g. "Home|Street": index is 4, "Home" is yellow and black starts at 5.
		ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.yellow)), 0, index, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  
		ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), index+1, ss.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  
        return ss;
	}
	
	/**
	 * @param context
	 * @param sourText
	 * @return
	 */
	public static SpannableString getBespeakFreeStyle(Context context,String sourText){
		SpannableString ss = new SpannableString(sourText);  
		// Fixed offsets: characters 0 to 3 at 14 dp, 3 to 5 at 20 dp, the rest at 14 dp. The text
		// needs at least 5 characters.
		ss.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(context,14)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		ss.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(context,20)), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		ss.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(context,14)), 5, sourText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
        return ss;
	}
	
	/**
	 * 此方法为：前5个字与后4个字用小号字体，中间用大号字体
	 * @param context
	 * @param sourText
	 * @return
	 */
	public static SpannableString getBespeakPayStyle(Context context,String sourText){
		SpannableString ss = new SpannableString(sourText);  
		// For a 12-character text: 0 to 5 at 14 dp, 5 to 8 at 20 dp, 8 to 12 at 14 dp. Fewer than
		// 9 characters makes the middle range invalid.
		ss.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(context,14)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		ss.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(context,20)), 5, sourText.length()-4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		ss.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(context,14)), sourText.length()-4, sourText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
        return ss;
	}
	
	/**
	 * 此方法为：前3个字与后2个字用小号字体，中间用大号字体
	 * @param context
	 * @param sourText
	 * @return
	 */
	public static SpannableString getCarwashPayStyle(Context context,String sourText){
		SpannableString ss = new SpannableString(sourText);  
		// For a 10-character text: 0 to 3 at 14 dp, 3 to 8 at 20 dp, 8 to 10 at 14 dp. The text
		// needs at least 5 characters.
		ss.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(context,14)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		ss.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(context,20)), 3, sourText.length()-2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		ss.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(context,14)), sourText.length()-2, sourText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
        return ss;
	}
	
	public static SpannableString getBespeakTimeV2(Context context,String sourText){
		SpannableString ss = new SpannableString(sourText);  
		// Orange from offset 4 up to 5 before the end, e.g. 4 to 10 for a 15-character text. The
		// text needs at least 9 characters.
		ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.orange)), 4, sourText.length()-5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  
        return ss;
	}
	
}
