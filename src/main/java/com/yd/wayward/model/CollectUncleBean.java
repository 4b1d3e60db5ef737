/*
 * Mutable holder for a list response: a result code and message wrap a list of DataBean entries.
 * Each entry describes one posted item with an author name, an avatar, counters and an image list.
 * Getters return the stored fields unchanged and setters overwrite them.
 */
package com.yd.wayward.model;

import java.util.List;

public class CollectUncleBean {

    private int result;
    private String msg;
    /**
     * List of entries; it is null rather than empty when never set, so iterating needs a null
     * check.
     */
    private List<DataBean> data;

    public int getResult() {
        return result;
    }
    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }
    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One entry. The counters are long while ID, Type and CreateUserID are int, so values above
     * 2147483647 fit only in the counters.
     */
    public static class DataBean {
        private int ID;
        private String MainRichContent;
        private String MainVideo;
        private int Type;
        private int CreateUserID;
        private String CreateDateTime;
        private boolean IsTop;
        /**
         * CommentCount, ViewCount and LikeCount read 0 when absent, the same as a real zero.
         */
        private long CommentCount;
        private long ViewCount;
        private long LikeCount;
        /**
         * ActionDateTime and CreateDateTime are separate unparsed strings; nothing here orders or
         * compares them.
         */
        private String ActionDateTime;
        private String NickName;
        private String HeadImage;
        /**
         * Image addresses held as plain strings. The list is null when absent, so an empty list
         * and a missing one are different states.
         */
        private List<String> MainImageList;

        public String getActionDateTime() {
            return ActionDateTime;
        }

        public void setActionDateTime(String actionDateTime) {
            ActionDateTime = actionDateTime;
        }

        public int getID() {
            return ID;
        }
        public void setID(int ID) {
            this.ID = ID;
        }

        public String getMainRichContent() {
            return MainRichContent;
        }

        public void setMainRichContent(String mainRichContent) {
            MainRichContent = mainRichContent;
        }

        public String getMainVideo() {
            return MainVideo;
        }

        public void setMainVideo(String mainVideo) {
            MainVideo = mainVideo;
        }

        public int getType() {
            return Type;
        }
        public void setType(int Type) {
            this.Type = Type;
        }

        public int getCreateUserID() {
            return CreateUserID;
        }
        public void setCreateUserID(int CreateUserID) {
            this.CreateUserID = CreateUserID;
        }

        public String getCreateDateTime() {
            return CreateDateTime;
        }
        public void setCreateDateTime(String CreateDateTime) {
            this.CreateDateTime = CreateDateTime;
        }

        public boolean isIsTop() {
            return IsTop;
        }
        public void setIsTop(boolean IsTop) {
            this.IsTop = IsTop;
        }

        public long getCommentCount() {
            return CommentCount;
        }
        public void setCommentCount(long CommentCount) {
            this.CommentCount = CommentCount;
        }

        public long getViewCount() {
            return ViewCount;
        }
        public void setViewCount(long ViewCount) {
            this.ViewCount = ViewCount;
        }

        public long getLikeCount() {
            return LikeCount;
        }
        public void setLikeCount(long LikeCount) {
            this.LikeCount = LikeCount;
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

        public List<String> getMainImageList() {
            return MainImageList;
        }
        public void setMainImageList(List<String> MainImageList) {
            this.MainImageList = MainImageList;
        }
    }
}
