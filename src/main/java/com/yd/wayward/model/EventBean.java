/*
 * Read-only event list of DataBean items, each with a title, face image and link. It has no result
 * code, only the data list.
 */
package com.yd.wayward.model;

import java.util.List;

/**
 * 活动列表
 */
public class EventBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String Title;
        private String FaceImage;
        private String Link;

        public String getTitle() {
            return Title;
        }

        public String getFaceImage() {
            return FaceImage;
        }

        public String getLink() {
            return Link;
        }
    }
}
