/*
 * Callback pair where both success and failure receive a plain string.
 */
package com.yd.wayward.listener;

public interface MainartListener {
    void getArtSuccess (String content);
    void getArtFailed (String content);
}
