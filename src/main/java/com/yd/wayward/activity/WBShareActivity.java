/*
 * Shares an article to Weibo from a transparent activity, using the title, description, cover
 * image URL, target URL and article id passed in the launching intent. onCreate registers the
 * share handler, reads the extras, then downloads the cover image on a worker thread and posts the
 * bitmap to the main-thread handler. The handler calls shareWB, which packs text, image and
 * webpage objects into one message. The SDK reports the outcome through onNewIntent into one of
 * the three callbacks, and each callback shows a toast and finishes.
 */
package com.yd.wayward.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.yd.wayward.R;
import com.yd.wayward.request.StatisticsRequest;
import com.yd.wayward.toolutil.GetBitmapTool;
import com.yd.wayward.toolutil.SPTool;
import com.yd.wayward.toolutil.ToastUtil;

public class WBShareActivity extends BaseActivity implements WbShareCallback{
    /**
     * Created and registered in onCreate before any share is sent, and used again in onNewIntent
     * to decode the result.
     */
    private WbShareHandler shareHandler;
    String Title,Describe,FaceImg,targetUrl;
    int UserID,ArtID;
    String Token;
    StatisticsRequest statisticsRequest;
    /**
     * Runs on the thread that built the activity and receives the downloaded bitmap, which may be
     * null; the share builders swap a null bitmap for a bundled image.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bitmap bitmap = (Bitmap) msg.obj;
            shareWB(bitmap);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Transparent window background, so the activity draws no surface of its own while the
        // share runs.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        shareHandler = new WbShareHandler(this);
        shareHandler.registerApp();
        // Must run before the thread starts, because the thread reads FaceImg.
        getData();
        new Thread(){
            @Override
            public void run() {
                super.run();
                // The network fetch stays off the main thread; the result goes back through the
                // handler.
                Bitmap bitmap = GetBitmapTool.getUrlImg(FaceImg,null);
                Message message = new Message();
                message.obj = bitmap;
                handler.sendMessage(message);
            }
        }.start();
    }

    public void getData(){
        Intent intent = getIntent();
        Title = intent.getStringExtra("Title");
        Describe = intent.getStringExtra("Content");
        FaceImg = intent.getStringExtra("FaceImg");
        targetUrl = intent.getStringExtra("targeturl");
        ArtID = intent.getIntExtra("ArtID",0);
        // Read with defaults 0 and "", and used only for the statistics call after a successful
        // share.
        UserID = (Integer) SPTool.get(this,"USERID",0);
        Token = (String) SPTool.get(this,"TOKEN","");
        statisticsRequest = new StatisticsRequest();
    }

    public void shareWB(Bitmap bitmap){
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.textObject = getTextObj();
        weiboMessage.imageObject = getImageObj(bitmap);
        weiboMessage.mediaObject = getWebpageObj(bitmap);
        shareHandler.shareMessage(weiboMessage, false);
    }

    private TextObject getTextObj() {
        TextObject textObject = new TextObject();
        textObject.text = Title;
        textObject.title = Describe;
        textObject.actionUrl = targetUrl;
        return textObject;
    }

    private ImageObject getImageObj(Bitmap bitmap) {
        ImageObject imageObject = new ImageObject();
        // Falls back to the defaultbg resource when the download produced no bitmap.
        imageObject.setImageObject(bitmap == null ?BitmapFactory.decodeResource(getResources(),R.mipmap.defaultbg):bitmap);
        return imageObject;
    }

    private WebpageObject getWebpageObj(Bitmap bitmap) {
        WebpageObject mediaObject = new WebpageObject();
        // A fresh GUID is generated for each share.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = Title;
        mediaObject.description = Describe;
        mediaObject.setThumbImage(bitmap == null ?BitmapFactory.decodeResource(getResources(),R.mipmap.defaultbg):bitmap);
        mediaObject.actionUrl = targetUrl;
        return mediaObject;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Hands the returned intent to the SDK, which calls onWbShareSuccess, onWbShareCancel or
        // onWbShareFail on this activity.
        shareHandler.doResultIntent(intent,this);
    }

    @Override
    public void onWbShareSuccess() {
        ToastUtil.showToast(this,"分享成功");
        // Share statistics are reported only on success; ArtID is 0 if the intent carried no
        // "ArtID" extra.
        statisticsRequest.shareStatis(ArtID,UserID,Token,this);
        finish();
    }

    @Override
    public void onWbShareCancel() {
        ToastUtil.showToast(this,"取消分享");
        finish();
    }

    @Override
    public void onWbShareFail() {
        ToastUtil.showToast(this,"分享失败");
        finish();
    }
}
