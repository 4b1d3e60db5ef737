/* Stand-in for com.sina.weibo.sdk.auth.Oauth2AccessToken of the Weibo SDK 3.x: an access token and when it expires. */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
    private String token = "";
    private long expiresTime;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
    }

    /** The token in the values Weibo answers with: "access_token" and "expires_in" (seconds). */
    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        Oauth2AccessToken t = new Oauth2AccessToken();
        if (values != null && values.getString("access_token") != null) {
            t.setToken(values.getString("access_token"));
            try {
                t.setExpiresTime(System.currentTimeMillis() + Long.parseLong(values.getString("expires_in", "0")) * 1000);
            } catch (NumberFormatException e) {
                t.setExpiresTime(0);
            }
        }
        return t;
    }
}
