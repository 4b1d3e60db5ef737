/*
 * Mutable pair of an image path and a name, both set and read through plain getters and setters.
 */
package com.yd.wayward.model;

/**
 * 本地画册：封面图片路径和画册名称
 */
public class AlbumPicBean {
    private String imgPaht;
    private String name;

    public String getImgPaht() {
        return imgPaht;
    }

    public void setImgPaht(String imgPaht) {
        this.imgPaht = imgPaht;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
