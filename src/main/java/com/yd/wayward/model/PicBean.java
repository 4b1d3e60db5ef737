/*
 * Holds a list-style reply as plain mutable objects. PicBean carries an int result, a text msg and
 * a list of PicDataBean posts, and each post nests an AdvBean and a list of CommentsBean. Nothing
 * here computes or checks anything: every getter returns its field as stored, and every setter
 * overwrites the field with its argument unchanged. A populated tree is built top-down by whatever
 * code calls the setters and is read back the same way. No field has an initializer, so until set,
 * object and list fields read as null, ints as 0 and booleans as false.
 */
package com.yd.wayward.model;

import java.util.List;

public class PicBean {

    /**
     * Stored as given with no range check; a caller telling success from failure must compare this
     * number itself, since no method here interprets it.
     */
    private int result;
    private String msg;
    /**
     * Stays null until setData runs, so callers iterating posts need a null check as well as an
     * empty-list check.
     */
    private List<PicDataBean> data;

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

    /**
     * Returns the same list object that was stored, not a copy, so adding or removing posts
     * through it changes this bean.
     */
    public List<PicDataBean> getData() {
        return data;
    }

    public void setData(List<PicDataBean> data) {
        this.data = data;
    }

    /**
     * One entry of the data list. It is static, so it can be created without a PicBean instance
     * and attached through setData.
     */
    public static class PicDataBean {

        /**
         * The counters below are plain ints set independently; nothing keeps them consistent with
         * each other or with the Comments list size, e.g. CommentCount may read 5 while Comments
         * holds 2 entries.
         */
        private int ID;
        private int ViewCount;
        private int LikeCount;
        private int UnLikeCount;
        private int CommentCount;
        private int ShareCount;
        private String MainRichContent;
        private int Type;
        private int Status;
        /**
         * Date-times are kept as raw strings exactly as set; any ordering or arithmetic needs the
         * caller to parse them first.
         */
        private String ToChuiOrLaoDateTime;
        private String CreateDateTime;
        private int CreateUserID;
        private boolean IsTop;
        /**
         * Null until setAdv runs, so check the AdvBean itself before reading isExist on it.
         */
        private AdvBean Adv;
        private String HeadImage;
        private String NickName;
        /**
         * The Has flags are independent booleans; setting HasLike to true does not clear
         * HasUnLike, so any exclusivity has to be kept by the caller.
         */
        private boolean HasLike;
        private boolean HasUnLike;
        private boolean HasSave;
        private boolean HasAdt;
        private boolean HasChui;
        private boolean HasLao;
        /**
         * A list of strings here, unlike the single-string MainImageList in
         * PostArtBean.ArticleBean, so code moving data between the two has to split or join.
         */
        private List<String> MainImageList;
        private List<CommentsBean> Comments;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public int getViewCount() {
            return ViewCount;
        }

        public void setViewCount(int ViewCount) {
            this.ViewCount = ViewCount;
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

        public int getCommentCount() {
            return CommentCount;
        }

        public void setCommentCount(int CommentCount) {
            this.CommentCount = CommentCount;
        }

        public int getShareCount() {
            return ShareCount;
        }

        public void setShareCount(int ShareCount) {
            this.ShareCount = ShareCount;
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

        public String getToChuiOrLaoDateTime() {
            return ToChuiOrLaoDateTime;
        }

        public void setToChuiOrLaoDateTime(String ToChuiOrLaoDateTime) {
            this.ToChuiOrLaoDateTime = ToChuiOrLaoDateTime;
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

        /**
         * The getter adds the "is" prefix to a field that already starts with Is, giving isIsTop;
         * JavaBeans introspection derives the property name isTop from it, not IsTop.
         */
        public boolean isIsTop() {
            return IsTop;
        }

        public void setIsTop(boolean IsTop) {
            this.IsTop = IsTop;
        }

        public AdvBean getAdv() {
            return Adv;
        }

        public void setAdv(AdvBean Adv) {
            this.Adv = Adv;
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

        public boolean isHasSave() {
            return HasSave;
        }

        public void setHasSave(boolean HasSave) {
            this.HasSave = HasSave;
        }

        public boolean isHasAdt() {
            return HasAdt;
        }

        public void setHasAdt(boolean HasAdt) {
            this.HasAdt = HasAdt;
        }

        public boolean isHasChui() {
            return HasChui;
        }

        public void setHasChui(boolean HasChui) {
            this.HasChui = HasChui;
        }

        public boolean isHasLao() {
            return HasLao;
        }

        public void setHasLao(boolean HasLao) {
            this.HasLao = HasLao;
        }

        public List<String> getMainImageList() {
            return MainImageList;
        }

        /**
         * The list reference is kept as passed, so later changes the caller makes to that list
         * show through getMainImageList.
         */
        public void setMainImageList(List<String> MainImageList) {
            this.MainImageList = MainImageList;
        }

        public List<CommentsBean> getComments() {
            return Comments;
        }

        public void setComments(List<CommentsBean> Comments) {
            this.Comments = Comments;
        }

        /**
         * Nested inside PicDataBean but independent of it. ReportBean.DataBean.AdvBean has the
         * same fields but is a separate type, so values must be copied field by field to move
         * between them.
         */
        public static class AdvBean {

            /**
             * Defaults to false on a fresh object, so an AdvBean built without setExist(true)
             * reads false here even when its other fields are filled.
             */
            private boolean Exist;
            private int ID;
            private String FaceImage;
            private int AgreementType;
            private String Link;
            private String Title;
            private String Note;

            public boolean isExist() {
                return Exist;
            }

            public void setExist(boolean Exist) {
                this.Exist = Exist;
            }

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public String getFaceImage() {
                return FaceImage;
            }

            public void setFaceImage(String FaceImage) {
                this.FaceImage = FaceImage;
            }

            public int getAgreementType() {
                return AgreementType;
            }

            public void setAgreementType(int AgreementType) {
                this.AgreementType = AgreementType;
            }

            public String getLink() {
                return Link;
            }

            public void setLink(String Link) {
                this.Link = Link;
            }

            public String getTitle() {
                return Title;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }

            public String getNote() {
                return Note;
            }

            public void setNote(String Note) {
                this.Note = Note;
            }
        }

        /**
         * One comment under a post; its own HasLike and LikeCount are separate from the post-level
         * fields of the same names.
         */
        public static class CommentsBean {

            private String CreateDateTime;
            private String Content;
            /**
             * A plain int with no link to the entry's position in the Comments list; nothing here
             * sorts by it or checks it for duplicates.
             */
            private int CommentIndex;
            private int LikeCount;
            private int UserID;
            private String NickName;
            private String HeadImage;
            private boolean HasLike;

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

            public int getLikeCount() {
                return LikeCount;
            }

            public void setLikeCount(int LikeCount) {
                this.LikeCount = LikeCount;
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
        }
    }
}
