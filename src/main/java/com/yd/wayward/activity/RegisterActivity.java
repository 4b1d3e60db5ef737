/*
 * Runs the registration screen: the user asks for an SMS verification code for a phone number,
 * then submits a password, that code and an optional promotion code. Device MAC address and
 * handset model are read once in initData and sent with both requests as "key=value" strings, with
 * a timestamp as the last element. The phone number is captured only when a code is requested, and
 * the later register request reuses that stored value. Server replies arrive through the
 * RegisterListener callback getSuccess, which maps result codes to messages.
 */
package com.yd.wayward.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.yd.wayward.R;
import com.yd.wayward.listener.RegisterListener;
import com.yd.wayward.request.RegisterRequest;
import com.yd.wayward.toolutil.DataUtil;
import com.yd.wayward.toolutil.ToastUtil;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, RegisterListener {
    LinearLayout onback;
    Button getcode, register;
    EditText editphone, editcode, editpass, editrecommend;
    RegisterRequest registerRequest;
    String phoneNum, Mac, phoneModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_view);

        initData();
        initViews();
    }

    /**
     * Must run before any click can fire, because both requests in onClick read Mac and phoneModel
     * from these fields.
     */
    public void initData() {
        registerRequest = new RegisterRequest();

        Mac = DataUtil.getLocalMacAddress();
        phoneModel = DataUtil.getHandSetInfo();
    }

    public void initViews() {
        onback = (LinearLayout) findViewById(R.id.onbackregis);

        onback.setOnClickListener(this);

        getcode = (Button) findViewById(R.id.btn_getcode);
        getcode.setOnClickListener(this);

        register = (Button) findViewById(R.id.register);
        register.setOnClickListener(this);

        editphone = (EditText) findViewById(R.id.editphone);
        editcode = (EditText) findViewById(R.id.editcode);
        editpass = (EditText) findViewById(R.id.editpass);
        editrecommend = (EditText) findViewById(R.id.recommend);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_getcode:
                phoneNum = editphone.getText().toString();
                // checkUserName returns 2 for an empty number, 1 for a malformed one and 0 for a
                // valid one; only 0 leads to a network request.
                int result = ToastUtil.checkUserName(phoneNum);
                if (result == 2) {
                    ToastUtil.showToast(RegisterActivity.this, "手机号不能为空");
                } else if (result == 1) {
                    ToastUtil.showToast(RegisterActivity.this, "请输入正确的手机号");
                } else if (result == 0) {
                    String time = DataUtil.getSystemTime();
                    // Each parameter is a preformatted "name=value" pair, and the timestamp goes
                    // last unlabeled, so RegisterRequest depends on this exact order.
                    String[] json = new String[]{"AppSource=1" ,"Mac=" + Mac, "PhoneModel=" + phoneModel, "PhoneNum=" + phoneNum, time};
                    registerRequest.getRegisterCode(json, this);
                }
                break;
            case R.id.onbackregis:
                onBackPressed();
                break;
            case R.id.register:
                // Only the password is checked here; the verification and promotion codes may be
                // empty and are sent as "VerificationCode=" or "PromotCode=" with nothing after
                // the equals sign.
                String pass = editpass.getText().toString();
                if (TextUtils.isEmpty(pass)) {
                    ToastUtil.showToast(RegisterActivity.this, "密码 不能为空");
                } else {
                    String Code = editcode.getText().toString();
                    String recommend = editrecommend.getText().toString();

                    // The password is sent as an MD5 digest, never in plain text.
                    pass = DataUtil.md5(pass);

                    String requestTime = DataUtil.getSystemTime();
                    // PhoneNum comes from the field set when the code button was pressed, not from
                    // the phone box's current text, so editing the number after requesting a code
                    // has no effect here.
                    String[] str = new String[]{"AppSource=1","Mac=" + Mac, "PhoneModel=" + phoneModel, "PhoneNum=" + phoneNum, "Psw=" + pass, "VerificationCode=" + Code, "PromotCode=" + recommend, requestTime};
                    registerRequest.register(str, this);
                }
                break;
        }
    }

    @Override
    public void getSuccess(JSONObject jsonObject) {
        // Result 1 closes the screen, and 306 and 140 show a message. Any other code, or a reply
        // without "result" (optInt then yields 0), is silently ignored.
        if (jsonObject.optInt("result") == 1) {
            ToastUtil.showToast(RegisterActivity.this, "注册成功");
            finish();
        } else if (jsonObject.optInt("result") == 306) {
            ToastUtil.showToast(RegisterActivity.this, "验证码错误");
        } else if (jsonObject.optInt("result") == 140) {
            ToastUtil.showToast(RegisterActivity.this, "推广码错误");
        }
    }
}
