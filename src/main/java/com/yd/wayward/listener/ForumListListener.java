/*
 * Callback pair: a ForumListBean on success, or a failure message string.
 */
package com.yd.wayward.listener;

import com.yd.wayward.model.ForumListBean;

public interface ForumListListener {
    void getForumListSuccess (ForumListBean forumFeatures);
    void getForumListFailed (String content);
}
