// Stand-in for GSYVideoPlayer 1.x's GSYVideoPlayer (com.shuyu:GSYVideoPlayer, not served by Maven
// Central). A plain stand-in, not a renderer: a FrameLayout with a black video area, a cover
// picture, a title, a back button, a play/pause button and a fullscreen button. It keeps the url
// and title given to setUp and walks the player's states (normal, preparing, playing, paused),
// telling the app's StandardVideoAllCallBack when playback is prepared and when fullscreen is
// entered or left. No video is decoded.
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;

import java.io.File;

/**
 * Shares one playing player through GSYVideoManager's current field and one fullscreen player
 * through the static fullWindowPlayer. setUp should come first, since startPlayLogic reports mUrl
 * and mObjects. startPlayLogic then resets any other current player to its cover, marks this one
 * preparing and, on a later main-loop turn, playing. The start button moves normal to preparing,
 * playing to paused and back again, and does nothing while preparing. The static helpers reach
 * players only through these two shared references.
 */
public class GSYVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;

    //全屏中的播放器
    private static GSYVideoPlayer fullWindowPlayer;

    protected String mUrl;
    protected Object[] mObjects;
    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected boolean mIfCurrentIsFullscreen;
    protected StandardVideoAllCallBack mStandardVideoAllCallBack;
    protected FrameLayout mThumbImageViewLayout;
    protected TextView mTitleTextView;
    protected ImageView mBackButton;
    protected ImageView mStartButton;
    protected ImageView mFullscreenButton;
    private Handler handler = new Handler(Looper.getMainLooper());

    public GSYVideoPlayer(Context context) {
        this(context, null);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);

        mThumbImageViewLayout = new FrameLayout(context);
        addView(mThumbImageViewLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        mBackButton = new ImageView(context);
        mBackButton.setImageResource(android.R.drawable.ic_menu_revert);
        top.addView(mBackButton, new LinearLayout.LayoutParams(size, size));
        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(Color.WHITE);
        top.addView(mTitleTextView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(top, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size, Gravity.TOP));

        mStartButton = new ImageView(context);
        mStartButton.setImageResource(android.R.drawable.ic_media_play);
        addView(mStartButton, new LayoutParams(size, size, Gravity.CENTER));
        mStartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentState == CURRENT_STATE_NORMAL) {
                    startPlayLogic();
                } else if (mCurrentState == CURRENT_STATE_PLAYING) {
                    onVideoPause();
                } else if (mCurrentState == CURRENT_STATE_PAUSE) {
                    onVideoResume();
                }
            }
        });

        mFullscreenButton = new ImageView(context);
        mFullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        addView(mFullscreenButton, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.RIGHT));
        mFullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIfCurrentIsFullscreen) {
                    quitWindowFullscreen();
                } else {
                    startWindowFullscreen();
                }
            }
        });
    }

    /** Keeps the url and the title (objects[0]) for startPlayLogic. */
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, Object... objects) {
        mUrl = url;
        mObjects = objects;
        if (objects != null && objects.length > 0 && objects[0] != null) {
            mTitleTextView.setText(objects[0].toString());
        }
        mCurrentState = CURRENT_STATE_NORMAL;
        updateStartImage();
        return true;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    /** Starts playing the url of setUp; the callback hears onPrepared once it is "prepared". */
    public void startPlayLogic() {
        GSYVideoManager manager = GSYVideoManager.instance();
        if (manager.current() != null && manager.current() != this) {
            manager.current().release();
        }
        manager.setCurrent(this);
        mCurrentState = CURRENT_STATE_PREPAREING;
        // Playback begins one main-thread post later with no media engine behind it, unlike the
        // library, where onPrepared waits for the stream to load; a release before the post runs
        // takes the state off PREPAREING, so the runnable then does nothing.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mCurrentState != CURRENT_STATE_PREPAREING) {
                    return;
                }
                mCurrentState = CURRENT_STATE_PLAYING;
                mThumbImageViewLayout.setVisibility(GONE);
                updateStartImage();
                if (mStandardVideoAllCallBack != null) {
                    mStandardVideoAllCallBack.onPrepared(mUrl, mObjects);
                }
            }
        });
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            mCurrentState = CURRENT_STATE_PAUSE;
            updateStartImage();
        }
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            mCurrentState = CURRENT_STATE_PLAYING;
            updateStartImage();
        }
    }

    /** Enters fullscreen (a state here: the view keeps its place, the button turns to "leave"). */
    public void startWindowFullscreen() {
        if (mIfCurrentIsFullscreen) {
            return;
        }
        mIfCurrentIsFullscreen = true;
        fullWindowPlayer = this;
        mFullscreenButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        if (mStandardVideoAllCallBack != null) {
            mStandardVideoAllCallBack.onEnterFullscreen(mUrl, mObjects);
        }
    }

    public void quitWindowFullscreen() {
        if (!mIfCurrentIsFullscreen) {
            return;
        }
        mIfCurrentIsFullscreen = false;
        if (fullWindowPlayer == this) {
            fullWindowPlayer = null;
        }
        mFullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        if (mStandardVideoAllCallBack != null) {
            mStandardVideoAllCallBack.onQuitFullscreen(mUrl, mObjects);
        }
    }

    private void release() {
        mCurrentState = CURRENT_STATE_NORMAL;
        mThumbImageViewLayout.setVisibility(VISIBLE);
        updateStartImage();
    }

    private void updateStartImage() {
        mStartButton.setImageResource(mCurrentState == CURRENT_STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    /** Leaves fullscreen if a player of this activity is in it; true when it did. */
    public static boolean backFromWindowFull(Context context) {
        if (fullWindowPlayer != null && fullWindowPlayer.getContext() == context) {
            fullWindowPlayer.quitWindowFullscreen();
            return true;
        }
        return false;
    }

    /** Stops every player: the playing one goes back to its cover. */
    public static void releaseAllVideos() {
        if (fullWindowPlayer != null) {
            fullWindowPlayer.quitWindowFullscreen();
        }
        GSYVideoManager manager = GSYVideoManager.instance();
        if (manager.current() != null) {
            manager.current().release();
            manager.setCurrent(null);
        }
    }
}
