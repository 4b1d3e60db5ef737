/*
 * Sends signed POST requests for one page of articles and for a single article's details, and
 * reports each outcome to a listener the caller supplies. Both methods take the same path: gather
 * device fields from DataUtil, turn the key=value array into a JSONObject, sign it with md5 of its
 * text plus APPSECRATE, put that Sign in the URL query and send the same JSON text as the "json"
 * byte parameter. The calls return at once, and results arrive later through the xUtils callbacks.
 */
package com.yd.wayward.request;

import com.google.gson.Gson;
import com.yd.wayward.listener.MainArtDetailListener;
import com.yd.wayward.listener.MainartListener;
import com.yd.wayward.model.MainArtDetailBean;
import com.yd.wayward.toolutil.DataUtil;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MainArtRequest extends BaseRequest {

    public void getMainArt(String Token, int PageIndex, int UserID, final MainartListener mainartListener) {

        String Mac = DataUtil.getLocalMacAddress();
        String PhoneModel = DataUtil.getHandSetInfo();
        // Page size is fixed at 10 here, so callers only choose PageIndex.
        int PageSize = 10;
        String Time = DataUtil.getSystemTime();
        // Time goes in exactly as returned, with no key prefix; a null Token becomes the text
        // "Token=null".
        String[] str = new String[]{"AppSource=1", "Mac=" + Mac, "PhoneModel=" + PhoneModel, Time, "PageIndex=" + PageIndex, "PageSize=" + PageSize, "UserID=" + UserID, "Token=" + Token};

        JSONObject object = DataUtil.getJSON(str);
        // The concatenation calls object.toString(), which is the same text sent as the body
        // below. Any new entry must go into str before both the Sign and the body are taken.
        String Sign = DataUtil.md5(object + APPSECRATE);

        String url = baseurl + "/Article/Article_Pagination_Index?Sign=" + Sign;
        RequestParams params = new RequestParams(url);

        byte[] bytes = object.toString().getBytes();

        params.addParameter("json", bytes);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                mainartListener.getArtSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                // getMessage() may return null, so listeners must handle a null reason.
                mainartListener.getArtFailed(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    public void getArtDetail(String Token, int ID, int UserID, final MainArtDetailListener listener) {
        String Mac = DataUtil.getLocalMacAddress();
        String PhoneModel = DataUtil.getHandSetInfo();

        String Time = DataUtil.getSystemTime();
        String[] str = new String[]{"AppSource=1", "Mac=" + Mac, "PhoneModel=" + PhoneModel, Time, "ArticleID=" + ID, "UserID=" + UserID, "Token=" + Token};

        JSONObject jsonObject = DataUtil.getJSON(str);

        String Sign = DataUtil.md5(jsonObject + APPSECRATE);
        byte[] bytes = jsonObject.toString().getBytes();

        String url = baseurl + "/Article/Article_Model?Sign=" + Sign;

        RequestParams params = new RequestParams(url);
        params.addParameter("json", bytes);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                Gson gson = new Gson();
                // Gson returns null for an empty body and throws on malformed JSON, which would
                // happen here before the listener is called.
                MainArtDetailBean artDetail = gson.fromJson(result, MainArtDetailBean.class);

                listener.getArtDetailSuccess(artDetail);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                listener.getArtDetailFailed(ex.getMessage());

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
