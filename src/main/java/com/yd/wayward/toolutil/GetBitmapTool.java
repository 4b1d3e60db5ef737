/*
 * Opens an HTTP connection to a URL and decodes the response body into a Bitmap using the caller's
 * decode options.
 */
package com.yd.wayward.toolutil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GetBitmapTool {
    //    得到网络图片的bitmap
    public static Bitmap getUrlImg(String urlpath, BitmapFactory.Options options) {
        URL url;
        Bitmap bitmap;
        InputStream is = null;
        try {
            url = new URL(urlpath);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Only the connect timeout is set, to 2 s; this call blocks, so it has to run off the
            // main thread.
            conn.setConnectTimeout(2000);
            is = conn.getInputStream();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the connection failed, is is still null here and decodeStream returns null, so
        // callers must handle a null bitmap.
        bitmap = BitmapFactory.decodeStream(is, null, options);
        return bitmap;
    }
}
