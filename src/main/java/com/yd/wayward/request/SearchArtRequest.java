/*
 * Runs a paged article search. It builds JSON from device data, the time, the keyword and the
 * user's credentials, signs it with md5 and the inherited APPSECRATE, and posts it to the fixed
 * Article_Pagination_Search endpoint. It then hands the Gson-parsed SearchBean, or the error text,
 * to a SearchListener.
 */
package com.yd.wayward.request;

import com.google.gson.Gson;
import com.yd.wayward.listener.SearchListener;
import com.yd.wayward.model.SearchBean;
import com.yd.wayward.toolutil.DataUtil;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SearchArtRequest extends BaseRequest {

    /**
     * 搜索文章
     *
     * @param Token
     * @param PageIndex
     * @param KeyWord
     * @param UserID
     * @param searchListener
     */
    public void startSearchArt(String Token, int PageIndex, String KeyWord, int UserID, final
    SearchListener searchListener) {

        String Mac = DataUtil.getLocalMacAddress();
        String PhoneModel = DataUtil.getHandSetInfo();
        // Page size is fixed at 10 here as well. PageIndex picks the block of ten.
        int PageSize = 10;

        String Time = DataUtil.getSystemTime();
        // KeyWord is concatenated as given, so the keyword text becomes part of both the signed
        // string and the posted body.
        String[] arr = new String[]{"AppSource=1", "Mac=" + Mac, "PhoneModel=" + PhoneModel,
                Time, "PageIndex=" + PageIndex, "PageSize=" + PageSize, "KeyWord=" + KeyWord,
                "UserID=" + UserID, "Token=" + Token};
        JSONObject jsonObject = DataUtil.getJSON(arr);

        String value = jsonObject.toString();
        // jsonObject + APPSECRATE uses the same text as value, so the signature matches the bytes
        // sent.
        String Sign = DataUtil.md5(jsonObject + APPSECRATE);

        byte[] bytes = value.getBytes();
        String url = baseurl + "/Article/Article_Pagination_Search?Sign=" + Sign;

        RequestParams params = new RequestParams(url);
        params.addParameter("json", bytes);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                // The reply is mapped onto SearchBean, so the listener receives a typed object
                // rather than the raw string.
                SearchBean searchBean = new Gson().fromJson(result, SearchBean.class);
                searchListener.getSearchSuccess(searchBean);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Throwable.getMessage can return null.
                searchListener.getSearFailed(ex.getMessage());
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
