/*
 * Callback pair for posting a comment; each side receives a string.
 */
package com.yd.wayward.listener;

public interface PostCommentListener {
    void postCommentSuccess(String content);
    void postCommentFailed(String content);
}
