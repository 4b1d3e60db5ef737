/*
 * Shows a full-screen, title-less dialog with a transparent window background that offers two
 * publishing choices and a cancel button. onCreateDialog captures the host activity, builds and
 * sizes the window, then hands the dialog to initViews. initViews attaches one shared listener
 * that switches on view id: it starts PostArtActivity or PublishArtActivity from the captured
 * activity and closes the dialog. The activity field must be set before any click, because the
 * listener reads it when the click happens.
 */
package com.yd.wayward.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.yd.wayward.R;
import com.yd.wayward.activity.PostArtActivity;
import com.yd.wayward.activity.PublishArtActivity;

public class SelectArtDialog extends DialogFragment {
    /**
     * Host activity, stored in onCreateDialog; it is the Context for both launch intents.
     */
    Activity activity;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Must be set before initViews runs, since the click handlers build their intents from
        // this field.
        activity = getActivity();
        Dialog dialog = new Dialog(activity, R.style.CustomDatePickerDialog);  //这里就实现了对话框的效果
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.selectartview);
        Window window = dialog.getWindow();
        // Clears the window's default background so only the layout's own drawing shows.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // MATCH_PARENT in both directions makes the window cover the screen. The CENTER gravity
        // then has no visible effect on placement.
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Edits to wlp only take effect once they are written back to the window here.
        window.setAttributes(wlp);
        initViews(dialog);
        return dialog;

    }

    /**
     * Looks views up in the dialog's content, so setContentView must have run first.
     */
    public void initViews(Dialog dialog) {
        LinearLayout lnArt = (LinearLayout) dialog.findViewById(R.id.publishArt);
        LinearLayout lnPic = (LinearLayout) dialog.findViewById(R.id.publishPic);
        Button btnCancle = (Button) dialog.findViewById(R.id.cancle);
        // A single listener serves all three views by switching on the clicked id. Every branch
        // ends with dismiss().
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.publishArt:
                        Intent intent_word = new Intent(activity, PostArtActivity.class);
                        startActivity(intent_word);
                        dismiss();
                        break;
                    case R.id.publishPic:
                        Intent intent_pic = new Intent(activity, PublishArtActivity.class);
                        startActivity(intent_pic);
                        dismiss();
                        break;
                    case R.id.cancle:
                        dismiss();
                        break;

                }
            }
        };
        lnArt.setOnClickListener(clickListener);
        lnPic.setOnClickListener(clickListener);
        btnCancle.setOnClickListener(clickListener);
    }
}
