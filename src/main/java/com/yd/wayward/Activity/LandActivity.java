/*
 * Login screen. It checks that a phone number and a password were typed, sends a signed login
 * query, and on success chains a second signed request for the user's profile. The login reply's
 * Token, UserID and phone number go into the "landInfo" preferences. The profile reply fills the
 * "userInfo" preferences, and only then does the screen close. The register and reset links just
 * start other activities.
 */
package com.yd.wayward.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.yd.wayward.Entriy.UserInfo;
import com.yd.wayward.MyView.TitleBack;
import com.yd.wayward.R;
import com.yd.wayward.activity.RegisterActivity;
import com.yd.wayward.util.EncryptData;
import com.yd.wayward.util.UrlContant;
import com.yd.wayward.util.VolleyUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LandActivity extends BaseActivity {

    private  String TAG = "zgsLandActivity";
    private TitleBack title_land;
    private EditText edit_zhanghao;
    private EditText eidt_mima;
    private Button land;
    private TextView zhuce;
    private TextView reset_mima;
    /**
     * HTTP helper taken from MyApplication, so both requests here go through that one instance.
     */
    private VolleyUtil util;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.land);
        addActivity(this);
        util = MyApplication.getVolleyUtil();
        // initView must run before initEvent, because initEvent calls methods on the views that
        // initView looks up; swapping them would throw a NullPointerException.
        initView();
        initEvent();
    }

    private void initEvent() {
        title_land.setTitle("登录");
        title_land.setPopmenuModeGone();
        land.setOnClickListener(new Onclick());
        zhuce.setOnClickListener(new Onclick());
        reset_mima.setOnClickListener(new Onclick());
    }

    private void initView() {
        title_land = (TitleBack) findViewById(R.id.title_land);
        edit_zhanghao = (EditText) findViewById(R.id.edit_zhanghao);
        eidt_mima = (EditText) findViewById(R.id.eidt_mima);
        land = (Button) findViewById(R.id.land);
        zhuce = (TextView) findViewById(R.id.zhuce);
        reset_mima = (TextView) findViewById(R.id.reset_mima);
    }

    /**
     * Trims the text and passes it through EncryptData.getMD5, then uppercases the digest. Empty
     * or blank input skips hashing and yields "".
     */
    private String getEditext(EditText edit) {
        String string = edit.getText().toString().trim();
        if (!TextUtils.isEmpty(string)) {
            string = new EncryptData().getMD5(string).toUpperCase();
        } else {
            string = "";
        }
        return string;
    }

    private void land() {
        final String PhoneNumber = edit_zhanghao.getText().toString().toString();
        String password = getEditext(eidt_mima);
        String apiurl = UrlContant.login_Phone;
        // The signature is computed over this exact string, so the parameter order and spelling
        // here must match what the server signs.
        String url = "AppSource=" + UrlContant.AppSource + "&Mac=" + UrlContant.initMac(LandActivity.this) + "&PhoneNum=" + PhoneNumber
                + "&Psw=" + password;
        // The API secret is appended only for signing; the final URL carries the Sign value but
        // not the secret itself.
        String signUrl = EncryptData.SignString(url + "&ApiSecret=" + UrlContant.ApiSecret);
        apiurl = apiurl + "?" + url + "&Sign=" + signUrl;
        // Logs only the endpoint base, not the full signed query.
        Log.e(TAG + "登入地址", UrlContant.login_Phone);
        util.getDataFromService(apiurl, new VolleyUtil.Success() {
            @Override
            public void doSuccess(String success) {
                try {
                    JSONObject object = new JSONObject(success);
                    int result = object.getInt("result");
                    // A result of 1 means the login succeeded; any other value shows the server's
                    // msg text as a toast.
                    if (result == 1) {
                        SharedPreferences spf = getSharedPreferences("landInfo", MODE_PRIVATE);
                        JSONObject object_data = object.getJSONObject("data");
                        SharedPreferences.Editor editor = spf.edit();
                        editor.putBoolean("isLand",true);
                        final String Token = object_data.getString("Token");
                        final String UserID = object_data.getString("UserID");
                        editor.putString("Token", Token);
                        editor.putString("UserID",UserID);
                        editor.putString("PhoneNumber",PhoneNumber);
                        // commit writes synchronously, so the login state is stored before the
                        // profile request starts.
                        editor.commit();
                        // The login screen stays open until this second request also succeeds.
                        SaveUserInfo(Token);
                    } else {
                        String msg = object.getString("msg");
                        showShortToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new VolleyUtil.Error() {
            @Override
            public void doError(VolleyError error) {
                showShortToast("登陆失败网络访问错误！");
            }
        });
    }

    private void SaveUserInfo(String Token) {
        String apiurl = UrlContant.user_Message;
        // Same signing scheme as the login query, but keyed by the Token returned from the login
        // instead of the phone number and password.
        String url = "AppSource=" + UrlContant.AppSource + "&Mac=" + UrlContant.initMac(LandActivity.this) + "&Token=" + Token;
        String signUrl = EncryptData.SignString(url + "&ApiSecret=" + UrlContant.ApiSecret);
        apiurl = apiurl + "?" + url + "&Sign=" + signUrl;
        Log.e(TAG + "查看用户的地址", UrlContant.user_Message);
        util.getDataFromService(apiurl, new VolleyUtil.Success() {
            @Override
            public void doSuccess(String success) {
                Log.e(TAG + "查看用户的数据", success);
                try {
                    JSONObject object = new JSONObject(success);
                    int result = object.getInt("result");
                    // Only a result of 1 saves the profile and closes the screen; other results
                    // leave everything as is.
                    if (result == 1) {
                        UserInfo userInfo = new UserInfo();
                        JSONObject data = object.getJSONObject("data");
                        userInfo.parseUserInfo(data);
                        SharedPreferences userspf = getSharedPreferences("userInfo", MODE_PRIVATE);
                        SharedPreferences.Editor editor = userspf.edit();
                        editor.putBoolean("Issave", true);
                        editor.putString("PhoneNumber", userInfo.getPhoneNum());
                        editor.putString("HeadImage", userInfo.getHeadImage());
                        editor.putString("NickName", userInfo.getNickName());
                        editor.putString("Birthday", userInfo.getBirthday());
                        editor.putString("Address", userInfo.getAddress());
                        editor.putString("UserID", userInfo.getUserID());
                        editor.putBoolean("IsSexMan", userInfo.getSexMan());
                        editor.commit();
                        // This is the only place the screen closes itself after a login.
                        LandActivity.this.finish();
                    }
                } catch (JSONException e) {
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
     * One listener type serves all three clickable views and dispatches on the view id; each view
     * gets its own instance.
     */
    private class Onclick  implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.land:
                    // The check uses the raw field text, so it only rejects fields that are
                    // completely empty.
                    if (!TextUtils.isEmpty(edit_zhanghao.getText().toString()) && !TextUtils.isEmpty(eidt_mima.getText().toString())) {
                        land();
                    }else{
                        showShortToast("请先输入信息");
                    }
                    break;
                case R.id.zhuce:
                    // Registration and password reset just open their own screens; this screen
                    // stays on the back stack underneath.
                    Intent intent_Register = new Intent(LandActivity.this,RegisterActivity.class);
                    startActivity(intent_Register);
                    break;
                case R.id.reset_mima:
                    Intent intent_reset = new Intent(LandActivity.this,ResetActivity.class);
                    startActivity(intent_reset);
                    break;
            }
        }
    }

    /**
     * Adds no handling of its own and only defers to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
