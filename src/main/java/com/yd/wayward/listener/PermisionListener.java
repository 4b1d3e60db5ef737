/*
 * onGranted takes no arguments; onDenied receives the list of denied entries.
 */
package com.yd.wayward.listener;

import java.util.List;

public interface PermisionListener {
    void onGranted ();

    void onDenied (List<String> deniedList);
}
