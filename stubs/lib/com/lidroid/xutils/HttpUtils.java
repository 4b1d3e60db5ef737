// Stand-in for xUtils 2's HttpUtils (com.lidroid.xutils, not served by Maven Central): send() makes
// the request with xUtils 3 (org.xutils x.http(); with a file among the fields it is a multipart
// form POST, otherwise a url-encoded form) and answers the RequestCallBack on the main thread.
package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.x;

import java.io.File;

public class HttpUtils {

    /**
     * Returns nothing in this stub, unlike xUtils 2, whose send returns an HttpHandler for the
     * request.
     */
    public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params, final RequestCallBack<T> callBack) {
        org.xutils.http.RequestParams request = new org.xutils.http.RequestParams(url);
        if (params != null) {
            for (Object[] param : params.getBodyParams()) {
                if (param[1] instanceof File) {
                    request.setMultipart(true);
                    request.addBodyParameter((String) param[0], (File) param[1]);
                } else {
                    request.addBodyParameter((String) param[0], (String) param[1]);
                }
            }
        }
        x.http().request(HttpMethod.valueOf(method.name()), request, new Callback.CommonCallback<String>() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(String result) {
                callBack.onSuccess(new ResponseInfo<T>((T) result));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callBack.onFailure(new HttpException(ex), ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
