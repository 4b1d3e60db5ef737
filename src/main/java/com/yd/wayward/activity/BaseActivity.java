package com.yd.wayward.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * 界面基类
 */
public class BaseActivity extends AppCompatActivity {
}
