/*
 * Shares a web page link on WeChat, either to a chat or to the timeline, and also receives the
 * result when WeChat returns to this activity. When started with share extras, it reads them,
 * downloads the thumbnail on a background thread, passes the bitmap to the main-thread handler and
 * sends the request. When WeChat hands back a response, onResp shows a toast, reports a successful
 * share through StatisticsRequest and finishes. The window background is transparent, so only the
 * toasts show over the caller.
 */
package com.yd.wayward.wxapi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.yd.wayward.R;
import com.yd.wayward.activity.BaseActivity;
import com.yd.wayward.request.StatisticsRequest;
import com.yd.wayward.toolutil.Config;
import com.yd.wayward.toolutil.GetBitmapTool;
import com.yd.wayward.toolutil.SPTool;
import com.yd.wayward.toolutil.ToastUtil;

/**
 * 微信分享：type 0 分享给好友，1 分享到朋友圈；微信分享完成后带着结果回到此页面
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    /**
     * Registered with the app id in onCreate, before any intent is handled or request sent.
     */
    private IWXAPI api;
    int type;
    String Title, Content, FaceImg, targeturl;
    int UserID, ArtID;
    String Token;
    StatisticsRequest statisticsRequest;
    /**
     * Created on the main thread, so shareWX runs there with the bitmap that was fetched off it. A
     * null bitmap is replaced with the default picture in shareWX.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bitmap bitmap = (Bitmap) msg.obj;
            shareWX(bitmap);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        api = WXAPIFactory.createWXAPI(this, Config.WXAPPID, false);
        api.registerApp(Config.WXAPPID);
        // getData runs before handleIntent so that the article, user and statistics fields are
        // ready when onResp reports a success.
        getData();
        //微信返回结果时直接处理，否则开始分享
        if (!api.handleIntent(getIntent(), this)) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // The network fetch happens on its own thread to keep it off the main thread.
                    Bitmap bitmap = GetBitmapTool.getUrlImg(FaceImg, null);
                    Message message = new Message();
                    message.obj = bitmap;
                    handler.sendMessage(message);
                }
            }.start();
        }
    }

    public void getData() {
        Intent intent = getIntent();
        // A missing type defaults to 0, which shares to a chat.
        type = intent.getIntExtra("type", 0);
        Title = intent.getStringExtra("Title");
        Content = intent.getStringExtra("Content");
        FaceImg = intent.getStringExtra("FaceImg");
        targeturl = intent.getStringExtra("targeturl");
        ArtID = intent.getIntExtra("ArtID", 0);
        // The user id and token come from shared preferences, with 0 and an empty string as
        // defaults.
        UserID = (Integer) SPTool.get(this, "USERID", 0);
        Token = (String) SPTool.get(this, "TOKEN", "");
        statisticsRequest = new StatisticsRequest();
    }

    public void shareWX(Bitmap bitmap) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = targeturl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = Title;
        msg.description = Content;
        msg.setThumbImage(bitmap == null ? BitmapFactory.decodeResource(getResources(), R.mipmap.defaultbg) : bitmap);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives each request its own transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Only type 1 goes to the timeline; any other value, including the default 0, goes to a
        // chat.
        req.scene = type == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent keeps later getIntent calls in step with the response being
        // handled here.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                ToastUtil.showToast(this, "分享成功");
                // Only a successful share is reported, with the article id, user id and token read
                // in getData.
                statisticsRequest.shareStatis(ArtID, UserID, Token, this);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ToastUtil.showToast(this, "取消分享");
                break;
            default:
                ToastUtil.showToast(this, "分享失败");
                break;
        }
        // Finishes in every case so the transparent activity never stays on top of the caller.
        finish();
    }
}
