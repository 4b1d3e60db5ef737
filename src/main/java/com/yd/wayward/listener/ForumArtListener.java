/*
 * Callback pair for forum content; each side receives a plain string.
 */
package com.yd.wayward.listener;

public interface ForumArtListener {
    void getForumSuccess (String content);
    void getForumFailed (String content);
}
