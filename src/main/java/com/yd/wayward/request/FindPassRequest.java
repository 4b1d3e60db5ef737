/*
 * Drives the two password-reset steps over signed POSTs: first asking for a verification code,
 * then submitting the reset. Both take a ready-made parameter array that DataUtil.getJSON turns
 * into the body. Each reads an integer "result" from the parsed JSON reply and shows a toast, and
 * only 1 counts as success. A successful reset also closes the calling screen, so findpsw needs a
 * FindPassActivity as its context.
 */
package com.yd.wayward.request;

import android.content.Context;

import com.yd.wayward.activity.FindPassActivity;
import com.yd.wayward.toolutil.DataUtil;
import com.yd.wayward.toolutil.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

//重置密码-发送验证码，重置密码
public class FindPassRequest extends BaseRequest {
    //重置密码-发送验证码
    public void findpawCodeRequest(String phone[], final Context context) {
        JSONObject jsonObject = DataUtil.getJSON(phone);
        String Sign = DataUtil.md5(jsonObject + APPSECRATE);
        byte[] param = jsonObject.toString().getBytes();
        String url = baseurl + "/Account/ResetPsw_SendVerificationCode?Sign=" + Sign;
        RequestParams params = new RequestParams(url);
        params.addParameter("json", param);
        // Because the callback is typed as JSONObject, it receives the reply already parsed, so a
        // missing or non-numeric result field surfaces as an exception below rather than as a
        // string.
        x.http().post(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    int res = result.getInt("result");
                    if (res == 1) {
                        ToastUtil.showToast(context, "验证码已发送到您的手机，请注意查收");
                    } else {
                        ToastUtil.showToast(context, "发送失败，请稍后重试");
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(context, "发送失败，请稍后重试");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.showToast(context, "发送失败，请稍后重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //重置密码
    public void findpsw(String phone[], final Context context) {
        JSONObject jsonObject = DataUtil.getJSON(phone);
        byte[] param = jsonObject.toString().getBytes();
        String Sign = DataUtil.md5(jsonObject + APPSECRATE);
        String url = baseurl + "/Account/ResetPsw?Sign=" + Sign;
        RequestParams params = new RequestParams(url);
        params.addParameter("json", param);
        x.http().post(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    int res = result.getInt("result");
                    if (res == 1) {
                        ToastUtil.showToast(context, "密码重置成功");
                        // The cast requires context to be a FindPassActivity; any other context
                        // throws ClassCastException here, which the JSONException handler below
                        // does not catch.
                        FindPassActivity activity = (FindPassActivity) context;
                        activity.finish();
                    } else {
                        ToastUtil.showToast(context, "密码重置失败，请稍后重试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(context, "密码重置失败，请稍后重试");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.showToast(context, "密码重置失败，请稍后重试");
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
