/*
 * A centered dialog where the user types a reward amount in gold coins. The amount is checked
 * against the stored GoldCount balance and passed to the registered EditMoneyListe, which must be
 * set through setMoneyListe before the user confirms. onCreateDialog builds and sizes the window,
 * then initViews wires the Sure and Cancel buttons to one shared click listener.
 */
package com.yd.wayward.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.yd.wayward.R;
import com.yd.wayward.toolutil.SPTool;
import com.yd.wayward.toolutil.ToastUtil;

public class RewardDialog extends DialogFragment {
    /**
     * Receiver of the confirmed amount. It is read without a null check when Sure is tapped.
     */
    EditMoneyListe moneyListe;

    public interface EditMoneyListe{
        /**
         * Receives the amount exactly as typed, still as text.
         */
        void editMoneyComplete(String Money);
    }

    public void setMoneyListe(EditMoneyListe editMoneyListe){
        moneyListe = editMoneyListe;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity(),R.style.CustomDatePickerDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        Window window  = dialog.getWindow();
        // A fully transparent background lets the layout's own shape show instead of the default
        // dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        dialog.setContentView(R.layout.rewardview);
        // Width and height come from dimension resources. They take effect only when setAttributes
        // is called below.
        wlp.width = (int) getResources().getDimension(R.dimen.signwid);
        wlp.height  = (int) getResources().getDimension(R.dimen.rewardhei);
        window.setAttributes(wlp);
        initViews(dialog);
        return dialog;
    }

    public void initViews(Dialog dialog){
        final EditText editMoney = (EditText) dialog.findViewById(R.id.editMoney);
        Button btnSure = (Button) dialog.findViewById(R.id.btnSure);
        Button btnCancle = (Button) dialog.findViewById(R.id.btnCancle);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.btnSure:
                        // An empty entry shows a prompt and keeps the dialog open.
                        String Money = editMoney.getText().toString();
                        if (TextUtils.isEmpty(Money)){
                            ToastUtil.showToast(getActivity(),"请输入打赏金额");
                            return;
                        }
                        // The cast to int requires SPTool.get to return an Integer for this key; 0
                        // is passed as the default.
                        int goldCount = (int) SPTool.get(getActivity(),"GoldCount",0);
                        // The amount may not exceed the balance. With GoldCount 50, "80" shows the
                        // insufficient-coins toast and the dialog stays open, while "50" passes.
                        if (Integer.parseInt(Money)>goldCount){
                            ToastUtil.showToast(getActivity(),"您的金币不足");
                            return;
                        }
                        // The listener is notified before dismiss, so it gets the amount while the
                        // dialog is still showing.
                        moneyListe.editMoneyComplete(Money);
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
}
