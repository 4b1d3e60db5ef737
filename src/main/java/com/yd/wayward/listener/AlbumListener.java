/*
 * Callback pair: an AlbunBean on success, or a failure message string.
 */
package com.yd.wayward.listener;

import com.yd.wayward.model.AlbunBean;

public interface AlbumListener {
    void getAlbumSuccess(AlbunBean content);
    void getAlbumFailed (String content);
}
