/*
 * Holds one image category tag, read from the "Tag" field of a JSON object.
 */
package com.yd.wayward.Entriy;

import org.json.JSONObject;

/**
 * 杂志图片的分类标签
 */
public class Tag {
    private String Tag;

    public String getTag() {
        return Tag;
    }

    /**
     * 解析标签
     */
    public void parseTag(JSONObject data) {
        Tag = data.optString("Tag");
    }
}
