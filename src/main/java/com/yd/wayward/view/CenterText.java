/*
 * Shifts the whole TextView drawing sideways so that a left compound drawable and the text sit
 * together in the middle of the content width.
 */
package com.yd.wayward.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 左边图片和文字一起居中的 TextView
 */
public class CenterText extends TextView {

    public CenterText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            float textWidth = getPaint().measureText(getText().toString());
            float bodyWidth = textWidth + getCompoundDrawablePadding() + left.getBounds().width();
            canvas.save();
            // Moves right by half the spare width. With content 300 wide, text 100, drawable
            // padding 8 and icon 32, the shift is (300 - 140) / 2 = 80 pixels.
            canvas.translate((getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth) / 2, 0);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
