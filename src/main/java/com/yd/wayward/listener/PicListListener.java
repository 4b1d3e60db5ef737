/*
 * Callback pair: an AlbumListBean on success, or a failure message string.
 */
package com.yd.wayward.listener;

import com.yd.wayward.model.AlbumListBean;

public interface PicListListener {

    void getPiclistSuccess (AlbumListBean albumListBean);
    void getPiclistFailed (String content);
}
