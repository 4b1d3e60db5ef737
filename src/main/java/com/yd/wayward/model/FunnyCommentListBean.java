/*
 * Holds a comment list reply: a result code plus FunnyCommentBean items. Each item can be written
 * to a Parcel and rebuilt from one. An item carries nickname, head image, content, time, like and
 * comment counts, the HasLike flag, an optional nested ParentCommentBean with ID and nickname, and
 * a HotMsg label. Both Parcel constructors read fields in the same order their writeToParcel
 * writes them.
 */
package com.yd.wayward.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 囧事评论列表
 */
public class FunnyCommentListBean {

    private int result;
    private List<FunnyCommentBean> data;

    public int getResult() {
        return result;
    }

    public List<FunnyCommentBean> getData() {
        return data;
    }

    /**
     * UserID has a setter but no getter, yet it is still carried through the Parcel.
     */
    public static class FunnyCommentBean implements Parcelable {
        private int ID;
        private int UserID;
        private String NickName;
        private String HeadImage;
        private String Content;
        private String CreateDateTime;
        private int LikeCount;
        private int CommentCount;
        private boolean HasLike;
        /**
         * May be null. writeParcelable and readParcelable carry a null through, so a comment
         * without a parent round-trips unchanged.
         */
        private ParentCommentBean ParentComment;
        //热门评论、全部评论的标记
        private String HotMsg;

        /**
         * Needed explicitly, because declaring the Parcel constructor removes Java's implicit
         * no-argument constructor.
         */
        public FunnyCommentBean() {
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

        public ParentCommentBean getParentComment() {
            return ParentComment;
        }

        public void setParentComment(ParentCommentBean ParentComment) {
            this.ParentComment = ParentComment;
        }

        public String getHotMsg() {
            return HotMsg;
        }

        public void setHotMsg(String HotMsg) {
            this.HotMsg = HotMsg;
        }

        /**
         * Reads in the exact order writeToParcel writes: two ints, four strings, two ints, one
         * flag byte, the parent, then HotMsg. A field added to one method must be added at the
         * same place in the other, or every later field is read from the wrong bytes.
         */
        protected FunnyCommentBean(Parcel in) {
            ID = in.readInt();
            UserID = in.readInt();
            NickName = in.readString();
            HeadImage = in.readString();
            Content = in.readString();
            CreateDateTime = in.readString();
            LikeCount = in.readInt();
            CommentCount = in.readInt();
            // The boolean travels as one byte, and any nonzero value reads as true, matching the 1
            // or 0 written below.
            HasLike = in.readByte() != 0;
            // The class loader lets readParcelable find ParentCommentBean and its CREATOR.
            ParentComment = in.readParcelable(ParentCommentBean.class.getClassLoader());
            HotMsg = in.readString();
        }

        /**
         * The Parcelable mechanism finds this public static field by the name CREATOR and uses it
         * to rebuild single objects and arrays.
         */
        public static final Creator<FunnyCommentBean> CREATOR = new Creator<FunnyCommentBean>() {
            @Override
            public FunnyCommentBean createFromParcel(Parcel in) {
                return new FunnyCommentBean(in);
            }

            @Override
            public FunnyCommentBean[] newArray(int size) {
                return new FunnyCommentBean[size];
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
            dest.writeString(NickName);
            dest.writeString(HeadImage);
            dest.writeString(Content);
            dest.writeString(CreateDateTime);
            dest.writeInt(LikeCount);
            dest.writeInt(CommentCount);
            // Example: HasLike true writes the byte 1, and false writes 0.
            dest.writeByte((byte) (HasLike ? 1 : 0));
            // flags is passed on so the nested parent is written with the same options.
            dest.writeParcelable(ParentComment, flags);
            dest.writeString(HotMsg);
        }

        /**
         * Parcels only ID and then NickName, and its reading constructor must keep that order.
         */
        public static class ParentCommentBean implements Parcelable {
            private int ID;
            private String NickName;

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

            /**
             * Must read ID before NickName, the order in which writeToParcel writes them.
             */
            protected ParentCommentBean(Parcel in) {
                ID = in.readInt();
                NickName = in.readString();
            }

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
