/*
 * Shows collected articles and collected columns as two ViewPager pages chosen by a radio group.
 * initData fills the fragment list. initViews wires the back row, the page listener and the radio
 * group, and only then creates and attaches the adapter. After the views are set up, onCreate
 * reads the stored user id and passes it to ToastUtil.refreshToken. Swiping checks a radio button,
 * and the group listener then moves the pager and recolors the two underline text views.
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
import com.yd.wayward.fragment.CollectArtFragment;
import com.yd.wayward.fragment.CollectColumnFrg;
import com.yd.wayward.toolutil.SPTool;
import com.yd.wayward.toolutil.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MineCollectActivity extends BaseActivity {
    CollectArtFragment artFragment;
    CollectColumnFrg columnFrg;
    List<Fragment> fragmentlist;
    ViewPager collectvip;
    CollectAdapter collectAdapter;
    LinearLayout onback;
    RadioGroup collectgroup;
    RadioButton artrb,columrb;
    TextView art,colum;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collectview);
        initData();
        initViews();
        // SPTool.get returns an Object, so the stored USERID must be an Integer for this cast to
        // work. If no USERID is stored, the default 0 is used.
        int UserID = (int) SPTool.get(this,"USERID",0);
        ToastUtil.refreshToken(this,UserID);
    }
    public void initData(){
        fragmentlist = new ArrayList<>();
        artFragment = new CollectArtFragment();
        columnFrg = new CollectColumnFrg();
        fragmentlist.add(artFragment);
        fragmentlist.add(columnFrg);
    }
    public void initViews(){
        onback = (LinearLayout) findViewById(R.id.onbackcollect);
        onback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        collectvip = (ViewPager) findViewById(R.id.collectvip);
        // This listener is added before artrb and columrb are looked up. That works because its
        // callbacks fire only later, after initViews has assigned both buttons.
        collectvip.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the button changes here. setChecked goes through the group listener below,
                // and that listener also swaps the art and column underline colors, so a swipe
                // updates them by this chain.
                switch (position){
                    case 0:
                        artrb.setChecked(true);
                        break;
                    case 1:
                        columrb.setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        collectgroup = (RadioGroup) findViewById(R.id.collectrg);
        artrb = (RadioButton) findViewById(R.id.artcollect);
        columrb = (RadioButton) findViewById(R.id.columncollect);
        art = (TextView) findViewById(R.id.tvart);
        colum = (TextView) findViewById(R.id.tvcolum);
        collectgroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case moves the pager and marks the matching underline; for example,
                // checking columncollect shows page 1 and colors tvcolum with rbcolorselect while
                // tvart turns white.
                switch (checkedId){
                    case R.id.artcollect:
                        collectvip.setCurrentItem(0);
                        art.setBackgroundResource(R.color.rbcolorselect);
                        colum.setBackgroundResource(R.color.white);
                        break;
                    case R.id.columncollect:
                        collectvip.setCurrentItem(1);
                        art.setBackgroundResource(R.color.white);
                        colum.setBackgroundResource(R.color.rbcolorselect);
                        break;
                    // A third id, commucollect, is handled exactly like the column button: page 1
                    // with the column underline.
                    case R.id.commucollect:
                        collectvip.setCurrentItem(1);
                        art.setBackgroundResource(R.color.white);
                        colum.setBackgroundResource(R.color.rbcolorselect);
                        break;
                }
            }
        });
        // The adapter is created last, after both listeners are in place, and reads the
        // fragmentlist that initData already filled.
        collectAdapter = new CollectAdapter(getSupportFragmentManager());
        collectvip.setAdapter(collectAdapter);
        // Starts on the article page, which is index 0 of fragmentlist.
        collectvip.setCurrentItem(0);
    }


    /**
     * Serves pages straight from the outer fragmentlist, so it needs initData to have run first.
     */
    public class CollectAdapter extends FragmentPagerAdapter{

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
