/*
 * Models a reply carrying result, msg and a list of DataBean posts, each with an optional AdvBean.
 * The post fields match PicBean.PicDataBean, except that there is no comment list. All the types
 * are passive holders: setters store arguments unchanged and getters return them. Fields start as
 * null, 0 or false, and lists are kept by reference rather than copied. DataBean is declared
 * before the outer fields, which has no effect on how the class is built or used.
 */
package com.yd.wayward.model;

import java.util.List;

public class ReportBean {
    /**
     * Static nested type, creatable on its own and attached to a report through setData. It is a
     * different class from PicBean.PicDataBean, so a value of one cannot be assigned to the other.
     */
    public static class DataBean {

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
         * Kept as a raw string like CreateDateTime; nothing here parses or validates the format.
         */
        private String ToChuiOrLaoDateTime;
        private String CreateDateTime;
        private int CreateUserID;
        private boolean IsTop;
        /**
         * Null until setAdv runs, so read isExist only after checking the AdvBean itself.
         */
        private AdvBean Adv;
        private String HeadImage;
        private String NickName;
        /**
         * The flags are independent booleans; nothing here prevents HasLike and HasUnLike from
         * both being true.
         */
        private boolean HasLike;
        private boolean HasUnLike;
        private boolean HasSave;
        private boolean HasAdt;
        private boolean HasChui;
        private boolean HasLao;
        /**
         * Stored by reference, so the getter returns the caller's own list object and changes on
         * either side are shared.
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

        public List<String> getMainImageList() {
            return MainImageList;
        }

        public void setMainImageList(List<String> MainImageList) {
            this.MainImageList = MainImageList;
        }

        /**
         * Same fields as PicBean's AdvBean but in a separate class; code handling both must treat
         * them as two types.
         */
        public static class AdvBean {

            private boolean Exist;
            private int ID;
            private String FaceImage;
            /**
             * An int stored as given; no values are defined or checked here.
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

    /**
     * Declared after the nested type but used the same way as in PicBean: result and msg describe
     * the reply, and data holds the posts.
     */
    private int result;
    private String msg;
    /**
     * Null until setData runs, so code reading getData() must handle null as well as an empty
     * list.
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

    /**
     * Returns the stored list itself, so adding to it changes the bean's contents.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }


}
