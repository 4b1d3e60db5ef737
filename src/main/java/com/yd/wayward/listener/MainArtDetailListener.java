/*
 * Callback pair: a MainArtDetailBean on success, or a failure message string.
 */
package com.yd.wayward.listener;

import com.yd.wayward.model.MainArtDetailBean;

public interface MainArtDetailListener {
    void getArtDetailSuccess (MainArtDetailBean artDetailBean);
    void getArtDetailFailed (String content);
}
