/*
 * Plays one video whose URL and thumbnail arrive as intent extras, and gates playback on the
 * network type. Each time the screen resumes, a connectivity receiver is registered. On wifi it
 * sets up and starts the player through initVideo, or resumes it. On any other network it pauses
 * playback and shows WifiFragment, whose playvideo and pausevideo callbacks let the user start or
 * hold playback anyway. isInitVideo, set once the player reports it is prepared, picks between a
 * full setup and a plain resume. Starting may wait for a shared-element enter transition, and back
 * either leaves fullscreen or releases all videos before closing.
 */
package com.yd.wayward.activity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewCompat;
import android.transition.Transition;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.umeng.analytics.MobclickAgent;
import com.yd.wayward.R;
import com.yd.wayward.fragment.WifiFragment;
import com.yd.wayward.listener.OnTransitionListener;
import com.yd.wayward.listener.SampleListener;
import com.yd.wayward.toolutil.NetWork;

/**
 * 文章、作品播放
 */
public class PlayVedeoActivity extends BaseActivity implements WifiFragment.ActionVideoListener {
    /**
     * Boolean intent extra key; when true on API 21 or later, startup and exit go through the
     * shared-element transition.
     */
    public static final String TRANSITION = "TRANSITION";
    /**
     * Transition name given to the player so it can pair with the launching screen's shared
     * element.
     */
    public static final String IMG_TRANSITION = "IMG_TRANSITION";
    /**
     * Shared-element enter transition of the window, held while a one-shot listener waits for its
     * end.
     */
    private Transition transition;
    /**
     * Its screen type tells onBackPressed whether fullscreen landscape is showing, and its
     * resolveByClick handles the fullscreen button.
     */
    OrientationUtils orientationUtils;
    //视频播放控件
    StandardGSYVideoPlayer player;
    //监听网络状态受到改变的广播
    MyBroadCastReceiver receiver;
    //视频是否已初始化
    boolean isInitVideo = false;
    //是否使用过渡动画
    private boolean isTransition;
    //Fragment管理器
    FragmentManager manager;
    //提示非wifi提示框
    WifiFragment wifiFragment;
    //播放视频和缩略图
    String MainVideo,VideoThumb;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vedeo_playview);
        GSYVideoManager.instance().setVideoType(PlayVedeoActivity.this, 1);
        findViewById(R.id.onback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        manager = getSupportFragmentManager();
        wifiFragment = new WifiFragment();
        // The dialog's choices come back to this activity through playvideo and pausevideo.
        wifiFragment.setActionVideoListener(this);
        // Must run after setContentView, since getData looks up the player view and builds
        // orientationUtils from it.
        getData();
        // Created once and reused; onResume registers it and onPause unregisters it.
        receiver=new MyBroadCastReceiver();
    }
    /**
     * Reads the video URL, thumbnail URL and transition flag from the launching intent. It then
     * gives the player a center-cropped thumbnail view that Glide fills, showing defaultbg until
     * the image loads.
     */
    public void getData(){
        Intent intent = getIntent();
        MainVideo=intent.getStringExtra("videoUrl");
        VideoThumb=intent.getStringExtra("thumbUrl");
        //过度动画
        isTransition = intent.getBooleanExtra(TRANSITION, false);
        player = (StandardGSYVideoPlayer) findViewById(R.id.video_item_player);
        orientationUtils = new OrientationUtils(this, player);
        ImageView imageView = new ImageView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(player.getWidth(),player.getHeight());
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(this).load(VideoThumb).asBitmap().placeholder(R.mipmap.defaultbg).into(imageView);
        player.setThumbImageView(imageView);
    }
    /**
     * Configures the player for MainVideo and starts it. Called from the receiver on wifi or from
     * playvideo while isInitVideo is still false, so it can run again until the player reports it
     * is prepared.
     */
    public void initVideo(){

        player.setUp(MainVideo, true, null, "");
        player.getTitleTextView().setVisibility(View.GONE);
        player.getBackButton().setVisibility(View.GONE);
        player.setRotateViewAuto(true);
        player.setLockLand(true);
        player.setShowFullAnimation(true);
        player.setNeedLockFull(true);
        player.setStandardVideoAllCallBack(new SampleListener() {
            @Override
            public void onPrepared(String s, Object... objects) {
                super.onPrepared(s, objects);
                // From here on, wifi broadcasts and playvideo resume the existing player instead
                // of calling setUp again.
                isInitVideo=true;
                //播放视频埋点
                MobclickAgent.onEvent(PlayVedeoActivity.this,"PlayVideoAty");
            }

            @Override
            public void onQuitFullscreen(String s, Object... objects) {
                super.onQuitFullscreen(s, objects);
                //退出全屏关闭声音
                GSYVideoManager.instance().setNeedMute(true);
            }

            @Override
            public void onEnterFullscreen(String s, Object... objects) {
                super.onEnterFullscreen(s, objects);
                //进入全屏打开声音
                GSYVideoManager.instance().setNeedMute(false);

            }
        });
        player.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the fullscreen button through orientationUtils; onBackPressed relies on
                // the landscape screen type this produces.
                orientationUtils.resolveByClick();
            }
        });
        //高于5.0直接播放，否则走过渡动画逻辑
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            // SDK_INT above LOLLIPOP means API 22 or later, so only API 21 and below reach
            // initTransition, and the transition wait applies on API 21 alone.
            player.startPlayLogic();
        } else {
            initTransition();
        }

    }
    //视频监听过渡动画
    @TargetApi(21)
    private boolean addTransitionListener() {
        // Returns true after attaching a listener that starts playback when the enter transition
        // ends and then removes itself, so it fires once. Returns false when the window has no
        // shared-element enter transition.
        transition = getWindow().getSharedElementEnterTransition();
        if (transition != null) {
            transition.addListener(new OnTransitionListener() {
                @Override
                public void onTransitionEnd(Transition transition) {
                    super.onTransitionEnd(transition);
                    player.startPlayLogic();
                    transition.removeListener(this);
                }
            });
            return true;
        }
        return false;
    }

    @TargetApi(21)
    private void initTransition() {

        // Postponing holds the enter animation while the transition name and end listener are set,
        // then lets it run, so playback starts from the listener. Without the flag, or below API
        // 21, playback starts at once.
        if (isTransition && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            postponeEnterTransition();
            ViewCompat.setTransitionName(player, IMG_TRANSITION);
            addTransitionListener();
            startPostponedEnterTransition();

        } else {
            player.startPlayLogic();

        }

    }
    @Override
    public void onBackPressed() {

        // In landscape fullscreen, back only clicks the fullscreen button to leave fullscreen and
        // keeps the activity open.
        if (orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            player.getFullscreenButton().performClick();
            return;
        }
        // Drops the callback listener, then releases every player held by the library before the
        // activity closes.
        player.setStandardVideoAllCallBack(null);
        GSYVideoPlayer.releaseAllVideos();
        if (isTransition && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later the base onBackPressed finishes after the transition, so the
            // shared element animates back.
            super.onBackPressed();

        } else {
            // Otherwise finishing waits 500 ms and closes with a fade animation.
            new Handler().postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            finish();
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                        }
                    }, 500);
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.removeAllViews();
    }
    @Override
    protected void onPause() {
        super.onPause();
        player.onVideoPause();
        // Network changes while the screen is away neither start the video nor show the dialog.
        unregisterReceiver(receiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        player.onVideoResume();
        IntentFilter filter=new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registering the receiver makes the system send the current connectivity state right
        // away, which calls initVideo on wifi or shows the dialog on other networks, on the first
        // start and again on each return.
        registerReceiver(receiver,filter);
    }

    @Override
    public void playvideo() {
        if (isInitVideo){
            GSYVideoManager.onResume();
        }else
            initVideo();
    }

    @Override
    public void pausevideo() {
        GSYVideoManager.onPause();
    }
    /**
     * 监听网络是否改变
     */
    private class MyBroadCastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each connectivity broadcast, including the one delivered on registration, either
            // starts or resumes playback and dismisses the dialog on wifi, or pauses playback and
            // shows the dialog for any other state NetWork reports.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())){
                //获取当前网络状态
                NetWork.NetState currentNetState = NetWork.getCurrentNetState(PlayVedeoActivity.this);
                if (NetWork.NetState.NET_WIFI.equals(currentNetState)){
                    //如果非第一次加载视频，就重新播放
                    if (!isInitVideo){
                        initVideo();
                    }else
                        GSYVideoManager.onResume();
                    if (wifiFragment.isAdded()) {
                        wifiFragment.dismiss();
                    }

                }else {
                    GSYVideoManager.onPause();
                    if (wifiFragment.isAdded()) {
                        // An attached dialog may be hidden, so it is shown through a transaction
                        // rather than added a second time; otherwise it is shown as a new dialog
                        // with an empty tag.
                        manager.beginTransaction().show(wifiFragment).commit();
                    } else
                        wifiFragment.show(manager, "");
                }

            }
        }
    }
}
