/*
 * Single callback that hands a raw JSONObject back; it has no failure method.
 */
package com.yd.wayward.listener;

import org.json.JSONObject;

public interface RegisterListener {
    void getSuccess (JSONObject content);
}
