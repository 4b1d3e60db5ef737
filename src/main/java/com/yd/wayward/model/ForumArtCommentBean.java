/*
 * List reply for forum article comments: a result code plus ForumCommentDataBean items. Each
 * item's nickname, head image, time and content have both getters and setters, so an item can be
 * filled locally as well as read.
 */
package com.yd.wayward.model;

import java.util.List;

/**
 * 论坛文章评论列表
 */
public class ForumArtCommentBean {

    private int result;
    private List<ForumCommentDataBean> data;

    public int getResult() {
        return result;
    }

    public List<ForumCommentDataBean> getData() {
        return data;
    }

    public static class ForumCommentDataBean {

        private int ID;
        private int CommentIndex;
        private int UserID;
        private String NickName;
        private String HeadImage;
        private String CreateDateTime;
        private String Content;

        /**
         * ID, CommentIndex and UserID can be set through this class but cannot be read back
         * through it.
         */
        public void setID(int ID) {
            this.ID = ID;
        }

        public void setCommentIndex(int CommentIndex) {
            this.CommentIndex = CommentIndex;
        }

        public void setUserID(int UserID) {
            this.UserID = UserID;
        }

        public String getNickName() {
            return NickName;
        }

        public void setNickName(String NickName) {
            this.NickName = NickName;
        }

        public String getHeadImage() {
            return HeadImage;
        }

        public void setHeadImage(String HeadImage) {
            this.HeadImage = HeadImage;
        }

        public String getCreateDateTime() {
            return CreateDateTime;
        }

        public void setCreateDateTime(String CreateDateTime) {
            this.CreateDateTime = CreateDateTime;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }
    }
}
