/*
 * Sends a signed POST that collects or uncollects an article; the caller picks which one by the
 * endpoint name passed as method. The response is only logged, and errors and cancels are ignored,
 * so the caller gets no result back.
 */
package com.yd.wayward.request;

import com.yd.wayward.toolutil.DataUtil;
import com.yd.wayward.toolutil.ToastUtil;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ArtCollectRequest extends BaseRequest {
    /**
     * 收藏文章  和  取消收藏
     * @param ArtID
     * @param UserID
     * @param Token
     * @param method
     */
    public void collectArt(int ArtID,int UserID,String Token,String method) {
        String Mac = DataUtil.getLocalMacAddress();
        String PhoneModel = DataUtil.getHandSetInfo();
        String Time = DataUtil.getSystemTime();
        // 取出用户的信息
        String[] arrArt = {"AppSource="+1,"Mac="+Mac,"PhoneModel="+PhoneModel, Time, "ArticleID="+ArtID,
                                "UserID="+UserID,"Token="+Token};
        JSONObject jsonObject = DataUtil.getJSON(arrArt);  //封装成JsonObject，md5加密需要用
        // Concatenating the JSONObject calls its toString(), so the MD5 covers exactly the text
        // that is sent as the json body below.
        String Sign = DataUtil.md5(jsonObject + APPSECRATE);
        // method is spliced unescaped into the path after /Forum/, so it must be a bare action
        // name.
        String url = baseurl + "/Forum/"+method+"?Sign=" + Sign;
        RequestParams params = new RequestParams(url);
        params.addParameter("json", jsonObject.toString().getBytes());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.showLog("TAG",result);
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
