/*
 * Holds article search results: a result code and a list of hits, each with an ID, title, view
 * count and a list of image strings, all read-only. ViewCount is a long, unlike the int counts in
 * the other reply holders.
 */
package com.yd.wayward.model;

import java.util.List;

/**
 * 搜索文章结果
 */
public class SearchBean {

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
        private long ViewCount;
        private List<String> FaceImageList;

        public int getID() {
            return ID;
        }

        public String getTitle() {
            return Title;
        }

        public long getViewCount() {
            return ViewCount;
        }

        public List<String> getFaceImageList() {
            return FaceImageList;
        }
    }
}
