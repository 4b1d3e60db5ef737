// Stand-in for EasyTagDragView's widget.TipItemView (the app author's fork of
// wenhuaijun/EasyTagDragView, a library module not in the first commit): one tile, the tag's title
// and, while editing, a delete mark.
package com.dortavia.zgsdragview.easytagdragview.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dortavia.zgsdragview.easytagdragview.bean.Tip;

public class TipItemView extends FrameLayout {
    private Tip tip;
    private TextView titleView;
    private TextView deleteView;

    public TipItemView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (6 * density);
        setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setPadding(0, pad, 0, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setStroke((int) density, Color.parseColor("#CCCCCC"));
        background.setCornerRadius(4 * density);
        titleView.setBackground(background);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        deleteView = new TextView(context);
        deleteView.setText("×");
        deleteView.setTextColor(Color.RED);
        deleteView.setVisibility(GONE);
        addView(deleteView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
    }

    /** fixed: the tile can be neither moved nor deleted and shows greyed. */
    public void setTip(Tip tip, boolean fixed, boolean showDelete) {
        this.tip = tip;
        titleView.setText(String.valueOf(tip));
        titleView.setTextColor(fixed ? Color.GRAY : Color.BLACK);
        deleteView.setVisibility(showDelete ? VISIBLE : GONE);
    }

    public Tip getTip() {
        return tip;
    }

    public interface OnSelectedListener {
        void onTileSelected(Tip entity, int position, View view);
    }
}
