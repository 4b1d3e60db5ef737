/*
 * Success callback receives an int isPass; the failure callback takes no arguments.
 */
package com.yd.wayward.listener;

public interface CheckNameListener {
    void checkNamePass (int isPass);
    void checkNameFailed ();
}
