/*
 * Callback pair for creating an item; each side receives a string.
 */
package com.yd.wayward.listener;

public interface CreateArtListener {
    void getCreateArtSuccess (String content);
    void getCreateArtFailed(String content);
}
