/*
 * Sends GET and form POST requests through a private Volley queue and hands back response bodies
 * as UTF-8 strings to a Success or Error callback. Each instance builds its own queue with no
 * cache and a custom Network that does the HTTP exchange with HttpURLConnection. Volley's default
 * delivery posts the callbacks to the main thread. Every request carries one shared tag, so
 * cancelRequest drops all pending requests on this instance's queue.
 */
package com.yd.wayward.util;

import com.android.volley.AuthFailureError;
import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NoCache;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Volley 请求，回调在主线程。连接用 HttpURLConnection（Volley 自带的 HttpStack 要用已移除的 org.apache.http）
 */
public class VolleyUtil {
    private static final Object TAG = "VolleyUtil";
    private RequestQueue queue;

    public VolleyUtil() {
        // With NoCache every request goes to the network; start launches the dispatcher threads
        // that take requests off the queue.
        queue = new RequestQueue(new NoCache(), new UrlConnectionNetwork());
        queue.start();
    }

    public interface Success {
        void doSuccess(String success);
    }

    public interface Error {
        void doError(VolleyError error);
    }

    public void getDataFromService(String url, Success success, Error error) {
        add(new TextRequest(Request.Method.GET, url, null, success, error));
    }

    public void postDataFromService(String url, Map<String, String> params, Success success, Error error) {
        add(new TextRequest(Request.Method.POST, url, params, success, error));
    }

    /** 取消所有未完成的请求 */
    public void cancelRequest() {
        queue.cancelAll(TAG);
    }

    private void add(TextRequest request) {
        request.setTag(TAG);
        request.setShouldCache(false);
        queue.add(request);
    }

    /** 返回文字的请求，POST 时带表单参数 */
    private static class TextRequest extends Request<String> {
        private final Map<String, String> params;
        private final Success success;

        TextRequest(int method, String url, Map<String, String> params, Success success, final Error error) {
            super(method, url, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    error.doError(volleyError);
                }
            });
            this.params = params;
            this.success = success;
        }

        @Override
        protected Map<String, String> getParams() {
            // Volley encodes this map as a form-urlencoded UTF-8 body; for GET it is null, so
            // getBody returns null and no body is sent.
            return params;
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            try {
                // The null cache entry means nothing is stored, in line with
                // setShouldCache(false).
                return Response.success(new String(response.data, "UTF-8"), null);
            } catch (UnsupportedEncodingException e) {
                return Response.success(new String(response.data), null);
            }
        }

        @Override
        protected void deliverResponse(String response) {
            success.doSuccess(response);
        }
    }

    /** 用 HttpURLConnection 发出请求 */
    private static class UrlConnectionNetwork implements Network {
        @Override
        public NetworkResponse performRequest(Request<?> request) throws VolleyError {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(escape(request.getUrl())).openConnection();
                connection.setConnectTimeout(request.getTimeoutMs());
                connection.setReadTimeout(request.getTimeoutMs());
                for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                byte[] body = request.getBody();
                // Only POST sets a method and writes a body, and any other method goes out as
                // HttpURLConnection's default GET. The stream is closed before getResponseCode
                // reads the reply.
                if (request.getMethod() == Request.Method.POST) {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", request.getBodyContentType());
                    OutputStream out = connection.getOutputStream();
                    if (body != null) {
                        out.write(body);
                    }
                    out.close();
                }
                int status = connection.getResponseCode();
                // Status 400 and above reads the error stream, which can be null when there is no
                // body; read then returns an empty array.
                InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
                byte[] data = read(in);
                Map<String, String> headers = new HashMap<>();
                for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                    // HttpURLConnection puts the status line under a null key, which is skipped;
                    // for a repeated header only the first value is kept.
                    if (header.getKey() != null && !header.getValue().isEmpty()) {
                        headers.put(header.getKey(), header.getValue().get(0));
                    }
                }
                connection.disconnect();
                NetworkResponse response = new NetworkResponse(status, data, headers, false);
                // Any non-2xx status becomes a ServerError that still carries status, body and
                // headers, reachable as networkResponse in the Error callback.
                if (status < 200 || status > 299) {
                    throw new ServerError(response);
                }
                return response;
            } catch (AuthFailureError e) {
                throw e;
            } catch (IOException e) {
                // Any I/O failure, timeouts included, is reported as NoConnectionError.
                throw new NoConnectionError(e);
            }
        }

        /** 地址中的空格和非ASCII字符按UTF-8转码，如系统的网络库所做 */
        private static String escape(String url) throws UnsupportedEncodingException {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < url.length(); i++) {
                char c = url.charAt(i);
                // '!' through '~' are kept, '%' included, so escape sequences already present pass
                // through. Space, control characters, DEL and non-ASCII are UTF-8 percent-encoded,
                // e.g. "a b" gives "a%20b" and "é" gives "%C3%A9".
                if (c > ' ' && c < 127) {
                    sb.append(c);
                } else {
                    // A high surrogate is encoded together with the next char, so a character
                    // outside the BMP yields its four UTF-8 bytes; i then moves to the last char
                    // used.
                    int end = Character.isHighSurrogate(c) && i + 1 < url.length() ? i + 2 : i + 1;
                    for (byte b : url.substring(i, end).getBytes("UTF-8")) {
                        sb.append(String.format("%%%02X", b & 0xff));
                    }
                    i = end - 1;
                }
            }
            return sb.toString();
        }

        private static byte[] read(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                in.close();
            }
            return out.toByteArray();
        }
    }
}
