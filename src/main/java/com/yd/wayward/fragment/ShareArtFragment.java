/*
 * Shows a full-width action sheet anchored to the bottom of the screen. It shares an article to
 * one of several targets, or reports a collect or report action back to the caller. getData copies
 * the fragment arguments into fields: the text, image and URL to share, the article id, a list
 * position, and two flags. initView binds the views and uses the flags to choose the label texts.
 * onClick then either forwards the fields as extras to a share activity, or calls the DoActionArt
 * callback with an action type and the position. getData must run before initView, and
 * setDoActionArt must be called before the collect or report entries are tapped.
 */
package com.yd.wayward.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.wayward.R;
import com.yd.wayward.activity.ShareTencentActivity;
import com.yd.wayward.activity.WBShareActivity;
import com.yd.wayward.wxapi.WXEntryActivity;

/**
 * The fragment itself is the click listener for all eight clickable views bound in initView.
 */
public class ShareArtFragment extends DialogFragment implements View.OnClickListener {
    LinearLayout shareQQ;
    LinearLayout shareQzone;
    LinearLayout shareWX;
    LinearLayout sharePYQ;
    LinearLayout shareWB;
    LinearLayout collectArt;
    LinearLayout reportArt;
    ImageView shareCancle;

    TextView save_tv, report_tv;

    Activity activity;
    String Title;
    String Describe;
    String FaceImg;
    String targetUrl;
    /**
     * Article id forwarded to every share activity. It stays 0 when no arguments were given or the
     * key is absent.
     */
    int ArtID;
    /**
     * List position from the arguments. It is passed back unchanged in doAction, so the caller can
     * tell which item the action applies to.
     */
    int position;
    /**
     * Callback set through setDoActionArt. Only the collect and report branches of onClick use it.
     */
    DoActionArt doActionArt;
    /**
     * Flags taken from the arguments. They only decide which label text initView shows.
     */
    boolean isReport = false;
    boolean isSave = false;

    public void setDoActionArt(DoActionArt doActionArt) {
        this.doActionArt = doActionArt;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Runs first because it sets activity, which is the Dialog context here, and the flags
        // that initView reads.
        getData();
        Dialog dialog = new Dialog(activity, R.style.CustomDatePickerDialog);  //这里就实现了对话框的效果
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.shareartview);
        initView(dialog);
        // A tap outside the sheet cancels it without any action.
        dialog.setCanceledOnTouchOutside(true);
        android.view.Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // BOTTOM gravity with MATCH_PARENT width gives a full-width sheet at the screen bottom.
        // The height is left as the layout's own.
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        return dialog;
    }

    public void getData() {
        activity = getActivity();
        Bundle bundle = getArguments();
        // With no arguments, every field keeps its default: null strings, 0 for the ints and false
        // for the flags.
        if (bundle != null) {
            position = bundle.getInt("position", 0);
            Title = bundle.getString("Title");
            Describe = bundle.getString("Describe");
            FaceImg = bundle.getString("FaceImg");
            // Read under the key "targetUrl" but passed on to the share activities under
            // "targeturl".
            targetUrl = bundle.getString("targetUrl");
            ArtID = bundle.getInt("ArtID", 0);
            // getBoolean returns false when the key is missing, so the unset labels are shown.
            isSave = bundle.getBoolean("isSave");
            isReport = bundle.getBoolean("isReport");

        }
    }

    public void initView(Dialog dialog) {
        shareQQ = (LinearLayout) dialog.findViewById(R.id.shareQQ);
        shareQQ.setOnClickListener(this);
        shareQzone = (LinearLayout) dialog.findViewById(R.id.shareQzone);
        shareQzone.setOnClickListener(this);
        shareWX = (LinearLayout) dialog.findViewById(R.id.shareWX);
        shareWX.setOnClickListener(this);
        sharePYQ = (LinearLayout) dialog.findViewById(R.id.sharePYQ);
        sharePYQ.setOnClickListener(this);
        shareWB = (LinearLayout) dialog.findViewById(R.id.shareWB);
        shareWB.setOnClickListener(this);
        shareCancle = (ImageView) dialog.findViewById(R.id.sharecancle);
        shareCancle.setOnClickListener(this);
        collectArt = (LinearLayout) dialog.findViewById(R.id.collectArt);
        collectArt.setOnClickListener(this);
        reportArt = (LinearLayout) dialog.findViewById(R.id.reportArt);
        reportArt.setOnClickListener(this);

        save_tv = (TextView) dialog.findViewById(R.id.collect);
        report_tv = (TextView) dialog.findViewById(R.id.report);
        // For example, isSave true selects the first label and false the second. The report label
        // below works the same way.
        if (isSave) {
            save_tv.setText("已收藏");
        } else {
            save_tv.setText("收藏");
        }

        if (isReport) {
            report_tv.setText("已举报");
        } else {
            report_tv.setText("举报");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shareQQ:
                Intent QQintent = new Intent(getActivity(), ShareTencentActivity.class);
                // ShareType 0 here and 1 in the shareQzone branch tell ShareTencentActivity which
                // of the two entries was chosen.
                QQintent.putExtra("ShareType", 0);
                QQintent.putExtra("ArtID", ArtID);
                QQintent.putExtra("Title", Title);
                QQintent.putExtra("Content", Describe);
                QQintent.putExtra("FaceImg", FaceImg);
                QQintent.putExtra("targeturl", targetUrl);
                startActivity(QQintent);
                dismiss();
                break;
            case R.id.shareQzone:
                Intent Qzoneintent = new Intent(getActivity(), ShareTencentActivity.class);
                Qzoneintent.putExtra("ShareType", 1);
                Qzoneintent.putExtra("ArtID", ArtID);
                Qzoneintent.putExtra("Title", Title);
                Qzoneintent.putExtra("Content", Describe);
                Qzoneintent.putExtra("FaceImg", FaceImg);
                Qzoneintent.putExtra("targeturl", targetUrl);
                startActivity(Qzoneintent);
                dismiss();
                break;
            case R.id.shareWX:
                Intent wxintent = new Intent(getActivity(), WXEntryActivity.class);
                // WXEntryActivity receives the variant under the key "type": 0 for shareWX, 1 for
                // sharePYQ.
                wxintent.putExtra("type", 0);
                wxintent.putExtra("ArtID", ArtID);
                wxintent.putExtra("Title", Title);
                wxintent.putExtra("Content", Describe);
                wxintent.putExtra("FaceImg", FaceImg);
                wxintent.putExtra("targeturl", targetUrl);
                startActivity(wxintent);
                dismiss();
                break;
            case R.id.sharePYQ:
                Intent pyqintent = new Intent(getActivity(), WXEntryActivity.class);
                pyqintent.putExtra("type", 1);
                pyqintent.putExtra("ArtID", ArtID);
                pyqintent.putExtra("Title", Title);
                pyqintent.putExtra("Content", Describe);
                pyqintent.putExtra("FaceImg", FaceImg);
                pyqintent.putExtra("targeturl", targetUrl);
                startActivity(pyqintent);
                dismiss();
                break;
            case R.id.shareWB:
                // WBShareActivity gets the same content extras as the other targets, but no type
                // or ShareType extra.
                Intent wbIntent = new Intent(getActivity(), WBShareActivity.class);
                wbIntent.putExtra("Title", Title);
                wbIntent.putExtra("ArtID", ArtID);
                wbIntent.putExtra("Content", Describe);
                wbIntent.putExtra("FaceImg", FaceImg);
                wbIntent.putExtra("targeturl", targetUrl);
                startActivity(wbIntent);
                dismiss();
                break;
            case R.id.sharecancle:
                dismiss();
                break;
            case R.id.collectArt:
                // Action type 0 means collect and 1 means report. Both pass the position from the
                // arguments, and the sheet closes after the callback returns.
                doActionArt.doAction(0, position);
                dismiss();
                break;
            case R.id.reportArt:
                doActionArt.doAction(1, position);
                dismiss();
                break;
        }
    }

    /**
     * Implemented by the caller to carry out the collect (type 0) or report (type 1) action for
     * the item at position.
     */
    public interface DoActionArt {
        void doAction(int type, int position);
    }
}
