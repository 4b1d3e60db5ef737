/* Stand-in for com.tencent.mm.sdk.openapi.WXMediaMessage of the old WeChat SDK: the shared message. */
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

public class WXMediaMessage {
    public IMediaObject mediaObject;
    public String title;
    public String description;
    public Bitmap thumb;

    public interface IMediaObject {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /**
     * Kept as a Bitmap in thumb here, while the WeChat SDK compresses it into thumbData bytes.
     */
    public void setThumbImage(Bitmap bitmap) {
        thumb = bitmap;
    }
}
