/*
 * Holds one journal record and fills it from a JSON object through parseJournal, which reads each
 * field by a key equal to its field name. All date and time values are kept as the raw strings
 * received, with no parsing or checking. Getters and setters give plain access before or after
 * parsing.
 */
package com.yd.wayward.Entriy;

import org.json.JSONObject;

public class Journal {
    private int ID;

    private String Title;

    private String FaceImage;

    private String ThumbnailImage;

    private String Note;

    /**
     * Shelve, unshelve and create times are kept as the raw strings from the JSON; nothing here
     * compares or formats them.
     */
    private String ShelveDateTime;

    private String UnShelveDateTime;

    private String CreateDateTime;

    private String Phase;

    private String Tag;

    private boolean IsOpen;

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

    public String getFaceImage() {
        return FaceImage;
    }

    public void setFaceImage(String faceImage) {
        FaceImage = faceImage;
    }

    public String getThumbnailImage() {
        return ThumbnailImage;
    }

    public void setThumbnailImage(String thumbnailImage) {
        ThumbnailImage = thumbnailImage;
    }

    public String getNote() {
        return Note;
    }

    public void setNote(String note) {
        Note = note;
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

    public String getCreateDateTime() {
        return CreateDateTime;
    }

    public void setCreateDateTime(String createDateTime) {
        CreateDateTime = createDateTime;
    }

    public String getPhase() {
        return Phase;
    }

    public void setPhase(String phase) {
        Phase = phase;
    }

    public String getTag() {
        return Tag;
    }

    public void setTag(String tag) {
        Tag = tag;
    }

    /**
     * Returns the flag parsed from the key IsOpen; it is false when that key was missing.
     */
    public boolean getIsOpen() {
        return IsOpen;
    }

    public void setIsOpen(boolean isOpen) {
        IsOpen = isOpen;
    }

    /**
     * 解析期刊数据
     */
    public void parseJournal(JSONObject data){
        // optInt and optBoolean fall back to 0 and false when a key is absent, so a missing ID
        // reads as 0 rather than throwing.
        ID = data.optInt("ID");
        // optString returns an empty string for a missing key, so these text fields are non-null
        // after parsing even when the JSON omits them.
        Title = data.optString("Title");
        FaceImage = data.optString("FaceImage");
        ThumbnailImage = data.optString("ThumbnailImage");
        Note = data.optString("Note");
        ShelveDateTime = data.optString("ShelveDateTime");
        UnShelveDateTime = data.optString("UnShelveDateTime");
        CreateDateTime = data.optString("CreateDateTime");
        Phase = data.optString("Phase");
        Tag = data.optString("Tag");
        IsOpen = data.optBoolean("IsOpen");

    }

}
