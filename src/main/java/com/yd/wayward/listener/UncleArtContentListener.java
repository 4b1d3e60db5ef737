/*
 * Callback pair: an UncleArtContentBean on success, or a failure message string.
 */
package com.yd.wayward.listener;

import com.yd.wayward.model.UncleArtContentBean;

public interface UncleArtContentListener {
    void getUncleArtContentSuccess (UncleArtContentBean uncleArtContentBean);
    void getUncleArtContentFailed (String content);
}
