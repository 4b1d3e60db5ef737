/*
 * Converts dp to pixels with rounding: density 2.75 and 10 dp give 27.5 + 0.5, truncated to 28.
 */
package com.yd.wayward.util;

import android.content.Context;

/**
 * 尺寸换算
 */
public class BitmapUtil {

    public static int dip2px(Context context, int dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }
}
