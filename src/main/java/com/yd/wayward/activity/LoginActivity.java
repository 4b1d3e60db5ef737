/*
 * Logs in with a phone number and password. It checks the input, hashes the password with MD5,
 * sends it through LogRequest, and on success stores the token, user ID, login time and login type
 * 2 in preferences before closing. Buttons also lead to registration and password recovery. When
 * started with the "isLog" extra set to true, it hands result code 20 back to the caller whenever
 * it closes.
 */
package com.yd.wayward.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.wayward.R;
import com.yd.wayward.listener.RegisterListener;
import com.yd.wayward.request.LogRequest;
import com.yd.wayward.toolutil.DataUtil;
import com.yd.wayward.toolutil.SPTool;
import com.yd.wayward.toolutil.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener, RegisterListener {
    Button btnlogin;
    TextView forgetpass;
    LinearLayout onback;
    TextView toRegister;
    LogRequest logRequest;
    EditText editaccount, editpass;
    /**
     * Read from the launching Intent, false by default. onBackPressed uses it to decide whether to
     * set a result.
     */
    boolean isLog = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_view);
        logRequest = new LogRequest();
        isLog = getIntent().getBooleanExtra("isLog", false);

        initViews();
    }

    public void initViews() {
        btnlogin = (Button) findViewById(R.id.login);
        btnlogin.setOnClickListener(this);
        forgetpass = (TextView) findViewById(R.id.forgetpass);
        forgetpass.setOnClickListener(this);
        onback = (LinearLayout) findViewById(R.id.onbacklogin);
        onback.setOnClickListener(this);
        toRegister = (TextView) findViewById(R.id.toregister);
        toRegister.setOnClickListener(this);

        editaccount = (EditText) findViewById(R.id.edit_logaccount);
        editpass = (EditText) findViewById(R.id.edit_logpas);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.onbacklogin:
                onBackPressed();
                break;

            case R.id.toregister:
                Intent intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.login:
                String phone = editaccount.getText().toString();
                String pass = editpass.getText().toString();
                // checkUserName returning 2 gives a prompt to enter a number, and 1 gives a prompt
                // to enter a correct one. Any other value passes.
                int result = ToastUtil.checkUserName(phone);
                if (result == 2) {
                    ToastUtil.showToast(this, "请输入手机号");
                    return;
                } else if (result == 1) {
                    ToastUtil.showToast(this, "请输入正确的手机号");
                    return;
                }
                if (TextUtils.isEmpty(pass)) {
                    ToastUtil.showToast(LoginActivity.this, "请输入密码");
                    return;
                } else {
                    // Only the MD5 hash of the password goes into the request.
                    pass = DataUtil.md5(pass);
                }

                String time = DataUtil.getSystemTime();
                // Each entry is a "key=value" string except the time, which is added exactly as
                // getSystemTime returns it. LogRequest receives them in this order.
                String params[] = new String[]{
                        "AppSource=1",
                        "Mac=" + DataUtil.getLocalMacAddress(),
                        time,
                        "PhoneModel=" + DataUtil.getHandSetInfo(),
                        "PhoneNum=" + phone,
                        "Psw=" + pass
                };
                logRequest.phoneLog(params, this);
                break;
            case R.id.forgetpass:
                Intent intent1 = new Intent(LoginActivity.this, FindPassActivity.class);
                startActivity(intent1);
                break;
        }
    }


    @Override
    public void getSuccess(JSONObject jsonObject) {
        // 40102 and 40101 each show a message. 1 means success. Any other code is ignored without
        // feedback.
        if (jsonObject.optInt("result") == 40102) {
            ToastUtil.showToast(this, "密码错误");
        } else if (jsonObject.optInt("result") == 40101) {
            ToastUtil.showToast(this, "手机号未注册");
        } else if (jsonObject.optInt("result") == 1) {
            try {
                JSONObject object = jsonObject.getJSONObject("data");
                // Token and UserID are read before anything is stored, so a reply missing either
                // one leaves the preferences untouched.
                String Token = object.getString("Token");
                int UserID = object.getInt("UserID");
                Long curTime = System.currentTimeMillis();
                SPTool.put(this,"TOKEN",Token);
                SPTool.put(this,"USERID",UserID);
                // The login time is stored as epoch milliseconds. LOGTYPE 2 marks the user as
                // logged in, and other screens read it with a default of 1.
                SPTool.put(this,"TIME",curTime);
                SPTool.put(this,"LOGTYPE",2);
                // Closing goes through onBackPressed so the isLog result is set here as well.
                onBackPressed();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (isLog) {
            Intent intent = new Intent();
            // When isLog is true, result 20 is set on every close, whether the user logged in or
            // just pressed back.
            setResult(20, intent);
        }
        super.onBackPressed();
    }
}
