/*
 * Callback pair for refreshing a token; each side receives a string.
 */
package com.yd.wayward.listener;

public interface RefreshListener {
    void refreshTokenSuccess (String content);
    void refrshTokenFailed (String content);
}
