/* Stand-in for com.sina.weibo.sdk.exception.WeiboException of the Weibo SDK 3.x: a failed share. */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
