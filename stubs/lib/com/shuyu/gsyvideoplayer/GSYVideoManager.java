// Stand-in for GSYVideoPlayer 1.x's GSYVideoManager (com.shuyu:GSYVideoPlayer, not served by Maven
// Central): no media engine here, so the settings the app makes change nothing; it keeps the player
// that plays now, which onPause/onResume pause and resume.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

public class GSYVideoManager {
    private static GSYVideoManager videoManager;

    private GSYVideoPlayer current;

    public static synchronized GSYVideoManager instance() {
        if (videoManager == null) {
            videoManager = new GSYVideoManager();
        }
        return videoManager;
    }

    public void setVideoType(Context context, int videoType) {
    }

    public void setNeedMute(boolean needMute) {
    }

    GSYVideoPlayer current() {
        return current;
    }

    void setCurrent(GSYVideoPlayer player) {
        current = player;
    }

    public static void onPause() {
        if (instance().current != null) {
            instance().current.onVideoPause();
        }
    }

    public static void onResume() {
        if (instance().current != null) {
            instance().current.onVideoResume();
        }
    }
}
