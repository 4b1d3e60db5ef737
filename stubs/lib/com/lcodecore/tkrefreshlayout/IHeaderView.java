// Stand-in for TwinklingRefreshLayout's IHeaderView (com.lcodecore:tkrefreshlayout, not served by
// Maven Central): the header shown above the content while pulling down and while refreshing.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IHeaderView {
    View getView();

    /** fraction: pulled distance / distance that starts a refresh (>= 1 means "release to refresh") */
    void onPullingDown(float fraction);

    void startAnim();

    void onFinish();
}
