/*
 * Single callback that receives a string; it has no failure method.
 */
package com.yd.wayward.listener;

public interface UserInfoListener {
    void getInfoSuccess (String content);
}
