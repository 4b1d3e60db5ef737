/*
 * Shows a swipeable full-screen gallery of the ImageInfo list passed in the launching Intent. It
 * opens at the requested page and keeps a "current/total" counter in step as the user swipes.
 * onCreate binds the views and the back control, then getData reads the extras, builds a
 * BigImgAdapter over the list and attaches a page listener that rewrites the counter.
 */
package com.lzy.ninegrid.preview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.R;

import java.util.List;

public class BigImageActivity extends Activity {
    public static final String IMAGE_INFO = "IMAGE_INFO";
    public static final String CURRENT_ITEM = "CURRENT_ITEM";
    ViewPager viewPager;
    LinearLayout onback;
    BigImgAdapter bigImgAdapter;
    TextView tv_cur;
    private List<ImageInfo> imageInfo;
    private int currentItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.big_image_view);
        onback = (LinearLayout) findViewById(R.id.onback);
        onback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv_cur = (TextView) findViewById(R.id.tv_curItem);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        getData();
    }

    public void getData() {
        Intent intent = getIntent();
        // The list must have been put under IMAGE_INFO as a Serializable; a missing CURRENT_ITEM
        // falls back to page 0.
        imageInfo = (List<ImageInfo>) intent.getSerializableExtra(IMAGE_INFO);
        currentItem = intent.getIntExtra(CURRENT_ITEM, 0);

        // Pages are zero-based but the counter is one-based, so page 0 of a five-image list reads
        // "1/5".
        tv_cur.setText((currentItem + 1) + "/" + imageInfo.size());
        bigImgAdapter = new BigImgAdapter(this, imageInfo);
        viewPager.setAdapter(bigImgAdapter);
        viewPager.setCurrentItem(currentItem);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }


            @Override
            public void onPageSelected(int position) {
                // From here on currentItem holds the one-based number shown, e.g. selecting
                // position 2 stores and shows 3.
                currentItem = position + 1;
                tv_cur.setText(currentItem + "/" + imageInfo.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
