/*
 * Data holders for a paged list of items. FunnyListBean wraps a result code, a message and a list
 * of FunnyDataBean items. Each item carries its post fields, its image list and nested lists of
 * likes and comments. Only FunnyDataBean implements Parcelable, so a single item can be passed
 * through a Parcel or Bundle. Its constructor and writeToParcel must read and write the same
 * fields in the same order. Every other member is a plain getter or setter with no checks, so any
 * value, including null, is stored as given.
 */
package com.yd.wayward.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * This outer wrapper is not Parcelable, so to pass data through a Parcel the items in the list
 * have to be sent one by one.
 */
public class FunnyListBean {

    /**
     * Status code paired with msg; nothing in this class gives meaning to any value or checks it.
     */
    private int result;
    private String msg;
    /**
     * Null until setData is called; getData returns the stored list itself, so edits made through
     * it change this bean.
     */
    private List<FunnyDataBean> data;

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

    public List<FunnyDataBean> getData() {
        return data;
    }

    public void setData(List<FunnyDataBean> data) {
        this.data = data;
    }

    /**
     * A single list item, and the only type in this file that can be written to a Parcel.
     */
    public static class FunnyDataBean implements Parcelable{

        private int ID;
        private String MainRichContent;
        private String MainVideo;
        private int Type;
        private int CreateUserID;
        private String CreateDateTime;
        private boolean IsTop;
        private int CommentCount;
        /**
         * A long here, unlike the int view counts in the other item beans of this package; it is
         * not carried in the parcel form.
         */
        private long ViewCount;
        private int LikeCount;
        private String NickName;
        private String HeadImage;
        private boolean HasLike;
        private boolean HasSave;
        private List<String> MainImageList;
        /**
         * Likes and Comments use the plain nested classes below, which are not Parcelable, and
         * neither list is written to or read from a parcel.
         */
        private List<LikesBean> Likes;
        private List<CommentsBean> Comments;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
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

        public int getCommentCount() {
            return CommentCount;
        }

        public void setCommentCount(int CommentCount) {
            this.CommentCount = CommentCount;
        }

        public long getViewCount() {
            return ViewCount;
        }

        public void setViewCount(long ViewCount) {
            this.ViewCount = ViewCount;
        }

        public int getLikeCount() {
            return LikeCount;
        }

        public void setLikeCount(int LikeCount) {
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

        public List<LikesBean> getLikes() {
            return Likes;
        }

        public void setLikes(List<LikesBean> Likes) {
            this.Likes = Likes;
        }

        public List<CommentsBean> getComments() {
            return Comments;
        }

        public void setComments(List<CommentsBean> Comments) {
            this.Comments = Comments;
        }

        /**
         * One like entry: the user id, nickname and action time, stored as given with no parsing
         * of the time string.
         */
        public static class LikesBean {

            private int UserID;
            private String NickName;
            private String ActionDateTime;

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

            public String getActionDateTime() {
                return ActionDateTime;
            }

            public void setActionDateTime(String ActionDateTime) {
                this.ActionDateTime = ActionDateTime;
            }
        }

        /**
         * One comment entry; CommentIndex is a plain int that this class never checks for range or
         * uniqueness.
         */
        public static class CommentsBean {

            private String Content;
            private String CreateDateTime;
            private int CommentIndex;
            private int UserID;
            private String NickName;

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

        /**
         * Reads fields in exactly the order writeToParcel writes them. Parcel values carry no
         * names, so adding, removing or reordering a field on only one side would shift every
         * later read. MainVideo, ViewCount, Likes and Comments are not read, so a copy built here
         * keeps them at 0, false or null.
         */
        protected FunnyDataBean(Parcel in) {
            ID = in.readInt();
            MainRichContent = in.readString();
            Type = in.readInt();
            CreateUserID = in.readInt();
            CreateDateTime = in.readString();
            // Booleans travel as one byte each, 1 for true and 0 for false; here any nonzero byte
            // reads back as true.
            IsTop = in.readByte() != 0;
            CommentCount = in.readInt();
            LikeCount = in.readInt();
            NickName = in.readString();
            HeadImage = in.readString();
            HasLike = in.readByte() != 0;
            HasSave = in.readByte() != 0;
            // Pairs with writeStringList below; the copy gets its own new list, so it never shares
            // the sender's list object.
            MainImageList = in.createStringArrayList();
        }

        /**
         * Parcel-based APIs look up this public static field by name to rebuild items.
         * createFromParcel delegates to the protected constructor, and newArray only allocates an
         * array of the requested size, with every slot null.
         */
        public static final Creator<FunnyDataBean> CREATOR = new Creator<FunnyDataBean>() {
            @Override
            public FunnyDataBean createFromParcel(Parcel in) {
                return new FunnyDataBean(in);
            }

            @Override
            public FunnyDataBean[] newArray(int size) {
                return new FunnyDataBean[size];
            }
        };

        /**
         * Returns 0 because no field holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes thirteen fields in the fixed order the Parcel constructor mirrors. For example,
         * IsTop true is written as byte 1, and the constructor reads 1 != 0 as true.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(ID);
            dest.writeString(MainRichContent);
            dest.writeInt(Type);
            dest.writeInt(CreateUserID);
            dest.writeString(CreateDateTime);
            dest.writeByte((byte) (IsTop ? 1 : 0));
            dest.writeInt(CommentCount);
            dest.writeInt(LikeCount);
            dest.writeString(NickName);
            dest.writeString(HeadImage);
            dest.writeByte((byte) (HasLike ? 1 : 0));
            dest.writeByte((byte) (HasSave ? 1 : 0));
            // Must stay last, matching createStringArrayList as the final read in the constructor.
            dest.writeStringList(MainImageList);
        }
    }
}
