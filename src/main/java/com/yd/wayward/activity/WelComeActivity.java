/*
 * Runs the startup screen: it shows a stored welcome image, fetches the server base URL, makes
 * sure the app has a user token, then counts down before opening MainActivity. Control passes
 * through chained callbacks. getData requests the base URL, and getWebSuccess(String) stores it
 * and calls getToken. getToken either refreshes the stored token or logs in by device, and both
 * success callbacks start the countdown through getWebSuccess(). Each network failure shows a
 * dialog that either exits or retries the same step, so the countdown only starts after a token
 * step has succeeded.
 */
package com.yd.wayward.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.yd.wayward.MainActivity;
import com.yd.wayward.R;
import com.yd.wayward.listener.LogByMacListener;
import com.yd.wayward.listener.RefreshListener;
import com.yd.wayward.listener.WebUrlListener;
import com.yd.wayward.request.LogRequest;
import com.yd.wayward.request.UpdataVersionRequest;
import com.yd.wayward.request.WelcomRefreshTokenRequest;
import com.yd.wayward.toolutil.Config;
import com.yd.wayward.toolutil.SPTool;
import com.yd.wayward.toolutil.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页面
 */
public class WelComeActivity extends AppCompatActivity implements LogByMacListener,WebUrlListener, RefreshListener {
    Handler handler = new Handler();
    /**
     * Seconds left on the skip label; it counts 3, 2, 1, 0, and MainActivity opens on the tick
     * after 0, about four seconds after the countdown starts.
     */
    int time = 3;
    TextView skip;
    UpdataVersionRequest webUrlrequest;
    LogRequest logRequest;
    WelcomRefreshTokenRequest welRefToken;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcomeview);
        // Turns off automatic activity duration tracking in the analytics library.
        MobclickAgent.openActivityDurationTrack(false);
        getData();
        ImageView imageView = (ImageView) findViewById(R.id.welImg);
        String FaceImg = (String) SPTool.get(this,"WelFaceImg","");
        // The image URL comes from preferences and is "" when never stored.
        Glide.with(this).load(FaceImg).asBitmap().into(imageView);
    }

    public void getData(){
        webUrlrequest = new UpdataVersionRequest();
        int version = ToastUtil.getVersioCode(this);
        String chennel = Config.middleChenel ;
        webUrlrequest.getWebBaseUrl(version,chennel,this);
    }

    public void getToken(){
        // A stored USERID of 0 means no account yet, so it takes the device login branch.
        int UserID = (int) SPTool.get(this, "USERID", 0);
        String Token = (String) SPTool.get(this,"TOKEN","");
        if(UserID != 0){
            welRefToken = new WelcomRefreshTokenRequest();
            welRefToken.refreshToken(Token,UserID,this);
        }
        else {
            logRequest = new LogRequest();
            logRequest.logByMac(this);
        }
    }

    /**
     * Starts the countdown. This no-argument overload is reached only after the token refresh or
     * device login has returned.
     */
    public void getWebSuccess(){
        skip = (TextView) findViewById(R.id.skiptime);
        skip.setVisibility(View.VISIBLE);
        skip.setText( "跳过"+time+"s");
        handler.postDelayed(runnable,1000);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The skip button opens MainActivity at once; the pending countdown tick is
                // removed in onDestroy after finish.
                startToActivity();
            }
        });
    }


    public void startToActivity(){
        Intent intent = new Intent(this,MainActivity.class);
        startActivity(intent);
        finish();
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Decrements first, so the label after the first tick reads 2s, and the navigation
            // happens once time reaches -1.
            time--;
            if(time < 0){
                startToActivity();
            }
            else {
                skip.setText("跳过"+time+"s");
                handler.postDelayed(this,1000);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending tick so it cannot open MainActivity again after this activity is
        // destroyed.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void getWebSuccess(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // MyApplication.webUrl is set only when result is 1. getToken still runs when result
            // is not 1 or the JSON is malformed, and the existing URL is then kept.
            if(jsonObject.getInt("result") == 1) {
                JSONObject object = jsonObject.getJSONObject("data");
                String webUrl = object.getString("ServerLocation");
                MyApplication.webUrl = webUrl;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getToken();
    }

    @Override
    public void getWebFailed(String errormsg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示").setMessage("请求服务器失败");
        builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        }).setNegativeButton("重试", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int version = ToastUtil.getVersioCode(WelComeActivity.this);
                String chennel = Config.middleChenel ;
                // Retries with the same request object and the same version and channel.
                webUrlrequest.getWebBaseUrl(version,chennel,WelComeActivity.this);
                dialog.dismiss();
            }
        }).create().show();
    }

    @Override
    public void refreshTokenSuccess(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int result = jsonObject.optInt("result");
            // The new token and its save time in milliseconds are stored only when result is 1,
            // but the countdown starts either way.
            if (result == 1) {
                String data = jsonObject.optString("data");
                SPTool.put(WelComeActivity.this,"TOKEN",data);
                Long time = System.currentTimeMillis();
                SPTool.put(this,"TIME",time);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getWebSuccess();
    }

    @Override
    public void refrshTokenFailed(String errormsg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示").setMessage("请求服务器失败");
        builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        }).setNegativeButton("重试", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reads USERID and TOKEN again from preferences instead of keeping the values from
                // the first attempt.
                int UserID = (int) SPTool.get(WelComeActivity.this, "USERID", 0);
                String Token = (String) SPTool.get(WelComeActivity.this,"TOKEN","");
                welRefToken = new WelcomRefreshTokenRequest();
                welRefToken.refreshToken(Token,UserID,WelComeActivity.this);
                dialog.dismiss();
            }
        }).create().show();
    }

    @Override
    public void logMacSuccess(JSONObject jsonObject) {
        try {
            JSONObject object = jsonObject.getJSONObject("data");
            // optInt gives 0 when UserID is missing. getString throws before any value is saved
            // when Token is missing, so a partial login is never stored.
            int UserID = object.optInt("UserID");
            String Token = object.getString("Token");
            SPTool.put(WelComeActivity.this,"USERID",UserID);
            SPTool.put(WelComeActivity.this,"TOKEN",Token);
            // Marks that the stored account came from device login.
            SPTool.put(WelComeActivity.this,"LOGTYPE",1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getWebSuccess();
    }

    @Override
    public void logMacFailed(String errormsg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示").setMessage("请求服务器失败");
        builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        }).setNegativeButton("重试", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                logRequest = new LogRequest();
                logRequest.logByMac(WelComeActivity.this);
                dialog.dismiss();
            }
        }).create().show();
    }
}
