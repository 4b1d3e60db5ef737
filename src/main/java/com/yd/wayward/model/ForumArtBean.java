/*
 * Read-only reply for one forum article: a result code and a single DataBean rather than a list.
 * DataBean holds the title, rich main content, creation time, view, comment and like counts, the
 * HasLike and HasSave flags, and a list of main image strings.
 */
package com.yd.wayward.model;

import java.util.List;

/**
 * 论坛文章详情
 */
public class ForumArtBean {

    private int result;
    private DataBean data;

    public int getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String Title;
        private String MainRichContent;
        private String CreateDateTime;
        /**
         * The counts are long, so values beyond the int range are kept without wrapping.
         */
        private long ViewCount;
        private long CommentCount;
        private long LikeCount;
        private boolean HasLike;
        private boolean HasSave;
        private List<String> MainImageList;

        public String getTitle() {
            return Title;
        }

        public String getMainRichContent() {
            return MainRichContent;
        }

        public String getCreateDateTime() {
            return CreateDateTime;
        }

        public long getViewCount() {
            return ViewCount;
        }

        public long getCommentCount() {
            return CommentCount;
        }

        public long getLikeCount() {
            return LikeCount;
        }

        public boolean isHasLike() {
            return HasLike;
        }

        /**
         * HasLike is the only field with a setter, so changing it here leaves LikeCount exactly as
         * received.
         */
        public void setHasLike(boolean HasLike) {
            this.HasLike = HasLike;
        }

        public boolean isHasSave() {
            return HasSave;
        }

        public List<String> getMainImageList() {
            return MainImageList;
        }
    }
}
