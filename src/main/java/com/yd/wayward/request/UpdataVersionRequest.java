/*
 * Queries two version endpoints with the same signed payload of device data, time, VersionIndex
 * and Channel. Version_Current's reply is parsed into a VersionBean for an UpdataListener, while
 * Server_Current's raw reply goes to a WebUrlListener. Both posts go to the inherited baseurl as
 * it stands at call time. The server-address request itself therefore relies on baseurl already
 * being set.
 */
package com.yd.wayward.request;

import com.google.gson.Gson;
import com.yd.wayward.listener.UpdataListener;
import com.yd.wayward.listener.WebUrlListener;
import com.yd.wayward.model.VersionBean;
import com.yd.wayward.toolutil.DataUtil;
import com.yd.wayward.toolutil.ToastUtil;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UpdataVersionRequest extends BaseRequest {

    /**
     * 获取更新包版本
     *
     * @param VersionIndex
     * @param Channel
     * @param listener
     */
    public void updataVersion(int VersionIndex, String Channel, final UpdataListener listener) {

        String Mac = DataUtil.getLocalMacAddress();
        String PhoneModel = DataUtil.getHandSetInfo();
        String Time = DataUtil.getSystemTime();
        // The payload carries no user ID or token.
        String[] fields = new String[]{"AppSource=1", "Mac=" + Mac, "PhoneModel=" + PhoneModel, Time,
                "VersionIndex=" + VersionIndex, "Channel=" + Channel};
        JSONObject object = DataUtil.getJSON(fields);
        // The signature and the posted bytes come from the same JSONObject text, so they match.
        String Sign = DataUtil.md5(object + APPSECRATE);
        String url = baseurl + "/Version/Version_Current?Sign=" + Sign;
        byte[] bytes = object.toString().getBytes();
        RequestParams params = new RequestParams(url);
        params.addParameter("json", bytes);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                // The raw reply is logged before parsing.
                ToastUtil.showLog("TAG", "version=" + result);
                VersionBean versionBean = new Gson().fromJson(result, VersionBean.class);
                // Only success reaches the UpdataListener. Errors and cancels call nothing, so a
                // caller cannot tell a failed check from one still running.
                listener.updataVersion(versionBean);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 获取服务器 baseurl
     *
     * @param VersionIndex
     * @param Channel
     * @param listener
     */
    public void getWebBaseUrl(int VersionIndex, String Channel, final WebUrlListener listener) {

        String Mac = DataUtil.getLocalMacAddress();
        String PhoneModel = DataUtil.getHandSetInfo();
        String Time = DataUtil.getSystemTime();
        String[] fields = new String[]{"AppSource=1", "Mac=" + Mac, "PhoneModel=" + PhoneModel, Time,
                "VersionIndex=" + VersionIndex, "Channel=" + Channel};
        JSONObject object = DataUtil.getJSON(fields);
        String Sign = DataUtil.md5(object + APPSECRATE);
        // Same fields and signing as updataVersion. Only the endpoint path and the handling of the
        // reply differ.
        String url = baseurl + "/Version/Server_Current?Sign=" + Sign;
        byte[] bytes = object.toString().getBytes();
        RequestParams params = new RequestParams(url);
        params.addParameter("json", bytes);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The reply is passed as a raw string, and reading the address out of it is left
                // to the listener.
                listener.getWebSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Throwable.getMessage can return null.
                listener.getWebFailed(ex.getMessage());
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
