/*
 * Callback pair: a HotArtBean on success, or a failure message string.
 */
package com.yd.wayward.listener;

import com.yd.wayward.model.HotArtBean;

public interface HotArtListener {
    void getHotArtSuccess (HotArtBean hotArtBean);
    void getHotArtFailed (String content);
}
