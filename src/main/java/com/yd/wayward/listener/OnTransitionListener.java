/*
 * Gives every Transition.TransitionListener callback an empty body, so a subclass overrides only
 * the events it needs. The API 21 annotation lets lint accept the android.transition types.
 */
package com.yd.wayward.listener;

import android.annotation.TargetApi;
import android.transition.Transition;

/**
 * 过渡动画监听，按需重写
 */
@TargetApi(21)
public class OnTransitionListener implements Transition.TransitionListener {
    @Override
    public void onTransitionStart(Transition transition) {
    }

    @Override
    public void onTransitionEnd(Transition transition) {
    }

    @Override
    public void onTransitionCancel(Transition transition) {
    }

    @Override
    public void onTransitionPause(Transition transition) {
    }

    @Override
    public void onTransitionResume(Transition transition) {
    }
}
