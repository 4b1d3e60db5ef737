/*
 * Fetches one page of articles for four feeds: picture-and-text, text-only, choice and
 * history-hot. The four differ only in the endpoint name. Each builds the same field set with
 * PageSize fixed at 10, signs the JSON text plus APPSECRATE with MD5 and POSTs it. MainartListener
 * gets either the raw response string or the exception message, so any parsing is left to the
 * listener.
 */
package com.yd.wayward.request;

import com.yd.wayward.listener.MainartListener;
import com.yd.wayward.toolutil.DataUtil;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ArticleRequest extends BaseRequest {
    /**
     * 获取一个页面的文章--图文
     * @param Page
     * @param Token
     */
    public void getPicArt(int Page, int UserID,String Token,final MainartListener mainartListener) {

        // Device info and time are read fresh on every call, so each request carries its own
        // timestamp inside the signed JSON.
        String Mac = DataUtil.getLocalMacAddress();
        String PhoneModel = DataUtil.getHandSetInfo();
        String Time = DataUtil.getSystemTime();
        // 图文
        String[] pic = {"AppSource="+1,"Mac="+Mac,"PhoneModel="+PhoneModel, Time, "PageIndex="+Page,
                                "PageSize="+10,"UserID="+UserID,"Token="+Token};
        // Page is sent unchanged as PageIndex, next to a fixed PageSize of 10.
        JSONObject jsonObject = DataUtil.getJSON(pic);
        String Sign = DataUtil.md5(jsonObject + APPSECRATE);
        // The Sign query parameter is the MD5 of the same JSON text that is sent as the json
        // parameter below. Changing jsonObject after this line would make the two disagree.
        String url = baseurl + "/Article/Article_Pagination_Pic?Sign=" + Sign;

        RequestParams params = new RequestParams(url);
        // getBytes() uses the platform default charset, so non-ASCII values such as the phone
        // model are encoded that way in the body.
        params.addParameter("json", jsonObject.toString().getBytes());

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // mainartListener must be non-null. On error it receives ex.getMessage(), which
                // may be null.
                mainartListener.getArtSuccess(result);
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
    /**
     * 获取一个页面的文章--全文
     * @param Page
     * @param Token
     */
    public void getTalkWord(int Page,int UserID,String Token,final MainartListener mainartListener) {

        String Mac = DataUtil.getLocalMacAddress();
        String PhoneModel = DataUtil.getHandSetInfo();
        String Time = DataUtil.getSystemTime();
        // 全文
        String[] pic = {"AppSource="+1,"Mac="+Mac,"PhoneModel="+PhoneModel,
                Time, "PageIndex="+Page,"PageSize="+10,"UserID="+UserID,"Token="+Token};
        JSONObject jsonObject = DataUtil.getJSON(pic);
        String Sign = DataUtil.md5(jsonObject + APPSECRATE);
        // Same request as getPicArt except for the text-only endpoint.
        String url = baseurl + "/Article/Article_Pagination_Txt?Sign=" + Sign;
        RequestParams params = new RequestParams(url);
        params.addParameter("json", jsonObject.toString().getBytes());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                mainartListener.getArtSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
    /**
     * 获取一个精选页面的文章
     * @param Page
     * @param Token
     */
    public void getSelectArt(int Page,int UserID,String Token,final MainartListener mainartListener) {

        String Mac = DataUtil.getLocalMacAddress();
        String PhoneModel = DataUtil.getHandSetInfo();
        String Time = DataUtil.getSystemTime();
        // 首页-精选
        String[] choice = {"AppSource="+1,"Mac="+Mac,"PhoneModel="+PhoneModel, Time,
                "PageIndex="+Page,"PageSize="+10,"UserID="+UserID,"Token="+Token};
        JSONObject jsonObject = DataUtil.getJSON(choice);
        String Sign = DataUtil.md5(jsonObject + APPSECRATE);
        // Choice endpoint; the fields, paging and listener handling are identical to getPicArt.
        String url = baseurl + "/Article/Article_Pagination_Choice?Sign=" + Sign;

        RequestParams params = new RequestParams(url);
        params.addParameter("json", jsonObject.toString().getBytes());

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                mainartListener.getArtSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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

    /**
     * 获取一个往期页面的文章
     * @param Page
     * @param UserID
     * @param Token
     * @param mainartListener
     */
    public void getThroughArt(int Page,int UserID,String Token,final MainartListener mainartListener) {
        String Mac = DataUtil.getLocalMacAddress();
        String PhoneModel = DataUtil.getHandSetInfo();
        String Time = DataUtil.getSystemTime();
        String[] choice = {"AppSource="+1,"Mac="+Mac,"PhoneModel="+PhoneModel, Time,
                "PageIndex="+Page,"PageSize="+10,"UserID="+UserID,"Token="+Token};
        JSONObject jsonObject = DataUtil.getJSON(choice);
        String Sign = DataUtil.md5(jsonObject + APPSECRATE);
        // History-hot endpoint; this method differs from the other three only in this URL.
        String url = baseurl + "/Article/Article_Pagination_HistoryHot?Sign=" + Sign;
        RequestParams params = new RequestParams(url);
        params.addParameter("json", jsonObject.toString().getBytes());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                mainartListener.getArtSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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

}
