/*
 * Holds one picture record with its ID, JournalID, image string, note, tag and SortNo, filled from
 * JSON by parseMagazinePicture. It is Parcelable so it can be passed between Android components.
 * writeToParcel and the Parcel constructor move the six fields in the same order, and CREATOR
 * rebuilds instances from that stream.
 */
package com.yd.wayward.Entriy;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class MagazinePicture implements Parcelable {
    private int ID;

    private int JournalID;

    private String Image;

    private String Note;

    private String Tag;

    private int SortNo;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getJournalID() {
        return JournalID;
    }

    public void setJournalID(int journalID) {
        JournalID = journalID;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getNote() {
        return Note;
    }

    public void setNote(String note) {
        Note = note;
    }

    public String getTag() {
        return Tag;
    }

    public void setTag(String tag) {
        Tag = tag;
    }

    public int getSortNo() {
        return SortNo;
    }

    public void setSortNo(int sortNo) {
        SortNo = sortNo;
    }

    /**
     * 解析杂志图片
     */
    public void parseMagazinePicture(JSONObject data) {
        // Missing integer keys become 0 and missing string keys become empty strings, so parsing
        // does not throw on absent fields.
        ID = data.optInt("ID");
        JournalID = data.optInt("JournalID");
        Image = data.optString("Image");
        Note = data.optString("Note");
        Tag = data.optString("Tag");
        SortNo = data.optInt("SortNo");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor exactly. A Parcel stores no field
        // names, so swapping two writes of the same type would silently swap their values.
        dest.writeInt(this.ID);
        dest.writeInt(this.JournalID);
        dest.writeString(this.Image);
        dest.writeString(this.Note);
        dest.writeString(this.Tag);
        dest.writeInt(this.SortNo);
    }

    public MagazinePicture() {
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them: int, int, three strings, int.
     */
    protected MagazinePicture(Parcel in) {
        this.ID = in.readInt();
        this.JournalID = in.readInt();
        this.Image = in.readString();
        this.Note = in.readString();
        this.Tag = in.readString();
        this.SortNo = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild objects and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<MagazinePicture> CREATOR = new Parcelable.Creator<MagazinePicture>() {
        @Override
        public MagazinePicture createFromParcel(Parcel source) {
            return new MagazinePicture(source);
        }

        @Override
        public MagazinePicture[] newArray(int size) {
            return new MagazinePicture[size];
        }
    };
}
