/*
 * Requests a batch of articles from three endpoints whose paths end in _Random_Pic, _Random_Txt
 * and plain _Random. The three methods are identical apart from the URL path. Each builds the same
 * key=value array with PageSize fixed at 10 and no page index, and converts it via
 * DataUtil.getJSON. It then signs md5 of the JSON text plus APPSECRATE into the Sign query
 * parameter and posts the JSON text as the "json" byte parameter. Every reply goes unparsed to the
 * same RandomArtListener methods, so a listener shared between calls cannot tell which endpoint
 * answered.
 */
package com.yd.wayward.request;

import com.yd.wayward.listener.RandomArtListener;
import com.yd.wayward.toolutil.DataUtil;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RandomArtRequest extends BaseRequest {

    public void getRandomPic(int UserID, String Token, final RandomArtListener artListener) {
        String Mac = DataUtil.getLocalMacAddress();
        String PhoneModel = DataUtil.getHandSetInfo();
        String Time = DataUtil.getSystemTime();

        // No PageIndex is sent, so every call sends the same request shape, differing only in Time
        // and the identifying fields.
        String[] str = new String[]{"AppSource=1", "Mac=" + Mac, "PhoneModel=" + PhoneModel, Time, "PageSize=10", "UserID=" + UserID, "Token=" + Token};

        JSONObject jsonObject = DataUtil.getJSON(str);

        // Sign is taken over the JSON text with APPSECRATE appended. The body below sends that
        // same text, so the two stay consistent only while jsonObject is left unchanged between
        // them.
        String Sign = DataUtil.md5(jsonObject + APPSECRATE);
        String url = baseurl + "/Article/Article_Pagination_Random_Pic?Sign=" + Sign;

        RequestParams params = new RequestParams(url);
        params.addParameter("json", jsonObject.toString().getBytes());

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                // The raw reply string is passed on, and parsing is left to the listener.
                artListener.getRandomArtSuccess(result);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                // getMessage() may be null here.
                artListener.getRandomArtFailed(ex.getMessage());

            }

            // Cancellation is silent: neither listener method runs, so a waiting screen gets no
            // signal.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Same as getRandomPic, apart from the endpoint, which ends in _Txt.
     */
    public void getRandomArt(int UserID, String Token, final RandomArtListener artListener) {
        String Mac = DataUtil.getLocalMacAddress();
        String PhoneModel = DataUtil.getHandSetInfo();
        String Time = DataUtil.getSystemTime();

        String[] str = new String[]{"AppSource=1", "Mac=" + Mac, "PhoneModel=" + PhoneModel, Time, "PageSize=10", "UserID=" + UserID, "Token=" + Token};

        JSONObject jsonObject = DataUtil.getJSON(str);

        String Sign = DataUtil.md5(jsonObject + APPSECRATE);
        String url = baseurl + "/Article/Article_Pagination_Random_Txt?Sign=" + Sign;

        RequestParams params = new RequestParams(url);
        params.addParameter("json", jsonObject.toString().getBytes());

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                artListener.getRandomArtSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                artListener.getRandomArtFailed(ex.getMessage());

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
     * The same request again, sent to the Article_Pagination_Random path, which has no _Pic or
     * _Txt suffix.
     */
    public void getRandomSutra(int UserID, String Token, final RandomArtListener artListener) {
        String Mac = DataUtil.getLocalMacAddress();
        String PhoneModel = DataUtil.getHandSetInfo();
        String Time = DataUtil.getSystemTime();

        String[] str = new String[]{"AppSource=1", "Mac=" + Mac, "PhoneModel=" + PhoneModel, Time, "PageSize=10", "UserID=" + UserID, "Token=" + Token};

        JSONObject jsonObject = DataUtil.getJSON(str);

        String Sign = DataUtil.md5(jsonObject + APPSECRATE);
        String url = baseurl + "/Article/Article_Pagination_Random?Sign=" + Sign;

        RequestParams params = new RequestParams(url);
        params.addParameter("json", jsonObject.toString().getBytes());

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                artListener.getRandomArtSuccess(result);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                artListener.getRandomArtFailed(ex.getMessage());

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
