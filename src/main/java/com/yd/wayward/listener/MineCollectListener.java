/*
 * Callback pair for collected items; each side receives a plain string.
 */
package com.yd.wayward.listener;

public interface MineCollectListener {
    void getCollectSuccess (String content);
    void getCollectFailed (String content);
}
