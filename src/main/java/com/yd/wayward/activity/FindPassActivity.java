/*
 * Resets a password in two steps: first request a verification code for a phone number, then
 * submit a new password with that code. Both requests send an array of key=value strings made of
 * device details plus form fields to FindPassRequest, with this activity as the context. The phone
 * number is read when the code is requested and reused for the reset, so editing the phone field
 * afterwards does not change the number sent with the new password.
 */
package com.yd.wayward.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.yd.wayward.R;
import com.yd.wayward.request.FindPassRequest;
import com.yd.wayward.toolutil.DataUtil;
import com.yd.wayward.toolutil.ToastUtil;

public class FindPassActivity extends BaseActivity implements View.OnClickListener{
    LinearLayout onback;
    Button getfindcode,postnewpass;

    EditText editname,editpsw,editpswok,editcode;
    /**
     * Set only when the code button is pressed, and then sent with the new password.
     */
    String phone;

    FindPassRequest findPassRequest;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.findpassview);

        initViews();

        findPassRequest=new FindPassRequest();
    }
    public void initViews(){
        onback= (LinearLayout) findViewById(R.id.onbackfindpass);
        onback.setOnClickListener(this);
        getfindcode= (Button) findViewById(R.id.btnfindcode);
        getfindcode.setOnClickListener(this);
        postnewpass= (Button) findViewById(R.id.postnewpass);
        postnewpass.setOnClickListener(this);

        editname= (EditText) findViewById(R.id.edit_phone);
        editpsw= (EditText) findViewById(R.id.edit_pass);
        editpswok= (EditText) findViewById(R.id.edit_newpass);
        editcode= (EditText) findViewById(R.id.edit_findcode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.onbackfindpass:
                onBackPressed();
                break;
            case R.id.btnfindcode:
                phone=editname.getText().toString();
                // 2 shows the enter-a-number message, 1 the bad-format message, and only 0 sends
                // the code request.
                int result= ToastUtil.checkUserName(phone);
                if (result==2){
                    ToastUtil.showToast(this,"请输入手机号");
                }else if (result==1){
                    ToastUtil.showToast(this,"手机格式不正确");
                }else if (result==0){
                    // The getSystemTime entry is added as returned, without a key prefix, unlike
                    // the other entries.
                    String[] str=new String[]{
                            "AppSource=1",
                            "Mac="+ DataUtil.getLocalMacAddress(),
                            DataUtil.getSystemTime(),
                            "PhoneModel="+DataUtil.getHandSetInfo(),
                            "PhoneNum="+phone
                    };
                    findPassRequest.findpawCodeRequest(str,this);
                }
                break;
            case R.id.postnewpass:
                String psw=editpsw.getText().toString();
                String surePsw=editpswok.getText().toString();
                String Code=editcode.getText().toString();
                if (TextUtils.isEmpty(psw)){
                    ToastUtil.showToast(this,"请输入密码");
                    return;
                }

                // Only an empty password and two entries that differ are rejected here; the
                // verification code is sent as typed.
                if (!psw.equals(surePsw)){
                    ToastUtil.showToast(this,"两次密码不一致");
                    return;
                }
                // The password is sent only as its MD5 hash.
                psw= DataUtil.md5(psw);

                String[] str=new String[]{
                        "AppSource=1",
                        "Mac="+ DataUtil.getLocalMacAddress(),
                        DataUtil.getSystemTime(),
                        "PhoneModel="+DataUtil.getHandSetInfo(),
                        "PhoneNum="+phone,
                        "Psw="+psw,
                        "VerificationCode="+Code
                };
                 findPassRequest.findpsw(str,this);
                break;
        }
    }


}
