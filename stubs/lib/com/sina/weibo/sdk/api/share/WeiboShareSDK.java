/*
 * Stand-in for com.sina.weibo.sdk.api.share.WeiboShareSDK of the Weibo SDK 3.x (share through Weibo's web page),
 * which Maven Central does not serve. It makes the IWeiboShareAPI: sendRequest keeps the request and the token in
 * `last` and answers on the main thread through the app's WeiboAuthListener as Weibo does after the user completed the
 * share, with the (new) access token; `answer` set to CANCEL or ERROR makes it answer so instead.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class WeiboShareSDK {
    public static final int COMPLETE = 0;
    public static final int CANCEL = 1;
    public static final int ERROR = 2;
    /** How the next share is answered. */
    public static int answer = COMPLETE;
    /** The last share handed over. */
    public static Share last;
    private static int tokens;

    /** One share as the app handed it over. */
    public static class Share {
        public final BaseRequest request;
        public final String token;

        Share(BaseRequest request, String token) {
            this.request = request;
            this.token = token;
        }
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo, String token,
                                       final WeiboAuthListener listener) {
                last = new Share(request, token);
                final int how = answer;
                final Bundle values = new Bundle();
                values.putString("access_token", TextUtils.isEmpty(token) ? "wbtoken" + (++tokens) : token);
                values.putString("expires_in", "86400");
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (how == CANCEL) {
                            listener.onCancel();
                        } else if (how == ERROR) {
                            listener.onWeiboException(new WeiboException("分享失败"));
                        } else {
                            listener.onComplete(values);
                        }
                    }
                });
                return true;
            }
        };
    }
}
