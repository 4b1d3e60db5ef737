/*
 * Holds one record read from a JSON object: title, note, article group id and name, article id,
 * face image, sort number, a Belong string, a show-index flag and two shelve date-time strings.
 * parse fills every field from the key of the same name, and the getters and setters read or
 * replace single fields with no checks.
 */
package com.yd.wayward.Entriy;

import org.json.JSONObject;

public class Carouse {
    private int ID;
    private String Title;
    private String Note;
    private int ArticleGroupID;
    private String ArticleGroupName;
    private int ArticleID;
    private String FaceImage;
    private int SortNo;
    private String Belong;
    /**
     * Its accessors are isShowIndex and setShowIndex, without the Is prefix, while parse reads the
     * key IsShowIndex.
     */
    private boolean IsShowIndex;
    /**
     * Both date-times stay as the raw JSON text; nothing here parses or compares them.
     */
    private String ShelveDateTime;
    private String UnShelveDateTime;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getNote() {
        return Note;
    }

    public void setNote(String note) {
        Note = note;
    }

    public int getArticleGroupID() {
        return ArticleGroupID;
    }

    public void setArticleGroupID(int articleGroupID) {
        ArticleGroupID = articleGroupID;
    }

    public String getArticleGroupName() {
        return ArticleGroupName;
    }

    public void setArticleGroupName(String articleGroupName) {
        ArticleGroupName = articleGroupName;
    }

    public int getArticleID() {
        return ArticleID;
    }

    public void setArticleID(int articleID) {
        ArticleID = articleID;
    }

    public String getFaceImage() {
        return FaceImage;
    }

    public void setFaceImage(String faceImage) {
        FaceImage = faceImage;
    }

    public int getSortNo() {
        return SortNo;
    }

    public void setSortNo(int sortNo) {
        SortNo = sortNo;
    }

    public String getBelong() {
        return Belong;
    }

    public void setBelong(String belong) {
        Belong = belong;
    }

    public boolean isShowIndex() {
        return IsShowIndex;
    }

    public void setShowIndex(boolean showIndex) {
        IsShowIndex = showIndex;
    }

    public String getShelveDateTime() {
        return ShelveDateTime;
    }

    public void setShelveDateTime(String shelveDateTime) {
        ShelveDateTime = shelveDateTime;
    }

    public String getUnShelveDateTime() {
        return UnShelveDateTime;
    }

    public void setUnShelveDateTime(String unShelveDateTime) {
        UnShelveDateTime = unShelveDateTime;
    }
    /**
     * Every field is assigned on each call, so reusing an object for a second JSON object keeps
     * nothing from the first. A missing key resets its field to the opt default rather than
     * keeping the old value: 0 for ints, an empty string for strings and false for the boolean.
     */
    public void parse(JSONObject data){
        ID=data.optInt("ID");
        Title=data.optString("Title");
        Note=data.optString("Note");
        ArticleGroupID=data.optInt("ArticleGroupID");
        ArticleGroupName=data.optString("ArticleGroupName");
        ArticleID=data.optInt("ArticleID");
        FaceImage=data.optString("FaceImage");
        SortNo=data.optInt("SortNo");
        Belong=data.optString("Belong");
        IsShowIndex=data.optBoolean("IsShowIndex");
        ShelveDateTime=data.optString("ShelveDateTime");
        UnShelveDateTime=data.optString("UnShelveDateTime");
    }
}
