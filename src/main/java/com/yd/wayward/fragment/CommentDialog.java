/*
 * Shows a bottom-anchored comment input dialog and returns a checked comment to the caller through
 * CommentUncleListener. onCreateDialog sizes the window, wires the views through initViews, then
 * reads the fragment tag as a list position. The send handler checks the text, then calls
 * commentSuccess with the text, the ID from the arguments and that position, and dismisses.
 * setListener has to be called before the send button is tapped, because the handler calls the
 * listener directly.
 */
package com.yd.wayward.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.yd.wayward.R;
import com.yd.wayward.toolutil.ToastUtil;

/**
 * 评论弹窗
 */

public class CommentDialog extends DialogFragment {

    CommentUncleListener listener;
    EditText editText;
    TextView textView;
    int ID;
    /**
     * Stays -1 when the dialog is shown without a tag; otherwise it holds the tag parsed as an
     * int.
     */
    int position = -1;

    public void setListener(CommentUncleListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.CustomDatePickerDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.commentdialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.height = (int) getResources().getDimension(R.dimen.commentheight);
        window.setAttributes(wlp);
        initViews(dialog);
        String Tag = getTag();
        if (!TextUtils.isEmpty(Tag)) {
            // The tag must be a decimal integer such as "3", which gives position 3; any other
            // non-empty tag makes parseInt throw.
            position = Integer.parseInt(Tag);
        }
        return dialog;
    }

    public void initViews(final Dialog dialog) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getInt returns 0 for a missing key, so ID is 0 when the caller omitted it;
            // with no arguments at all ID keeps its default of 0.
            ID = bundle.getInt("ID");
        }
        editText = (EditText) dialog.findViewById(R.id.editComment);
        textView = (TextView) dialog.findViewById(R.id.handComment);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String Content = editText.getText().toString();
                if (TextUtils.isEmpty(Content)) {
                    ToastUtil.showToast(getActivity(), "请输入内容");
                } else
                    if (Content.length() > 500) {
                        ToastUtil.showToast(getActivity(), "内容过长");
                    }
                    else {
                    listener.commentSuccess(Content, ID,position);
                    dismiss();
                }

            }
        });


        //调出软键盘

        Handler handler = new Handler();
        // The 300 ms delay makes the keyboard request only after the dialog window has been shown,
        // not while it is still being built.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        }, 300);

    }


    public interface CommentUncleListener {
        void commentSuccess(String msg, int ID,int position);
    }
}
