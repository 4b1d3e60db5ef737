/*
 * Fetches one page of a user's collected articles, ten per page, through a signed POST, and hands
 * either the raw reply text or the error message to a MineCollectListener.
 */
package com.yd.wayward.request;

import com.yd.wayward.listener.MineCollectListener;
import com.yd.wayward.toolutil.DataUtil;
import com.yd.wayward.toolutil.ToastUtil;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

//获取收藏文章
public class CollectRequest extends BaseRequest {
    public void getCollectArtList(int Page, int UserID, String Token, String method,
                                  final MineCollectListener listener) {
        String Mac = DataUtil.getLocalMacAddress();
        String PhoneModel = DataUtil.getHandSetInfo();
        String Time = DataUtil.getSystemTime();
        // The page size is fixed at 10, so Page only selects which block of ten the server
        // returns.
        int PageSize = 10;
        String[] str
                = {"AppSource=" + 1, "Mac=" + Mac, "PhoneModel=" +
                PhoneModel, Time, "PageIndex=" + Page, "PageSize=" +
                PageSize, "UserID=" + UserID, "Token=" + Token};
        JSONObject jsonObject = DataUtil.getJSON(str);
        String Sign = DataUtil.md5(jsonObject + APPSECRATE);
        // No path or '?' is added here: method is appended straight after baseurl and followed by
        // Sign=, so it must carry the path and the separator itself.
        String url = baseurl + method + "Sign=" + Sign;
        RequestParams params = new RequestParams(url);
        params.addParameter("json", jsonObject.toString().getBytes());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.showLog("TAG", result);
                listener.getCollectSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // ex.getMessage() may be null, so listeners should accept a null reason.
                listener.getCollectFailed(ex.getMessage());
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
