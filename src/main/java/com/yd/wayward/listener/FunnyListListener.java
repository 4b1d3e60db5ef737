/*
 * Callback pair: a FunnyListBean on success, or a failure message string.
 */
package com.yd.wayward.listener;

import com.yd.wayward.model.FunnyListBean;

public interface FunnyListListener {
    void getFunnyListSuccess (FunnyListBean funnyFeatures);
    void getFunnyListFailed (String content);
}
