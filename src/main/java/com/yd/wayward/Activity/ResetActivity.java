/*
 * Lets a user reset their password using a phone number and an SMS verification code. onCreate
 * binds the views and attaches two click handlers. One handler requests a code for the entered
 * number. The other checks that all four fields are filled and that the two passwords match before
 * submitting. Both requests build a query string, sign it with the API secret appended, and send
 * it through the shared VolleyUtil, whose callbacks update the screen.
 */
package com.yd.wayward.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.yd.wayward.MyView.TitleBack;
import com.yd.wayward.R;
import com.yd.wayward.util.EncryptData;
import com.yd.wayward.util.LogUtils;
import com.yd.wayward.util.UrlContant;
import com.yd.wayward.util.VolleyUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置密码的界面
 */
public class ResetActivity extends BaseActivity {


    private TitleBack reset_title;
    private EditText eidt_zhanghao;
    private EditText new_password;
    private EditText sure_password;
    private EditText edit_getcode;
    private Button getcode;
    private Button sure;
    private VolleyUtil util;
    private String TAG = "zgsResetActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resetpassword);
        // The shared request helper is fetched before the listeners are attached, so it is never
        // null when a click handler sends a request.
        util = MyApplication.getVolleyUtil();
        // findView must run before initEvent, because initEvent attaches listeners to getcode and
        // sure, which are null until they are looked up.
        findView();
        initEvent();
    }

    private void initEvent() {
        getcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the button is disabled, repeated taps cannot start more code requests;
                // getVerificationCode re-enables it when the number is empty, when a reply arrives
                // or when the request fails.
                getcode.setEnabled(false);
                getVerificationCode();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptiness is tested on the untrimmed text, so a field holding only spaces counts
                // as filled here.
                if (!TextUtils.isEmpty(eidt_zhanghao.getText().toString())
                        && !TextUtils.isEmpty(new_password.getText().toString())
                        && !TextUtils.isEmpty(sure_password.getText().toString())
                        && !TextUtils.isEmpty(edit_getcode.getText().toString())) {
                    // The raw texts are compared before trimming, so "abc" and "abc " count as
                    // different and show the mismatch toast.
                    if (!new_password.getText().toString().equals(sure_password.getText().toString())) {
                        showShortToast("请确认两次输入密码一致！");
                    } else {
                        subUpdate();
                    }
                } else {
                    showShortToast("输入的信息不能为空!");
                }
            }
        });
    }

    private void findView() {
        reset_title = (TitleBack) findViewById(R.id.reset_title);
        reset_title.setTitle("重置密码");
        reset_title.setPopmenuModeGone();

        eidt_zhanghao = (EditText) findViewById(R.id.eidt_zhanghao);
        new_password = (EditText) findViewById(R.id.new_password);
        sure_password = (EditText) findViewById(R.id.sure_password);
        edit_getcode = (EditText) findViewById(R.id.edit_getcode);
        getcode = (Button) findViewById(R.id.getcode);
        sure = (Button) findViewById(R.id.sure);
    }

    private void subUpdate() {
        String zhanghao = eidt_zhanghao.getText().toString().trim();
        String newpassword = getEditext(new_password);//MD5加密后的密码
        String code = edit_getcode.getText().toString().toString();
        String apiurl = UrlContant.reset_Psw;
        // The signature covers exactly this parameter string plus "&ApiSecret=" and the secret;
        // the secret itself is not sent, and Sign is appended after the signed part.
        String url = "AppSource=" + UrlContant.AppSource + "&Mac=" + UrlContant.initMac(this) + "&PhoneNum=" + zhanghao +
                "&Psw=" + newpassword + "&VerificationCode=" + code;
        String signUrl = EncryptData.SignString(url + "&ApiSecret=" + UrlContant.ApiSecret);
        apiurl = apiurl + "?" + url + "&Sign=" + signUrl;
        Log.e(TAG + "提交密码修改地址", UrlContant.reset_Psw);
        util.getDataFromService(apiurl, new VolleyUtil.Success() {
            @Override
            public void doSuccess(String success) {
                Log.e(TAG + "提交成功的信息", success);
                try {
                    JSONObject json = new JSONObject(success);
                    // The screen closes only when result is 1. Any other value leaves it open
                    // without a message, and a missing or non-numeric result throws into the catch
                    // below.
                    if (json.getInt("result") == 1) {
                        showShortToast("修改密码成功!");
                        finish();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }, new VolleyUtil.Error() {
            @Override
            public void doError(VolleyError error) {
                showShortToast("网络出错！");
            }
        });

    }

    /**
     * 加密函数
     */
    private String getEditext(EditText edit) {
        // Leading and trailing spaces are removed before hashing, so " abc " and "abc" produce the
        // same Psw value; upper-casing changes only the hex letters of the digest.
        String s = edit.getText().toString().trim();
        String password = new EncryptData().getMD5(s).toUpperCase();//MD5加密
        return password;
    }
    /**
     * 获取验证码的网络请求
     */
    private void getVerificationCode() {
        String zhanghao = eidt_zhanghao.getText().toString().trim();
        if (TextUtils.isEmpty(zhanghao)) {
            showShortToast("请至少输入手机号码");
            // No request is sent in this branch, so the button has to be re-enabled here or it
            // would stay disabled.
            getcode.setEnabled(true);
        } else {
            String apiurl = UrlContant.sms_Reset;
            // Signed the same way as in subUpdate, but only the app source, Mac and phone number
            // are included.
            String url = "AppSource=" + UrlContant.AppSource + "&Mac=" + UrlContant.initMac(this ) + "&PhoneNum=" + zhanghao;
            String signUrl = EncryptData.SignString(url + "&ApiSecret=" + UrlContant.ApiSecret);
            apiurl = apiurl + "?" + url + "&Sign=" + signUrl;
            LogUtils.i(TAG+"提交密码的验证码",apiurl);
            util.getDataFromService(apiurl, new VolleyUtil.Success() {
                @Override
                public void doSuccess(String success) {
                    // The button is re-enabled before parsing, so a reply that fails to parse
                    // still leaves it usable.
                    getcode.setEnabled(true);
                    try {
                        JSONObject json = new JSONObject(success);
                        json.getInt("result");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }, new VolleyUtil.Error() {
                @Override
                public void doError(VolleyError error) {
                    showShortToast("网络出错稍后重试！");
                    // A failed request also frees the button, so the user can try again.
                    getcode.setEnabled(true);
                }
            });
        }
    }

}
