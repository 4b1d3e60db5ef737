// Stand-in for TwinklingRefreshLayout's header.SinaRefreshView (com.lcodecore:tkrefreshlayout, not
// served by Maven Central): an arrow, a spinner and a line of text that follow the pull.
package com.lcodecore.tkrefreshlayout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.IHeaderView;

public class SinaRefreshView extends LinearLayout implements IHeaderView {
    private ImageView refreshArrow;
    private ProgressBar loadingView;
    private TextView refreshTextView;

    public SinaRefreshView(Context context) {
        this(context, null);
    }

    public SinaRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        refreshArrow = new ImageView(context);
        addView(refreshArrow, new LayoutParams(size, size));
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(GONE);
        addView(loadingView, new LayoutParams(size, size));
        refreshTextView = new TextView(context);
        refreshTextView.setText("下拉刷新");
        refreshTextView.setPadding(size / 2, 0, 0, 0);
        addView(refreshTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setArrowResource(int resId) {
        refreshArrow.setImageResource(resId);
    }

    public void setTextColor(int color) {
        refreshTextView.setTextColor(color);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float fraction) {
        refreshArrow.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        if (fraction < 1f) {
            refreshTextView.setText("下拉刷新");
            refreshArrow.setRotation(0);
        } else {
            refreshTextView.setText("释放刷新");
            refreshArrow.setRotation(180);
        }
    }

    @Override
    public void startAnim() {
        refreshTextView.setText("正在刷新");
        refreshArrow.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
    }

    @Override
    public void onFinish() {
        refreshTextView.setText("下拉刷新");
        refreshArrow.setRotation(0);
        refreshArrow.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
    }
}
