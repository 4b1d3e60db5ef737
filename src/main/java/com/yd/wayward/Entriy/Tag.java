package com.yd.wayward.Entriy;

import org.json.JSONObject;

/**
 * 杂志图片的分类标签
 */
public class Tag {
    private int ID;

    private String Tag;

    public int getID() {
        return ID;
    }

    public String getTag() {
        return Tag;
    }

    /**
     * 解析标签
     */
    public void parseTag(JSONObject data) {
        ID = data.optInt("ID");
        Tag = data.optString("Tag");
    }
}
