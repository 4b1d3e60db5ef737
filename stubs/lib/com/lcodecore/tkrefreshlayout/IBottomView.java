// Stand-in for TwinklingRefreshLayout's IBottomView (com.lcodecore:tkrefreshlayout, not served by
// Maven Central): the footer shown below the content while pulling up and while loading more.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IBottomView {
    View getView();

    /** fraction: pulled distance / distance that starts loading more */
    void onPullingUp(float fraction);

    void startAnim();

    void onFinish();
}
