/*
 * Builds a titleless dialog in code, holding a spinner above a message. The show and hide helpers
 * act only when the call changes the dialog's state, so either can be called twice or passed null.
 */
package com.yd.wayward.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yd.wayward.util.BitmapUtil;

/**
 * 加载中的对话框
 */
public class LoadingDialog {

    public static Dialog createLoadingDialog(Context context, String msg) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // The 16dp padding is converted to pixels for the current screen density.
        int pad = BitmapUtil.dip2px(context, 16);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        TextView tipText = new TextView(context);
        tipText.setText(msg);
        layout.addView(tipText);
        Dialog loadingDialog = new Dialog(context);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The back key can cancel the dialog but a tap outside it cannot, so a stray touch does
        // not drop the loading state.
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        // WRAP_CONTENT makes the dialog window only as large as the spinner and message need.
        loadingDialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return loadingDialog;
    }

    public static void showLoadingDialog(Dialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void hideLoadingDialog(Dialog dialog) {
        // dismiss removes the dialog window, and showLoadingDialog can show the same dialog object
        // again later.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
