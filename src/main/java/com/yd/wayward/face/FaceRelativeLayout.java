/*
 * Comment input bar: once its children are inflated, it connects the shared emoji helper to its
 * emoji button, its panel and its message field, so chosen emojis always go into that one field.
 */
package com.yd.wayward.face;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.yd.wayward.R;

/**
 * 评论输入栏：输入框、发送、表情按钮和表情面板
 */
public class FaceRelativeLayout extends RelativeLayout {

    public FaceRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // Child views exist only after inflation finishes, so the findViewById calls have to wait
        // until this point; in the constructor they would return null.
        super.onFinishInflate();
        final EditText editText = (EditText) findViewById(R.id.et_sendmessage);
        FaceConversionUtil.getInstace().bindFaceView(getContext(), findViewById(R.id.btn_face),
                (ViewGroup) findViewById(R.id.ll_facechoose), new FaceConversionUtil.EditTarget() {
                    @Override
                    public EditText getEdit() {
                        return editText;
                    }
                });
    }
}
