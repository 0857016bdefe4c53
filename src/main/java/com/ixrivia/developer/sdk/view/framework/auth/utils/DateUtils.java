/*
 * Formats an instant in UTC as year-to-seconds digits with a literal T and Z. Locale.US keeps the
 * digits ASCII whatever the device locale is.
 */
package com.ixrivia.developer.sdk.view.framework.auth.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 签名用日期格式
 */
public class DateUtils {

    /**
     * @return UTC时间,格式yyyyMMdd'T'HHmmss'Z'
     */
    public static String sarahFormat(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }
}
