/* Stand-in for com.sina.weibo.sdk.utils.Utility of the Weibo SDK: a fresh identifier for a shared object. */
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {
    public static String generateGUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
