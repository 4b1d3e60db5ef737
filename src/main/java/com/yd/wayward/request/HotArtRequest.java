/*
 * Fetches one page of hot articles from an /Article endpoint, 10 per page. It uses the same
 * signed-JSON scheme as the other request classes: device and paging fields become a JSONObject,
 * and its text plus APPSECRATE is hashed with DataUtil.md5 for the Sign query value. The same text
 * is posted as the "json" parameter. The parsed HotArtBean or the error message goes to the
 * listener.
 */
package com.yd.wayward.request;

import com.google.gson.Gson;
import com.yd.wayward.listener.HotArtListener;
import com.yd.wayward.model.HotArtBean;
import com.yd.wayward.toolutil.DataUtil;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 知识内容的热文
 */
public class HotArtRequest extends BaseRequest {

    public void getHotArt(int PageIndex, int UserID, String Token, final HotArtListener hotArtListener) {
        String Mac = DataUtil.getLocalMacAddress();
        String PhoneModel = DataUtil.getHandSetInfo();
        int PageSize = 10;
        String Time = DataUtil.getSystemTime();

        String[] str = {"AppSource="+1,
                "Mac="+Mac,
                "PhoneModel="+ PhoneModel,
                Time,
                "PageIndex="+PageIndex,
                "PageSize="+PageSize,
                "UserID="+UserID,
                "Token="+Token};
        // Serialising once to a String means the signed text and the body bytes come from one
        // string, so they always match.
        String jsonObject = DataUtil.getJSON(str).toString();

        String Sign = DataUtil.md5(jsonObject+APPSECRATE);
        byte[] bytes = jsonObject.getBytes();

        String url =baseurl + "/Article/Article_Pagination_Hot?Sign=" + Sign;

        RequestParams params = new RequestParams(url);
        params.addParameter("json", bytes);

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                HotArtBean hotArtBean = gson.fromJson(s, HotArtBean.class);
                hotArtListener.getHotArtSuccess(hotArtBean);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                hotArtListener.getHotArtFailed(throwable.getMessage());
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

}
