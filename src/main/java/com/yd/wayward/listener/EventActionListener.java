/*
 * Callback pair: an EventBean on success, or a failure message string.
 */
package com.yd.wayward.listener;

import com.yd.wayward.model.EventBean;

public interface EventActionListener {
    void getEventSuccess(EventBean eventBean);
    void getEventFailed(String content);
}
