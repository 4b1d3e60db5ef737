/*
 * Maps the active network to one of three states. No ConnectivityManager, or no active or
 * connected network, gives NET_NO. TYPE_WIFI gives NET_WIFI, and every other connected type, such
 * as Ethernet, gives NET_MOBILE.
 */
package com.yd.wayward.toolutil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 当前网络状态
 */
public class NetWork {

    public enum NetState {
        NET_NO, NET_WIFI, NET_MOBILE
    }

    public static NetState getCurrentNetState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetState.NET_NO;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetState.NET_WIFI;
        }
        return NetState.NET_MOBILE;
    }
}
