// Stand-in for GSYVideoPlayer 1.x's listener.StandardVideoAllCallBack (com.shuyu:GSYVideoPlayer, not
// served by Maven Central): the player's events that the app answers. objects[0] is the title.
package com.shuyu.gsyvideoplayer.listener;

/**
 * Only three events here; GSYVideoPlayer's callback also reports clicks, completion and errors.
 */
public interface StandardVideoAllCallBack {
    //加载成功，开始播放
    void onPrepared(String url, Object... objects);

    //进入全屏
    void onEnterFullscreen(String url, Object... objects);

    //退出全屏
    void onQuitFullscreen(String url, Object... objects);
}
