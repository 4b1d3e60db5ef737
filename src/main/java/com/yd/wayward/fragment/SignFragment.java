/*
 * Shows a small centered popup whose content depends on the tag the fragment was shown with:
 * "Sign", "Comment", "publish" or "Report". Each branch sets the layout and sizes the window from
 * dimension resources. The first three branches read an integer reward from the arguments and show
 * it. The "publish" branch notifies OnBackAtyListener when its confirm view is tapped. The
 * "Report" branch sends an informArt request with the article id from the arguments and the user
 * id and token from SPTool. The window attributes changed by the branch are applied once, after
 * the branch has run.
 */
package com.yd.wayward.fragment;

import android.app.Dialog;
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
import android.widget.TextView;

import com.yd.wayward.R;
import com.yd.wayward.request.ForumArtPraiseRequest;
import com.yd.wayward.toolutil.SPTool;
import com.yd.wayward.toolutil.ToastUtil;

public class SignFragment extends DialogFragment {
    /**
     * Used only by the "publish" branch, so it must be set through the setter before that popup's
     * confirm view is tapped.
     */
    OnBackAtyListener onBackAtyListener;

    public void setOnBackAtyListener(OnBackAtyListener onBackAtyListener) {
        this.onBackAtyListener = onBackAtyListener;
    }
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.CustomDatePickerDialog);  //这里就实现了对话框的效果
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;

        // The tag is compared with equals on the literal, so a null or unmatched tag skips every
        // branch. The dialog then gets no content view and keeps its default size.
        String Tag = getTag();
        if ("Sign".equals(Tag)) {
            dialog.setContentView(R.layout.signfegview);
            TextView userDoRemind = (TextView) dialog.findViewById(R.id.userDoremind);
            userDoRemind.setText("签到成功");
            // getDimension returns pixels as a float, and the cast drops the fraction.
            wlp.width = (int) getResources().getDimension(R.dimen.signwid);
            wlp.height = (int) getResources().getDimension(R.dimen.signhei);
            Bundle bundle = getArguments();
            // Stays 0 if there are no arguments. getInt also returns 0 for a missing key. This
            // branch reads "Amount", while the Comment and publish branches read "GainAmount".
            int GoldCount =0;
            if (bundle != null)
                GoldCount = bundle.getInt("Amount");
            TextView signGold = (TextView) dialog.findViewById(R.id.signgetGold);
            // For example, Amount 5 produces a text ending in "+5".
            signGold.setText("获得奖励，积分+" + GoldCount);
        } else if ("Comment".equals(Tag)) {
            dialog.setContentView(R.layout.signfegview);
            TextView userDoRemind = (TextView) dialog.findViewById(R.id.userDoremind);
            userDoRemind.setText("评论成功");
            wlp.width = (int) getResources().getDimension(R.dimen.signwid);
            wlp.height = (int) getResources().getDimension(R.dimen.signhei);
            Bundle bundle = getArguments();
            int GoldCount =0;
            if (bundle != null)
                GoldCount = bundle.getInt("GainAmount");
            TextView signGold = (TextView) dialog.findViewById(R.id.signgetGold);
            signGold.setText("获得奖励，金币+" + GoldCount);
        }else if("publish".equals(Tag)){
            dialog.setContentView(R.layout.publishview);
            wlp.width = (int) getResources().getDimension(R.dimen.signwid);
            // Taller than the other popups: signhei plus commentpophei, each truncated to whole
            // pixels before they are added.
            wlp.height = (int) getResources().getDimension(R.dimen.signhei)+(int) getResources().getDimension(R.dimen.commentpophei);
            Bundle bundle = getArguments();
            int GoldCount =0;
            if (bundle != null)
                GoldCount = bundle.getInt("GainAmount");
            TextView signGold = (TextView) dialog.findViewById(R.id.pubgetGold);
            signGold.setText("获得奖励，金币+" + GoldCount);
            TextView sure = (TextView)dialog.findViewById(R.id.konwGet);
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The host is notified before the popup closes.
                    onBackAtyListener.publishSuccess();
                    dismiss();
                }
            });
        } else if ("Report".equals(Tag)){
            dialog.setContentView(R.layout.reportartview);
            wlp.width = (int) getResources().getDimension(R.dimen.signwid);
            wlp.height = (int) getResources().getDimension(R.dimen.signhei);
            Button btnSure = (Button)dialog.findViewById(R.id.btninform);
            Button btnCancle = (Button)dialog.findViewById(R.id.btnCancle);
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()){
                        case R.id.btninform:
                            // The arguments are read at click time, under the lowercase key
                            // "artID" with default 0.
                            Bundle bundle = getArguments();
                            int ArtID =0;
                            if (bundle != null)
                                ArtID = bundle.getInt("artID",0);
                            ToastUtil.showLog("TAG","artID22="+ArtID);
                            // SPTool lookups with defaults 0 for USERID and an empty string for
                            // TOKEN. The casts assume those stored types.
                            int UserID = (int) SPTool.get(getActivity(), "USERID", 0);
                            String Token  = (String)SPTool.get(getActivity(),"TOKEN","");
                            ForumArtPraiseRequest praiseRequest = new ForumArtPraiseRequest();
                            // A new request object is made for each click. The toast and the
                            // dismiss run right after informArt returns.
                            praiseRequest.informArt(ArtID,UserID,Token);
                            ToastUtil.showToast(getActivity(),"举报成功");
                            dismiss();
                            break;
                        case R.id.btnCancle:
                            dismiss();
                            break;
                    }
                }
            };
            btnSure.setOnClickListener(clickListener);
            btnCancle.setOnClickListener(clickListener);
        }
        // Applies the width, height and gravity set above. For an unmatched tag only the CENTER
        // gravity changes.
        window.setAttributes(wlp);
        return dialog;
    }
    public interface OnBackAtyListener{
        void publishSuccess();
    }
}
