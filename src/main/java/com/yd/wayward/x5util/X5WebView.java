package com.yd.wayward.x5util;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * X5 内核的 WebView
 */
public class X5WebView extends WebView {

    /**
     * Supports inflation from layout XML; it adds no behaviour of its own to the X5 WebView.
     */
    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
