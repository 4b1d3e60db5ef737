/*
 * Stand-in for com.tencent.mm.sdk.openapi.WXAPIFactory of the old WeChat SDK (libammsdk), which Maven Central does not
 * serve. It makes the IWXAPI below: sendReq keeps the request in `last` and answers on the main thread as WeChat does
 * after the user completed the share, by bringing the app's wxapi.WXEntryActivity back with the response (onNewIntent
 * when that activity sent the request, else a new start of it); `answer` set to another BaseResp.ErrCode makes it
 * answer so instead.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class WXAPIFactory {
    /** The error code of the next answer. */
    public static int answer = BaseResp.ErrCode.ERR_OK;
    /** The last request handed over. */
    public static BaseReq last;

    static final String EXTRA_ERRCODE = "_wxapi_baseresp_errcode";
    static final String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";

    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                last = req;
                final Intent resp = new Intent();
                String entry = context.getPackageName() + ".wxapi.WXEntryActivity";
                resp.setClassName(context.getPackageName(), entry);
                resp.putExtra(EXTRA_ERRCODE, answer);
                resp.putExtra(EXTRA_TRANSACTION, req.transaction);
                final boolean back = context instanceof Activity && context.getClass().getName().equals(entry);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (back) {
                            new Instrumentation().callActivityOnNewIntent((Activity) context, resp);
                        } else {
                            resp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(resp);
                        }
                    }
                });
                // Always true here, while the SDK answers false, and no answer follows, when
                // WeChat is missing or the request fails its checks.
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_ERRCODE)) {
                    return false;
                }
                SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
                resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, BaseResp.ErrCode.ERR_OK);
                resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
