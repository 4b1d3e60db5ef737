// Stand-in for TwinklingRefreshLayout's RefreshListenerAdapter (com.lcodecore:tkrefreshlayout, not
// served by Maven Central): the app subclasses it and calls super in both methods.
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {

    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
