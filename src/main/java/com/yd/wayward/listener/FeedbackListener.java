/*
 * Callback pair for feedback; the failure and success sides each take a string.
 */
package com.yd.wayward.listener;

public interface FeedbackListener {
    void feedbackFailed (String content);
    void feedbackSuccess (String content);
}
