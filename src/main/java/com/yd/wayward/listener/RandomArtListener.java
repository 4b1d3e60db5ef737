/*
 * Callback pair for a random item; each side receives a string.
 */
package com.yd.wayward.listener;

public interface RandomArtListener {
    void getRandomArtSuccess (String content);
    void getRandomArtFailed (String content);
}
