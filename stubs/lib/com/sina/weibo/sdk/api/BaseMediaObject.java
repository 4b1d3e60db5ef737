/* Stand-in for com.sina.weibo.sdk.api.BaseMediaObject of the Weibo SDK: what every part of a Weibo share carries. */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class BaseMediaObject {
    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    public Bitmap thumb;

    /**
     * Kept as a Bitmap in thumb here, while the Weibo SDK compresses it into thumbData bytes.
     */
    public void setThumbImage(Bitmap bitmap) {
        thumb = bitmap;
    }
}
