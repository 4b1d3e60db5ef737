/*
 * Shows a static contact screen whose only behavior is a back control that calls onBackPressed.
 */
package com.yd.wayward.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.yd.wayward.R;

public class ConnectUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.connectusview);
        findViewById(R.id.onbackconnect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
