// Stand-in for NineGridView's ImageInfo (com.lzy.widget:ninegridview, not served by Maven Central):
// one picture of a grid, its thumbnail and its big picture. Serializable, as it is passed in
// Intents to the big picture screen.
package com.lzy.ninegrid;

import java.io.Serializable;

public class ImageInfo implements Serializable {
    public String thumbnailUrl;
    public String bigImageUrl;

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }
}
