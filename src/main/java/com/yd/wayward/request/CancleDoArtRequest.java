/*
 * Sends three signed article actions to the server: a dislike, a collection change chosen by
 * endpoint name, and a report. Each method gathers device details from DataUtil and packs them
 * with the article, user and token into a JSON object. It signs that JSON text with APPSECRATE
 * through md5 and posts the JSON bytes as the "json" parameter, with the signature in the URL.
 * Only the dislike inspects its reply, to show a reward toast; the other two just log the reply,
 * and all three ignore errors and cancellation.
 */
package com.yd.wayward.request;

import android.content.Context;

import com.google.gson.Gson;
import com.yd.wayward.model.PraiseModel;
import com.yd.wayward.toolutil.DataUtil;
import com.yd.wayward.toolutil.ToastUtil;
import com.yd.wayward.view.ToastView;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

//点踩、取消收藏、举报文章
public class CancleDoArtRequest extends BaseRequest {
    //点踩
    public void artStamp(int ArticleID, int UserID, String Token, final Context context) {
        String Mac = DataUtil.getLocalMacAddress();
        String PhoneModel = DataUtil.getHandSetInfo();
        String Time = DataUtil.getSystemTime();
        // Time is added as it is, while every other entry is built here as key=value;
        // DataUtil.getJSON turns this array into the request body.
        String[] str = {"AppSource=" + 1, "Mac=" + Mac, "PhoneModel="
                + PhoneModel, Time, "ArticleID=" + ArticleID, "UserID=" +
                UserID, "Token=" + Token};
        JSONObject jsonObject = DataUtil.getJSON(str);
        // The Sign hashes the JSON text followed by APPSECRATE, and the posted bytes come from the
        // same jsonObject, so a field added after this line would not be covered by the signature.
        String Sign = DataUtil.md5(jsonObject + APPSECRATE);
        String url = baseurl + "/Article/Article_ActUnLike_Action?Sign=" + Sign;
        byte[] bytes = jsonObject.toString().getBytes();
        RequestParams params = new RequestParams(url);
        params.addParameter("json", bytes);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Gson returns null for an empty body, which is why the first check exists; every
                // level of the nested reward object below is null-checked the same way before
                // CT401 and CT402 are read.
                PraiseModel praiseModel = new Gson().fromJson(result, PraiseModel.class);
                if (praiseModel != null) {
                    PraiseModel.PraiseDataBean dataBean = praiseModel.getData();
                    if (dataBean != null) {
                        PraiseModel.PraiseDataBean.RTASKBean RTABean = dataBean.getRTASK();
                        if (RTABean != null) {
                            PraiseModel.PraiseDataBean.RTASKBean.RTADataBean RTADataBean1 = RTABean.getData();
                            if (RTADataBean1 != null) {
                                PraiseModel.PraiseDataBean.RTASKBean.RTADataBean.DicWalletGainBean LastBean = RTADataBean1.getDic_Wallet_Gain();
                                if (LastBean != null) {
                                    int jingyan = LastBean.getCT401();
                                    int jifen = LastBean.getCT402();
                                    StringBuilder sb = new StringBuilder();
                                    sb.append("点踩成功，获得");
                                    if (jingyan != 0) {
                                        sb.append("经验：" + jingyan);
                                    }
                                    if (jifen != 0) {
                                        sb.append("积分：" + jifen);
                                    }
                                    // The toast shows only when both gains are above zero; for
                                    // example CT401 = 5 and CT402 = 3 gives the text
                                    // 点踩成功，获得经验：5积分：3.
                                    if (jingyan > 0 && jifen > 0) {
                                        ToastView toastView = new ToastView();
                                        toastView.showImgToast(context, sb.toString());
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Failures, cancellation and completion are all ignored, so the caller gets no signal
            // when the dislike does not go through.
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

    //取消收藏
    public void cancleCollect(int ArticleID, int UserID, String Token, String method) {
        String Mac = DataUtil.getLocalMacAddress();
        String PhoneModel = DataUtil.getHandSetInfo();
        String Time = DataUtil.getSystemTime();
        String[] str = {"AppSource=" + 1, "Mac=" + Mac, "PhoneModel="
                + PhoneModel, Time, "ArticleID=" + ArticleID, "UserID=" +
                UserID, "Token=" + Token};
        JSONObject jsonObject = DataUtil.getJSON(str);
        String Sign = DataUtil.md5(jsonObject + APPSECRATE);
        // method names the Article endpoint, so one routine serves whichever collection action the
        // caller picks; for example method X posts to baseurl/Article/X?Sign=....
        String url = baseurl + "/Article/" + method + "?Sign=" + Sign;
        byte[] bytes = jsonObject.toString().getBytes();
        RequestParams params = new RequestParams(url);
        params.addParameter("json", bytes);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The reply is only logged, and nothing is passed back to the caller.
                ToastUtil.showLog("TAG", "collect=" + result);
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

    //举报文章
    public void reportArt(int ArtID, int UserID, String Token) {
        String Mac = DataUtil.getLocalMacAddress();
        String PhoneModel = DataUtil.getHandSetInfo();
        String Time = DataUtil.getSystemTime();
        String[] str = {"AppSource=" + 1, "Mac=" + Mac, "PhoneModel="
                + PhoneModel, Time, "ArticleID=" + ArtID, "UserID=" +
                UserID, "Token=" + Token};
        JSONObject jsonObject = DataUtil.getJSON(str);
        String Sign = DataUtil.md5(jsonObject + APPSECRATE);
        // The body and signing match artStamp, but the request goes to the report endpoint; ArtID
        // goes out under the ArticleID key.
        String url = baseurl + "/Article/Article_ActAdt_Action?Sign=" + Sign;
        byte[] bytes = jsonObject.toString().getBytes();
        RequestParams params = new RequestParams(url);
        params.addParameter("json", bytes);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.showLog("TAG", "report=" + result);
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
