/*
 * Builds SpannableStrings that set color and text size on parts of display text. One method styles
 * the whole string, one splits a price label at ')' and a marker character, one splits location
 * text at '|', and the booking and payment labels split at fixed character positions. Sizes are
 * given in dp, converted to pixels through DensityUtil.dip2px, and passed to AbsoluteSizeSpan,
 * which then treats them as pixels. Callers must pass text long enough and containing the expected
 * markers, because setSpan throws IndexOutOfBoundsException when an end index is below its start
 * or beyond the length.
 */
package com.prironia.ewash.view.framework.utils;

import com.prironia.ewash.framework.utils.DensityUtil;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.prironia.ewash.R;

public class TextUtils {

	/**
	 * 自定义文本字体样式，颜色，大小
	 * @param context
	 * @param source
	 * @param Color
	 * @param fontSize
	 * @return
	 */
	public static SpannableString setTextStyle(Context context,String source,int Color,int fontSize){
        SpannableString ss = new SpannableString(source);
  
        // Color is the resolved color int itself, not a resource ID. Because SpannableString text
        // cannot change, the inclusive or exclusive flags here do not change what gets styled.
        ss.setSpan(new ForegroundColorSpan(Color),    
                0,                      
                ss.length(),              
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  

        // fontSize is in dp, so the same value looks the same physical size on different screen
        // densities.
        ss.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(context, fontSize)),    
                0,                      
                ss.length(),              
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   
        return ss;
	}

	
	
	/**
	 * 洗车价格样式自定义
	 * @param context
	 * @param source
	 * @return
	 */
	public static SpannableString setPriceTextStyle(Context context,String source){
        SpannableString ss = new SpannableString(source);
  
        // Everything up to and including the first ')' is black at 16dp. For example, with ')' at
        // index 4 and the marker at index 7, indices 0–4 are black, 5–6 green, and 7 to the end
        // black. If there is no ')', start is -1 and these first spans are empty.
        int start=source.indexOf(')');
        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)),    
                0,                      
               start+1,              
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  

        ss.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(context, 16)),    
                0,                      
               start+1,              
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   
        
        int end=source.indexOf('\u79ef');
        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.font_green)),    
        		start+1,                      
                end,              
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  
        
        ss.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(context, 16)),    
        		start+1,                      
                end,              
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   
        
        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)),    
        		end,                      
                ss.length(),              
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  

        ss.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(context, 16)),    
        		end,                      
                ss.length(),              
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
        return ss;
	}
	
	/**
	 * lbs信息样式自定义
	 * @param context
	 * @param source
	 * @return
	 */
	public static SpannableString setLbsTextStyle(Context context,String source){
        SpannableString ss = new SpannableString(source);
  
        // The position of the first '|' is taken from the original text, before replace turns
        // every '|' into six spaces.
        int start=source.indexOf('|');
        String source1=source.replace("|", "      ");
        ss = new SpannableString(source1);
        // For "AB|CD", start is 2 and the text becomes "AB      CD". Yellow covers "AB", and black
        // starts at index 3, which falls inside the inserted spaces. Without a '|', start is -1
        // and this span throws.
        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.yellow)),    
                0,                      
               start,              
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  
        
        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)),    
        		start+1,                      
                ss.length(),              
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  
        
        return ss;
	}
	
	/**
	 * 选择预约免费车位样式自定义
	 * @param context
	 * @param source
	 * @return
	 */
	public static SpannableString getBespeakFreeStyle(Context context,String source){
        SpannableString ss = new SpannableString(source);
  
        // Characters 0–2 are 14dp, characters 3–4 are 20dp, and the rest is 14dp, so the source
        // needs at least 5 characters.
        ss.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(context, 14)),    
                0,                      
                3,              
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   
        
        ss.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(context, 20)),    
        		3,                      
        		5,              
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(context, 14)),    
        		5,                      
        		source.length(),              
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
        return ss;
	}
	
	/**
	 * 选择预约支付样式自定义
	 * @param context
	 * @param source
	 * @return
	 */
	public static SpannableString getBespeakPayStyle(Context context,String source){
        SpannableString ss = new SpannableString(source);
  
        // The first 5 and last 4 characters are 14dp, and the middle is 20dp. A 12-character
        // source enlarges indices 5–7, and anything shorter than 9 characters makes the middle
        // span throw.
        ss.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(context, 14)),    
                0,                      
                5,              
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   
        
        ss.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(context, 20)),    
        		5,                      
        		source.length()-4,              
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(context, 14)),    
        		source.length()-4,                      
        		source.length(),              
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
        return ss;
	}
	
	/**
	 * 洗车支付样式自定义
	 * @param context
	 * @param source
	 * @return
	 */
	public static SpannableString getCarwashPayStyle(Context context,String source){
        SpannableString ss = new SpannableString(source);
  
        // The first 3 and last 2 characters are 14dp, and the middle is 20dp. For a 10-character
        // source, indices 3–7 are enlarged. The source needs at least 5 characters.
        ss.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(context, 14)),    
                0,                      
                3,              
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   
        
        ss.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(context, 20)),    
        		3,                      
        		source.length()-2,              
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(context, 14)),    
        		source.length()-2,                      
        		source.length(),              
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
        return ss;
	}
	
	/**
	 * 抢单界面货币单位颜色自定义
	 * @param context
	 * @param source
	 * @return
	 */
	public static SpannableString getOrderRushStyle(Context context,String source){
        SpannableString ss = new SpannableString(source);
  
        // Everything except the last character is green and the last character is black. An empty
        // source gives -1 and the span throws.
        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.font_green)),    
                0,                      
                source.length()-1,              
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);   
        
        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)),    
        		source.length()-1,                      
        		source.length(),              
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return ss;
	}
}
