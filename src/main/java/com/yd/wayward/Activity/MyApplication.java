/*
 * Lazily creates one VolleyUtil that the whole process shares; the method is synchronized so two
 * threads calling it first cannot create two instances.
 */
package com.yd.wayward.Activity;

import com.yd.wayward.util.VolleyUtil;

/**
 * 旧版的公共对象：共用的 VolleyUtil（应用类是 activity.MyApplication）
 */
public class MyApplication {
    private static VolleyUtil volleyUtil;

    public static synchronized VolleyUtil getVolleyUtil() {
        if (volleyUtil == null) {
            volleyUtil = new VolleyUtil();
        }
        return volleyUtil;
    }
}
