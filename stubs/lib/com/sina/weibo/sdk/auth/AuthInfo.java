/* Stand-in for com.sina.weibo.sdk.auth.AuthInfo of the Weibo SDK 3.x: made by the app and handed to the share; nothing here reads it. */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
