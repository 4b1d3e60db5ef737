/*
 * Settings screen that wires each row of its layout to an action: clearing the image cache behind
 * a timed progress dialog, opening the store listing, asking the server for a newer version,
 * opening the about and share screens, and toggling a stored picture-loading flag. onCreate
 * inflates the layout, then initView looks up every view before initEvent fills in text and
 * attaches listeners, so that order must hold. The update check builds a signed query, sends it
 * through the shared VolleyUtil, and offers to start UpdateService when the server's version code
 * is higher. The cache-clear click and the Handler share message code 1, which ends the dialog.
 */
package com.yd.wayward.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.yd.wayward.Entriy.UpdateInfo;
import com.yd.wayward.MyView.TitleBack;
import com.yd.wayward.R;
import com.yd.wayward.service.UpdateService;
import com.yd.wayward.util.EncryptData;
import com.yd.wayward.util.GlideCacheUtil;
import com.yd.wayward.util.UIUtils;
import com.yd.wayward.util.UrlContant;
import com.yd.wayward.util.VolleyUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity{

    private TitleBack setting_title;
    private RelativeLayout root_clearcash;
    private RelativeLayout root_aboutus;
    private RelativeLayout root_checkUpdate;
    private RelativeLayout root_pingfen;
    private TextView tv_versonName,cashSize;
    private Switch change;
    private ProgressDialog progressDialog;
    private ImageView imageboom;
    private RelativeLayout root_shaerFd;

    /**
     * Shared request helper taken from MyApplication in onCreate; getNetVersionCode calls it
     * directly.
     */
    private VolleyUtil util;
    /**
     * PhoneNumber, UserID and Token are filled by isLand from whichever preferences file matches
     * the stored login state.
     */
    private String PhoneNumber;
    private String UserID;
    private String Token;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_setting);
        addActivity(this);
        // Must be assigned before any click can reach getNetVersionCode, which uses util without a
        // check.
        util = MyApplication.getVolleyUtil();
        // initView has to run before initEvent because initEvent dereferences every view field
        // that initView assigns.
        initView();
        initEvent();
    }

    private void initEvent() {
        setting_title.setTitle("设置");
        setting_title.setPopmenuModeGone();
        tv_versonName.setText(getVersionName());
        change.setChecked(isSwitchOn());
        // GlideCacheUtil.getCacheSize supplies the size text shown inside the parentheses.
        cashSize.setText("清除缓存("+ GlideCacheUtil.getCacheSize(this) +")");
        root_clearcash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays up for a fixed 3000 ms: message what=1 is posted with that
                // delay, and the Handler then dismisses it and resets the label, however long the
                // clear itself took.
                progressDialog.show();
                GlideCacheUtil.clearImageAllCache(SettingActivity.this);
                Message message=Message.obtain();
                message.what=1;
                handler.sendMessageDelayed(message,3000);
            }
        });
        //评论
        root_pingfen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store listing for this package through a market-scheme URI; if no app
                // handles it, ActivityNotFoundException is caught and only logged, so the tap
                // shows nothing.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        //检测版本号
        root_checkUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNetVersionCode();
            }
        });
        //关于我们
        root_aboutus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this,com.yd.wayward.activity.AboutUsActivity.class));
            }
        });
        //分享fd
        root_shaerFd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share=new Intent(SettingActivity.this,ShareActivity.class);
                // An article ID of 0 makes ShareActivity switch to Type 2 and share the app's
                // download page with fixed promotional text instead of an article.
                share.putExtra("AricleID",0);
                share.putExtra("Title","吃瓜大叔");
                share.putExtra("Text","吃瓜大叔");
                startActivity(share);
            }
        });
        //开关监听
        change.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes the switch state under key isLoadPic in the WIFI preferences file, the
                // same key isSwitchOn reads; commit writes synchronously.
                SharedPreferences loadPic = getSharedPreferences("WIFI", Context.MODE_PRIVATE);
                loadPic.edit().putBoolean("isLoadPic",isChecked).commit();
            }
        });
    }

    /**
     * Defaults to true when nothing has been stored yet, so the switch starts on for a fresh
     * install.
     */
    private boolean isSwitchOn() {
        boolean isLoadPic = getSharedPreferences("WIFI", Activity.MODE_PRIVATE).getBoolean("isLoadPic", true);
        return isLoadPic;
    }

    private void initView() {
        setting_title = (TitleBack) findViewById(R.id.setting_title);
        root_clearcash = (RelativeLayout) findViewById(R.id.root_clearcash);
        root_aboutus = (RelativeLayout) findViewById(R.id.root_aboutus);
        root_checkUpdate = (RelativeLayout) findViewById(R.id.root_checkUpdate);
        root_pingfen = (RelativeLayout) findViewById(R.id.root_pingfen);
        tv_versonName = (TextView) findViewById(R.id.tv_versonName);
        cashSize = (TextView) findViewById(R.id.cashSize);
        root_shaerFd = (RelativeLayout) findViewById(R.id.root_shaerFd);

        change = (Switch) findViewById(R.id.change);
        // Created once here and reused for every cache clear; its message is set before any show.
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("正在处理请稍等....");
    }

    /**
     * Reads the versionCode of this installed package; getNetVersionCode sends it to the server
     * and compares it with the server's value.
     */
    private int getVersionCode() {
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packInfo.versionCode;
    }
    /**
     * Same package lookup as getVersionCode but returns the versionName string shown in
     * tv_versonName.
     */
    private String getVersionName() {
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packInfo.versionName;
    }

    /**
     * Fetches the latest version from the server and prompts for an update only when the server's
     * code is strictly greater than the installed one.
     */
    private void getNetVersionCode(){
        final int appVersionCode = getVersionCode();
        // Called for its side effect of loading Token, UserID and PhoneNumber; the returned flag
        // is discarded.
        isLand();
        String apiurl = UrlContant.Version_Check;
        // The signature is computed over the plain parameters with ApiSecret appended, and only
        // the result goes out as Sign, so the parameter order must match what is signed. For
        // installed code 5 the query reads AppSource=…&Mac=…&VersionCode=5&Sign=<signature>.
        String url = "AppSource=" + UrlContant.AppSource + "&Mac=" + UrlContant.initMac(this) + "&VersionCode="+appVersionCode;
        String signUrl = EncryptData.SignString(url + "&ApiSecret=" + UrlContant.ApiSecret);
        apiurl += "?" + url + "&Sign=" + signUrl;
        Log.e("zgs 查看当前版本url",apiurl);
        util.getDataFromService(apiurl, new VolleyUtil.Success() {
            @Override
            public void doSuccess(String success) {
                try {
                    JSONObject object=new JSONObject(success);
                    // Only result 1 counts as success; any other value, including a missing field
                    // that optInt reads as 0, shows the up-to-date toast.
                    if (1==object.optInt("result")){
                        //网络版本大于app版本时提示更新
                        JSONObject data = object.optJSONObject("data");
                        final UpdateInfo updateInfo=new UpdateInfo();
                        updateInfo.parseData(data);
                        // Installed 5 against server 6 shows the dialog; equal codes such as 6 and
                        // 6 show nothing at all, not even the up-to-date toast.
                        if (appVersionCode < updateInfo.getVersionCode()){
                            UIUtils.showAlertDialog(SettingActivity.this, "提示", "有新版本是否更新", "是", "否", new UIUtils.DialogClickListener() {
                                @Override
                                public void onDialogClick(int which) {
                                    // Only the positive button starts the download service; the
                                    // negative button just closes the dialog.
                                    if (which == DialogInterface.BUTTON_POSITIVE){
                                        Intent intent = new Intent(getApplicationContext(), UpdateService.class);
                                        // UpdateService reads the download address from the "DownLoadUrl"
                                        // extra.
                                        intent.putExtra("DownLoadUrl", updateInfo.getAppDownloadURL());
                                        startService(intent);
                                    }
                                }
                            });
                        }
                    }else{
                        showShortToast("当前已是最新版本！");
                    }
                } catch (JSONException e) {
                    // A malformed response is only logged, so the user sees no feedback.
                    e.printStackTrace();
                }
            }
        }, new VolleyUtil.Error() {
            @Override
            public void doError(VolleyError error) {
            }
        });
    }

    /**
     * When the landInfo flag isLand is true, Token, UserID and PhoneNumber come from landInfo;
     * otherwise Token and UserID come from MacLandInfo and PhoneNumber keeps whatever it held
     * before.
     */
    private boolean isLand() {
        SharedPreferences spf = getSharedPreferences("landInfo", Activity.MODE_PRIVATE);
        boolean  isLand= spf.getBoolean("isLand", false);
        if (isLand) {
            Token = spf.getString("Token",null);
            UserID = spf.getString("UserID",null);
            PhoneNumber=spf.getString("PhoneNumber",null);
        }else{
            SharedPreferences macspf = getSharedPreferences("MacLandInfo", Activity.MODE_APPEND);
            Token = macspf.getString("Token",null);
            UserID = macspf.getString("UserID",null);
        }
        return  isLand;
    }
    /**
     * Handles the delayed what=1 message from the cache-clear click; it is built during
     * construction on the main thread, so it runs there and may touch views.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==1){
                progressDialog.dismiss();
                showShortToast("清除垃圾完成!");
                // The label is set to 0M directly rather than measured again.
                cashSize.setText("清除缓存(0M)");
            }
        }
    };

}
