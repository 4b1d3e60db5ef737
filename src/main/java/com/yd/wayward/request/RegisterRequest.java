/*
 * Handles phone registration. One call posts to Register_SendVerificationCode and shows a toast
 * about the outcome; the other posts to Register_ByPhone and hands the parsed reply to a listener.
 * Unlike the other requests, callers build the key=value array themselves. Both methods then
 * convert it via DataUtil.getJSON, sign md5 of the JSON text plus APPSECRATE into the URL's Sign,
 * and post the JSON text as the "json" byte parameter.
 */
package com.yd.wayward.request;

import android.content.Context;

import com.yd.wayward.activity.RegisterActivity;
import com.yd.wayward.listener.RegisterListener;
import com.yd.wayward.toolutil.DataUtil;
import com.yd.wayward.toolutil.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RegisterRequest extends BaseRequest {

    /**
     * The caller supplies every entry, including device fields and Time; context is used only to
     * show toasts.
     */
    public void getRegisterCode(String[] json, final Context context) {

        JSONObject jsonObject = DataUtil.getJSON(json);
        String Sign = DataUtil.md5(jsonObject + APPSECRATE);

        String url = baseurl + "/Account/Register_SendVerificationCode?Sign=" + Sign;

        RequestParams params = new RequestParams(url);
        byte[] bytes = jsonObject.toString().getBytes();
        params.addParameter("json", bytes);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject object = new JSONObject(result);

                    // A result of 1 and a result of 152 each get their own toast. Any other value,
                    // including a missing result (optInt gives 0), gets the generic retry toast.
                    if (object.optInt("result") == 1) {

                        ToastUtil.showToast(context, "验证码已发送到您的手机，请注意查收");

                    } else if (object.optInt("result") == 152) {

                        ToastUtil.showToast(context, "该手机号已注册");
                    } else {

                        ToastUtil.showToast(context, "请稍后重试");

                    }
                } catch (JSONException e) {
                    // A reply that is not a JSON object lands here and shows the same retry toast
                    // as an unknown code.
                    e.printStackTrace();
                    ToastUtil.showToast(context, "请稍后重试");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                ToastUtil.showToast(context, "系统繁忙，请稍后重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    public void register(String[] str, final RegisterListener registerListener) {

        JSONObject jsonObject = DataUtil.getJSON(str);
        String Sign = DataUtil.md5(jsonObject + APPSECRATE);
        String url = baseurl + "/Account/Register_ByPhone?Sign=" + Sign;
        RequestParams params = new RequestParams(url);
        byte[] bytes = jsonObject.toString().getBytes();
        params.addParameter("json", bytes);

        // The callback is typed as JSONObject, so xUtils parses the reply before onSuccess and the
        // listener gets the object directly.
        x.http().post(params, new Callback.CommonCallback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject result) {
                registerListener.getSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                // The listener is cast to RegisterActivity so it can serve as the toast's Context.
                // register must therefore be called with that activity as the listener, or this
                // cast throws.
                ToastUtil.showToast((RegisterActivity) registerListener, "请求失败，请稍后重试");

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

}
