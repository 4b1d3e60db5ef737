/*
 * Shows a short toast in the middle of the screen: the coin picture above the message, in white
 * text on the toast background colour, all built in code.
 */
package com.yd.wayward.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yd.wayward.R;
import com.yd.wayward.util.BitmapUtil;

/**
 * 带奖励图片的提示
 */
public class ToastView {

    public void showImgToast(Context context, String msg) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundResource(R.color.toastbg);
        // The 12dp padding is converted to pixels for the current screen density.
        int pad = BitmapUtil.dip2px(context, 12);
        layout.setPadding(pad, pad, pad, pad);
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.mipmap.toastgold);
        layout.addView(imageView);
        TextView textView = new TextView(context);
        textView.setTextColor(0xffffffff);
        textView.setText(msg);
        layout.addView(textView);
        // Creating the Toast directly and giving it a custom view with setView is what lets the
        // picture appear. CENTER gravity with zero offsets places it in the middle of the screen.
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }
}
