/*
 * Holds a user's personal data, filled from JSON by parseUserInfo and read or changed through
 * getters and setters. Every field is a string except the sex flag, which is a boxed Boolean.
 */
package com.yd.wayward.Entriy;

import org.json.JSONObject;

/**
 * 个人信息
 */

public class UserInfo {
    private String UserID;
    private String PhoneNum;

    private String HeadImage;

    private String NickName;

    private String Address;

    private String Birthday;

    /**
     * Because this is boxed, getSexMan returns null until setSexMan or parseUserInfo assigns a
     * value, and unboxing it before then throws NullPointerException.
     */
    private Boolean IsSexMan;



    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getBirthday() {
        return Birthday;
    }

    public void setBirthday(String birthday) {
        Birthday = birthday;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public Boolean getSexMan() {
        return IsSexMan;
    }

    public void setSexMan(Boolean sexMan) {
        IsSexMan = sexMan;
    }

    public void setPhoneNum(String phoneNum) {
        PhoneNum = phoneNum;
    }

    public void setHeadImage(String headImage) {
        HeadImage = headImage;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }


    public String getPhoneNum() {
        return PhoneNum;
    }

    public String getHeadImage() {
        return HeadImage;
    }

    public String getNickName() {
        return NickName;
    }


    /**
     * 解析
     */
    public void parseUserInfo(JSONObject data){
        // Missing string keys become empty strings. The sex flag gets false when its key is
        // absent, so after parsing it is never null.
        PhoneNum = data.optString("PhoneNum");
        HeadImage = data.optString("HeadImage");
        NickName = data.optString("NickName");
        Address = data.optString("Address");
        Birthday = data.optString("Birthday");
        UserID = data.optString("UserID");
        IsSexMan = data.optBoolean("IsSexMan");
    }
}
