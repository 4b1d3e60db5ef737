// Stand-in for TwinklingRefreshLayout's footer.LoadingView (com.lcodecore:tkrefreshlayout, not
// served by Maven Central): a spinner with a line of text, shown while loading more.
package com.lcodecore.tkrefreshlayout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.IBottomView;

public class LoadingView extends LinearLayout implements IBottomView {
    private ProgressBar progressBar;
    private TextView textView;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        addView(progressBar, new LayoutParams(size, size));
        textView = new TextView(context);
        textView.setText("上拉加载更多");
        textView.setPadding(size / 2, 0, 0, 0);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingUp(float fraction) {
        progressBar.setVisibility(GONE);
        textView.setText(fraction < 1f ? "上拉加载更多" : "释放加载更多");
    }

    @Override
    public void startAnim() {
        progressBar.setVisibility(VISIBLE);
        textView.setText("加载中...");
    }

    @Override
    public void onFinish() {
        progressBar.setVisibility(GONE);
        textView.setText("上拉加载更多");
    }
}
