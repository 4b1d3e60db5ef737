/*
 * Formats epoch milliseconds with a pattern in the device time zone, and pulls a number out of
 * text.
 */
package com.yd.wayward.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式
 */
public class MyDateUtils {

    public static String getFoematTime(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /** 取出文字中的数字，如 /Date(1500000000000)/ */
    public static long getNumber(String text) {
        // Every non-digit is removed, so "12:30" gives 1230; text with no digits throws
        // NumberFormatException.
        return Long.parseLong(text.replaceAll("[^0-9]", ""));
    }

    public static String getCurrntTime(String pattern) {
        return getFoematTime(pattern, System.currentTimeMillis());
    }
}
