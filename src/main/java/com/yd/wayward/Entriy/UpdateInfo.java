/*
 * Holds one app version record: ID, version name and code, package size, icon, forced-update flag,
 * update date, details and download address. parseData fills it from a JSON object, and it is
 * Parcelable so it can be handed between Android components. writeToParcel and the Parcel
 * constructor must keep the same order of nine fields.
 */
package com.yd.wayward.Entriy;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class UpdateInfo implements Parcelable {
    // 版本信息ID
    private int ID;

    // 版本名称
    private String VersionName;

    // 版本代码
    private int VersionCode;

    // 包的大小
    private double AppSize;

    // ICON
    private String AppIcon;

    // 是否是强制更新
    private boolean UpdateIsMust;

    // 更新日期
    private String UpdateDate;

    // 更新明细
    private String UpdateDetails;

    // 下载地址
    private String AppDownloadURL;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getVersionName() {
        return VersionName;
    }

    public void setVersionName(String VersionName) {
        this.VersionName = VersionName;
    }

    public int getVersionCode() {
        return VersionCode;
    }

    public void setVersionCode(int VersionCode) {
        this.VersionCode = VersionCode;
    }

    public double getAppSize() {
        return AppSize;
    }

    public void setAppSize(double AppSize) {
        this.AppSize = AppSize;
    }

    public String getAppIcon() {
        return AppIcon;
    }

    public void setAppIcon(String AppIcon) {
        this.AppIcon = AppIcon;
    }

    public boolean isUpdateIsMust() {
        return UpdateIsMust;
    }

    public void setUpdateIsMust(boolean UpdateIsMust) {
        this.UpdateIsMust = UpdateIsMust;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String UpdateDate) {
        this.UpdateDate = UpdateDate;
    }

    /**
     * Returns the details string typed as Object, so callers need a cast or toString to use it as
     * text.
     */
    public Object getUpdateDetails() {
        return UpdateDetails;
    }

    public void setUpdateDetails(String UpdateDetails) {
        this.UpdateDetails = UpdateDetails;
    }

    public String getAppDownloadURL() {
        return AppDownloadURL;
    }

    public void setAppDownloadURL(String AppDownloadURL) {
        this.AppDownloadURL = AppDownloadURL;
    }

    /**
     * 解析数据
     */
    public void parseData(JSONObject data) {
        // ID and VersionCode fall back to 0 when their keys are absent, and the string fields fall
        // back to empty strings.
        ID = data.optInt("ID");
        VersionName = data.optString("VersionName");
        VersionCode = data.optInt("VersionCode");
        // optDouble returns NaN, not 0, for a missing or non-numeric AppSize, so any comparison
        // with that value is false.
        AppSize = data.optDouble("AppSize");
        AppIcon = data.optString("AppIcon");
        // A missing UpdateIsMust reads as false, so an absent key gives the same value as an
        // explicit false.
        UpdateIsMust = data.optBoolean("UpdateIsMust");
        UpdateDate = data.optString("UpdateDate");
        UpdateDetails = data.optString("UpdateDetails");
        AppDownloadURL = data.optString("AppDownloadURL");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ID);
        dest.writeString(this.VersionName);
        dest.writeInt(this.VersionCode);
        dest.writeDouble(this.AppSize);
        dest.writeString(this.AppIcon);
        // The forced-update flag is written as one byte, 1 or 0, and read back with != 0 in the
        // Parcel constructor.
        dest.writeByte(this.UpdateIsMust ? (byte) 1 : (byte) 0);
        dest.writeString(this.UpdateDate);
        dest.writeString(this.UpdateDetails);
        dest.writeString(this.AppDownloadURL);
    }

    public UpdateInfo() {
    }

    /**
     * Reads the nine values back in the order writeToParcel wrote them; a double sits between the
     * version code and the icon string.
     */
    protected UpdateInfo(Parcel in) {
        this.ID = in.readInt();
        this.VersionName = in.readString();
        this.VersionCode = in.readInt();
        this.AppSize = in.readDouble();
        this.AppIcon = in.readString();
        this.UpdateIsMust = in.readByte() != 0;
        this.UpdateDate = in.readString();
        this.UpdateDetails = in.readString();
        this.AppDownloadURL = in.readString();
    }

    /**
     * Android reads this static CREATOR by name to rebuild single objects and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<UpdateInfo> CREATOR = new Parcelable.Creator<UpdateInfo>() {
        @Override
        public UpdateInfo createFromParcel(Parcel source) {
            return new UpdateInfo(source);
        }

        @Override
        public UpdateInfo[] newArray(int size) {
            return new UpdateInfo[size];
        }
    };
}
