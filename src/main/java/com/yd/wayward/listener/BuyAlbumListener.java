/*
 * Callback pair for buying an album; each side receives a message string.
 */
package com.yd.wayward.listener;

public interface BuyAlbumListener {
    void buyALbumSuccess (String msg);
    void buyAlbumFailed (String msg);
}
