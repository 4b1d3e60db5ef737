/*
 * Result code plus a list of entries, each holding only one person's avatar and nickname, read
 * through getters with no setters; data stays null until filled.
 */
package com.yd.wayward.model;

import java.util.List;

/**
 * 点赞人列表
 */
public class PraiseBean {

    private int result;
    private List<DataBean> data;

    public int getResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String HeadImage;
        private String NickName;

        public String getHeadImage() {
            return HeadImage;
        }

        public String getNickName() {
            return NickName;
        }
    }
}
