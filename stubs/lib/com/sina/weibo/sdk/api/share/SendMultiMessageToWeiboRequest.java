/* Stand-in for com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest of the Weibo SDK 3.x: a share request. */
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest extends BaseRequest {
    public WeiboMultiMessage multiMessage;
}
