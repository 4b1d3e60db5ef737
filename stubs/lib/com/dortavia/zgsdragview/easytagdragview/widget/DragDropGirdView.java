// Stand-in for EasyTagDragView's widget.DragDropGirdView (the app author's fork of
// wenhuaijun/EasyTagDragView, a library module not in the first commit): a grid of tiles at its
// full height. While dragging is on, a press on a tile picks it up and the release tells the
// OnDragDropListener where it went: onto another tile (onDragFinished(from, to)), onto itself (a
// tap, from == to) or out of the grid (onDroppedOnRemove).
package com.dortavia.zgsdragview.easytagdragview.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.dortavia.zgsdragview.easytagdragview.listener.OnDragDropListener;

public class DragDropGirdView extends GridView {
    private OnDragDropListener dragDropListener;
    private boolean dragEnabled;
    private int fromPosition = INVALID_POSITION;
    private int hoverPosition = INVALID_POSITION;
    private View dragView;

    public DragDropGirdView(Context context) {
        super(context);
    }

    public void setOnDragDropListener(OnDragDropListener listener) {
        dragDropListener = listener;
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragEnabled || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragEnabled || dragDropListener == null) {
            return super.onTouchEvent(ev);
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        int position = pointToPosition(x, y);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                fromPosition = position;
                hoverPosition = position;
                if (position != INVALID_POSITION) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    dragView = getChildAt(position - getFirstVisiblePosition());
                    dragView.setAlpha(0.5f);
                    dragDropListener.onDragStarted(position, position, dragView);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (fromPosition != INVALID_POSITION && position != INVALID_POSITION && position != hoverPosition) {
                    hoverPosition = position;
                    dragDropListener.onDragHovered(fromPosition, position, dragView);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (fromPosition != INVALID_POSITION) {
                    int from = fromPosition;
                    endDrag();
                    if (x < 0 || y < 0 || x > getWidth() || y > getHeight()) {
                        dragDropListener.onDroppedOnRemove();
                    } else {
                        dragDropListener.onDragFinished(from, position != INVALID_POSITION ? position : hoverPosition);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                break;
        }
        return true;
    }

    private void endDrag() {
        if (dragView != null) {
            dragView.setAlpha(1f);
        }
        dragView = null;
        fromPosition = INVALID_POSITION;
    }
}
