/*
 * Both the success and the failure callback receive a string.
 */
package com.yd.wayward.listener;

/**
 * 提交文件回调
 */

public interface PostFileListener {
    void postFileSuccess (String content);
    void postFileFailed (String content);
}
