/*
 * Read-only list reply made of a result code and AlbumData items. Each item holds an ID, a face
 * image and a title, and only getters exist, so values are read and never changed here.
 */
package com.yd.wayward.model;

import java.util.List;

/**
 * 秀色图集列表
 */
public class AlbunBean {

    private int result;
    private List<AlbumData> data;

    public int getResult() {
        return result;
    }

    public List<AlbumData> getData() {
        return data;
    }

    public static class AlbumData {
        private int ID;
        private String FaceImage;
        private String Title;

        public int getID() {
            return ID;
        }

        public String getFaceImage() {
            return FaceImage;
        }

        public String getTitle() {
            return Title;
        }
    }
}
