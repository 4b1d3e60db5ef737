/*
 * Keeps touches away from the parent and reports a tap to a VipOnclick listener, while still
 * passing every event to normal paging. A tap is a press and release that moved less than the
 * touch slop.
 */
package com.yd.wayward.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 嵌在列表里的 ViewPager，点击页面时回调
 */
public class ChildViewPager extends ViewPager {
    private VipOnclick vipOnclick;
    private float downX, downY;
    private final int touchSlop;

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public interface VipOnclick {
        void vipOnclicklistener();
    }

    public void setVipOnclick(VipOnclick vipOnclick) {
        this.vipOnclick = vipOnclick;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Asking the parent not to intercept from the first touch stops an enclosing
                // scrolling list from taking the horizontal swipes.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                // Both axes must stay under the slop, so a swipe that turns pages never also
                // counts as a tap. The listener may be unset.
                if (Math.abs(ev.getX() - downX) < touchSlop && Math.abs(ev.getY() - downY) < touchSlop
                        && vipOnclick != null) {
                    vipOnclick.vipOnclicklistener();
                }
                break;
        }
        // Every action still reaches ViewPager, so a tap does not stop paging.
        return super.onTouchEvent(ev);
    }
}
