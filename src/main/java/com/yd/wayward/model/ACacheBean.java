/*
 * Wraps a single key string, which is fixed at construction and has no setter.
 */
package com.yd.wayward.model;

/**
 * 搜索历史的一条记录
 */
public class ACacheBean {

    private String key;

    public ACacheBean(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
