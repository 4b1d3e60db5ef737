/*
 * Success callback receives a raw JSONObject; the failure callback receives a string.
 */
package com.yd.wayward.listener;

import org.json.JSONObject;

public interface LogByMacListener {
    void logMacSuccess (JSONObject json);
    void logMacFailed (String content);
}
