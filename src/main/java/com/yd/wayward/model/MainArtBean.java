/*
 * Main page article list reply: a result code and DataBean rows. Each row has an ID, a title, a
 * view count, a list of face image strings and an AdvBean. AdvBean holds an Exist flag, a link and
 * a face image, all read-only.
 */
package com.yd.wayward.model;

import java.util.List;

/**
 * 主页文章列表
 */
public class MainArtBean {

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
        private AdvBean Adv;

        public int getID() {
            return ID;
        }

        public String getTitle() {
            return Title;
        }

        public long getViewCount() {
            return ViewCount;
        }

        /**
         * The only setter in the file, so a row's view count can be updated in place after the
         * list has loaded.
         */
        public void setViewCount(long ViewCount) {
            this.ViewCount = ViewCount;
        }

        public List<String> getFaceImageList() {
            return FaceImageList;
        }

        public AdvBean getAdv() {
            return Adv;
        }

        public static class AdvBean {

            private boolean Exist;
            private String Link;
            private String FaceImage;

            public boolean isExist() {
                return Exist;
            }

            public String getLink() {
                return Link;
            }

            public String getFaceImage() {
                return FaceImage;
            }
        }
    }
}
