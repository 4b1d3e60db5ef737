/*
 * Callback pair: a ForumBean on success, or a failure message string.
 */
package com.yd.wayward.listener;

import com.yd.wayward.model.ForumBean;

public interface ForumListener {
    void getForumSuccess (ForumBean forumBean);
    void getForumFailed (String content);
}
