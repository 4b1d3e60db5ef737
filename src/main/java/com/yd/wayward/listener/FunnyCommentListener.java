/*
 * Callback pair: a FunnyCommentListBean on success, or a failure message string.
 */
package com.yd.wayward.listener;

import com.yd.wayward.model.FunnyCommentListBean;

public interface FunnyCommentListener {
    void getCommentListSuccess (FunnyCommentListBean funnyArtCommentBean);
    void getCommentListFailed (String content);
}
