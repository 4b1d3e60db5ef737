/*
 * Lets a user write and publish a text post. The post button stays unclickable and greyed out
 * while the text box is empty. Tapping it sends users whose stored login type is 1 to
 * LoginActivity, and otherwise submits the text with the stored user ID and token through
 * PublishArtRequest. On success the new post goes out as a local broadcast on the action named by
 * TalkFragment.BROADCASTTAG, and the screen closes.
 */
package com.yd.wayward.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.yd.wayward.R;
import com.yd.wayward.fragment.TalkFragment;
import com.yd.wayward.listener.PublishArtListener;
import com.yd.wayward.model.PostArtBean;
import com.yd.wayward.request.PublishArtRequest;
import com.yd.wayward.toolutil.SPTool;
import com.yd.wayward.toolutil.ToastUtil;

/**
 * 发布话题页面
 */
public class PostArtActivity extends BaseActivity implements View.OnClickListener, PublishArtListener {
    TextView btn_Post;
    EditText editContent;
    LinearLayout onback;
    int UserID;
    String Token;
    PublishArtRequest publishArtRequest;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_art_view);
        getData();
        initViews();
    }
    /**
     * Loads the stored user ID, 0 when none is saved, and passes it to ToastUtil.refreshToken
     * before the request object is created.
     */
    public void getData(){
        UserID= (int) SPTool.get(PostArtActivity.this,"USERID",0);
        ToastUtil.refreshToken(this,UserID);
        publishArtRequest=new PublishArtRequest();
    }
    public void initViews(){
        onback= (LinearLayout) findViewById(R.id.onback);
        onback.setOnClickListener(this);
        btn_Post= (TextView) findViewById(R.id.postArt);
        btn_Post.setOnClickListener(this);
        // Starts unclickable because the box starts empty; only afterTextChanged enables it.
        btn_Post.setClickable(false);
        editContent= (EditText) findViewById(R.id.editContent);
        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text, even only spaces, turns the button green and clickable;
                // clearing the box greys it again.
                if (TextUtils.isEmpty(editContent.getText().toString())){
                    btn_Post.setTextColor(getResources().getColor(R.color.wordcolord));
                    btn_Post.setClickable(false);
                }else {
                    btn_Post.setTextColor(getResources().getColor(R.color.greenTitle));
                    btn_Post.setClickable(true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.onback:
                onBackPressed();
                break;
            case R.id.postArt:
                // LOGTYPE defaults to 1 when unset, so a user with no stored login type is also
                // sent to login.
                int Type= (int) SPTool.get(PostArtActivity.this,"LOGTYPE",1);
                if (Type==1){
                    Intent intentl=new Intent(PostArtActivity.this,LoginActivity.class);
                    startActivity(intentl);
                }else {
                    String Content=editContent.getText().toString();
                    // Empty text is checked again here before anything is sent.
                    if (TextUtils.isEmpty(Content)){
                        ToastUtil.showToast(PostArtActivity.this,"请输入内容");
                    }else {
                        // Read from preferences at send time, an empty string when none is stored.
                        String Token= (String) SPTool.get(PostArtActivity.this,"TOKEN","");
                        publishArtRequest.publishTalk(Content,UserID,Token,this);
                    }
                }
                break;
        }
    }

    @Override
    public void publishArtSuccess(String data) {
        // Parses the reply into PostArtBean and forwards the new article's rich content and ID as
        // the extras Content and ArtID. LocalBroadcastManager keeps the broadcast inside the app's
        // process.
        PostArtBean postArtBean = new Gson().fromJson(data, PostArtBean.class);
        PostArtBean.DataBean.ArticleBean dataBean = postArtBean.getData().getArticle();
        Intent intent=new Intent();
        intent.setAction(TalkFragment.BROADCASTTAG);
        intent.putExtra("Content",dataBean.getMainRichContent());
        intent.putExtra("ArtID",dataBean.getID());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        ToastUtil.showToast(PostArtActivity.this,"发布成功");
        finish();
    }

    @Override
    public void publishArtFailed(String errormsg) {

    }
}
