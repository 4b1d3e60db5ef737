/*
 * Shows a centred, untitled dialog with two buttons that let the user play or pause a video, each
 * forwarding to an ActionVideoListener and then closing the dialog. The listener must be set
 * through setActionVideoListener before a button is tapped, since the click handler calls it
 * directly.
 */
package com.yd.wayward.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.yd.wayward.R;

public class WifiFragment extends DialogFragment {


    ActionVideoListener videoListener;

    /**
     * Callback for the two buttons: pausevideo for the stop button, playvideo for the play button.
     */
    public interface ActionVideoListener{
        void pausevideo();
        void playvideo();
    }

    public void setActionVideoListener(ActionVideoListener listener){
        videoListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.CustomDatePickerDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true); //外部点击取消
        dialog.setContentView(R.layout.wifi_view);
        Window window = dialog.getWindow();
        // A fully transparent window background, so only the wifi_view layout is drawn.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        WindowManager.LayoutParams wlp = window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 为获取屏幕宽、高
        wlp.gravity = Gravity.CENTER;

        // The dialog is as wide as the screen less this dimension on each side, and half as tall
        // as it is wide; a 1080-pixel screen with 40-pixel padding gives 1000 by 500.
        int padding= (int) getResources().getDimension(R.dimen.commentpophei);
        wlp.width = dm.widthPixels - 2*padding;
        wlp.height = wlp.width/2;
        window.setAttributes(wlp);
       initDialog(dialog);
        return dialog;
    }

    public void initDialog(final Dialog dialog){
        TextView playVideo = (TextView) dialog.findViewById(R.id.goPlay);
        TextView pauseVideo = (TextView) dialog.findViewById(R.id.stopplay);
        // One listener serves both buttons and tells them apart by view id.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.stopplay:
                        videoListener.pausevideo();
                        dialog.dismiss();
                        break;
                    case R.id.goPlay:
                        videoListener.playvideo();
                        dialog.dismiss();
                        break;
                }
            }
        };
        playVideo.setOnClickListener(clickListener);
        pauseVideo.setOnClickListener(clickListener);
    }
}
