package com.yd.wayward.model;

/**
 * Empty class with no fields or methods; it holds no data.
 */
public class ForumCollectBean {
}
