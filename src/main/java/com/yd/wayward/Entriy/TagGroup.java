/*
 * Holds one tag group with its ID, type, name and five flags, filled from JSON by ParseData and
 * passed between Android components as a Parcelable. Equality uses only ID and Name, and the hash
 * uses ID alone. Two copies that differ only in flags such as HasChecked therefore count as the
 * same group in lists, sets and maps. writeToParcel and the Parcel constructor must keep one field
 * order.
 */
package com.yd.wayward.Entriy;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class TagGroup implements Parcelable {
    // 分组ID
    private int ID;
    // 集合类型
    private int Type;

    // 分组名称
    private String Name;
    // 是否是默认的生命圈
    private boolean IsDefault;
    // 是否可以发布
    private boolean CanUserPublish;
    // 是否可以用浏览
    private boolean CanUserVisit;
    // 是否已经选择
    private boolean HasChecked;
    // 是否可以固定
    private boolean IsFixed;

    public boolean isFixed() {
        return IsFixed;
    }

    public void setFixed(boolean fixed) {
        IsFixed = fixed;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public boolean isIsDefault() {
        return IsDefault;
    }

    public void setIsDefault(boolean IsDefault) {
        this.IsDefault = IsDefault;
    }

    public boolean isCanUserPublish() {
        return CanUserPublish;
    }

    public void setCanUserPublish(boolean CanUserPublish) {
        this.CanUserPublish = CanUserPublish;
    }

    public boolean isCanUserVisit() {
        return CanUserVisit;
    }

    public void setCanUserVisit(boolean CanUserVisit) {
        this.CanUserVisit = CanUserVisit;
    }

    public boolean isHasChecked() {
        return HasChecked;
    }

    public void setHasChecked(boolean HasChecked) {
        this.HasChecked = HasChecked;
    }

    /**
     * Each key matches its field name; absent keys give 0 for the ints, an empty name, and false
     * for the flags.
     */
    public void ParseData(JSONObject data){
        ID = data.optInt("ID");
        Name = data.optString("Name");
        IsDefault = data.optBoolean("IsDefault");
        CanUserPublish = data.optBoolean("CanUserPublish");
        CanUserVisit = data.optBoolean("CanUserVisit");
        HasChecked = data.optBoolean("HasChecked");
        Type = data.optInt("Type");
        IsFixed = data.optBoolean("IsFixed");
    }

    public TagGroup() {
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof TagGroup) {
            TagGroup t = (TagGroup) o;
            // Type and the five flags are left out, so a checked and an unchecked copy of the same
            // group compare equal.
            return ID==t.ID&& Name.equals(t.getName());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses only ID, which equal objects always share, so the hash stays consistent with
        // equals; for example, ID 3 gives 16*3+1 = 49.
        return 16 * ID + 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ID);
        dest.writeInt(this.Type);
        dest.writeString(this.Name);
        // Each flag is written as one byte, 1 for true and 0 for false, and is read back as true
        // for any non-zero byte.
        dest.writeByte(this.IsDefault ? (byte) 1 : (byte) 0);
        dest.writeByte(this.CanUserPublish ? (byte) 1 : (byte) 0);
        dest.writeByte(this.CanUserVisit ? (byte) 1 : (byte) 0);
        dest.writeByte(this.HasChecked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.IsFixed ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in exactly the order writeToParcel writes: two ints, the name, then five flag bytes.
     * Changing one side without the other shifts every later field.
     */
    protected TagGroup(Parcel in) {
        this.ID = in.readInt();
        this.Type = in.readInt();
        this.Name = in.readString();
        this.IsDefault = in.readByte() != 0;
        this.CanUserPublish = in.readByte() != 0;
        this.CanUserVisit = in.readByte() != 0;
        this.HasChecked = in.readByte() != 0;
        this.IsFixed = in.readByte() != 0;
    }

    public static final Parcelable.Creator<TagGroup> CREATOR = new Parcelable.Creator<TagGroup>() {
        @Override
        public TagGroup createFromParcel(Parcel source) {
            return new TagGroup(source);
        }

        @Override
        public TagGroup[] newArray(int size) {
            return new TagGroup[size];
        }
    };
}
