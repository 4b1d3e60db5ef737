/*
 * Shows the about screen: onCreate inflates the layout, registers this activity as click listener
 * on three views and fills the version text from the package manager. onClick switches on the
 * clicked view's id, going back for the back row and opening ConnectUsActivity for the contact
 * row.
 */
package com.yd.wayward.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yd.wayward.R;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
    RelativeLayout rlupdate;
    RelativeLayout rlconnectus;
    LinearLayout onback;

    TextView version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_usview);
        rlupdate=(RelativeLayout) findViewById(R.id.rlupdate);
        rlconnectus=(RelativeLayout) findViewById(R.id.connectus);
        onback=(LinearLayout) findViewById(R.id.onbackabout);
        rlupdate.setOnClickListener(this);
        rlconnectus.setOnClickListener(this);
        onback.setOnClickListener(this);
        version = (TextView)findViewById(R.id.version);
        String versionName = getVersioCodeName();
        version.setText(versionName);
    }

    @Override
    public void onClick(View v) {
        // Both handled cases key on layout ids, so renaming an id in about_usview means changing
        // the matching case here.
        switch (v.getId()){
            case R.id.onbackabout:
                onBackPressed();
                break;
            case  R.id.connectus :
                startActivity(new Intent(AboutUsActivity.this, ConnectUsActivity.class));
                break;
            default:
                break;

        }
    }

    /**
     * 获取版本名称
     */
    private String getVersioCodeName() {
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo = null;
        try {
            // Flags 0 asks for no optional package data; versionName comes from the installed
            // package's manifest, so the shown text follows the build rather than a string
            // resource.
            packInfo = packageManager.getPackageInfo(getPackageName(),0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packInfo.versionName;
    }
}
