/*
 * Callback pair for saving info; each side receives a plain string.
 */
package com.yd.wayward.listener;

public interface SaveInfoListener {
    void saveInfoSuccess (String content);
    void saveInfoFailed (String content);
}
