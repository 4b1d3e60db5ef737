/*
 * Shows a centred, title-less invite dialog whose code text is the phone number saved under
 * "PHONE" in SPTool, with a close icon and five share buttons. onCreateDialog builds and sizes the
 * window, then initViews binds the views. One click listener routes each button by view id to a
 * share activity and then dismisses the dialog. Every share button passes the same title,
 * description, image and target URL extras. ShareTencentActivity and WXEntryActivity each serve
 * two buttons, told apart by an int extra of 0 or 1.
 */
package com.yd.wayward.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.wayward.R;
import com.yd.wayward.activity.MyApplication;
import com.yd.wayward.activity.ShareTencentActivity;
import com.yd.wayward.activity.WBShareActivity;
import com.yd.wayward.toolutil.Config;
import com.yd.wayward.toolutil.SPTool;
import com.yd.wayward.wxapi.WXEntryActivity;

public class InviteCodeDialog extends DialogFragment {

    /**
     * The share payload is the same for all five targets and is fixed when the fragment object is
     * built; targetUrl is MyApplication.webUrl with Config.shareType[3] appended.
     */
    String FaceImg = Config.shareImg;
    String Title = "污起来,我们是认真的";
    String Describe = "给足你料想笑就笑";
    String targetUrl = MyApplication.webUrl + Config.shareType[3];

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog mDialog = new Dialog(getActivity());
        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of setContentView.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setContentView(R.layout.invite_view);

        Window window = mDialog.getWindow();
        // A transparent window background lets only the invite_view layout's own drawing show,
        // instead of the default dialog frame around it.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Width is the screen width minus the invite_margin dimension; for example, a 1080 px
        // screen and a margin that resolves to 80 px give a 1000 px dialog. getDimension returns a
        // float, which the cast truncates.
        wlp.width = displayMetrics.widthPixels - (int) getResources().getDimension(R.dimen.invite_margin);
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Changes to the attributes take effect only once they are set back on the window.
        window.setAttributes(wlp);

        // Views are looked up through the dialog, so this must run after setContentView or every
        // findViewById would return null.
        initViews(mDialog);
        return mDialog;
    }

    public void initViews(Dialog mDialog) {
        TextView shareCode = (TextView) mDialog.findViewById(R.id.shareCode);
        // Falls back to an empty string, so an unsaved number shows a blank code rather than
        // failing the cast.
        String phoneNum = (String) SPTool.get(getActivity(), "PHONE", "");
        shareCode.setText(phoneNum);

        ImageView cancle = (ImageView) mDialog.findViewById(R.id.cancle);
        LinearLayout shareQQ = (LinearLayout) mDialog.findViewById(R.id.shareCodeQQ);
        LinearLayout shareQzone = (LinearLayout) mDialog.findViewById(R.id.shareCodeQzone);
        LinearLayout shareWX = (LinearLayout) mDialog.findViewById(R.id.shareCodeWX);
        LinearLayout sharePYQ = (LinearLayout) mDialog.findViewById(R.id.shareCodePYQ);
        LinearLayout shareWB = (LinearLayout) mDialog.findViewById(R.id.shareCodeWB);

        // A single listener serves all six views; the switch picks the action from the clicked
        // view's id, so each id wired below needs a matching case.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.cancle:
                        dismiss();
                        break;
                    case R.id.shareCodeQQ:
                        Intent QQIntent = new Intent(getActivity(), ShareTencentActivity.class);
                        // ShareType 0 here and 1 for the Qzone button select between the two
                        // targets of the same activity.
                        QQIntent.putExtra("ShareType", 0);
                        QQIntent.putExtra("Title", Title);
                        QQIntent.putExtra("Content", Describe);
                        QQIntent.putExtra("FaceImg", FaceImg);
                        QQIntent.putExtra("targeturl", targetUrl);
                        startActivity(QQIntent);
                        // The dialog is dismissed only after the share activity has been started,
                        // and this order is the same for all five targets.
                        dismiss();
                        break;
                    case R.id.shareCodeQzone:
                        Intent QzoneIntent = new Intent(getActivity(), ShareTencentActivity.class);
                        QzoneIntent.putExtra("ShareType", 1);
                        QzoneIntent.putExtra("Title", Title);
                        QzoneIntent.putExtra("Content", Describe);
                        QzoneIntent.putExtra("FaceImg", FaceImg);
                        QzoneIntent.putExtra("targeturl", targetUrl);
                        startActivity(QzoneIntent);
                        dismiss();
                        break;
                    case R.id.shareCodeWX:
                        Intent wxIntent = new Intent(getActivity(), WXEntryActivity.class);
                        // WXEntryActivity reads the key "type" rather than "ShareType"; 0 here and
                        // 1 for the PYQ button tell its two entries apart.
                        wxIntent.putExtra("type", 0);
                        wxIntent.putExtra("Title", Title);
                        wxIntent.putExtra("Content", Describe);
                        wxIntent.putExtra("FaceImg", FaceImg);
                        wxIntent.putExtra("targeturl", targetUrl);
                        startActivity(wxIntent);
                        dismiss();
                        break;
                    case R.id.shareCodePYQ:
                        Intent pyqIntent = new Intent(getActivity(), WXEntryActivity.class);
                        pyqIntent.putExtra("type", 1);
                        pyqIntent.putExtra("Title", Title);
                        pyqIntent.putExtra("Content", Describe);
                        pyqIntent.putExtra("FaceImg", FaceImg);
                        pyqIntent.putExtra("targeturl", targetUrl);
                        startActivity(pyqIntent);
                        dismiss();
                        break;
                    case R.id.shareCodeWB:
                        // No target-selector extra is sent here; WBShareActivity receives only the
                        // four payload extras.
                        Intent wbIntent = new Intent(getActivity(), WBShareActivity.class);
                        wbIntent.putExtra("Title", Title);
                        wbIntent.putExtra("Content", Describe);
                        wbIntent.putExtra("FaceImg", FaceImg);
                        wbIntent.putExtra("targeturl", targetUrl);
                        startActivity(wbIntent);
                        dismiss();
                        break;
                }
            }
        };

        // The close icon and all five share rows share the listener defined above.
        cancle.setOnClickListener(clickListener);
        shareQQ.setOnClickListener(clickListener);
        shareQzone.setOnClickListener(clickListener);
        shareWX.setOnClickListener(clickListener);
        sharePYQ.setOnClickListener(clickListener);
        shareWB.setOnClickListener(clickListener);
    }
}
