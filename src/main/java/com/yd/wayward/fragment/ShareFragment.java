/*
 * Shows a full-width share sheet anchored to the bottom of the screen, with share targets and a
 * cancel icon. It works like ShareArtFragment, but it carries no article id or position and has no
 * collect or report actions. getData reads the title, description, image and target URL from the
 * arguments into fields. initView binds the views, with the fragment itself as listener. onClick
 * builds an intent for the chosen target, copies those fields in as extras, starts it and
 * dismisses. getData has to run before the dialog is built, because it also sets the activity used
 * as the Dialog context.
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

import com.yd.wayward.R;
import com.yd.wayward.activity.ShareTencentActivity;
import com.yd.wayward.activity.WBShareActivity;
import com.yd.wayward.wxapi.WXEntryActivity;

public class ShareFragment extends DialogFragment implements View.OnClickListener{
    LinearLayout shareQQ;
    LinearLayout shareQzone;
    LinearLayout shareWX;
    LinearLayout sharePYQ;
    LinearLayout shareWB;
    ImageView shareCancle;

    Activity activity;
    String Title;
    String Describe;
    String FaceImg;
    String targetUrl;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Must come first: it sets activity, which the Dialog constructor on the next line uses.
        getData();
        Dialog dialog = new Dialog(activity, R.style.CustomDatePickerDialog);  //这里就实现了对话框的效果
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sharedialogview);
        initView(dialog);
        // Tapping outside the sheet cancels it without starting anything.
        dialog.setCanceledOnTouchOutside(true);
        android.view.Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // BOTTOM gravity with MATCH_PARENT width pins a full-width sheet to the bottom. The height
        // comes from the layout.
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        return dialog;

    }

    public void getData(){
        activity = getActivity();
        Bundle bundle = getArguments();
        // Without arguments, all four strings stay null and are still passed on as null extras.
        if(bundle != null){

            Title = bundle.getString("Title");
            Describe = bundle.getString("Describe");
            FaceImg = bundle.getString("FaceImg");
            // Read under "targetUrl" but forwarded under the key "targeturl".
            targetUrl = bundle.getString("targetUrl");
        }
    }
    /**
     * Each findViewById searches the dialog's content, so this runs after setContentView in
     * onCreateDialog.
     */
    public void initView(Dialog dialog){
        shareQQ = (LinearLayout)dialog.findViewById(R.id.shareQQ);
        shareQzone = (LinearLayout)dialog.findViewById(R.id.shareQzone);
        shareWX = (LinearLayout)dialog.findViewById(R.id.shareWX);
        sharePYQ = (LinearLayout)dialog.findViewById(R.id.sharePYQ);
        shareWB = (LinearLayout)dialog.findViewById(R.id.shareWB);
        shareCancle = (ImageView)dialog.findViewById(R.id.sharecancle);
        shareQQ.setOnClickListener(this);
        shareQzone.setOnClickListener(this);
        shareWX.setOnClickListener(this);
        sharePYQ.setOnClickListener(this);
        shareWB.setOnClickListener(this);
        shareCancle.setOnClickListener(this);

    }

    /**
     * Every branch, cancel included, ends with dismiss(). The share branches start their activity
     * first.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.shareQQ:
                Intent QQintent = new Intent(getActivity(),ShareTencentActivity.class);
                // ShareType 0 here and 1 for shareQzone select the variant inside
                // ShareTencentActivity.
                QQintent.putExtra("ShareType",0);
                QQintent.putExtra("Title",Title);
                QQintent.putExtra("Content",Describe);
                QQintent.putExtra("FaceImg",FaceImg);
                QQintent.putExtra("targeturl",targetUrl);
                startActivity(QQintent);
                dismiss();
                break;
            case R.id.shareQzone:
                Intent Qzoneintent = new Intent(getActivity(),ShareTencentActivity.class);
                Qzoneintent.putExtra("ShareType",1);
                Qzoneintent.putExtra("Title",Title);
                Qzoneintent.putExtra("Content",Describe);
                Qzoneintent.putExtra("FaceImg",FaceImg);
                Qzoneintent.putExtra("targeturl",targetUrl);
                startActivity(Qzoneintent);
                dismiss();
                break;
            case R.id.shareWX:
                Intent wxintent = new Intent(getActivity(),WXEntryActivity.class);
                // WXEntryActivity takes its variant from "type": 0 for shareWX and 1 for sharePYQ.
                wxintent.putExtra("type",0);
                wxintent.putExtra("Title",Title);
                wxintent.putExtra("Content",Describe);
                wxintent.putExtra("FaceImg",FaceImg);
                wxintent.putExtra("targeturl",targetUrl);
                startActivity(wxintent);
                dismiss();
                break;
            case R.id.sharePYQ:
                Intent pyqintent = new Intent(getActivity(),WXEntryActivity.class);
                pyqintent.putExtra("type",1);
                pyqintent.putExtra("Title",Title);
                pyqintent.putExtra("Content",Describe);
                pyqintent.putExtra("FaceImg",FaceImg);
                pyqintent.putExtra("targeturl",targetUrl);
                startActivity(pyqintent);
                dismiss();
                break;
            case R.id.shareWB:
                // This target gets only the content extras, with no variant key.
                Intent wbIntent = new Intent(getActivity(), WBShareActivity.class);
                wbIntent.putExtra("Title",Title);
                wbIntent.putExtra("Content",Describe);
                wbIntent.putExtra("FaceImg",FaceImg);
                wbIntent.putExtra("targeturl",targetUrl);
                startActivity(wbIntent);
                dismiss();
                break;
            case R.id.sharecancle:
                dismiss();
                break;
        }
    }
}
