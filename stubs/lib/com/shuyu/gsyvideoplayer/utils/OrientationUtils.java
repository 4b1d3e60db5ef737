// Stand-in for GSYVideoPlayer 1.x's utils.OrientationUtils (com.shuyu:GSYVideoPlayer, not served by
// Maven Central): turns the activity between portrait and landscape on request, taking the plain
// player in and out of fullscreen with it.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.shuyu.gsyvideoplayer.GSYVideoPlayer;

public class OrientationUtils {
    private Activity activity;
    private GSYVideoPlayer gsyVideoPlayer;
    private int screenType = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    public OrientationUtils(Activity activity, GSYVideoPlayer gsyVideoPlayer) {
        this.activity = activity;
        this.gsyVideoPlayer = gsyVideoPlayer;
    }

    /** Portrait to landscape (fullscreen) and back, as the fullscreen button does. */
    public void resolveByClick() {
        if (screenType == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            screenType = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            gsyVideoPlayer.startWindowFullscreen();
        } else {
            screenType = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            gsyVideoPlayer.quitWindowFullscreen();
        }
    }

    public int getScreenType() {
        return screenType;
    }
}
