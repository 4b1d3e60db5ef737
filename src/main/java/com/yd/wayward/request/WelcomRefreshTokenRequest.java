/*
 * Refreshes the login token by posting the current Token and UserID, with device data and the
 * time, as signed JSON to "/Account/Token_Refresh". It then hands the raw reply or the error text
 * to a RefreshListener.
 */
package com.yd.wayward.request;

import com.yd.wayward.listener.RefreshListener;
import com.yd.wayward.toolutil.DataUtil;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WelcomRefreshTokenRequest extends BaseRequest{

    /**
     * 程序一进来就获取token
     *
     * @param Token
     * @param UserID
     * @param refreshListener
     */
    public void refreshToken(String Token, int UserID, final RefreshListener refreshListener) {

        String Mac = DataUtil.getLocalMacAddress();
        String PhoneModel = DataUtil.getHandSetInfo();
        String Time = DataUtil.getSystemTime();
        String[] fields = new String[]{"AppSource=1", "Mac=" + Mac, Time, "PhoneModel=" + PhoneModel,
                "UserID=" + UserID, "Token=" + Token};
        JSONObject jsonObject = DataUtil.getJSON(fields);
        // The signature and the posted bytes come from the same JSONObject text, so they match.
        String Sign = DataUtil.md5(jsonObject + APPSECRATE);
        String url = baseurl + "/Account/Token_Refresh?Sign=" + Sign;
        RequestParams params = new RequestParams(url);
        byte[] bytes = jsonObject.toString().getBytes();
        params.addParameter("json", bytes);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The reply is passed raw, and reading the new token out of it is left to the
                // listener.
                refreshListener.refreshTokenSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Throwable.getMessage can return null, so the listener must accept a null failure
                // text.
                refreshListener.refrshTokenFailed(ex.getMessage());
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
