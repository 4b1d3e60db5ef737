/*
 * Sends three signed account requests: phone login, token refresh and device login. All use one
 * scheme: a JSON object built from key=value strings, an MD5 Sign over the JSON text plus the
 * inherited secret in the query, the JSON bytes in the "json" form field, and an asynchronous
 * xUtils POST whose reply arrives as a JSONObject. Phone and device login hand the raw reply to a
 * listener. Token refresh has no listener and instead writes the new token and the save time to
 * stored preferences through SPTool.
 */
package com.yd.wayward.request;

import android.content.Context;

import com.yd.wayward.activity.LoginActivity;
import com.yd.wayward.listener.LogByMacListener;
import com.yd.wayward.listener.RegisterListener;
import com.yd.wayward.toolutil.DataUtil;
import com.yd.wayward.toolutil.SPTool;
import com.yd.wayward.toolutil.ToastUtil;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 登录的方法：手机，设备
 */
public class LogRequest extends BaseRequest {

    //手机登录
    public void phoneLog(String[] arr, final RegisterListener listener) {
        // The caller supplies every field in arr, device and time entries included; nothing is
        // added here, so the signed JSON is exactly what the caller built.
        JSONObject object = DataUtil.getJSON(arr);
        String Sign = DataUtil.md5(object+APPSECRATE);//签名
        String url = baseurl+"/Account/Login_ByPhone?Sign=" + Sign;

        RequestParams params = new RequestParams(url);
        byte[] bytes = object.toString().getBytes();
        params.addParameter("json", bytes);

        x.http().post(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                listener.getSuccess(object);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // The error path works only when the listener is a LoginActivity, because it is
                // cast to show the toast; the listener itself is never told of the failure.
                LoginActivity activity = (LoginActivity) listener;
                ToastUtil.showToast(activity, "请求失败，请稍后重试");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //刷新token
    public void refreshToken(final Context context, String[] str){
        JSONObject jsonObject = DataUtil.getJSON(str);
        String Sign = DataUtil.md5(jsonObject+APPSECRATE);
        String url = baseurl + "/Account/Token_Refresh?Sign="+Sign;

        RequestParams params = new RequestParams(url);
        byte[] bytes = jsonObject.toString().getBytes();
        params.addParameter("json", bytes);

        x.http().post(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                // optInt gives 0 when "result" is missing or not a number, so only an explicit 1
                // counts as success.
                int result = object.optInt("result");
                if (result == 1) {
                    String data = object.optString("data");
                    // TOKEN and TIME are saved together, so TIME holds the device's epoch
                    // milliseconds at the moment this token was stored, not the Time field sent in
                    // the request.
                    SPTool.put(context, "TOKEN", data);
                    Long time = System.currentTimeMillis();
                    SPTool.put(context, "TIME", time);
                }
            }

            // A failed refresh leaves the stored token and time unchanged and notifies no one.
            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    //设备登录
    public void logByMac(final LogByMacListener listener){
        String Mac = DataUtil.getLocalMacAddress();
        String PhoneModel = DataUtil.getHandSetInfo();
        String Time = DataUtil.getSystemTime();
        // Device login sends only AppSource, Mac, PhoneModel and the unprefixed Time entry, with
        // no user ID or token.
        String[] str = {"AppSource="+1,
                "Mac="+Mac,
                "PhoneModel="+PhoneModel,
                Time};

        JSONObject jsonObject = DataUtil.getJSON(str);
        String Sign = DataUtil.md5(jsonObject+APPSECRATE);

        byte[] bytes = jsonObject.toString().getBytes();

        String url = baseurl + "/Account/Login_ByMac?Sign="+Sign;

        RequestParams params = new RequestParams(url);

        params.addParameter("json", bytes);

        x.http().post(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                listener.logMacSuccess(jsonObject);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // The reason passed to logMacFailed can be null when the exception has no message.
                listener.logMacFailed(throwable.getMessage());
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }


}
