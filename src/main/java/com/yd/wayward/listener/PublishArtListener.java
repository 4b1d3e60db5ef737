/*
 * Callback pair for publishing an item; each side receives a string.
 */
package com.yd.wayward.listener;

public interface PublishArtListener {
    void publishArtSuccess (String content);
    void publishArtFailed (String content);
}
