/*
 * Sends a forum collection action, whose endpoint name the caller passes in, as a signed POST and
 * only logs the reply.
 */
package com.yd.wayward.request;

import com.yd.wayward.toolutil.DataUtil;
import com.yd.wayward.toolutil.ToastUtil;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

//论坛收藏/取消收藏文章
public class ForumCollectRequest extends BaseRequest {
    //收藏
    public void collectForumArt(int ArtID, int UserID, String Token, String method) {
        String Mac = DataUtil.getLocalMacAddress();
        String PhoneModel = DataUtil.getHandSetInfo();
        String Time = DataUtil.getSystemTime();
        String[] str = {"AppSource=" + 1, "Mac=" + Mac, "PhoneModel=" +
                PhoneModel, Time, "ArticleID=" + ArtID, "UserID=" + UserID
                , "Token=" + Token};
        JSONObject jsonObject = DataUtil.getJSON(str);
        String Sign = DataUtil.md5(jsonObject + APPSECRATE);
        // method names the Forum endpoint, so X gives baseurl/Forum/X?Sign=...; the same body
        // serves whichever collection action is chosen.
        String url = baseurl + "/Forum/" + method + "?Sign=" + Sign;
        RequestParams params = new RequestParams(url);
        // The body bytes are taken from the same jsonObject that the Sign was computed over.
        params.addParameter("json", jsonObject.toString().getBytes());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.showLog("TAG", result);
            }

            // Errors are ignored, so a failed request leaves no trace beyond the missing log line.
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
