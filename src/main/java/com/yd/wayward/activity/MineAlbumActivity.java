/*
 * Shows two pages in a ViewPager, a collected-album fragment and a download fragment, switched by
 * a radio group above them. initData must run before initViews, because initViews hands the
 * adapter built in initData to the pager. The radio group and the pager listen to each other:
 * checking a button moves the pager, and selecting a page checks the matching button and swaps the
 * colors of the two underline buttons. The back row closes the screen through onBackPressed.
 */
package com.yd.wayward.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.yd.wayward.R;
import com.yd.wayward.fragment.CollectAlbumFrag;
import com.yd.wayward.fragment.DownloadFrag;

import java.util.ArrayList;
import java.util.List;

public class MineAlbumActivity extends BaseActivity implements View.OnClickListener {
    LinearLayout onback;
    TextView select;
    ViewPager albumvip;
    CollectAlbumFrag collectAlbumFrag;
    DownloadFrag downloadFrag;
    /**
     * Built in initData and attached to the pager in initViews; it reads pages straight from
     * fragmentlist.
     */
    CollectAdapter collectAdapter;

    /**
     * List order fixes the page indices: 0 is the collected albums and 1 the downloads. Both
     * switch statements below hard-code these two indices.
     */
    List<Fragment> fragmentlist;
    RadioGroup albumrg;
    RadioButton albumrb,downrb,rbline1,rbline2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.albumview);
        // The order of these calls matters: if they were swapped, setAdapter would receive a null
        // adapter.
        initData();
        initViews();
    }

    public void initViews() {
        onback = (LinearLayout) findViewById(R.id.onbackalbum);
        onback.setOnClickListener(this);
        select = (TextView) findViewById(R.id.tvselect);
        select.setOnClickListener(this);
        albumvip = (ViewPager) findViewById(R.id.picvip);
        albumvip.setAdapter(collectAdapter);
        albumrg = (RadioGroup) findViewById(R.id.albumrg);
        albumrb = (RadioButton) findViewById(R.id.albumrb);
        downrb = (RadioButton) findViewById(R.id.downrb);
        rbline1 = (RadioButton) findViewById(R.id.rbline1);
        rbline2 = (RadioButton) findViewById(R.id.rbline2);

        // Only the two known button ids move the pager; any other checked id is ignored.
        albumrg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.albumrb:
                        albumvip.setCurrentItem(0);
                        break;
                    case R.id.downrb:
                        albumvip.setCurrentItem(1);
                        break;
                }
            }
        });
        // Calling setChecked here re-enters the radio listener, which then asks for the page that
        // is already showing. The underline colors change only in this callback, so their starting
        // colors come from the layout.
        albumvip.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position){
                    case 0:
                        albumrb.setChecked(true);
                        rbline1.setBackgroundResource(R.color.rbcolorselect);
                        rbline2.setBackgroundResource(R.color.linecolor);
                        break;
                    case 1:
                        downrb.setChecked(true);
                        rbline1.setBackgroundResource(R.color.linecolor);
                        rbline2.setBackgroundResource(R.color.rbcolorselect);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Creates both fragments once, in page order, and builds the adapter on the support
     * FragmentManager.
     */
    public void initData() {
        collectAlbumFrag = new CollectAlbumFrag();
        downloadFrag = new DownloadFrag();
        fragmentlist = new ArrayList<>();
        fragmentlist.add(collectAlbumFrag);
        fragmentlist.add(downloadFrag);
        collectAdapter = new CollectAdapter(getSupportFragmentManager());
    }

    @Override
    public void onClick(View v) {
        // Only the back row is handled; clicks from any other view that uses this listener fall
        // through with no effect.
        switch (v.getId()) {
            case R.id.onbackalbum:
                onBackPressed();
                break;
        }
    }

    /**
     * Reads the outer fragmentlist, so the page count and order follow initData; an index past the
     * list would throw in getItem.
     */
    private class CollectAdapter extends FragmentPagerAdapter {

        public CollectAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentlist.get(position);
        }

        @Override
        public int getCount() {
            return fragmentlist.size();
        }
    }

}
