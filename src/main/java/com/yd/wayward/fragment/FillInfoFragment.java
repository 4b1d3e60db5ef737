/*
 * Collects one profile value in a centered dialog whose mode depends on the fragment tag. The tag
 * "性别" shows a male/female radio group; any other tag shows a text field that uses the tag as its
 * title and hint. The confirm button puts the value in the shared text field and reports it
 * through FillInfoListener.fillComplete(text, tag). For the tag "用户名" that report waits until
 * UserInfoRequest.checkName calls back into checkNamePass or checkNameFailed. infoListener must be
 * set before confirm is pressed, because every completion path calls it directly.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.yd.wayward.R;
import com.yd.wayward.listener.CheckNameListener;
import com.yd.wayward.request.UserInfoRequest;
import com.yd.wayward.toolutil.SPTool;
import com.yd.wayward.toolutil.ToastUtil;
import com.yd.wayward.view.ToastView;

/**
 * 填写个人信息
 */

public class FillInfoFragment extends DialogFragment implements CheckNameListener {

    FillInfoListener infoListener;
    EditText editInfo;
    /**
     * Holds the fragment tag, which is compared against fixed strings to pick the mode.
     */
    String tag = "";
    /**
     * Result value shared by the radio listener and the confirm handler; in gender mode it stays
     * "" if no button is picked before confirming.
     */
    String text = "";
    UserInfoRequest infoRequest;


    public void setInfoListener(FillInfoListener infoListener) {
        this.infoListener = infoListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.CustomDatePickerDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Outside taps are ignored, so the dialog closes only through its buttons or the back key.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.fillinfoview);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // Width is the screen width less the margin dimension, and height is half the screen
        // width. For example, a 1080 px screen with a 100 px margin gives a 980 × 540 dialog.
        wlp.width = (int) (width-getResources().getDimension(R.dimen.fillinfomargin));
        wlp.height = width/2;
        window.setAttributes(wlp);
        infoRequest = new UserInfoRequest();
        initDialog(dialog);
        return dialog;
    }

    public void initDialog(final Dialog dialog){
        tag = getTag();
        RadioGroup sexRG;
        TextView title = (TextView) dialog.findViewById(R.id.infotitle);
        editInfo = (EditText) dialog.findViewById(R.id.editmsg);
        sexRG = (RadioGroup) dialog.findViewById(R.id.sex);
        Button sure = (Button) dialog.findViewById(R.id.infosure);
        Button cancle = (Button) dialog.findViewById(R.id.infocancle);
        if ("性别".equals(tag)){
            editInfo.setVisibility(View.GONE);
            sexRG.setVisibility(View.VISIBLE);
        }else{
            editInfo.setVisibility(View.VISIBLE);
            sexRG.setVisibility(View.GONE);
        }
        sexRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.man:
                        // Only the last checked button counts, because confirm reads whatever is
                        // in text at that moment.
                        text = "男";
                        break ;
                    case R.id.woman:
                        text = "女";
                        break ;
                }
            }
        });
        title.setText(tag);
        if ("用户名".equals(tag)){
            // For "用户名" the hint reads 请输入用户名(10字以内), which matches the length check done on
            // confirm.
            editInfo.setHint("请输入"+tag+"(10字以内)");
        }else{
            editInfo.setHint("请输入"+tag);
        }


        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.infosure:
                        if (!"性别".equals(tag)){
                            text = editInfo.getText().toString();
                            if ("用户名".equals(tag)){

                                // More than 10 UTF-16 units is rejected here, before any request
                                // is sent; 10 Chinese characters pass.
                                if (text.length()>10){
                                    ToastView toastView = new ToastView();
                                    toastView.showImgToast(getActivity(),"用户名过长");
                                }
                                else {
                                    ToastUtil.colseSoftKeyboard(getActivity());
                                    // The user id falls back to 1 when none is stored.
                                    int UserID = (int) SPTool.get(getActivity(), "USERID", 1);
                                    String Token = (String) SPTool.get(getActivity(), "TOKEN", "");
                                    // The call is asynchronous, so the dialog stays open; the
                                    // result arrives in checkNamePass or checkNameFailed, which
                                    // read the field again instead of using text.
                                    infoRequest.checkName(text, UserID, Token, FillInfoFragment.this);
                                }
                            }else {
                                infoListener.fillComplete(text,tag);
                                dismiss();
                            }
                        }else
                        {
                            infoListener.fillComplete(text,tag);
                            dismiss();
                        }
                        break;
                    case R.id.infocancle:
                        dismiss();
                        break;
                }
            }
        };

        sure.setOnClickListener(clickListener);
        cancle.setOnClickListener(clickListener);
    }

    @Override
    public void checkNamePass(int result) {
        // Result 1 accepts the name. 40111 means the name is taken and keeps the dialog open for
        // another try. Any other code does nothing and also leaves the dialog open.
        if (result == 1){
            infoListener.fillComplete(editInfo.getText().toString(),getTag());
            dismiss();
        }else
            if (result == 40111){
            ToastView toastView = new ToastView();
            toastView.showImgToast(getActivity(),"昵称已被占用");
        }
    }

    @Override
    public void checkNameFailed() {
        // When the check request itself fails, the entered name is still reported and the dialog
        // closes.
        infoListener.fillComplete(editInfo.getText().toString(),getTag());
        dismiss();
    }

    public interface FillInfoListener{
        void fillComplete(String text,String tag);
    }
}
