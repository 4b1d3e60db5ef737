/*
 * Once a RecyclerView stops scrolling, finds the child whose middle lies nearest the list's middle
 * and centres it with one smoothScrollBy.
 */
package com.yd.wayward.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 停止滑动时把最靠近中间的一项滑到正中
 */
public class CenterScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Set while the snap's own scroll runs, so the idle state that scroll ends in does not start a
     * second snap. A new finger drag clears it.
     */
    private boolean autoSet = false;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                autoSet = false;
            }
            return;
        }
        if (autoSet || recyclerView.getChildCount() == 0) {
            return;
        }
        float center = recyclerView.getWidth() / 2f;
        int distance = Integer.MAX_VALUE;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            // Signed offset of the child's middle from the list's middle. A child spanning
            // 300..500 in a 600-wide list gives 400 - 300 = 100, so scrolling by 100 centres it.
            int d = (int) ((child.getLeft() + child.getRight()) / 2f - center);
            if (Math.abs(d) < Math.abs(distance)) {
                distance = d;
            }
        }
        // A zero distance means a child is already centred, and autoSet stays false.
        if (distance != 0) {
            autoSet = true;
            recyclerView.smoothScrollBy(distance, 0);
        }
    }
}
