/*
 * Success callback receives a string; the failure callback takes no arguments.
 */
package com.yd.wayward.listener;

public interface HotCommentListener {
    void getHotCommentSuccess (String content);
    void getHotCommentFaild ();
}
