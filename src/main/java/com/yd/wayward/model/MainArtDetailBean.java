/*
 * Holder for the reply to a single item detail request: a result code, a message and one DataBean.
 * The DataBean holds the item's text and video strings, its counters, its status flags for the
 * current viewer and two image lists. All members are plain getters and setters with no
 * validation, so counts, flags and lists are stored exactly as set. Nothing here is Serializable
 * or Parcelable, so passing an instance between components needs some other form.
 */
package com.yd.wayward.model;

import java.util.List;

/**
 * Unlike the list beans in this package, data holds a single item.
 */
public class MainArtDetailBean {

    private int result;
    private String msg;
    /**
     * Null until setData is called; callers reading getData().getID() on an unset bean would hit a
     * NullPointerException.
     */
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
     * Detail view of one item. It has more fields than the list item beans, including Title,
     * SourceFrom, Describe, MainVideo and FaceImageList.
     */
    public static class DataBean {

        private int ID;
        private String Title;
        private String SourceFrom;
        private String Describe;
        private String MainRichContent;
        private String MainVideo;
        /**
         * The five counters are ints stored as given. Nothing keeps them in line with the like or
         * save flags, so after a local change both a flag and its count must be set.
         */
        private int CommentCount;
        private int LikeCount;
        private int UnLikeCount;
        private int ShareCount;
        /**
         * An int here, while FunnyDataBean holds its view count as a long.
         */
        private int ViewCount;
        private int Type;
        /**
         * Plain int; this class gives no meaning to its values and never checks them.
         */
        private int Status;
        /**
         * Kept as an unparsed string, so any format ordering or comparison is left to the caller.
         */
        private String CreateDateTime;
        private int CreateUserID;
        private boolean IsTop;
        private String HeadImage;
        private String NickName;
        /**
         * Per-viewer flags. HasLike and HasUnLike are stored independently, so nothing stops both
         * from being true at once.
         */
        private boolean HasAdt;
        private boolean HasLike;
        private boolean HasUnLike;
        private boolean HasSave;
        /**
         * Each getter returns its stored list itself, or null if it was never set; empty and null
         * lists are different states.
         */
        private List<String> MainImageList;
        /**
         * A second image list, separate from MainImageList; setting one leaves the other
         * unchanged.
         */
        private List<String> FaceImageList;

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

        public String getSourceFrom() {
            return SourceFrom;
        }

        public void setSourceFrom(String SourceFrom) {
            this.SourceFrom = SourceFrom;
        }

        public String getDescribe() {
            return Describe;
        }

        public void setDescribe(String Describe) {
            this.Describe = Describe;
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

        public int getCommentCount() {
            return CommentCount;
        }

        public void setCommentCount(int CommentCount) {
            this.CommentCount = CommentCount;
        }

        public int getLikeCount() {
            return LikeCount;
        }

        public void setLikeCount(int LikeCount) {
            this.LikeCount = LikeCount;
        }

        public int getUnLikeCount() {
            return UnLikeCount;
        }

        public void setUnLikeCount(int UnLikeCount) {
            this.UnLikeCount = UnLikeCount;
        }

        public int getShareCount() {
            return ShareCount;
        }

        public void setShareCount(int ShareCount) {
            this.ShareCount = ShareCount;
        }

        public int getViewCount() {
            return ViewCount;
        }

        public void setViewCount(int ViewCount) {
            this.ViewCount = ViewCount;
        }

        public int getType() {
            return Type;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public String getCreateDateTime() {
            return CreateDateTime;
        }

        public void setCreateDateTime(String CreateDateTime) {
            this.CreateDateTime = CreateDateTime;
        }

        public int getCreateUserID() {
            return CreateUserID;
        }

        public void setCreateUserID(int CreateUserID) {
            this.CreateUserID = CreateUserID;
        }

        public boolean isIsTop() {
            return IsTop;
        }

        public void setIsTop(boolean IsTop) {
            this.IsTop = IsTop;
        }

        public String getHeadImage() {
            return HeadImage;
        }

        public void setHeadImage(String HeadImage) {
            this.HeadImage = HeadImage;
        }

        public String getNickName() {
            return NickName;
        }

        public void setNickName(String NickName) {
            this.NickName = NickName;
        }

        public boolean isHasAdt() {
            return HasAdt;
        }

        public void setHasAdt(boolean HasAdt) {
            this.HasAdt = HasAdt;
        }

        public boolean isHasLike() {
            return HasLike;
        }

        public void setHasLike(boolean HasLike) {
            this.HasLike = HasLike;
        }

        public boolean isHasUnLike() {
            return HasUnLike;
        }

        public void setHasUnLike(boolean HasUnLike) {
            this.HasUnLike = HasUnLike;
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

        public List<String> getFaceImageList() {
            return FaceImageList;
        }

        public void setFaceImageList(List<String> FaceImageList) {
            this.FaceImageList = FaceImageList;
        }
    }
}
