/*
 * Inflates the funny comment layout on creation and sets the shared video manager's type to 1 for
 * this context.
 */
package com.yd.wayward.activity;

import android.os.Bundle;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.yd.wayward.R;

public class FunnyCommentActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.funny_commentview);
        GSYVideoManager.instance().setVideoType(this, 1);
    }
}
