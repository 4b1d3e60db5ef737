/*
 * Callback pair for a web address; each side receives a message string.
 */
package com.yd.wayward.listener;

public interface WebUrlListener {
    void getWebSuccess (String msg);
    void getWebFailed (String msg);
}
