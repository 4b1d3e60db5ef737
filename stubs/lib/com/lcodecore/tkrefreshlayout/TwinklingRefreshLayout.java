// Stand-in for TwinklingRefreshLayout (com.lcodecore:tkrefreshlayout, not served by Maven Central):
// a small working pull-to-refresh / pull-to-load-more layout on a plain FrameLayout, with only the
// members the app calls. Its one XML child is the content. Pulling the content down past its top
// starts a refresh, pulling it up past its end (or, with setAutoLoadMore(true), scrolling it to its
// end) starts loading more; startRefresh() and startLoadMore() do the same from code.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.support.v4.view.ScrollingView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

public class TwinklingRefreshLayout extends FrameLayout {
    private IHeaderView headerView;
    private IBottomView bottomView;
    private RefreshListenerAdapter listener;
    private View contentView;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean autoLoadMore;
    private boolean atBottom;
    private final int touchSlop;
    private final int triggerDistance;
    private float downY;
    //1 下拉 -1 上拉 0 没有拖动
    private int dragDirection;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The trigger distance is a fixed 60 dp, and the AttributeSet only goes to FrameLayout;
        // unlike the library, which reads its own layout attributes to size and configure the
        // header and footer, this stub reads none of them.
        triggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
            final View target = scrollTarget();
            target.setOnScrollChangeListener(new OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    checkAutoLoadMore(target);
                }
            });
        }
    }

    public void setHeaderView(IHeaderView header) {
        if (headerView != null) {
            removeView(headerView.getView());
        }
        headerView = header;
        View view = header.getView();
        view.setVisibility(GONE);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, triggerDistance, Gravity.TOP));
    }

    public void setBottomView(IBottomView bottom) {
        if (bottomView != null) {
            removeView(bottomView.getView());
        }
        bottomView = bottom;
        View view = bottom.getView();
        view.setVisibility(GONE);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, triggerDistance, Gravity.BOTTOM));
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        listener = refreshListener;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    /** Shows the header and calls the listener's onRefresh, as a pull down does. */
    public void startRefresh() {
        if (refreshing || loadingMore) {
            return;
        }
        refreshing = true;
        if (headerView != null) {
            headerView.getView().setVisibility(VISIBLE);
            headerView.startAnim();
        }
        moveContent(triggerDistance);
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    /** Shows the footer and calls the listener's onLoadMore, as a pull up at the content's end does. */
    public void startLoadMore() {
        if (refreshing || loadingMore) {
            return;
        }
        loadingMore = true;
        if (bottomView != null) {
            bottomView.getView().setVisibility(VISIBLE);
            bottomView.startAnim();
        }
        moveContent(-triggerDistance);
        if (listener != null) {
            listener.onLoadMore(this);
        }
    }

    public void finishRefreshing() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        if (headerView != null) {
            headerView.onFinish();
            headerView.getView().setVisibility(GONE);
        }
        moveContent(0);
    }

    public void finishLoadmore() {
        if (!loadingMore) {
            return;
        }
        loadingMore = false;
        if (bottomView != null) {
            bottomView.onFinish();
            bottomView.getView().setVisibility(GONE);
        }
        moveContent(0);
    }

    /**
     * Each move is applied at once through setTranslationY, with no animation, unlike the library,
     * which animates the content back when a pull is released or a refresh or load finishes.
     */
    private void moveContent(float y) {
        if (contentView != null) {
            contentView.setTranslationY(y);
        }
    }

    /** The view that scrolls: the content itself, or the first list / scroll view inside it. */
    private View scrollTarget() {
        View found = findScrollable(contentView);
        return found != null ? found : contentView;
    }

    private static View findScrollable(View view) {
        if (view instanceof AbsListView || view instanceof ScrollView || view instanceof ScrollingView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    //自动加载：内容被滚动到底部的那一刻开始加载更多
    private void checkAutoLoadMore(View target) {
        boolean bottom = target.canScrollVertically(-1) && !target.canScrollVertically(1);
        if (bottom && !atBottom && autoLoadMore && getVisibility() == VISIBLE) {
            atBottom = true;
            startLoadMore();
            return;
        }
        atBottom = bottom;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (contentView == null || refreshing || loadingMore) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                View target = scrollTarget();
                if (dy > touchSlop && !target.canScrollVertically(-1)) {
                    dragDirection = 1;
                    return true;
                }
                if (dy < -touchSlop && !target.canScrollVertically(1)) {
                    dragDirection = -1;
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (contentView == null || refreshing || loadingMore) {
            return super.onTouchEvent(ev);
        }
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                //内容没有接收按下事件时，由这里开始跟踪拖动
                downY = ev.getY();
                dragDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0) {
                    View target = scrollTarget();
                    if (dy > touchSlop && !target.canScrollVertically(-1)) {
                        dragDirection = 1;
                    } else if (dy < -touchSlop && !target.canScrollVertically(1)) {
                        dragDirection = -1;
                    } else {
                        return true;
                    }
                }
                if (dragDirection == 1 && dy > 0) {
                    if (headerView != null) {
                        headerView.getView().setVisibility(VISIBLE);
                        headerView.onPullingDown(dy / 2 / triggerDistance);
                    }
                    moveContent(Math.min(dy / 2, triggerDistance * 2));
                } else if (dragDirection == -1 && dy < 0) {
                    if (bottomView != null) {
                        bottomView.getView().setVisibility(VISIBLE);
                        bottomView.onPullingUp(-dy / 2 / triggerDistance);
                    }
                    moveContent(Math.max(dy / 2, -triggerDistance * 2));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int direction = dragDirection;
                dragDirection = 0;
                boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (direction == 1 && released && dy / 2 >= triggerDistance) {
                    startRefresh();
                } else if (direction == -1 && released && -dy / 2 >= triggerDistance) {
                    startLoadMore();
                } else {
                    if (headerView != null) {
                        headerView.onFinish();
                        headerView.getView().setVisibility(GONE);
                    }
                    if (bottomView != null) {
                        bottomView.onFinish();
                        bottomView.getView().setVisibility(GONE);
                    }
                    moveContent(0);
                }
                return true;
        }
        return true;
    }
}
