/*
 * Sends a tip of Amount for an article, signed like the other requests. When the response's result
 * field is 1, it shows a toast with the CostAmount from data. Any other result, a network error or
 * a cancel produces no feedback.
 */
package com.yd.wayward.request;

import android.content.Context;

import com.yd.wayward.toolutil.DataUtil;
import com.yd.wayward.toolutil.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 描述：打赏的请求
 */
public class AwardRequest extends BaseRequest {
    /**
     * context is held until the response arrives so it can show the toast. Note is always sent
     * empty.
     */
    public void awardAction(int ArtID,int Amount,int UserID,String Token,final Context context) {
        String Mac = DataUtil.getLocalMacAddress();
        String PhoneModel = DataUtil.getHandSetInfo();
        String Time = DataUtil.getSystemTime();
        String Note = "";
        // 打赏请求所需的数据
        String[] arrArt = {"AppSource="+1,"Mac="+Mac,"PhoneModel="+PhoneModel, Time, "ArticleID="+ArtID,
                "Amount="+Amount,"Note="+Note,"UserID="+UserID,"Token="+Token};
        JSONObject jsonObject = DataUtil.getJSON(arrArt);  //封装成JsonObject，md5加密需要用
        String Sign = DataUtil.md5(jsonObject + APPSECRATE);
        String url = baseurl + "/Forum/Article_ActReward_Action?Sign=" + Sign;
        RequestParams params = new RequestParams(url);
        params.addParameter("json", jsonObject.toString().getBytes());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // getInt and getJSONObject throw JSONException when a key is missing or cannot
                    // be converted. The catch below handles it and the toast is skipped, so
                    // result=1 with a data object lacking RemainAmount shows nothing.
                    if(object.getInt("result") == 1){
                        JSONObject jsonOb = object.getJSONObject("data");
                        int CostAmount = jsonOb.getInt("CostAmount");
                        int RemainAmount = jsonOb.getInt("RemainAmount");
                        ToastUtil.showToast(context,"打赏成功， 花费"+ CostAmount +"金币");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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
}
