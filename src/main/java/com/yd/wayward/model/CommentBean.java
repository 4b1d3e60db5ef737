/*
 * Holds a comment list reply: a result code plus DataBean comments. Each comment can be written to
 * a Parcel and rebuilt from one, so it can travel in an Intent or Bundle. A DataBean carries
 * nickname, head image, content, time, like, unlike and comment counts, the HasLike, HasUnLike and
 * IsChoice flags, an optional nested ParentCommentBean with ID and nickname, and a HotComment
 * label. Each Parcel constructor reads fields in exactly the order its writeToParcel writes them.
 */
package com.yd.wayward.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 文章评论列表（热门评论、全部评论、评论的回复）
 */
public class CommentBean {

    private int result;
    private List<DataBean> data;

    public int getResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * UserID and CommentIndex have setters but no getters, yet they are still carried through the
     * Parcel.
     */
    public static class DataBean implements Parcelable {
        private int ID;
        private int UserID;
        private int CommentIndex;
        private String NickName;
        private String HeadImage;
        private String Content;
        private String CreateDateTime;
        private int LikeCount;
        private int UnLikeCount;
        private int CommentCount;
        private boolean HasLike;
        private boolean HasUnLike;
        //是否是神评论
        private boolean IsChoice;
        /**
         * May be null. writeParcelable and readParcelable carry a null through, so a comment
         * without a parent round-trips unchanged.
         */
        private ParentCommentBean ParentComment;
        //热门评论、全部评论的标记
        private String HotComment;

        /**
         * Needed explicitly, because declaring the Parcel constructor removes Java's implicit
         * no-argument constructor.
         */
        public DataBean() {
        }

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public void setUserID(int UserID) {
            this.UserID = UserID;
        }

        public void setCommentIndex(int CommentIndex) {
            this.CommentIndex = CommentIndex;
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

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public String getCreateDateTime() {
            return CreateDateTime;
        }

        public void setCreateDateTime(String CreateDateTime) {
            this.CreateDateTime = CreateDateTime;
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

        public boolean isIsChoice() {
            return IsChoice;
        }

        public ParentCommentBean getParentComment() {
            return ParentComment;
        }

        public void setParentComment(ParentCommentBean ParentComment) {
            this.ParentComment = ParentComment;
        }

        public String getHotComment() {
            return HotComment;
        }

        public void setHotComment(String HotComment) {
            this.HotComment = HotComment;
        }

        /**
         * Reads in the exact order and types that writeToParcel writes: three ints, four strings,
         * three ints, three flag bytes, the parent, then HotComment. A field added to one method
         * must be added at the same place in the other, or every later field is read from the
         * wrong bytes.
         */
        protected DataBean(Parcel in) {
            ID = in.readInt();
            UserID = in.readInt();
            CommentIndex = in.readInt();
            NickName = in.readString();
            HeadImage = in.readString();
            Content = in.readString();
            CreateDateTime = in.readString();
            LikeCount = in.readInt();
            UnLikeCount = in.readInt();
            CommentCount = in.readInt();
            // Each boolean travels as one byte, and any nonzero value reads as true, matching the
            // 1 or 0 written in writeToParcel.
            HasLike = in.readByte() != 0;
            HasUnLike = in.readByte() != 0;
            IsChoice = in.readByte() != 0;
            // The class loader lets readParcelable find ParentCommentBean and its CREATOR.
            ParentComment = in.readParcelable(ParentCommentBean.class.getClassLoader());
            HotComment = in.readString();
        }

        /**
         * The Parcelable mechanism finds this public static field by the name CREATOR and uses it
         * to rebuild single objects and arrays.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        /**
         * 0 means no file descriptors are written.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(ID);
            dest.writeInt(UserID);
            dest.writeInt(CommentIndex);
            dest.writeString(NickName);
            dest.writeString(HeadImage);
            dest.writeString(Content);
            dest.writeString(CreateDateTime);
            dest.writeInt(LikeCount);
            dest.writeInt(UnLikeCount);
            dest.writeInt(CommentCount);
            // Example: HasLike true, HasUnLike false and IsChoice false write the bytes 1, 0, 0.
            dest.writeByte((byte) (HasLike ? 1 : 0));
            dest.writeByte((byte) (HasUnLike ? 1 : 0));
            dest.writeByte((byte) (IsChoice ? 1 : 0));
            // flags is passed on so the nested parent is written with the same options.
            dest.writeParcelable(ParentComment, flags);
            dest.writeString(HotComment);
        }

        /**
         * Parcels only ID and then NickName, and its reading constructor must keep that order.
         */
        public static class ParentCommentBean implements Parcelable {
            private int ID;
            private String NickName;

            /**
             * Declared explicitly for the same reason as in DataBean: the Parcel constructor hides
             * the implicit one.
             */
            public ParentCommentBean() {
            }

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public String getNickName() {
                return NickName;
            }

            public void setNickName(String NickName) {
                this.NickName = NickName;
            }

            protected ParentCommentBean(Parcel in) {
                ID = in.readInt();
                NickName = in.readString();
            }

            /**
             * Rebuilds ParentCommentBean from a Parcel; DataBean's readParcelable call depends on
             * it.
             */
            public static final Creator<ParentCommentBean> CREATOR = new Creator<ParentCommentBean>() {
                @Override
                public ParentCommentBean createFromParcel(Parcel in) {
                    return new ParentCommentBean(in);
                }

                @Override
                public ParentCommentBean[] newArray(int size) {
                    return new ParentCommentBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(ID);
                dest.writeString(NickName);
            }
        }
    }
}
