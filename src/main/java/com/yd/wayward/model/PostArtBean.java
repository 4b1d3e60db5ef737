/*
 * Models a reply that wraps two nested payloads. PostArtBean holds result, msg and a DataBean,
 * which in turn holds an RTASKBean with its own result and msg, and an ArticleBean describing one
 * article. Each class only stores and returns values: getters hand back the field, and setters
 * replace it without checks. Callers reach article fields through getData().getArticle(). Each
 * step of that chain returns null until its setter has been called, so reading code must check
 * each level.
 */
package com.yd.wayward.model;

public class PostArtBean {

    /**
     * The outer result/msg pair and the RTASK result/msg pair are separate fields; setting one
     * leaves the other untouched, so one reply can hold two different results.
     */
    private int result;
    private String msg;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested type, so it is built without an outer PostArtBean and attached through
     * setData.
     */
    public static class DataBean {

        private RTASKBean RTASK;
        private ArticleBean Article;

        public RTASKBean getRTASK() {
            return RTASK;
        }

        public void setRTASK(RTASKBean RTASK) {
            this.RTASK = RTASK;
        }

        public ArticleBean getArticle() {
            return Article;
        }

        public void setArticle(ArticleBean Article) {
            this.Article = Article;
        }

        /**
         * Same shape as the outer result/msg pair but a distinct class. It is also distinct from
         * PraiseModel.PraiseDataBean.RTASKBean, which adds a data field, so the two cannot be
         * assigned to each other.
         */
        public static class RTASKBean {

            private int result;
            private String msg;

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
        }

        public static class ArticleBean {

            /**
             * An int that defaults to 0 when never set, so this class alone cannot tell an ID of 0
             * apart from an unset one.
             */
            private int ID;
            private String Title;
            /**
             * FaceImageList and MainImageList are single strings even though they are named as
             * lists; any splitting into separate entries happens outside this class.
             */
            private String FaceImageList;
            private String SourceFrom;
            private int Type;
            private String MainRichContent;
            private String MainVideo;
            private String MainImageList;
            private String Describe;
            /**
             * The counters are independent ints; none is derived from another here, and the
             * setters accept any int, including negatives.
             */
            private int LikeCount;
            private int CommentCount;
            private int ViewCount;
            private int ShareCount;
            private int SaveCount;
            /**
             * CreateUserID and CreateAdminID are stored side by side with no rule tying them; both
             * may be set, or both may remain 0.
             */
            private int CreateUserID;
            private int CreateAdminID;
            /**
             * All date-time fields are raw strings kept exactly as set; comparing ShelveDateTime
             * with UnShelveDateTime needs the caller to parse both.
             */
            private String CreateDateTime;
            /**
             * Three separate flags, each read through an isIs-prefixed getter and each false by
             * default.
             */
            private boolean IsOpen;
            private boolean IsTop;
            private boolean IsChoice;
            private String ShelveDateTime;
            private String UnShelveDateTime;
            private int Status;
            private int UnLikeCount;
            /**
             * ChuiCount and LaoCount have no matching Has flags in this class, unlike the post
             * beans in PicBean and ReportBean.
             */
            private int ChuiCount;
            private int LaoCount;

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public String getTitle() {
                return Title;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }

            public String getFaceImageList() {
                return FaceImageList;
            }

            public void setFaceImageList(String FaceImageList) {
                this.FaceImageList = FaceImageList;
            }

            public String getSourceFrom() {
                return SourceFrom;
            }

            public void setSourceFrom(String SourceFrom) {
                this.SourceFrom = SourceFrom;
            }

            public int getType() {
                return Type;
            }

            public void setType(int Type) {
                this.Type = Type;
            }

            public String getMainRichContent() {
                return MainRichContent;
            }

            public void setMainRichContent(String MainRichContent) {
                this.MainRichContent = MainRichContent;
            }

            public String getMainVideo() {
                return MainVideo;
            }

            public void setMainVideo(String MainVideo) {
                this.MainVideo = MainVideo;
            }

            public String getMainImageList() {
                return MainImageList;
            }

            public void setMainImageList(String MainImageList) {
                this.MainImageList = MainImageList;
            }

            public String getDescribe() {
                return Describe;
            }

            public void setDescribe(String Describe) {
                this.Describe = Describe;
            }

            public int getLikeCount() {
                return LikeCount;
            }

            public void setLikeCount(int LikeCount) {
                this.LikeCount = LikeCount;
            }

            public int getCommentCount() {
                return CommentCount;
            }

            public void setCommentCount(int CommentCount) {
                this.CommentCount = CommentCount;
            }

            public int getViewCount() {
                return ViewCount;
            }

            public void setViewCount(int ViewCount) {
                this.ViewCount = ViewCount;
            }

            public int getShareCount() {
                return ShareCount;
            }

            public void setShareCount(int ShareCount) {
                this.ShareCount = ShareCount;
            }

            public int getSaveCount() {
                return SaveCount;
            }

            public void setSaveCount(int SaveCount) {
                this.SaveCount = SaveCount;
            }

            public int getCreateUserID() {
                return CreateUserID;
            }

            public void setCreateUserID(int CreateUserID) {
                this.CreateUserID = CreateUserID;
            }

            public int getCreateAdminID() {
                return CreateAdminID;
            }

            public void setCreateAdminID(int CreateAdminID) {
                this.CreateAdminID = CreateAdminID;
            }

            public String getCreateDateTime() {
                return CreateDateTime;
            }

            public void setCreateDateTime(String CreateDateTime) {
                this.CreateDateTime = CreateDateTime;
            }

            public boolean isIsOpen() {
                return IsOpen;
            }

            public void setIsOpen(boolean IsOpen) {
                this.IsOpen = IsOpen;
            }

            public boolean isIsTop() {
                return IsTop;
            }

            public void setIsTop(boolean IsTop) {
                this.IsTop = IsTop;
            }

            public boolean isIsChoice() {
                return IsChoice;
            }

            public void setIsChoice(boolean IsChoice) {
                this.IsChoice = IsChoice;
            }

            public String getShelveDateTime() {
                return ShelveDateTime;
            }

            public void setShelveDateTime(String ShelveDateTime) {
                this.ShelveDateTime = ShelveDateTime;
            }

            public String getUnShelveDateTime() {
                return UnShelveDateTime;
            }

            public void setUnShelveDateTime(String UnShelveDateTime) {
                this.UnShelveDateTime = UnShelveDateTime;
            }

            /**
             * Stored as given; no status values are defined or checked here.
             */
            public int getStatus() {
                return Status;
            }

            public void setStatus(int Status) {
                this.Status = Status;
            }

            public int getUnLikeCount() {
                return UnLikeCount;
            }

            public void setUnLikeCount(int UnLikeCount) {
                this.UnLikeCount = UnLikeCount;
            }

            public int getChuiCount() {
                return ChuiCount;
            }

            public void setChuiCount(int ChuiCount) {
                this.ChuiCount = ChuiCount;
            }

            public int getLaoCount() {
                return LaoCount;
            }

            public void setLaoCount(int LaoCount) {
                this.LaoCount = LaoCount;
            }
        }
    }
}
