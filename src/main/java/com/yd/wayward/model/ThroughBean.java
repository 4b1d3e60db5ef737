/*
 * Models a list response of result, msg and ThroughDataBean items, which have a smaller field set
 * than the SutraBean item. Each item has counters, content, Type, Status, CreateDateTime, IsTop,
 * an optional ThroughAdvBean, author fields, two like flags and a String image list. It lacks
 * Comments, CreateUserID, ToChuiOrLaoDateTime and the HasSave, HasAdt, HasChui and HasLao flags.
 * Getters and setters do no checking or copying, and unset fields read as 0, false or null.
 */
package com.yd.wayward.model;

import java.util.List;

public class ThroughBean {
    private int result;
    private String msg;
    /**
     * Null until setData; the given list is stored and returned as the same object.
     */
    private List<ThroughDataBean> data;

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

    public List<ThroughDataBean> getData() {
        return data;
    }

    public void setData(List<ThroughDataBean> data) {
        this.data = data;
    }

    public static class ThroughDataBean {
        /**
         * Unchecked ints with a default of 0; negative values are stored as given.
         */
        private int ID;
        private int ViewCount;
        private int LikeCount;
        private int UnLikeCount;
        private int CommentCount;
        private int ShareCount;
        /**
         * Stored exactly as given, with no parsing or escaping here.
         */
        private String MainRichContent;
        /**
         * Any int is accepted for Type and Status, and 0 is also what an unset field reads as.
         */
        private int Type;
        private int Status;
        /**
         * A raw date-time String with no enforced format; null until set.
         */
        private String CreateDateTime;
        /**
         * Exposed through isIsTop; false by default.
         */
        private boolean IsTop;
        /**
         * Typed as ThroughAdvBean, a class declared only here, so an AdvBean from another item
         * bean cannot be assigned and must be copied field by field. Null when absent.
         */
        private ThroughAdvBean Adv;
        private String HeadImage;
        private String NickName;
        /**
         * This item has only the like and unlike flags; they are independent and may both be true.
         */
        private boolean HasLike;
        private boolean HasUnLike;
        /**
         * String elements; null lists and empty lists are both kept as given.
         */
        private List<String> MainImageList;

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

        public ThroughAdvBean getAdv() {
            return Adv;
        }

        public void setAdv(ThroughAdvBean Adv) {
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

        /**
         * Returns false both for a flag that was never set and for one set to false.
         */
        public boolean isHasUnLike() {
            return HasUnLike;
        }

        public void setHasUnLike(boolean HasUnLike) {
            this.HasUnLike = HasUnLike;
        }

        public List<String> getMainImageList() {
            return MainImageList;
        }

        public void setMainImageList(List<String> MainImageList) {
            this.MainImageList = MainImageList;
        }

        /**
         * Has the same seven fields as AdvBean in SutraBean and TalkWordBean. Exist defaults to
         * false, so a non-null instance still needs Exist checked, and Link and FaceImage are
         * unvalidated Strings.
         */
        public static class ThroughAdvBean {
            private boolean Exist;
            private int ID;
            private String FaceImage;
            /**
             * AgreementType has no range check; an unset value reads as 0.
             */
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

            /**
             * Stores the link text as given, including null; no format check happens.
             */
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
    }
}
