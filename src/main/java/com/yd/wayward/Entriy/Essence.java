/*
 * Holds one list record read from JSON: id, top flag, view count, title, an array of face images
 * with a separate count, short description, time, author fields, group name, like and comment
 * counts, and two flags. parseEssence fills the fields, and the setters let callers change them
 * later. equals and hashCode make identity depend on ID alone, so collections and comparisons
 * treat two records with the same ID as the same entry even when their other fields differ.
 */
package com.yd.wayward.Entriy;

import org.json.JSONArray;
import org.json.JSONObject;

public class Essence {
    private int ID;
    private boolean IsTop;
    private int ViewCount;
    private String Title;
    /**
     * Filled with optJSONArray, which gives null when the key is missing or not an array, so
     * readers must check for null before taking its length or items.
     */
    private JSONArray FaceImageList;
    /**
     * Read from its own key, not computed from FaceImageList, so it can disagree with the array's
     * real length.
     */
    private int FaceImageListCount;
    private String SimpleDescribe;
    private String CreateDateTime;
    private String HeadImage;
    private String NickName;
    private String GroupName;
    private int CreateUserID;
    private int LikeCount;
    private int CommentCount;
    private boolean HasLiked;
    private boolean HasAdted;

    public boolean isTop() {
        return IsTop;
    }

    public void setTop(boolean top) {
        IsTop = top;
    }

    public int getViewCount() {
        return ViewCount;
    }

    public void setViewCount(int viewCount) {
        ViewCount = viewCount;
    }

    public boolean isHasAdted() {
        return HasAdted;
    }

    public void setHasAdted(boolean hasAdted) {
        HasAdted = hasAdted;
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

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public JSONArray getFaceImageList() {
        return FaceImageList;
    }

    public void setFaceImageList(JSONArray faceImageList) {
        FaceImageList = faceImageList;
    }

    public int getFaceImageListCount() {
        return FaceImageListCount;
    }

    public void setFaceImageListCount(int faceImageListCount) {
        FaceImageListCount = faceImageListCount;
    }

    public String getSimpleDescribe() {
        return SimpleDescribe;
    }

    public void setSimpleDescribe(String simpleDescribe) {
        SimpleDescribe = simpleDescribe;
    }

    public String getCreateDateTime() {
        return CreateDateTime;
    }

    public void setCreateDateTime(String createDateTime) {
        CreateDateTime = createDateTime;
    }

    public String getHeadImage() {
        return HeadImage;
    }

    public void setHeadImage(String headImage) {
        HeadImage = headImage;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public int getCreateUserID() {
        return CreateUserID;
    }

    public void setCreateUserID(int createUserID) {
        CreateUserID = createUserID;
    }

    public void parseEssence(JSONObject data) {
        ID = data.optInt("ID");
        IsTop=data.optBoolean("IsTop");
        ViewCount=data.optInt("ViewCount");
        Title = data.optString("Title");
        FaceImageList = data.optJSONArray("FaceImageList");
        FaceImageListCount = data.optInt("FaceImageListCount");
        SimpleDescribe = data.optString("SimpleDescribe");
        CreateDateTime = data.optString("CreateDateTime");
        HeadImage = data.optString("HeadImage");
        NickName = data.optString("NickName");
        GroupName = data.optString("GroupName");
        CreateUserID = data.optInt("CreateUserID");
        LikeCount=data.optInt("LikeCount");
        CommentCount=data.optInt("CommentCount");
        HasLiked=data.optBoolean("HasLiked");
        HasAdted=data.optBoolean("HasAdted");
    }
    //重写两个方法
    @Override
    public boolean equals(Object o) {
        // Starting at false means a null argument, an object of another type or a different ID all
        // end as false; fields other than ID are never compared.
        boolean flag=false;
        if (o instanceof Essence){//判断是不是Essence的实例
            Essence odb=(Essence)o;//将o转化为Essence
            if (odb.ID==ID) {//判断ID是否等于ID，如果等于返回true
            flag=true;
        }
        }
        return flag;
    }

    /**
     * Uses only ID, which keeps it consistent with equals: equal IDs always give equal hashes.
     */
    @Override
    public int hashCode() {
        // For example, ID 7 gives 28. For very large IDs the product overflows and wraps, but
        // equal IDs still hash equally.
        return ID*4;
    }
}
