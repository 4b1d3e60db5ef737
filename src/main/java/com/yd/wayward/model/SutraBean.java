/*
 * Models a list response: an int result, a String msg and a List of SutraDataBean items. Each item
 * carries counters, text, status flags, an optional AdvBean and a List of CommentsBean. The
 * classes only store and return values. No setter validates, clamps or copies, so a list or object
 * handed to a setter is the same instance the getter later returns, and a change made to it by
 * either side shows in both. Primitive fields stay 0 or false and reference fields null until set,
 * so an item with no comments or images yields null lists, not empty ones.
 */
package com.yd.wayward.model;

import java.util.List;

public class SutraBean {
    private int result;
    private String msg;
    /**
     * Stored by reference and null before setData; an empty list is kept as it is, not replaced.
     */
    private List<SutraDataBean> data;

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

    public List<SutraDataBean> getData() {
        return data;
    }

    public void setData(List<SutraDataBean> data) {
        this.data = data;
    }

    public static class SutraDataBean {
        private int ID;
        /**
         * The counters from ViewCount to ShareCount are plain ints that accept negative values,
         * and each can hold at most 2147483647. Nothing in this class changes them, so keeping
         * them in step with HasLike or Comments is up to the code that calls the setters.
         */
        private int ViewCount;
        private int LikeCount;
        private int UnLikeCount;
        private int CommentCount;
        private int ShareCount;
        /**
         * Stored as given; no parsing or escaping happens here, so whatever markup the string
         * holds reaches the getter unchanged.
         */
        private String MainRichContent;
        /**
         * Type and Status are bare ints with no range check, and a value that was never set reads
         * as 0, the same as an explicit 0.
         */
        private int Type;
        private int Status;
        /**
         * Both date-time values are raw Strings with no enforced format, so sorting or comparing
         * them needs parsing by the caller; either reads as null until set.
         */
        private String ToChuiOrLaoDateTime;
        private String CreateDateTime;
        private int CreateUserID;
        /**
         * Its getter is isIsTop, because the boolean getter name is "is" followed by the field
         * name.
         */
        private boolean IsTop;
        /**
         * May be null. When present, its Exist flag still starts as false until set, so a non-null
         * AdvBean does not by itself mean Exist is true.
         */
        private AdvBean Adv;
        private String HeadImage;
        private String NickName;
        /**
         * The six Has flags are independent booleans; nothing here stops HasLike and HasUnLike
         * from both being true.
         */
        private boolean HasLike;
        private boolean HasUnLike;
        private boolean HasSave;
        private boolean HasAdt;
        private boolean HasChui;
        private boolean HasLao;
        /**
         * Elements are Strings; a null list and an empty list are both possible and are stored
         * without change.
         */
        private List<String> MainImageList;
        /**
         * The item's comments, null until set; the list is neither sorted nor checked against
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

        /**
         * Returns the raw flag, which is false both when explicitly set to false and when never
         * set.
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
         * Seven independent fields with no logic. AgreementType is an unchecked int and Link is
         * kept exactly as supplied, so code that opens the link must handle a null or malformed
         * value.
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
         * Holds one comment together with its author's UserID, NickName and HeadImage, so a
         * comment can be shown from this object alone. None of the eight fields is validated.
         */
        public static class CommentsBean {
            private int UserID;
            private String NickName;
            private String HeadImage;
            private int LikeCount;
            /**
             * Nothing ties CommentIndex to the comment's position in the Comments list; duplicates
             * or gaps are stored as given.
             */
            private int CommentIndex;
            private String Content;
            private String CreateDateTime;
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
