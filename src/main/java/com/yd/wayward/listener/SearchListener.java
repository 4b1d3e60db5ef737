/*
 * Callback pair: a SearchBean on success, or a failure message string.
 */
package com.yd.wayward.listener;

import com.yd.wayward.model.SearchBean;

public interface SearchListener {
    void getSearchSuccess (SearchBean content);
    void getSearFailed (String content);
}
