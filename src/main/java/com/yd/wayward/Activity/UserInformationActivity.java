/*
 * Lets the signed-in user view their account and change their nickname. On create, the saved
 * profile is read from the "userInfo" preferences and shown, and one click listener handles save,
 * back and the password-reset row. Saving re-reads the stored profile and credentials, then sends
 * a signed GET with the new nickname and the other stored fields unchanged. When the server
 * answers with result 1, the nickname is written back to preferences and the page closes.
 */
package com.yd.wayward.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.yd.wayward.R;
import com.yd.wayward.util.EncryptData;
import com.yd.wayward.util.UrlContant;
import com.yd.wayward.util.VolleyUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息页面
 */
public class UserInformationActivity extends BaseActivity {
    private EditText nickname;
    private ImageView backiv;
    private TextView tvsave,tv_zhanghao;
    private CircleImageView head;
    /**
     * Profile and credential fields shared by getUserInfo, isLand and subUserInfoUpdate; the
     * update refills them from preferences before each request.
     */
    private String HeadImage,NickName,UserID,PhoneNumber,Address,Birthday,Area,Token;
    private boolean IsSexMan,Issave;
    private VolleyUtil util;
    private RelativeLayout root_editpass;
    private String TAG = "zgs";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_information);
        util = MyApplication.getVolleyUtil();
        // findView must run first, because it creates userInfoOnclick and finds the views that
        // InitEvent fills and wires.
        findView();
        InitEvent();
    }

    private void InitEvent() {
        // Loads the saved profile before the views are filled; missing NickName, PhoneNumber and
        // HeadImage default to empty strings.
        getUserInfo();
        nickname.setText(NickName);
        tv_zhanghao.setText(PhoneNumber);
        Glide.with(this).load(HeadImage).asBitmap().into(head);
        // The same listener instance serves all three views and branches on the clicked view's ID.
        tvsave.setOnClickListener(userInfoOnclick);
        backiv.setOnClickListener(userInfoOnclick);
        root_editpass.setOnClickListener(userInfoOnclick);
    }

    private UserInfoOnclick userInfoOnclick;
    private void findView() {
        userInfoOnclick = new UserInfoOnclick();
        nickname = findViewById(R.id.nickname);
        tvsave = findViewById(R.id.tv_save);
        tv_zhanghao = findViewById(R.id.tv_zhanghao);
        backiv = findViewById(R.id.back_iv);
        root_editpass = findViewById(R.id.root_editpass);
        head = findViewById(R.id.head);
    }
    class UserInfoOnclick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_save:
                        // An empty nickname shows a toast and sends nothing; any other text is
                        // passed to subUserInfoUpdate.
                        if (!TextUtils.isEmpty(nickname.getText().toString())){
                            String tvnickname = nickname.getText().toString();
                            subUserInfoUpdate(tvnickname);
                        }else{
                            showShortToast("昵称不能为空！");
                        }

                        break;
                    case R.id.back_iv:
                        finish();
                        break;
                    case R.id.root_editpass:
                        // Opens ResetActivity without finishing this page, so going back returns
                        // here.
                        startActivity(new Intent(UserInformationActivity.this,ResetActivity.class));
                        break;
                    default:
                        break;

                }
        }
    }
    /**
     * 获取用户登陆信息并赋值
     */
    private void getUserInfo() {
        SharedPreferences userspf = getSharedPreferences("userInfo",
                Context.MODE_PRIVATE);
        HeadImage = userspf.getString("HeadImage", "");
        NickName = userspf.getString("NickName", "");
        // UserID and Address default to null, unlike the other strings; isLand may later overwrite
        // UserID and PhoneNumber.
        UserID= userspf.getString("UserID", null);
        PhoneNumber = userspf.getString("PhoneNumber", "");
        Address = userspf.getString("Address", null);
        IsSexMan = userspf.getBoolean("IsSexMan", false);
        // Birthday has a fixed fallback, so the update request always sends some birthday value.
        Birthday = userspf.getString("Birthday", "2016-8-1");
        Issave = userspf.getBoolean("Issave", false);
        Area = userspf.getString("Area", "北京");
    }
    /**
     * 判断是否登陆
     */
    private boolean isLand() {
        // Reads Token, UserID and PhoneNumber from "landInfo" when its isLand flag is true;
        // otherwise Token and UserID come from "MacLandInfo" and PhoneNumber keeps its previous
        // value.
        SharedPreferences spf = getSharedPreferences("landInfo",
                Context.MODE_PRIVATE);
        boolean isLand = spf.getBoolean("isLand", false);
        if (isLand) {
            Token = spf.getString("Token", null);
            UserID = spf.getString("UserID", null);
            PhoneNumber = spf.getString("PhoneNumber", null);
        }else{
            SharedPreferences macspf = getSharedPreferences("MacLandInfo",
                    Context.MODE_APPEND);
            Token = macspf.getString("Token", null);
            UserID = macspf.getString("UserID", null);
        }
        return isLand;
    }

    private void subUserInfoUpdate(final String tvnickname) {
        // Both calls refresh the fields used below: getUserInfo supplies the profile values resent
        // unchanged, and isLand supplies Token.
        getUserInfo();
        isLand();
        String apiurl = UrlContant.user_info_update;
        String url = "AppSource=" + UrlContant.AppSource + "&Mac=" + UrlContant.initMac(this) + "&Token=" + Token +
                "&NickName=" + tvnickname + "&Birthday=" + Birthday +
                "&Address=" + Address + "&HeadImage=" + HeadImage +
                 "&IsSexMan=" + IsSexMan;
        // The sign is taken over the raw values with ApiSecret appended; the sent query from url2
        // carries the same values URL-encoded, followed by the sign.
        String signUrl = EncryptData.SignString(url + "&ApiSecret=" + UrlContant.ApiSecret);
        String url2 = "AppSource=" + UrlContant.AppSource + "&Mac=" + UrlContant.initMac(this) + "&Token=" + Token +
                "&NickName=" + EncryptData.URLCodeContent(tvnickname) + "&Birthday=" + EncryptData.URLCodeContent(Birthday) +
                "&Address=" + EncryptData.URLCodeContent(Address) + "&HeadImage=" + EncryptData.URLCodeContent(HeadImage) +
                "&IsSexMan=" + IsSexMan;
        apiurl = apiurl + "?" + url2 + "&Sign=" + signUrl;
        Log.e(TAG+"更新", UrlContant.user_info_update);
        util.getDataFromService(apiurl, new VolleyUtil.Success() {
            @Override
            public void doSuccess(String success) {
                Log.e(TAG+"更新", success);
                try {
                    JSONObject object = new JSONObject(success);
                    // Only result 1 counts as success; any other result leaves the page open and
                    // stores nothing locally.
                    if (object.getInt("result")==1){
                        NickName = tvnickname;
                        SharedPreferences userspf = getSharedPreferences("userInfo",Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit = userspf.edit();
                        edit.putString("NickName", tvnickname);
                        // commit writes synchronously, so the new nickname is stored before the
                        // page finishes.
                        edit.commit();
                        nickname.setText(tvnickname);
                        finish();
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON is only printed, and the page stays open.
                    e.printStackTrace();
                }
            }
        }, new VolleyUtil.Error() {
            @Override
            public void doError(VolleyError error) {
            }
        });
    }
}
