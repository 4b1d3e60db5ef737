/*
 * Holds a server choice, made up of a connection address, a server index and a release flag, read
 * from JSON by parseData or set through plain accessors.
 */
package com.yd.wayward.Entriy;

import org.json.JSONObject;

public class ServiceChoose {

    // 连接地址
    private String ServerLocation;
    // 服务器标识
    private int VersionIndex;
    // 是否是发布版本
    private boolean IsProduct;

    public String getServerLocation() {
        return ServerLocation;
    }

    public void setServerLocation(String ServerLocation) {
        this.ServerLocation = ServerLocation;
    }

    public int getVersionIndex() {
        return VersionIndex;
    }

    public void setVersionIndex(int VersionIndex) {
        this.VersionIndex = VersionIndex;
    }

    public boolean isIsProduct() {
        return IsProduct;
    }

    public void setIsProduct(boolean IsProduct) {
        this.IsProduct = IsProduct;
    }

    /**
     * Missing keys give an empty address, false for IsProduct and 0 for VersionIndex rather than
     * throwing.
     */
    public void parseData(JSONObject data){
        ServerLocation = data.optString("ServerLocation");
        IsProduct = data.optBoolean("IsProduct");
        VersionIndex = data.optInt("VersionIndex");
    }
}
