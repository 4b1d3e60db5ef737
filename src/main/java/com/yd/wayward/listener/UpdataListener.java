/*
 * Single callback that hands over a VersionBean; it has no failure method.
 */
package com.yd.wayward.listener;

import com.yd.wayward.model.VersionBean;

public interface UpdataListener {
    void updataVersion (VersionBean versionBean);
}
