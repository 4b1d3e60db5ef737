/*
 * Stand-in for com.sina.weibo.sdk.share.WbShareHandler of the Weibo SDK 4.x, which Maven Central does not serve.
 * shareMessage keeps the message in `last` and answers on the main thread as the Weibo app does after the user
 * completed the share: it brings the sharing activity back with a result intent (onNewIntent), which the app hands to
 * doResultIntent, which calls the app's WbShareCallback; `answer` set to CANCEL or FAIL makes it answer so instead.
 */
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    public static final int SUCCESS = 0;
    public static final int CANCEL = 1;
    public static final int FAIL = 2;
    /** How the next share is answered. */
    public static int answer = SUCCESS;
    /** The last message handed over. */
    public static WeiboMultiMessage last;

    static final String EXTRA_ERRCODE = "_weibo_resp_errcode";

    private final Activity activity;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        return true;
    }

    /**
     * onlyClient is ignored: the answer always comes as if from the Weibo app, even where the SDK
     * would share through a web page.
     */
    public void shareMessage(WeiboMultiMessage message, boolean onlyClient) {
        last = message;
        final Intent result = new Intent(activity, activity.getClass());
        result.putExtra(EXTRA_ERRCODE, answer);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                new Instrumentation().callActivityOnNewIntent(activity, result);
            }
        });
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (intent == null || !intent.hasExtra(EXTRA_ERRCODE)) {
            return;
        }
        int code = intent.getIntExtra(EXTRA_ERRCODE, FAIL);
        if (code == SUCCESS) {
            callback.onWbShareSuccess();
        } else if (code == CANCEL) {
            callback.onWbShareCancel();
        } else {
            callback.onWbShareFail();
        }
    }
}
