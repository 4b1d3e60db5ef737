/*
 * Confirmation dialog without a title whose sure and cancel labels pass their clicks to callbacks
 * the caller sets. Neither click closes the dialog, so a callback has to dismiss it if that is
 * wanted. setWidth changes the window width and how dark the background behind it becomes.
 */
package com.yd.wayward.MyView;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.yd.wayward.R;

/**
 * 确认对话框：确定、取消
 */
public class MyDialog extends Dialog {
    private SureOnclick sureOnclick;
    private CancelOnclick cancelOnclick;

    public interface SureOnclick {
        void sureClick();
    }

    public interface CancelOnclick {
        void cancelClick();
    }

    public MyDialog(Context context) {
        super(context);
        // This has to come before setContentView, because requesting a window feature after
        // content has been added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_mydialog);
        TextView sure = (TextView) findViewById(R.id.dialog_sure);
        TextView cancel = (TextView) findViewById(R.id.dialog_cancel);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no callback is set, a click does nothing.
                if (sureOnclick != null) {
                    sureOnclick.sureClick();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelOnclick != null) {
                    cancelOnclick.cancelClick();
                }
            }
        });
    }

    public void setSureOnclick(SureOnclick sureOnclick) {
        this.sureOnclick = sureOnclick;
    }

    public void setCaccleOnclick(CancelOnclick cancelOnclick) {
        this.cancelOnclick = cancelOnclick;
    }

    /** 设置宽度和背景变暗的程度 */
    public void setWidth(int width, float dimAmount) {
        // The changes take effect only through setAttributes. Width is in pixels, and dimAmount
        // runs from 0 (no dimming) to 1 (fully dark).
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = width;
        params.dimAmount = dimAmount;
        getWindow().setAttributes(params);
    }
}
