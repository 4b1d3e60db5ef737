/* Stand-in for com.sina.weibo.sdk.api.WebpageObject of the Weibo SDK: the link of a Weibo share. */
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
}
