package com.yd.wayward.util;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/**
 * Volley 请求，回调在主线程
 */
public class VolleyUtil {
    private static final Object TAG = "VolleyUtil";
    private RequestQueue queue;

    public VolleyUtil() {
        queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        queue.start();
    }

    public interface Success {
        void doSuccess(String success);
    }

    public interface Error {
        void doError(VolleyError error);
    }

    public void getDataFromService(String url, final Success success, final Error error) {
        add(new StringRequest(Request.Method.GET, url, listener(success), errorListener(error)));
    }

    public void postDataFromService(String url, final Map<String, String> params, final Success success, final Error error) {
        add(new StringRequest(Request.Method.POST, url, listener(success), errorListener(error)) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        });
    }

    /** 取消所有未完成的请求 */
    public void cancelRequest() {
        queue.cancelAll(TAG);
    }

    private void add(StringRequest request) {
        request.setTag(TAG);
        queue.add(request);
    }

    private Response.Listener<String> listener(final Success success) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                success.doSuccess(response);
            }
        };
    }

    private Response.ErrorListener errorListener(final Error error) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                error.doError(volleyError);
            }
        };
    }
}
