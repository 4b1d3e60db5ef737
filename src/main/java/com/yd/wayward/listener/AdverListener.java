/*
 * Callback pair: a parsed AdverBean on success, or a failure message string.
 */
package com.yd.wayward.listener;

import com.yd.wayward.model.AdverBean;

public interface AdverListener {
    void getAdverSuccess(AdverBean content);
    void getAdverFailed (String content);
}
