/*
 * Models a list response of result, msg and a List of TalkDataBean items. The item fields match
 * the SutraBean item field for field, except that MainImageList is typed List<?>. AdvBean and
 * CommentsBean are declared again here, so they are separate types from the ones in SutraBean even
 * though their fields are identical, and converting between the two beans has to copy field by
 * field. As in the other models, setters store the passed reference without copying or checking
 * it, and unset fields read as 0, false or null.
 */
package com.yd.wayward.model;

import java.util.List;

public class TalkWordBean {
    private int result;
    private String msg;
    /**
     * Null until setData. The supplied list object is the one returned, so adding to it after
     * setting changes what getData returns.
     */
    private List<TalkDataBean> data;

    /**
     * result defaults to 0 and msg to null until set; the bean gives no meaning to either value.
     */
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

    public List<TalkDataBean> getData() {
        return data;
    }

    public void setData(List<TalkDataBean> data) {
        this.data = data;
    }

    /**
     * Each element of data is one of these. An empty data list yields no items, while a null one
     * must be checked before iterating.
     */
    public static class TalkDataBean {
        /**
         * The ints from ID through ShareCount are unchecked; a missing value reads as 0, which the
         * bean cannot tell apart from a real 0.
         */
        private int ID;
        private int ViewCount;
        private int LikeCount;
        private int UnLikeCount;
        private int CommentCount;
        private int ShareCount;
        /**
         * Kept exactly as supplied; the bean applies no trimming, parsing or escaping to it.
         */
        private String MainRichContent;
        /**
         * No constants or enum limit Type or Status, so any int is accepted.
         */
        private int Type;
        private int Status;
        /**
         * Both date-time fields are unparsed Strings, so ordering items by them needs parsing, and
         * either may be null.
         */
        private String ToChuiOrLaoDateTime;
        private String CreateDateTime;
        private int CreateUserID;
        /**
         * Read through isIsTop; false by default.
         */
        private boolean IsTop;
        /**
         * Can be null even when the other item fields are set, so check it before reading Exist or
         * Link.
         */
        private AdvBean Adv;
        private String HeadImage;
        private String NickName;
        /**
         * Six independent flags, each false until set; the bean does not keep HasLike and
         * HasUnLike mutually exclusive.
         */
        private boolean HasLike;
        private boolean HasUnLike;
        private boolean HasSave;
        private boolean HasAdt;
        private boolean HasChui;
        private boolean HasLao;
        /**
         * The element type is a wildcard, so getMainImageList returns a List<?>. Reading from it
         * yields Object, which needs a cast or an instanceof check, and nothing but null can be
         * added through that reference.
         */
        private List<?> MainImageList;
        /**
         * Comments of this class's own CommentsBean type; the list size is not tied to
         * CommentCount.
         */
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

        /**
         * Returns the stored wildcard list itself, so a caller expecting Strings, as the SutraBean
         * items hold, has to check each element.
         */
        public List<?> getMainImageList() {
            return MainImageList;
        }

        /**
         * Accepts a list of any element type, so a List<Integer> is stored as readily as a
         * List<String>.
         */
        public void setMainImageList(List<?> MainImageList) {
            this.MainImageList = MainImageList;
        }

        public List<CommentsBean> getComments() {
            return Comments;
        }

        public void setComments(List<CommentsBean> Comments) {
            this.Comments = Comments;
        }

        /**
         * Has the same seven fields and accessors as the AdvBean in SutraBean but is a separate
         * class. Exist starts as false, and Link and FaceImage are stored without validation.
         */
        public static class AdvBean {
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
         * Holds one comment together with its author's fields; none of the eight fields is
         * validated, and the int fields read 0 when unset.
         */
        public static class CommentsBean {
            private int UserID;
            private String NickName;
            private String HeadImage;
            private int LikeCount;
            /**
             * Stored as given; it is not derived from the comment's position in Comments and may
             * repeat or skip values.
             */
            private int CommentIndex;
            private String Content;
            private String CreateDateTime;
            private boolean HasLike;

            /**
             * Returns the date-time text unchanged; no time zone or format is attached to it.
             */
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

            /**
             * False both when unset and when set to false.
             */
            public boolean isHasLike() {
                return HasLike;
            }

            public void setHasLike(boolean HasLike) {
                this.HasLike = HasLike;
            }
        }
    }
}
