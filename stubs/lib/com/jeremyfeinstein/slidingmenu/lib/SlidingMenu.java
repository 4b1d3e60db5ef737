// Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu:library, not served by Maven Central):
// a small working side menu on a FrameLayout, with only the members the app calls. It takes the
// activity's content above the menu; showMenu() slides the content aside (right for LEFT mode, left
// for RIGHT mode) so the menu behind it shows, leaving behindOffset pixels of the content in view;
// a tap on that strip or toggle() slides it back. Opening by swiping is not offered
// (the app sets TOUCHMODE_NONE); the fade degree changes nothing here.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int TOUCHMODE_NONE = 2;
    public static final int SLIDING_CONTENT = 1;

    private FrameLayout behindView;
    private FrameLayout aboveView;
    private int mode = LEFT;
    private int behindOffset;
    private int shadowWidth;
    private Drawable shadowDrawable;
    private boolean menuShowing;

    public SlidingMenu(Context context) {
        super(context);
        behindView = new FrameLayout(context);
        behindView.setVisibility(INVISIBLE);
        addView(behindView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        aboveView = new FrameLayout(context);
        addView(aboveView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setWillNotDraw(false);
    }

    public void setMode(int mode) {
        this.mode = mode;
        LayoutParams params = (LayoutParams) behindView.getLayoutParams();
        params.gravity = mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT;
        behindView.setLayoutParams(params);
        setBehindOffset(behindOffset);
    }

    public int getMode() {
        return mode;
    }

    /**
     * Every touch mode is ignored, so even values that would let the library open the menu by a
     * swipe leave swiping off.
     */
    public void setTouchModeAbove(int touchModeAbove) {
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = (int) getResources().getDimension(resId);
        invalidate();
    }

    public void setShadowDrawable(int resId) {
        shadowDrawable = getResources().getDrawable(resId);
        invalidate();
    }

    /** How many pixels of the content stay in view while the menu shows. */
    public void setBehindOffset(int behindOffset) {
        this.behindOffset = behindOffset;
        LayoutParams params = (LayoutParams) behindView.getLayoutParams();
        params.leftMargin = mode == RIGHT ? behindOffset : 0;
        params.rightMargin = mode == RIGHT ? 0 : behindOffset;
        behindView.setLayoutParams(params);
    }

    public void setFadeDegree(float fadeDegree) {
    }

    /** Puts the activity's content above the menu (SLIDING_CONTENT). */
    public void attachToActivity(Activity activity, int slideStyle) {
        // slideStyle is ignored here and the content is always taken from android.R.id.content.
        // The library, given SLIDING_WINDOW, instead wraps the decor view's child, title bar
        // included.
        ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
        View content = contentParent.getChildAt(0);
        contentParent.removeView(content);
        contentParent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContent(content);
    }

    private void setContent(View content) {
        aboveView.removeAllViews();
        aboveView.addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View menu) {
        if (menu.getParent() != null) {
            ((ViewGroup) menu.getParent()).removeView(menu);
        }
        behindView.removeAllViews();
        behindView.addView(menu, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The content jumps to its place at once, whereas the library's showMenu() scrolls it there
     * with an animation.
     */
    public void showMenu() {
        menuShowing = true;
        behindView.setVisibility(VISIBLE);
        placeAbove();
    }

    private void showContent() {
        menuShowing = false;
        behindView.setVisibility(INVISIBLE);
        placeAbove();
    }

    public void toggle() {
        if (menuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    private void placeAbove() {
        float x = 0;
        if (menuShowing) {
            int menuWidth = Math.max(getWidth() - behindOffset, 0);
            x = mode == RIGHT ? -menuWidth : menuWidth;
        }
        aboveView.setTranslationX(x);
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        placeAbove();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //菜单打开时，点在露出的内容上关闭菜单
        if (menuShowing && onAbove(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (menuShowing && onAbove(ev)) {
            if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                showContent();
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private boolean onAbove(MotionEvent ev) {
        float left = aboveView.getLeft() + aboveView.getTranslationX();
        return ev.getX() >= left && ev.getX() < left + aboveView.getWidth();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (shadowDrawable != null && shadowWidth > 0 && menuShowing) {
            int edge = (int) (aboveView.getLeft() + aboveView.getTranslationX());
            if (mode == RIGHT) {
                edge += aboveView.getWidth();
                shadowDrawable.setBounds(edge, 0, edge + shadowWidth, getHeight());
            } else {
                shadowDrawable.setBounds(edge - shadowWidth, 0, edge, getHeight());
            }
            shadowDrawable.draw(canvas);
        }
    }
}
