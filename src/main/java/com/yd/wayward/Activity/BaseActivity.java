/*
 * Base screen that records the display size in pixels when created and removes itself from a
 * static activity list shared by every instance when destroyed. It also offers helpers for showing
 * a toast and checking for Wi-Fi.
 */
package com.yd.wayward.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;

import com.yd.wayward.toolutil.NetWork;
import com.yd.wayward.toolutil.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 旧版页面的基类
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Entries come only from addActivity. An activity that never called it is not in the list, and
     * the remove in onDestroy then does nothing.
     */
    private static List<Activity> activities = new ArrayList<>();
    protected int Width, Height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Set before a subclass's own onCreate code runs, provided the subclass calls super first.
        Width = metrics.widthPixels;
        Height = metrics.heightPixels;
    }

    @Override
    protected void onDestroy() {
        activities.remove(this);
        super.onDestroy();
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void showShortToast(String text) {
        ToastUtil.showToast(this, text);
    }

    /** 当前是否为WIFI网络 */
    public boolean isWIFIReminde() {
        return NetWork.getCurrentNetState(this) == NetWork.NetState.NET_WIFI;
    }
}
