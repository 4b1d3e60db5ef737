/*
 * Holds one comment record read from JSON: its id, article id, creator, time, text, image, parent
 * links, like and reply counts, the author's nickname and head image, and a liked flag. It also
 * holds a second group of id, content, creator id, image, nickname and head image fields prefixed
 * C_. parseComment overwrites every field from keys spelled like the fields, and the getters and
 * setters give plain access to each one.
 */
package com.yd.wayward.Entriy;

import org.json.JSONObject;

public class Comment {
    private int ID;
    private int ArticleID;
    private int CreateUserID;
    private String CreateDateTime;
    private String Content;
    private String Image;
    /**
     * The parent ids arrive as one string and are stored unsplit; any splitting into single ids
     * happens wherever the value is read.
     */
    private String ParentCommentIDs;
    /**
     * Read with optInt, so a missing or non-numeric key gives 0, which cannot be told apart from a
     * real id of 0.
     */
    private int DirectParentCommentID;
    private int LikeCount;
    private int CommentCount;
    private String NickName;
    private String HeadImage;
    private int C_ID;
    private String C_Content;
    private int C_CreateUserID;
    private String C_Image;
    private String C_NickName;
    private String C_HeadImage;
    /**
     * Only parseComment and setHasLiked change this flag. Setting it does not touch LikeCount, so
     * a caller that flips it must update the count separately if the two are to match.
     */
    private boolean HasLiked;

    public boolean isHasLiked() {
        return HasLiked;
    }

    public void setHasLiked(boolean hasLiked) {
        HasLiked = hasLiked;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getArticleID() {
        return ArticleID;
    }

    public void setArticleID(int articleID) {
        ArticleID = articleID;
    }

    public int getCreateUserID() {
        return CreateUserID;
    }

    public void setCreateUserID(int createUserID) {
        CreateUserID = createUserID;
    }

    public String getCreateDateTime() {
        return CreateDateTime;
    }

    public void setCreateDateTime(String createDateTime) {
        CreateDateTime = createDateTime;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getParentCommentIDs() {
        return ParentCommentIDs;
    }

    public void setParentCommentIDs(String parentCommentIDs) {
        ParentCommentIDs = parentCommentIDs;
    }

    public int getDirectParentCommentID() {
        return DirectParentCommentID;
    }

    public void setDirectParentCommentID(int directParentCommentID) {
        DirectParentCommentID = directParentCommentID;
    }

    public int getLikeCount() {
        return LikeCount;
    }

    public void setLikeCount(int likeCount) {
        LikeCount = likeCount;
    }

    public int getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(int commentCount) {
        CommentCount = commentCount;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getHeadImage() {
        return HeadImage;
    }

    public void setHeadImage(String headImage) {
        HeadImage = headImage;
    }

    public int getC_ID() {
        return C_ID;
    }

    public void setC_ID(int c_ID) {
        C_ID = c_ID;
    }

    public String getC_Content() {
        return C_Content;
    }

    public void setC_Content(String c_Content) {
        C_Content = c_Content;
    }

    public int getC_CreateUserID() {
        return C_CreateUserID;
    }

    public void setC_CreateUserID(int c_CreateUserID) {
        C_CreateUserID = c_CreateUserID;
    }

    public String getC_Image() {
        return C_Image;
    }

    public void setC_Image(String c_Image) {
        C_Image = c_Image;
    }

    public String getC_NickName() {
        return C_NickName;
    }

    public void setC_NickName(String c_NickName) {
        C_NickName = c_NickName;
    }

    public String getC_HeadImage() {
        return C_HeadImage;
    }

    public void setC_HeadImage(String c_HeadImage) {
        C_HeadImage = c_HeadImage;
    }

    /**
     * Missing keys fall back to the opt defaults: 0 for ints, an empty string for strings and
     * false for HasLiked. For example, an object holding only ID 12 and Content text leaves
     * ArticleID, LikeCount and C_ID at 0 and leaves NickName and the C_ strings empty.
     */
    public void parseComment(JSONObject data) {
        ID = data.optInt("ID");
        ArticleID = data.optInt("ArticleID");
        CreateUserID = data.optInt("CreateUserID");
        CreateDateTime = data.optString("CreateDateTime");
        Content = data.optString("Content");
        Image = data.optString("Image");
        ParentCommentIDs = data.optString("ParentCommentIDs");
        DirectParentCommentID = data.optInt("DirectParentCommentID");
        LikeCount = data.optInt("LikeCount");
        CommentCount = data.optInt("CommentCount");
        NickName = data.optString("NickName");
        HeadImage = data.optString("HeadImage");
        // The C_ group is read from its own keys in the same object, not from a nested object, so
        // it is empty or 0 when those keys are absent.
        C_ID = data.optInt("C_ID");
        C_Content = data.optString("C_Content");
        C_CreateUserID = data.optInt("C_CreateUserID");
        C_Image = data.optString("C_Image");
        C_NickName = data.optString("C_NickName");
        C_HeadImage = data.optString("C_HeadImage");
        HasLiked = data.optBoolean("HasLiked");
    }
}
