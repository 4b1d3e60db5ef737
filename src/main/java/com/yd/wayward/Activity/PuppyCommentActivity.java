/*
 * Sets up a comment screen with a title bar, a pull-to-refresh frame around a list, a text field
 * with a send button, and a face-chooser panel. onCreate sets the layout, findView binds the
 * views, and initEvent gives the title bar its text and background image.
 */
package com.yd.wayward.Activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.yd.wayward.MyView.TitleBack;
import com.yd.wayward.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class PuppyCommentActivity extends BaseActivity {


    private TitleBack puppyAty_comment_list_title;
    private PtrClassicFrameLayout puppyAty_comment_list_pull;
    private ListView puppy_comment_list;
    private EditText et_sendmessage;
    private Button btn_send;
    private RelativeLayout ll_facechoose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puppy_comment_list);
        // findView must run first, because initEvent uses the title bar view it binds.
        findView();
        initEvent();
    }

    private void initEvent() {
        puppyAty_comment_list_title.setTitle("评论");
//添加背景图片
        puppyAty_comment_list_title.setBackgrooudImage(R.drawable.sixin);
    }

    private void findView() {
        puppyAty_comment_list_title = (TitleBack) findViewById(R.id.puppyAty_comment_list_title);
        puppyAty_comment_list_pull = (PtrClassicFrameLayout) findViewById(R.id.puppyAty_comment_list_pull);
        puppy_comment_list = (ListView) findViewById(R.id.puppy_comment_list);
        et_sendmessage = (EditText) findViewById(R.id.et_sendmessage);
        btn_send = (Button) findViewById(R.id.btn_send);
        ll_facechoose = (RelativeLayout) findViewById(R.id.ll_facechoose);
    }
}
