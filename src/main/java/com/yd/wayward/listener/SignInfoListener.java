/*
 * Single callback that receives a string; it has no failure method.
 */
package com.yd.wayward.listener;

public interface SignInfoListener {
    void signSuccess (String content);
}
