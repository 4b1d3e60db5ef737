/*
 * Mutable holder for a forum list response: a result code and message wrap a list of
 * ForumListDataBean posts. Each post nests its own list of CommentsBean entries and an untyped
 * Likes list. No method computes anything: every getter returns its field and every setter
 * replaces it, so unset references stay null and unset numbers and flags stay 0 or false.
 */
package com.yd.wayward.model;

import java.util.List;

public class ForumListBean {

    private int result;
    private String msg;
    /**
     * Posts in the order they were stored; null when never set.
     */
    private List<ForumListDataBean> data;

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

    public List<ForumListDataBean> getData() {
        return data;
    }

    public void setData(List<ForumListDataBean> data) {
        this.data = data;
    }

    /**
     * One post. Unlike the collect entry it carries a Title, an AreaID, per-user HasLike and
     * HasSave flags, and inline Comments.
     */
    public static class ForumListDataBean {

        private int ID;
        private int AreaID;
        private String Title;
        private String MainVideo;
        private int Type;
        private int CreateUserID;
        private String CreateDateTime;
        private boolean IsTop;
        /**
         * The counters are long, so they can exceed the int range that ID, AreaID and CreateUserID
         * are limited to.
         */
        private long CommentCount;
        private long ViewCount;
        private long LikeCount;
        private String NickName;
        private String HeadImage;
        /**
         * HasLike and HasSave default to false, so an absent value cannot be told apart from
         * false.
         */
        private boolean HasLike;
        private boolean HasSave;
        private List<String> MainImageList;
        /**
         * Wildcard element type: callers can read elements only as Object and can add nothing but
         * null, so any use must cast each element.
         */
        private List<?> Likes;
        /**
         * Comments attached inline to the post. LikeCount and CommentCount are stored separately
         * and are not derived from the sizes of these lists.
         */
        private List<CommentsBean> Comments;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public int getAreaID() {
            return AreaID;
        }

        public void setAreaID(int AreaID) {
            this.AreaID = AreaID;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getMainVideo() {
            return MainVideo;
        }

        public void setMainVideo(String MainVideo) {
            this.MainVideo = MainVideo;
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

        public boolean isHasLike() {
            return HasLike;
        }

        public void setHasLike(boolean HasLike) {
            this.HasLike = HasLike;
        }

        public boolean isHasSave() {
            return HasSave;
        }

        public void setHasSave(boolean HasSave) {
            this.HasSave = HasSave;
        }

        public List<String> getMainImageList() {
            return MainImageList;
        }

        public void setMainImageList(List<String> MainImageList) {
            this.MainImageList = MainImageList;
        }

        /**
         * Returns the stored wildcard list unchanged; setLikes accepts a list of any element type.
         */
        public List<?> getLikes() {
            return Likes;
        }

        public void setLikes(List<?> Likes) {
            this.Likes = Likes;
        }

        public List<CommentsBean> getComments() {
            return Comments;
        }

        public void setComments(List<CommentsBean> Comments) {
            this.Comments = Comments;
        }

        /**
         * One inline comment. CommentIndex is an int kept as given, with no check that indexes are
         * unique or in order, so duplicates or gaps pass through.
         */
        public static class CommentsBean {
            /**
             * Creation time kept as an unparsed string.
             */
            private String CreateDateTime;
            private int CommentIndex;
            private int UserID;
            private String NickName;
            private String Content;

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

            public int getCommentIndex() {
                return CommentIndex;
            }

            public void setCommentIndex(int CommentIndex) {
                this.CommentIndex = CommentIndex;
            }

            public int getUserID() {
                return UserID;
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
        }
    }
}
