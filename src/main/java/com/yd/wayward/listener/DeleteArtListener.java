/*
 * Success callback receives the int ewId; the failure callback takes no arguments.
 */
package com.yd.wayward.listener;

public interface DeleteArtListener {
    void deleteArtSuccess(int ewId);
    void deleteArtFailed();
}
