/*
 * Shows a user's review history as three fragments sharing one container: all items, items liked
 * ("捞过的") and items disliked ("踩过的"). Fragments are added once with their class name as tag and
 * then only hidden and shown, and curFrg tracks which one is visible. On a restored instance,
 * initData looks the fragments up by those tags and uses a saved class name to decide which to
 * show. A popup of radio buttons switches the fragment and the title, and selectID records the
 * current choice so the popup can hide its own option.
 */
package com.yd.wayward.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.yd.wayward.R;
import com.yd.wayward.fragment.AllDataFragment;
import com.yd.wayward.fragment.LaoFragment;
import com.yd.wayward.fragment.StampFragment;
import com.yd.wayward.toolutil.SPTool;
import com.yd.wayward.toolutil.ToastUtil;

public class ReviewActivity extends BaseActivity implements View.OnClickListener {
    AllDataFragment allDataFragment;
    StampFragment stampFragment;
    LaoFragment laoFragment;
    /**
     * Starts as an empty placeholder so that the first replaceFrg call has a fragment to hide
     * before any real one is current.
     */
    Fragment curFrg = new Fragment();
    FragmentManager manager;
    LinearLayout onback, selectData;
    TextView reviewTitle;
    String[] review = new String[]{"全部", "捞过的", "踩过的"};
    /**
     * Defaults to the "all" option, matching the fragment and title shown on first launch.
     */
    int selectID = R.id.rbReview;
    int UserID;
    /**
     * Bundle key under which the visible fragment's class name is read back on restore.
     */
    public static String ReviewCurFrg = "REVIEWCURFRG";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.review_view);

        // The user ID comes from shared preferences, defaulting to 0 when none is stored, and is
        // passed on to refresh the token.
        UserID = (int) SPTool.get(this, "USERID", 0);
        ToastUtil.refreshToken(this,UserID);
        manager = getSupportFragmentManager();

        initData(savedInstanceState);

        initViews();
    }

    /**
     * When the bundle is null, the three fragments are created fresh and "all" is shown. Otherwise
     * the existing ones are recovered by tag, missing liked or disliked fragments are recreated,
     * and the saved name picks which one to show.
     */
    public void initData(Bundle outState) {
        if (outState != null) {
            String CurFrgName = outState.getString(ReviewCurFrg);
            allDataFragment = (AllDataFragment) manager.findFragmentByTag(AllDataFragment.class.getName());
            stampFragment = (StampFragment) manager.findFragmentByTag(StampFragment.class.getName());
            laoFragment = (LaoFragment) manager.findFragmentByTag(LaoFragment.class.getName());
            if (stampFragment == null) {
                stampFragment = new StampFragment();
            }
            if (laoFragment == null) {
                laoFragment = new LaoFragment();
            }

            // A missing saved name falls back to the "all" view, the same as a saved
            // AllDataFragment name.
            if (TextUtils.isEmpty(CurFrgName)) {
                manager.beginTransaction().show(allDataFragment).hide(stampFragment).hide(laoFragment).commit();
                curFrg = allDataFragment;
            } else if (CurFrgName.equals(allDataFragment.getClass().getName())) {
                manager.beginTransaction().show(allDataFragment).hide(stampFragment).hide(laoFragment).commit();
                curFrg = allDataFragment;
            } else if (CurFrgName.equals(stampFragment.getClass().getName())) {
                manager.beginTransaction().hide(allDataFragment).show(stampFragment).hide(laoFragment).commit();
                curFrg = stampFragment;
            } else if (CurFrgName.equals(laoFragment.getClass().getName())) {
                manager.beginTransaction().hide(allDataFragment).hide(stampFragment).show(laoFragment).commit();
                curFrg = laoFragment;
            }
        } else {
            allDataFragment = new AllDataFragment();
            stampFragment = new StampFragment();
            laoFragment = new LaoFragment();
            replaceFrg(allDataFragment);
        }
    }

    /**
     * Adds the fragment on first use, tagged with its class name, and only toggles visibility
     * afterwards, so each fragment keeps its state when you switch between them. curFrg is updated
     * after commit so the next call hides the right one.
     */
    public void replaceFrg(Fragment fragment) {
        FragmentTransaction transaction = manager.beginTransaction();

        if (!fragment.isAdded()) {
            transaction.hide(curFrg).add(R.id.fragment, fragment, fragment.getClass().getName()).show(fragment);
        } else {
            transaction.hide(curFrg).show(fragment);
        }
        transaction.commit();
        curFrg = fragment;
    }

    public void initViews() {
        onback = (LinearLayout) findViewById(R.id.reviewBack);
        onback.setOnClickListener(this);

        reviewTitle = (TextView) findViewById(R.id.reviewTitle);
        reviewTitle.setText(review[0]);

        selectData = (LinearLayout) findViewById(R.id.selectData);
        selectData.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reviewBack:
                onBackPressed();
                break;
            case R.id.selectData:
                popSelect();
                break;
        }
    }

    /**
     * Builds a new popup on each tap. The radio group lists the three views, and the listener
     * swaps the fragment, sets the matching title and closes the popup.
     */
    public void popSelect() {
        final View popView = LayoutInflater.from(this).inflate(R.layout.selectview, null);
        RadioGroup radioGroup = (RadioGroup) popView.findViewById(R.id.rgReview);
        int wid = (int) getResources().getDimension(R.dimen.selectwid);
        int hei = (int) getResources().getDimension(R.dimen.selecthei);
        final PopupWindow popupWindow = new PopupWindow(popView, wid, hei);

        // A background drawable is set so the focusable, outside-touchable popup closes when
        // touched outside it.
        ColorDrawable drawable = new ColorDrawable(5418631);
        popupWindow.setBackgroundDrawable(drawable);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // Hides the button for the view already shown, so only the other two choices appear. For
        // example, after choosing "liked", rbLike is hidden the next time.
        radioGroup.findViewById(selectID).setVisibility(View.GONE);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked ID is stored first so the next popup hides this choice. Note that
                // rbLike maps to laoFragment and rbHate maps to stampFragment.
                selectID = checkedId;
                switch (selectID) {
                    case R.id.rbReview:
                        reviewTitle.setText(review[0]);
                        replaceFrg(allDataFragment);
                        popupWindow.dismiss();
                        break;
                    case R.id.rbLike:
                        reviewTitle.setText(review[1]);
                        replaceFrg(laoFragment);
                        popupWindow.dismiss();
                        break;
                    case R.id.rbHate:
                        reviewTitle.setText(review[2]);
                        replaceFrg(stampFragment);
                        popupWindow.dismiss();
                        break;
                }
            }
        });

        // The popup drops down directly below the selector, with no offset.
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(selectData, 0, 0);
        }
    }

}
