/*
 * An ImageSpan that draws its drawable centred vertically in the line rather than on the baseline.
 * It also widens the line's metrics when the drawable is taller than the font.
 */
package com.yd.wayward.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 和文字垂直居中的图片
 */
public class VertivleImgSpan extends ImageSpan {

    public VertivleImgSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int fontHeight = pfm.descent - pfm.ascent;
            int drHeight = d.getBounds().height();
            int centerY = pfm.ascent + fontHeight / 2;
            // The line grows only as far as needed. With ascent -20 and descent 6, the centre is
            // -7; a 40-high drawable needs -27..13, so ascent becomes -27 and descent 13.
            fm.ascent = Math.min(pfm.ascent, centerY - drHeight / 2);
            fm.top = fm.ascent;
            fm.descent = Math.max(pfm.descent, centerY + drHeight / 2);
            fm.bottom = fm.descent;
        }
        // The width advanced is the drawable's right bound, which equals its width when its bounds
        // start at zero.
        return d.getBounds().right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        Drawable d = getDrawable();
        canvas.save();
        // Top of the drawable so that it sits in the middle between the line's top and bottom.
        int transY = (top + bottom - d.getBounds().height()) / 2;
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }
}
