/*
 * Gives empty bodies to the prepared and fullscreen enter and quit callbacks of
 * StandardVideoAllCallBack, so a subclass overrides only the ones it needs.
 */
package com.yd.wayward.listener;

import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;

/**
 * 视频播放回调，按需重写
 */
public class SampleListener implements StandardVideoAllCallBack {
    @Override
    public void onPrepared(String url, Object... objects) {
    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
    }
}
