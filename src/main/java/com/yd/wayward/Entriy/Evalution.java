/*
 * Holds the data of one Evalution: type, title, content, submit time, essence and pray flags, a
 * UserInfo, an image string, pray and comment counts, a list of comment strings and a number. Each
 * field is read and written only through its own getter and setter. No method derives one field
 * from another, so callers must keep related values, such as CommentCount and the Comments list,
 * in step themselves.
 */
package com.yd.wayward.Entriy;

import java.util.ArrayList;

import org.json.JSONObject;

public class Evalution {
    private int type;

    private String title;

    private String content;

    private String subTime;

    private boolean isEssence;

    /**
     * The UserInfo is held as a separate object and stays null until setUserInfo is called.
     */
    private UserInfo userInfo;

    private String EvalutionImages;

    private boolean isPray;

    private int PrayCount;

    private int CommentCount;

    /**
     * This is unset until setComments is called, so getComments returns null on a fresh instance.
     */
    private ArrayList<String> Comments;

    private int number;

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSubTime(String subTime) {
        this.subTime = subTime;
    }

    public void setEssence(boolean essence) {
        isEssence = essence;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setEvalutionImages(String evalutionImages) {
        EvalutionImages = evalutionImages;
    }

    public void setPray(boolean pray) {
        isPray = pray;
    }

    public void setPrayCount(int prayCount) {
        PrayCount = prayCount;
    }

    public void setCommentCount(int commentCount) {
        CommentCount = commentCount;
    }

    public void setComments(ArrayList<String> comments) {
        Comments = comments;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getSubTime() {
        return subTime;
    }

    public boolean isEssence() {
        return isEssence;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public String getEvalutionImages() {
        return EvalutionImages;
    }

    public boolean isPray() {
        return isPray;
    }

    public int getPrayCount() {
        return PrayCount;
    }

    public int getCommentCount() {
        return CommentCount;
    }

    /**
     * Returns the stored list itself rather than a copy, so edits made through it change this
     * record.
     */
    public ArrayList<String> getComments() {
        return Comments;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void parseEvalution(JSONObject data) {

    }
}
