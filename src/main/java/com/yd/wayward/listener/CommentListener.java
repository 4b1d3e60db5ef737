/*
 * Callback pair: a parsed CommentBean on success, or a failure message string.
 */
package com.yd.wayward.listener;

import com.yd.wayward.model.CommentBean;

public interface CommentListener {
    void getCommentSuccess(CommentBean commentBean);
    void getCommentFailed(String content);
}
