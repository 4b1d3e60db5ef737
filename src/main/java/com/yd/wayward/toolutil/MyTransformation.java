/*
 * Page transformer that turns ViewPager pages around the Y axis by 13 degrees per page of offset.
 */
package com.yd.wayward.toolutil;

import android.support.v4.view.ViewPager;
import android.view.View;

public class MyTransformation implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 1.0f;

    @Override
    public void transformPage(View page, float position) {
        // MIN_SCALE is 1 and 1 - |position| is never above 1, so scaleFactor is always 1 and pages
        // keep their size.
        float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
        // Example: position -0.5 gives 6.5 degrees and 0.5 gives -6.5, so pages on each side turn
        // opposite ways.
        float rotate = 13 * Math.abs(position);
        // Pages beyond one page to the left are left unchanged and keep whatever they were last
        // set to.
        if (position < -1) {
        } else if (position < 0) {
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
            page.setRotationY(rotate);

        } else if (position >= 0 && position < 1) {
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
            page.setRotationY(-rotate);


        } else if (position >= 1) {
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
            page.setRotationY(-rotate);
        }

    }

}
