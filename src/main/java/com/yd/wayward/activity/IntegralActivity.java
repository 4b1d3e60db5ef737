/*
 * Shows the points count passed in the "jifen" intent extra, or 0 when the extra is missing.
 */
package com.yd.wayward.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.yd.wayward.R;

/**
 * 我的积分
 */
public class IntegralActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.integralview);
        int jifen = getIntent().getIntExtra("jifen", 0);
        TextView tvjifen = (TextView) findViewById(R.id.tvjifen);
        // Turned into a string because setText with an int would be read as a string resource ID.
        tvjifen.setText(jifen + "");
    }
}
