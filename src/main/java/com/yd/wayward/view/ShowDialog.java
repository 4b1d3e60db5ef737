/*
 * Shows a spinner ProgressDialog with a fixed message that the user cannot dismiss. The dialog is
 * held in a static field shared by every instance, so show() on any instance first closes
 * whichever dialog is open, and dismiss() on any instance closes the current one.
 */
package com.yd.wayward.view;

import android.app.ProgressDialog;
import android.content.Context;

public class ShowDialog {
    private Context context;
    /**
     * Static, so at most one dialog is tracked across all ShowDialog objects.
     */
    static ProgressDialog reminddialog;
    private String string;
    public ShowDialog(Context context,String string){
        this.context = context;
        this.string = string;
    }
    public void show(){
        if (reminddialog != null) {
            reminddialog.dismiss();
        }
        reminddialog = new ProgressDialog(context);
        // The back key and outside taps do not close it; only dismiss() does.
        reminddialog.setCancelable(false);
        reminddialog.setCanceledOnTouchOutside(false);
        reminddialog.setMessage(string);
        reminddialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        reminddialog.show();
    }
    public void dismiss(){
        // Calling dismiss twice, or before show, does nothing.
        if (reminddialog == null) {
            return;
        }
        reminddialog.dismiss();
        // Cleared so a later dismiss() returns early.
        reminddialog=null;
    }
}
