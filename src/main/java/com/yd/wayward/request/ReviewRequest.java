/*
 * Sends two kinds of signed POST requests to article endpoints: a paged list fetch whose raw reply
 * goes to a CreateArtListener, and a like-or-dislike action whose reply is read here and shown as
 * a toast. Both turn "key=value" strings holding device data, the time, paging or article data and
 * the user's credentials into JSON with DataUtil.getJSON. They sign that text with md5 and the
 * inherited APPSECRATE, then post its bytes as the "json" parameter to baseurl + "/Article/" + the
 * caller's method name. The endpoint therefore comes from the method argument, not from this
 * class.
 */
package com.yd.wayward.request;

import android.content.Context;

import com.yd.wayward.listener.CreateArtListener;
import com.yd.wayward.toolutil.DataUtil;
import com.yd.wayward.toolutil.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ReviewRequest extends BaseRequest {

    /**
     * 获取评论所有数据
     *
     * @param Page
     * @param UserID
     * @param Token
     * @param method
     * @param createArtListener
     */
    public void reviewAllRequest(int Page, int UserID, String Token, String method,
                                 final CreateArtListener createArtListener) {

        String Mac = DataUtil.getLocalMacAddress();
        String PhoneModel = DataUtil.getHandSetInfo();
        String Time = DataUtil.getSystemTime();
        // Page size is fixed at 10, so Page only selects which block of ten rows is asked for.
        // Time is added without a key prefix, unlike every other entry.
        String[] fields = new String[]{"AppSource=1", "Mac=" + Mac, "PhoneModel=" + PhoneModel, Time,
                "PageIndex=" + Page, "PageSize=10", "UserID=" + UserID, "Token=" + Token};
        JSONObject jsonObject = DataUtil.getJSON(fields);
        // String concatenation calls toString, so the signature covers exactly the JSON text
        // posted below. Every field must be in place before this line.
        String Sign = DataUtil.md5(jsonObject + APPSECRATE);
        String url = baseurl + "/Article/" + method + "?Sign=" + Sign;
        RequestParams params = new RequestParams(url);
        // getBytes uses the platform default charset to encode the JSON text for the body.
        params.addParameter("json", jsonObject.toString().getBytes());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                createArtListener.getCreateArtSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Throwable.getMessage can return null, so the listener must accept a null failure
                // text.
                createArtListener.getCreateArtFailed(ex.getMessage());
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
     * 点捞或者点踩操作
     *
     * @param UserID
     * @param Token
     * @param ArtID
     * @param method
     */
    public void doLaoOrCai(int UserID, String Token, int ArtID, final String method, final Context context) {
        String Mac = DataUtil.getLocalMacAddress();
        String PhoneModel = DataUtil.getHandSetInfo();
        String Time = DataUtil.getSystemTime();
        String[] fields = new String[]{"AppSource=1", "Mac=" + Mac, "PhoneModel=" + PhoneModel, Time,
                "ArticleID=" + ArtID, "UserID=" + UserID, "Token=" + Token};
        JSONObject jsonObject = DataUtil.getJSON(fields);
        String Sign = DataUtil.md5(jsonObject + APPSECRATE);
        String url = baseurl + "/Article/" + method + "?Sign=" + Sign;
        RequestParams params = new RequestParams(url);
        // Same signing and body layout as reviewAllRequest. Here ArticleID replaces the paging
        // entries.
        params.addParameter("json", jsonObject.toString().getBytes());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.showLog("TAG", result);
                try {
                    JSONObject object = new JSONObject(result);
                    // optInt yields 0 when "result" is missing or not a number, so such replies
                    // show no toast. Only 1 and 41311 lead to a message.
                    if (object.optInt("result") == 1) {
                        // With result 1, only these two method names show a success toast. Any
                        // other method name succeeds silently.
                        if ("Article_ActLao_Action".equals(method)) {
                            ToastUtil.showToast(context, "成功捞了该篇文章");
                        } else if ("Article_ActChui_Action".equals(method)) {
                            ToastUtil.showToast(context, "成功踩了该篇文章");
                        }
                    } else if (object.optInt("result") == 41311) {
                        ToastUtil.showToast(context, "不能重复操作");
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON is only printed, and the user sees nothing.
                    e.printStackTrace();
                }
            }

            // Failures reach neither the user nor the caller.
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
