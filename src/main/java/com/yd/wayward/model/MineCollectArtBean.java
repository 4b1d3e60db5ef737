/*
 * Holder for a reply listing items, a result code, a message and a list of DataBean entries. Each
 * entry carries an item's counters, flags, author fields, an action time and its image list. The
 * field set matches MineCreateArtBean.DataBean, but the two are separate types, so neither can
 * stand in for the other. All members store and return values as given.
 */
package com.yd.wayward.model;

import java.util.List;

public class MineCollectArtBean {

    private int result;
    private String msg;
    /**
     * Null until setData is called; getData returns the stored list itself, so edits through it
     * change this bean.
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
     * An item entry with no Title or MainVideo, unlike MainArtDetailBean.DataBean.
     */
    public static class DataBean {

        private int ID;
        private String MainRichContent;
        private int CommentCount;
        private int LikeCount;
        private int UnLikeCount;
        private int ShareCount;
        /**
         * All five counters are ints stored without range checks, so negative values are kept as
         * given.
         */
        private int ViewCount;
        private int Type;
        private int Status;
        private String CreateDateTime;
        private int CreateUserID;
        private boolean IsTop;
        private String HeadImage;
        private String NickName;
        private boolean HasLike;
        private boolean HasUnLike;
        /**
         * Time string kept unparsed, apart from CreateDateTime; nothing links the two values.
         */
        private String ActionDateTime;
        /**
         * Boolean flag stored as given and not derived from HasLike or HasUnLike.
         */
        private boolean CanChuiOrLao;
        private List<String> MainImageList;

        public String getActionDateTime() {
            return ActionDateTime;
        }

        /**
         * The parameter differs from the field only in the case of its first letter, so the bare
         * ActionDateTime names the field and no this is needed.
         */
        public void setActionDateTime(String actionDateTime) {
            ActionDateTime = actionDateTime;
        }

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public int getViewCount() {
            return ViewCount;
        }

        /**
         * Same pattern as setActionDateTime: the lower-case parameter is assigned to the
         * capitalised field.
         */
        public void setViewCount(int viewCount) {
            ViewCount = viewCount;
        }

        public int getLikeCount() {
            return LikeCount;
        }

        public void setLikeCount(int likeCount) {
            LikeCount = likeCount;
        }

        public int getUnLikeCount() {
            return UnLikeCount;
        }

        public void setUnLikeCount(int unLikeCount) {
            UnLikeCount = unLikeCount;
        }

        public int getCommentCount() {
            return CommentCount;
        }

        public void setCommentCount(int commentCount) {
            CommentCount = commentCount;
        }

        public int getShareCount() {
            return ShareCount;
        }

        public void setShareCount(int shareCount) {
            ShareCount = shareCount;
        }

        public String getMainRichContent() {
            return MainRichContent;
        }

        public void setMainRichContent(String MainRichContent) {
            this.MainRichContent = MainRichContent;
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

        public boolean isCanChuiOrLao() {
            return CanChuiOrLao;
        }

        public void setCanChuiOrLao(boolean CanChuiOrLao) {
            this.CanChuiOrLao = CanChuiOrLao;
        }

        public List<String> getMainImageList() {
            return MainImageList;
        }

        /**
         * Keeps the passed list reference, so later edits to the caller's list show up through
         * getMainImageList.
         */
        public void setMainImageList(List<String> MainImageList) {
            this.MainImageList = MainImageList;
        }
    }
}
