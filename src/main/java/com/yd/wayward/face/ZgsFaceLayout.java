/*
 * Bottom bar of the publish page. Its emoji panel inserts into whichever EditText was last passed
 * to setEdit; until setEdit is called, tapping an emoji inserts nothing. hideFaceView lets the
 * page close the panel.
 */
package com.yd.wayward.face;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.yd.wayward.R;

/**
 * 发布页底部：上传图片、表情按钮和表情面板，表情输入到当前获得焦点的输入框
 */
public class ZgsFaceLayout extends LinearLayout {
    private EditText edit;

    public ZgsFaceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        FaceConversionUtil.getInstace().bindFaceView(getContext(), findViewById(R.id.btn_face),
                (ViewGroup) findViewById(R.id.ll_facechoose), new FaceConversionUtil.EditTarget() {
                    @Override
                    public EditText getEdit() {
                        // Read on every emoji tap, so calling setEdit later redirects input
                        // without binding again.
                        return edit;
                    }
                });
    }

    public void setEdit(EditText edit) {
        this.edit = edit;
    }

    public void hideFaceView() {
        View face = findViewById(R.id.ll_facechoose);
        // Does nothing if the layout has no emoji panel.
        if (face != null) {
            face.setVisibility(View.GONE);
        }
    }
}
