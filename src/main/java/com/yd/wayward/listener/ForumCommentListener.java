/*
 * Callback pair: a ForumArtCommentBean on success, or a failure message string.
 */
package com.yd.wayward.listener;

import com.yd.wayward.model.ForumArtCommentBean;

public interface ForumCommentListener {
    void getForumCommentSuccess (ForumArtCommentBean forumArtCommentBean);
    void getForumCommentFailed (String content);
}
