/* Stand-in for com.sina.weibo.sdk.share.WbShareCallback of the Weibo SDK 4.x: the answer of a share (see WbShareHandler). */
package com.sina.weibo.sdk.share;

public interface WbShareCallback {
    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}
