/*
 * Read-only hot article list reply: a result code and DataBean rows. Each row has an ID, a title,
 * a view count and a list of face image strings.
 */
package com.yd.wayward.model;

import java.util.List;

/**
 * 热文列表
 */
public class HotArtBean {

    private int result;
    private List<DataBean> data;

    public int getResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int ID;
        private String Title;
        /**
         * A boxed Long, so it is null when unset, and unboxing it into a long then throws
         * NullPointerException.
         */
        private Long ViewCount;
        private List<String> FaceImageList;

        public int getID() {
            return ID;
        }

        public String getTitle() {
            return Title;
        }

        public Long getViewCount() {
            return ViewCount;
        }

        public List<String> getFaceImageList() {
            return FaceImageList;
        }
    }
}
