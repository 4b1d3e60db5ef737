/*
 * Asks the server to delete one article and reports the outcome through the listener. It builds a
 * JSON body from device details, the current time, the article, the user and the token, signs it,
 * posts it, and returns the caller's list position on success.
 */
package com.yd.wayward.request;

import com.yd.wayward.listener.DeleteArtListener;
import com.yd.wayward.toolutil.DataUtil;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

//删除文章
public class DeleteArtRequest extends BaseRequest {
    public void deleteArt(int ArtID, int UserID, String Token, final int position,
                          final DeleteArtListener deleteArtListener) {
        String Mac = DataUtil.getLocalMacAddress();
        String PhoneModel = DataUtil.getHandSetInfo();
        String Time = DataUtil.getSystemTime();
        String[] str = {"AppSource=" + 1, "Mac=" + Mac, "PhoneModel=" +
                PhoneModel, Time, "ArticleID=" + ArtID, "UserID=" + UserID, "Token=" + Token};
        JSONObject jsonObject = DataUtil.getJSON(str);
        // The signature is an MD5 over the JSON text plus APPSECRATE; the same jsonObject is then
        // sent as the body, so both must be built from one object.
        String Sign = DataUtil.md5(jsonObject + APPSECRATE);
        String url = baseurl + "/Article/Article_Delete?Sign=" + Sign;
        RequestParams params = new RequestParams(url);
        params.addParameter("json", jsonObject.toString().getBytes());
        x.http().post(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // optInt gives 0 when "result" is missing or not numeric, so only an explicit 1
                // counts as deleted.
                if (result.optInt("result") == 1) {
                    deleteArtListener.deleteArtSuccess(position);
                } else {
                    deleteArtListener.deleteArtFailed();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or parse errors take the same failure path as a server refusal.
                deleteArtListener.deleteArtFailed();
            }

            // A cancelled request notifies the listener of neither success nor failure.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


}
