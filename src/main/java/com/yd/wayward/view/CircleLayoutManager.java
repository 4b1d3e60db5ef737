/*
 * A horizontal LinearLayoutManager that bends its row into an arc. After every layout pass and
 * every horizontal scroll, each child is rotated, lowered and shrunk according to how far its
 * middle sits from the middle of the list.
 */
package com.yd.wayward.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 横向排成弧形的列表：越靠近中间越大，两边的往下偏并斜过去
 */
public class CircleLayoutManager extends LinearLayoutManager {
    private final boolean isClockwise;

    public CircleLayoutManager(Context context, boolean isClockwise) {
        super(context, HORIZONTAL, false);
        this.isClockwise = isClockwise;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        bend();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The transforms are reapplied after the base class has moved the children, because
        // scrolling changes each child's distance from the centre.
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        bend();
        return scrolled;
    }

    private void bend() {
        float center = getWidth() / 2f;
        // Before the list has a width there is no centre to measure from, and dividing by zero
        // would give no usable offsets.
        if (center <= 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childCenter = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f;
            // offset runs from 0 at the centre to 1 at the edge and is capped there. In a
            // 1000-wide list, a child centred at 750 gets offset 0.5, a rotation of 15 degrees, a
            // scale of 0.85 and a drop of an eighth of its height.
            float offset = Math.min(1f, Math.abs(childCenter - center) / center);
            float angle = 30f * (childCenter - center) / center;
            child.setRotation(isClockwise ? angle : -angle);
            child.setTranslationY(offset * offset * child.getHeight() / 2f);
            child.setScaleX(1f - offset * 0.3f);
            child.setScaleY(1f - offset * 0.3f);
        }
    }
}
