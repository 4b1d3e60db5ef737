/*
 * Fetches advertising data over HTTP with xUtils, and both requests build the same signed body.
 * Device fields and a Time entry go through DataUtil.getJSON. The JSON text with APPSECRATE
 * appended is MD5-hashed into the Sign query parameter, and the JSON bytes are posted as the
 * "json" field. getAdverSite saves each site's ID in SharedPreferences under its name, so it has
 * to have succeeded before a site ID can be looked up for getAdverDetail. getAdverDetail parses
 * the reply with Gson and reports to an AdverListener.
 */
package com.yd.wayward.request;

import android.content.Context;

import com.google.gson.Gson;
import com.yd.wayward.listener.AdverListener;
import com.yd.wayward.model.AdverBean;
import com.yd.wayward.toolutil.DataUtil;
import com.yd.wayward.toolutil.SPTool;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 广告：广告位、广告内容
 */
public class AdverRequest extends BaseRequest {

    //获取广告位，保存 广告位名称=ID
    public void getAdverSite(final Context context) {
        String Mac = DataUtil.getLocalMacAddress();
        String PhoneModel = DataUtil.getHandSetInfo();
        String Time = DataUtil.getSystemTime();
        String[] fields = new String[]{"AppSource=1", "Mac=" + Mac, "PhoneModel=" + PhoneModel, Time};
        JSONObject object = DataUtil.getJSON(fields);
        // The object's string form is used both for the hash and for the posted body, so the
        // signature and the payload come from the same text.
        String Sign = DataUtil.md5(object + APPSECRATE);
        String url = baseurl + "/Adver/AdverSite_List?Sign=" + Sign;
        RequestParams params = new RequestParams(url);
        params.addParameter("json", object.toString().getBytes());
        x.http().post(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // Only a result of 1 is stored; any other code, a missing data array or a network
                // error leaves earlier saved IDs untouched.
                if (result.optInt("result") == 1) {
                    JSONArray array = result.optJSONArray("data");
                    for (int i = 0; array != null && i < array.length(); i++) {
                        JSONObject site = array.optJSONObject(i);
                        // Stored as an Integer, so read it back through SPTool.get with an Integer
                        // default; a repeated name keeps the last ID.
                        SPTool.put(context, site.optString("Name"), site.optInt("ID"));
                    }
                }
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

    //获取广告位的广告
    public void getAdverDetail(int SiteID, final AdverListener listener) {
        String Mac = DataUtil.getLocalMacAddress();
        String PhoneModel = DataUtil.getHandSetInfo();
        String Time = DataUtil.getSystemTime();
        String[] fields = new String[]{"AppSource=1", "Mac=" + Mac, "PhoneModel=" + PhoneModel, Time,
                "SiteID=" + SiteID};
        JSONObject object = DataUtil.getJSON(fields);
        String Sign = DataUtil.md5(object + APPSECRATE);
        String url = baseurl + "/Adver/Adver_List?Sign=" + Sign;
        RequestParams params = new RequestParams(url);
        params.addParameter("json", object.toString().getBytes());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Runs on xUtils' callback; a reply Gson can't parse throws here instead of
                // reaching getAdverFailed.
                AdverBean adverBean = new Gson().fromJson(result, AdverBean.class);
                listener.getAdverSuccess(adverBean);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The listener gets whatever getMessage returns, which can be null; a cancelled
                // request calls neither listener method.
                listener.getAdverFailed(ex.getMessage());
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
