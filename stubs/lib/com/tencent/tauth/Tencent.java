/*
 * Stand-in for com.tencent.tauth.Tencent of the Tencent QQ open SDK (QQ / Qzone share), which Maven Central does not
 * serve. Only the members the app calls. A share is kept in `last` (target and the parameters the app handed over)
 * and answered on the main thread through the app's IUiListener, as QQ does after the user completed the share;
 * `answer` set to CANCEL or ERROR makes it answer so instead.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Tencent {
    public static final int COMPLETE = 0;
    public static final int CANCEL = 1;
    public static final int ERROR = 2;
    /** How the next share is answered. */
    public static int answer = COMPLETE;
    /** The last share handed over. */
    public static Share last;

    /** One share as the app handed it over: target "QQ" or "Qzone", and its parameters. */
    public static class Share {
        public final String target;
        public final Bundle params;

        Share(String target, Bundle params) {
            this.target = target;
            this.params = params;
        }
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share("QQ", params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share("Qzone", params, listener);
    }

    private void share(String target, Bundle params, final IUiListener listener) {
        last = new Share(target, new Bundle(params));
        final int how = answer;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (how == CANCEL) {
                    listener.onCancel();
                } else if (how == ERROR) {
                    listener.onError(new UiError());
                } else {
                    listener.onComplete("{\"ret\":0}");
                }
            }
        });
    }

    public void releaseResource() {
    }

    /** The answer is given through the listener directly, so no result intent is left to handle here. */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }

    /**
     * Always false here, while the SDK hands a QQ result passed in to the listener.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
