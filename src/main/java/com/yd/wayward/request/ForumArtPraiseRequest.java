/*
 * Posts signed like or dislike actions and reports for forum articles, building the same device,
 * article, user and token body as the article requests and logging each reply. praiseArt takes the
 * endpoint name from the caller, while informArt always targets the report endpoint; neither
 * reports errors back.
 */
package com.yd.wayward.request;

import com.yd.wayward.toolutil.DataUtil;
import com.yd.wayward.toolutil.ToastUtil;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

//论坛文章点赞，踩
public class ForumArtPraiseRequest extends BaseRequest{
    public void praiseArt(String method, int ArticleID, int UserID, String Token) {
        String Mac = DataUtil.getLocalMacAddress();
        String PhoneModel = DataUtil.getHandSetInfo();
        String Time = DataUtil.getSystemTime();
        // AppSource is always 1, and Time goes in without a key prefix, unlike the other entries.
        String[] str = {"AppSource=" + 1, "Mac=" + Mac, "PhoneModel=" +
                PhoneModel, Time, "ArticleID=" + ArticleID, "UserID=" + UserID, "Token="
                + Token};
        JSONObject jsonObject = DataUtil.getJSON(str);
        // The signature covers the JSON text plus APPSECRATE, and the body bytes are read from the
        // same object, so both reflect the same fields.
        String Sign = DataUtil.md5(jsonObject + APPSECRATE);
        byte[] bytes=jsonObject.toString().getBytes();
        // method selects the Forum action, so one routine serves both like and dislike; for
        // example method X yields baseurl/Forum/X?Sign=....
        String url = baseurl + "/Forum/" + method + "?Sign=" + Sign;
        RequestParams params = new RequestParams(url);
        params.addParameter("json", bytes);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.showLog("TAG", "raise=" + result);
            }

            // Network failures are dropped silently, and nothing tells the caller that the action
            // failed.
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

    //论坛文章举报
    public void informArt(int ArticleID, int UserID, String Token) {
        String Mac = DataUtil.getLocalMacAddress();
        String PhoneModel = DataUtil.getHandSetInfo();
        String Time = DataUtil.getSystemTime();
        String[] str = {"AppSource=" + 1, "Mac=" + Mac, "PhoneModel=" +
                PhoneModel, Time, "ArticleID=" + ArticleID, "UserID=" + UserID, "Token="
                + Token};
        JSONObject jsonObject = DataUtil.getJSON(str);
        byte[] bytes=jsonObject.toString().getBytes();
        String Sign = DataUtil.md5(jsonObject + APPSECRATE);
        // The report endpoint is fixed; only the ids and the token vary between calls.
        String url = baseurl + "/Forum/Article_ActAdt_Action?Sign=" + Sign;
        RequestParams params = new RequestParams(url);
        params.addParameter("json", bytes);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.showLog("TAG", result);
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
