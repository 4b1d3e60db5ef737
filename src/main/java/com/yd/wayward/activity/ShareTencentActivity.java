/*
 * Shares an article to QQ or Qzone through the Tencent SDK from an invisible activity, then
 * closes. onCreate makes the window transparent, creates the Tencent instance and reads the
 * article fields, user ID and token in getData. It then branches on ShareType: 0 goes to
 * shareToQQ, 1 to shareToQzone, and other values start no share. Both share methods hand
 * iUiListener to the SDK, and onActivityResult forwards the SDK result to the same listener, so
 * each outcome shows a toast and calls finish().
 */
package com.yd.wayward.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.yd.wayward.request.StatisticsRequest;
import com.yd.wayward.toolutil.Config;
import com.yd.wayward.toolutil.SPTool;
import com.yd.wayward.toolutil.ToastUtil;

import java.util.ArrayList;

public class ShareTencentActivity extends BaseActivity {
    /*启动分享页面的参数*/
    int ShareType;
    String Title,Content,FaceImg,targeturl;
    int ArtID;
    /*分享统计*/
    StatisticsRequest statisticsRequest;
    int UserID;
    String Token;
    Tencent tencent;//主体实例

    /**
     * One listener serves both share paths and onActivityResult; every branch ends with finish(),
     * so the activity lives only as long as one share attempt.
     */
    IUiListener iUiListener =new IUiListener() {
        @Override
        public void onComplete(Object o) {
            ToastUtil.showToast(ShareTencentActivity.this,"分享成功");
            // Only a completed share is counted, with the ArtID, UserID and Token read in getData.
            statisticsRequest.shareStatis(ArtID,UserID,Token,ShareTencentActivity.this);
            finish();
        }
        @Override
        public void onError(UiError uiError) {
            ToastUtil.showToast(ShareTencentActivity.this,"分享失败");
            finish();
        }
        @Override
        public void onCancel() {
            ToastUtil.showToast(ShareTencentActivity.this,"取消分享");
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*防止闪烁*/
        Window window=getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Alpha 0 keeps this activity unseen while the SDK share screen is on top.
        wlp.alpha = 0.0f;
        window.setAttributes(wlp);
        // Both share methods read tencent and the article fields, so these two calls must come
        // before the switch.
        initencent();
        getData();
        switch (ShareType){
            case 0:
                shareToQQ();
                break;
            case 1:
                shareToQzone();
                break;
        }
    }
    /*获取页面传值、初始化网络请求与参数*/
    public void getData(){
        Intent intent=getIntent();
        if (intent!=null){
            ShareType=intent.getIntExtra("ShareType",0);
            Title=intent.getStringExtra("Title");
            ArtID=intent.getIntExtra("ArtID",0);
            Content=intent.getStringExtra("Content");
            FaceImg=intent.getStringExtra("FaceImg");
            targeturl=intent.getStringExtra("targeturl");
        }
        statisticsRequest=new StatisticsRequest();
        UserID= (int) SPTool.get(this,"USERID",0);
        Token= (String) SPTool.get(this,"TOKEN","");
    }

    public void initencent(){
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());//创建tencent实例
    }

    public void shareToQQ() {
        final Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        // Title is cut before the word filter runs, so the 10-character limit counts characters
        // that are removed afterwards. A 12-character title becomes its first 10 characters plus
        // "...", 13 in all, and shrinks further if it holds a listed word.
        if (Title.length()>10){
            Title=Title.substring(0,10)+"...";
        }
        Title=Title.replaceAll("性","").replaceAll("爱","").replaceAll("高潮","")
                .replaceAll("阴","").replaceAll("血","").replaceAll("杀","")
                .replaceAll("暴力","").replaceAll("冷淡","").replaceAll("房","")
                .replaceAll("吻","").replaceAll("欲","");//防止违禁字被和谐
        // Same rule for the summary with a limit of 15: a 20-character summary becomes 15
        // characters plus "...".
        if (Content.length()>15){
            Content=Content.substring(0,15)+"...";
        }
        Content=Content.replaceAll("性","").replaceAll("爱","").replaceAll("高潮","")
                .replaceAll("阴","").replaceAll("血","").replaceAll("杀","")
                .replaceAll("暴力","").replaceAll("冷淡","").replaceAll("房","")
                .replaceAll("吻","").replaceAll("欲","");//防止违禁字被和谐
        params.putString(QQShare.SHARE_TO_QQ_TITLE, Title);//要分享的标题
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, Content);//要分享的摘要
        // An empty or missing cover image falls back to Config.shareImg.
        if (TextUtils.isEmpty(FaceImg)){
            FaceImg= Config.shareImg;
        }
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, targeturl);//内容地址,必填
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL,FaceImg);//网络图片地址
        tencent.shareToQQ(this, params, iUiListener);
    }
    /**
     * Unlike shareToQQ, the Qzone path sends Title and Content as received, with no length cut or
     * word filtering.
     */
    public void shareToQzone() {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("targetUrl", targeturl);//内容地址,必填
        params.putString("title",Title);//要分享的标题
        params.putString("summary",Content);//要分享的摘要
        if (TextUtils.isEmpty(FaceImg)){
            FaceImg= Config.shareImg;
        }
        ArrayList<String> imageUrls=new ArrayList<String>();
        imageUrls.add(FaceImg);
        params.putStringArrayList("imageUrl", imageUrls);//分享的图片, 以ArrayList<String>的类型传入以分享多张图片
        tencent.shareToQzone(this, params, iUiListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Tencent.onActivityResultData routes the returned share result to iUiListener, which is
        // how the toasts and finish() are reached.
        Tencent.onActivityResultData(requestCode,resultCode,data, iUiListener);
    }
}
