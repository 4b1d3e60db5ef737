/* Stand-in for com.sina.weibo.sdk.api.share.BaseRequest of the Weibo SDK 3.x: a request to Weibo. */
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {
    public String transaction;
}
