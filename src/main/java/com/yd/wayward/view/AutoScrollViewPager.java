/*
 * Moves a ChildViewPager forward one page at a time on a repeating timer that is posted to the
 * view's own message queue. startTurning arms the timer and stopTurning disarms it.
 */
package com.yd.wayward.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 自动翻页的轮播 ViewPager
 */
public class AutoScrollViewPager extends ChildViewPager {
    private long interval;
    private boolean turning;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            // Wraps from the last page back to the first: with 3 pages, item 2 goes to (2 + 1) % 3
            // = 0. With one page or no adapter nothing moves, but the timer keeps re-posting while
            // turning is set.
            if (turning && getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount());
            }
            if (turning) {
                postDelayed(this, interval);
            }
        }
    };

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startTurning(long ms) {
        // Stopping first removes every pending post of turnTask, so calling startTurning again
        // never leaves two timers running side by side.
        stopTurning();
        interval = ms;
        turning = true;
        postDelayed(turnTask, ms);
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turnTask);
    }
}
