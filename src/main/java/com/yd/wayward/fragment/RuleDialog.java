/*
 * A rules dialog whose title and body depend on the fragment tag it was shown with. Tag "1" shows
 * the posting instructions; any other tag, including none, shows the ways to earn gold coins. A
 * single tap on knowRule closes it.
 */
package com.yd.wayward.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.yd.wayward.R;

public class RuleDialog extends DialogFragment {
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(),R.style.CustomDatePickerDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // setContentView must run before the findViewById calls below, or they would find no
        // views.
        dialog.setContentView(R.layout.ruleview);
        Window window  = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        TextView ruleTitle = (TextView) dialog.findViewById(R.id.title);
        TextView ruleDetail = (TextView) dialog.findViewById(R.id.rule);
        String TAG = getTag();
        // Comparing with "1" first keeps a null tag on the else branch instead of throwing.
        if ("1".equals(TAG)){
            ruleTitle.setText("投稿说明");
            ruleDetail.setText(getResources().getString(R.string.publishRule));
        }else{
            ruleTitle.setText("金币获取途径");
            ruleDetail.setText(getResources().getString(R.string.rule));
        }
        TextView textView = (TextView) dialog.findViewById(R.id.knowRule);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return dialog;
    }
}
