/*
 * Read-only list reply for collected forum posts: a result code and DataBean rows. Each row holds
 * an ID, the poster's nickname and head image, a title, and a list of main image strings, and no
 * field has a setter.
 */
package com.yd.wayward.model;

import java.util.List;

/**
 * 收藏的论坛帖子
 */
public class MineForumCollectBean {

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
        private String NickName;
        private String HeadImage;
        private String Title;
        private List<String> MainImageList;

        public int getID() {
            return ID;
        }

        public String getNickName() {
            return NickName;
        }

        public String getHeadImage() {
            return HeadImage;
        }

        public String getTitle() {
            return Title;
        }

        public List<String> getMainImageList() {
            return MainImageList;
        }
    }
}
