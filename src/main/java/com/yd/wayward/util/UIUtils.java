/*
 * Shows a two-button alert dialog and hides the soft keyboard.
 */
package com.yd.wayward.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 对话框与软键盘
 */
public class UIUtils {

    public interface DialogClickListener {
        void onDialogClick(int which);
    }

    public static void showAlertDialog(Activity activity, String title, String msg, String posText, String negText,
                                       final DialogClickListener listener) {
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both buttons share this listener, and which is DialogInterface.BUTTON_POSITIVE
                // (-1) or BUTTON_NEGATIVE (-2), so the caller can tell them apart. The dialog is
                // dismissed first, and a null listener only closes it.
                dialog.dismiss();
                if (listener != null) {
                    listener.onDialogClick(which);
                }
            }
        };
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(posText, click)
                .setNegativeButton(negText, click)
                .show();
    }

    /** 隐藏软键盘 */
    public static void hide(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the EditText, so this only works while that view is
        // attached; flag 0 means no extra hide conditions.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
