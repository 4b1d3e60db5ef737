package com.yd.wayward.model;

/**
 * 论坛首页（ForumListener 只把它传出去，没有读取的字段）
 */
public class ForumBean {
}
