/*
 * Parcelable carrier of a position, four counts and two flags, so the values can pass through an
 * Android Parcel. writeToParcel writes five ints and then two bytes, and the Parcel constructor
 * reads them back in that same order.
 */
package com.yd.wayward.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ArtBackBean implements Parcelable {

    /**
     * Fields are package-private and set through the setters; position is parcelled first, ahead
     * of the four counts.
     */
    int position, PraiseCount, StampCount, ShareCount, CommentCount ;
    boolean isLink, isStamp ;

    public ArtBackBean() {
    }

    /**
     * Reads must follow the write order exactly. Swapping two readInt calls would silently
     * exchange values, for example PraiseCount 3 and StampCount 5 arriving swapped.
     */
    protected ArtBackBean(Parcel in) {
        position = in.readInt();
        PraiseCount = in.readInt();
        StampCount = in.readInt();
        ShareCount = in.readInt();
        CommentCount = in.readInt();
        // Booleans travel as bytes: any nonzero byte reads as true, matching the 1 or 0 written in
        // writeToParcel.
        isLink = in.readByte() != 0;
        isStamp = in.readByte() != 0;
    }

    /**
     * Android uses this static CREATOR to rebuild single instances and arrays; it must stay
     * public, static, final and named CREATOR.
     */
    public static final Creator<ArtBackBean> CREATOR = new Creator<ArtBackBean>() {
        @Override
        public ArtBackBean createFromParcel(Parcel in) {
            return new ArtBackBean(in);
        }

        @Override
        public ArtBackBean[] newArray(int size) {
            return new ArtBackBean[size];
        }
    };

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPraiseCount() {
        return PraiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        PraiseCount = praiseCount;
    }

    public int getStampCount() {
        return StampCount;
    }

    public void setStampCount(int stampCount) {
        StampCount = stampCount;
    }

    public int getShareCount() {
        return ShareCount;
    }

    public void setShareCount(int shareCount) {
        ShareCount = shareCount;
    }

    public int getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(int commentCount) {
        CommentCount = commentCount;
    }

    public boolean isLink() {
        return isLink;
    }

    public void setLink(boolean link) {
        isLink = link;
    }

    public boolean isStamp() {
        return isStamp;
    }

    public void setStamp(boolean stamp) {
        isStamp = stamp;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(position);
        dest.writeInt(PraiseCount);
        dest.writeInt(StampCount);
        dest.writeInt(ShareCount);
        dest.writeInt(CommentCount);
        // Writes 1 for true and 0 for false, which the constructor decodes with a nonzero test.
        dest.writeByte((byte) (isLink ? 1 : 0));
        dest.writeByte((byte) (isStamp ? 1 : 0));
    }
}
