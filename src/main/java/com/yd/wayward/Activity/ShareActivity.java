/*
 * Share sheet that sends an article link, or a promotion of the app itself, to QQ, QQ Zone, WeChat
 * chat or timeline, and Weibo. onCreate reads the intent extras in getData before creating the
 * platform SDK clients and wiring views, so title, text, imageUrl, url and Type are settled before
 * any button is tapped. Each platform method builds its request from those shared fields. QQ and
 * Zone results come back through onActivityResult into Tencent.handleResultData and then this
 * class's IUiListener callbacks, which close the screen. Type 2, chosen when the article ID is 0,
 * swaps in fixed promotional title and summary text.
 */
package com.yd.wayward.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.yd.wayward.R;
import com.yd.wayward.util.BitmapUtil;
import com.yd.wayward.util.IconUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Implements IUiListener itself, so passing this to the Tencent SDK routes completion, error and
 * cancel to methods that close the activity.
 */
public class ShareActivity extends Activity implements View.OnClickListener,IUiListener {

    private TextView share_cancel;
    private TextView share_qq;
    private TextView share_wx;
    private TextView share_friend;
    private TextView share_zoom;
    private TextView share_wb;
    private Button btn;

    private IWXAPI WXApi;
    private IWeiboShareAPI WeiboApi;
    private Tencent mTencent;

    /**
     * Flags for SharetoWx choosing the WeChat scene: WX for a chat session, WX_FRIEND for the
     * timeline.
     */
    private static final int WX = 0;
    private static final int WX_FRIEND = 1;

    private String title;
    private String text;
    /**
     * Base landing page; getData appends the article ID, or replaces the whole value when the ID
     * is 0.
     */
    private String url="http://landing.example/landpage/details.html?ID=";
    /**
     * Holds either a remote address starting with http or a local file path; the QQ and Zone
     * methods pick the image key by that prefix.
     */
    private String imageUrl;
    private int AricleID;
    /**
     * Assigned only by getBitmapFromNet, from the temp file it writes.
     */
    private Bitmap WXBitmap;
    /**
     * 1 shares the passed article; getData sets 2 when AricleID is 0.
     */
    private int Type = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // getData must run first: it fills the fields every share method reads and may write a
        // fallback image file.
        getData();
        initShareApi();
        findView();
        initEvent();
    }

    private void initShareApi() {
        // The WeChat client is created and registered with the same app ID; the Tencent client is
        // built on the application context and the Weibo client on this activity.
        WXApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID",true);
        WXApi.registerApp("YOUR_WX_APP_ID");
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",getApplicationContext());
        WeiboApi = com.sina.weibo.sdk.api.share.WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
    }

    private void initEvent() {
        btn.setOnClickListener(this);
        share_qq.setOnClickListener(this);
        share_wx.setOnClickListener(this);
        share_friend.setOnClickListener(this);
        share_zoom.setOnClickListener(this);
        share_wb.setOnClickListener(this);
        share_cancel.setOnClickListener(this);
    }

    private void findView() {
        btn = (Button) findViewById(R.id.btn);
        share_cancel = (TextView) findViewById(R.id.share_cancel);
        share_qq = (TextView) findViewById(R.id.share_qq);
        share_wx = (TextView) findViewById(R.id.share_wx);
        share_friend = (TextView) findViewById(R.id.share_friend);
        share_zoom = (TextView) findViewById(R.id.share_zoom);
        share_wb = (TextView) findViewById(R.id.share_wb);
        Drawable[] drawables1 = share_qq.getCompoundDrawables();
        // Each top compound drawable (index 1) is given an explicit 60 dp square, converted to
        // pixels by BitmapUtil.dip2px, and setCompoundDrawables then keeps those bounds; the Weibo
        // view's drawable is left as inflated.
        drawables1[1].setBounds(0, 0, BitmapUtil.dip2px(this, 60), BitmapUtil.dip2px(this, 60));
        share_qq.setCompoundDrawables(drawables1[0], drawables1[1], drawables1[2], drawables1[3]);
        Drawable[] drawables2 = share_wx.getCompoundDrawables();
        drawables2[1].setBounds(0, 0, BitmapUtil.dip2px(this, 60), BitmapUtil.dip2px(this, 60));
        share_wx.setCompoundDrawables(drawables2[0], drawables2[1], drawables2[2], drawables2[3]);
        Drawable[] drawables3 = share_friend.getCompoundDrawables();
        drawables3[1].setBounds(0, 0, BitmapUtil.dip2px(this, 60), BitmapUtil.dip2px(this, 60));
        share_friend.setCompoundDrawables(drawables3[0], drawables3[1], drawables3[2], drawables3[3]);
        Drawable[] drawables4 = share_zoom.getCompoundDrawables();
        drawables4[1].setBounds(0, 0, BitmapUtil.dip2px(this, 60), BitmapUtil.dip2px(this, 60));
        share_zoom.setCompoundDrawables(drawables4[0], drawables4[1], drawables4[2], drawables1[3]);
    }

    @Override
    public void finish() {
        super.finish();
        // Placing the exit animation here makes every close path, including the SDK callbacks,
        // slide out the same way.
        overridePendingTransition(0, R.anim.popwindow_push_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both btn and share_cancel just close the sheet.
            case R.id.btn:
                finish();
                break;
            case R.id.share_cancel:
                finish();
                break;
            case R.id.share_qq:
                SharetoQQ();
                break;
            case R.id.share_wx:
                SharetoWx(WX);
                break;
            case R.id.share_friend:
                SharetoWx(WX_FRIEND);
                break;
            case R.id.share_zoom:
                SharetoZoom();
                break;
            case R.id.share_wb:
                SharetoWeiBo();
                break;

        }
    }

    /**
     * Builds Zone parameters as image-text, with the article title and text for Type 1 and fixed
     * promotional text otherwise. The single image goes under the local-path key when imageUrl
     * does not start with http and under the remote key when it does: a temp file path goes local,
     * an http address goes remote.
     */
    private void SharetoZoom() {
        final Bundle params = new Bundle();
        if (Type == 1) {
            params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
            params.putString(QzoneShare.SHARE_TO_QQ_TITLE, title);
            params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, text);
            params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, url);
            final ArrayList<String> list = new ArrayList<>();
            list.add(imageUrl);
            if (!imageUrl.startsWith("http")) {
                params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, list);
            } else {
                params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, list);
            }
        } else {
            params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
            params.putString(QzoneShare.SHARE_TO_QQ_TITLE, "《吃瓜大叔》——用性创造快乐");
            params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, "原创情趣主题性息分享APP");
            params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, url);
            final ArrayList<String> list = new ArrayList<>();
            list.add(imageUrl);
            if (!imageUrl.startsWith("http")) {
                params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, list);
            } else {
                params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, list);
            }
        }
        // The share call is posted to the SDK's main-thread handler and skipped if mTencent is
        // null; params is final so the Runnable can capture it.
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (null != mTencent) {
                    mTencent.shareToQzone(ShareActivity.this, params, ShareActivity.this);
                }
            }
        });
    }


    /**
     * Same branching as SharetoZoom, but QQ takes one image string rather than a list and also
     * receives an app name.
     */
    private void SharetoQQ() {
        Bundle params = new Bundle();
        if (Type == 1) {
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
            params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
            params.putString(QQShare.SHARE_TO_QQ_SUMMARY, text);
            params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
            params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "吃瓜大叔");
            if (!imageUrl.startsWith("http")) {
                params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imageUrl);
            } else {
                params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrl);
            }
        } else {
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
            params.putString(QQShare.SHARE_TO_QQ_TITLE, "《吃瓜大叔》——用性创造快乐");
            params.putString(QQShare.SHARE_TO_QQ_SUMMARY, "原创情趣主题性息分享APP");
            params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
            params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "吃瓜大叔");
            if (!imageUrl.startsWith("http")) {
                params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imageUrl);
            } else {
                params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrl);
            }
        }
        // The outcome arrives later through onActivityResult and this class's IUiListener methods.
        mTencent.shareToQQ(this, params,this);
    }

    /**
     * Reads the caller's extras; a missing AricleID becomes -1.
     */
    public void getData() {
        AricleID = getIntent().getIntExtra("AricleID", -1);
        title = getIntent().getStringExtra("Title");
        text = getIntent().getStringExtra("Text");
        imageUrl = getIntent().getStringExtra("ImageUrl");
        // With no image or the literal text "null", a bundled mipmap is saved as temp file 1000
        // and its path used, so the later startsWith checks see a local path in that case.
        if (TextUtils.isEmpty(imageUrl) || imageUrl.equals("null")) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.rx);
            IconUtils.saveBitmapToFile(bitmap, this, 1000);
            imageUrl = IconUtils.getTempImageFile(this,1000).getPath();
        }
        // The ID is appended before the zero check: ID 42 ends the address with ID=42, a missing
        // extra ends it with ID=-1 under Type 1, and ID 0 sets Type 2 and replaces url with the
        // app's download page.
        url += AricleID;
        if (AricleID == 0) {
            Type = 2;
            url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.yd.wayward";
        }
    }
    /**
     * For Type 2 this overwrites the shared title and text fields, so a later Weibo share from the
     * same screen also uses the promotional title.
     */
    private void SharetoWx(int flag) {
        if (Type == 2) {
            title = "《吃瓜大叔》——用性创造快乐";
            text = "原创情趣主题性息分享APP";
        }
        // Only a web page link with title and description is sent; no thumbnail is attached.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction string for this request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Any flag other than WX, including WX_FRIEND, goes to the timeline.
        req.scene = flag == WX ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

        WXApi.sendReq(req);
    }

    /**
     * Weibo gets a single text object: the title immediately followed by the URL, with no
     * separator.
     */
    private void SharetoWeiBo() {

        WeiboMultiMessage message = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        textObject.text =title + url;

        message.textObject = textObject;

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction=String.valueOf(System.currentTimeMillis());
        request.multiMessage=message;

        AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.sina.com",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        // Reads any token previously saved by AccessTokenKeeper; onComplete writes a newly issued
        // token back, but only when its session is valid.
        Oauth2AccessToken accessToken = com.yd.wayward.Activity.AccessTokenKeeper.readAccessToken(getApplicationContext());
        String token = "";
        if (accessToken != null) {
            token = accessToken.getToken();
        }
        WeiboApi.sendRequest(this,request,authInfo,token,new WeiboAuthListener() {
            @Override
            public void onComplete(Bundle bundle) {
                Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
                if (newToken.isSessionValid()){
                    AccessTokenKeeper.writeAccessToken(getApplicationContext(),newToken);
                }
            }

            @Override
            public void onWeiboException(WeiboException e) {
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Downloads an http image on a background thread, saves it as temp file 1001, decodes that
     * file into WXBitmap, then posts what=1 after 1000 ms so the handler sets isFinish; paths not
     * starting with http do nothing.
     */
    private void getBitmapFromNet(final String picUrl) {
        if (picUrl.startsWith("http")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        URL urlNet = new URL(picUrl);
                        InputStream inputStream = urlNet.openStream();
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        IconUtils.saveBitmapToFile(bitmap, ShareActivity.this, 1001);
                        WXBitmap = BitmapFactory.decodeFile(IconUtils.getTempImageFile(ShareActivity.this, 1001).getAbsolutePath());
                        Message msg = Message.obtain();
                        msg.what = 1;
                        handler.sendMessageDelayed(msg, 1000);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Created during construction on the main thread, so the download thread's message is handled
     * on the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                isFinish = true;
            }
        }
    };

    boolean isFinish = false;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards QQ and Zone results to the Tencent SDK, which reports them through this class's
        // IUiListener methods.
        Tencent.handleResultData(data, this);
    }

    /**
     * Success, error and cancel alike close the sheet.
     */
    @Override
    public void onComplete(Object o) {
        finish();
    }

    @Override
    public void onError(UiError uiError) {
        finish();
    }

    @Override
    public void onCancel() {
        finish();
    }

    /**
     * Writes the bitmap as JPEG at quality 100 to spath, overwriting any existing file, and
     * returns a file Uri; any exception is logged and yields null.
     */
    public Uri saveImage(Bitmap photo, String spath) {
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(spath, false));
            photo.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return Uri.fromFile(new File(spath));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the Tencent client's resources when the screen is destroyed.
        if (mTencent != null) {
            mTencent.releaseResource();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng session tracking, paired with the onResume call.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
