/*
 * Fetches a page of picture journals and the picture list of one journal, and parses each JSON
 * reply with Gson into a bean for the listener. Each method builds a key=value array of device
 * fields and arguments and converts it with DataUtil.getJSON. It then signs the JSON text plus
 * APPSECRATE with md5 into the URL's Sign parameter and posts that same JSON text as the "json"
 * byte parameter. Failures pass the exception message to the listener, and a cancelled request
 * reaches no listener method.
 */
package com.yd.wayward.request;

import com.google.gson.Gson;
import com.yd.wayward.listener.AlbumListener;
import com.yd.wayward.listener.PicListListener;
import com.yd.wayward.model.AlbumListBean;
import com.yd.wayward.model.AlbunBean;
import com.yd.wayward.toolutil.DataUtil;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PicAlbumRequest extends BaseRequest {

    public void getAlbumList(int PageIndex, int UserID, String Token, final AlbumListener listener) {

        String Mac = DataUtil.getLocalMacAddress();
        String PhoneModel = DataUtil.getHandSetInfo();
        // Journals are paged 9 at a time, unlike the 10 used by getMainArt.
        int PageSize = 9;

        String Time = DataUtil.getSystemTime();
        String[] str = new String[]{"AppSource=1", "Mac=" + Mac, "PhoneModel=" + PhoneModel, Time, "PageIndex=" + PageIndex, "PageSize=" + PageSize, "UserID=" + UserID, "Token=" + Token};

        JSONObject jsonObject = DataUtil.getJSON(str);

        // Taking the body bytes before the Sign is harmless, because both come from the same
        // unchanged jsonObject and so match.
        byte[] bytes = jsonObject.toString().getBytes();

        String Sign = DataUtil.md5(jsonObject + APPSECRATE);
        String url = baseurl + "/Journal/Journal_Pagination?Sign=" + Sign;
        RequestParams params = new RequestParams(url);
        params.addParameter("json", bytes);

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                Gson gson = new Gson();
                // An empty body makes fromJson return null, and the listener then receives that
                // null bean.
                AlbunBean albunBean = gson.fromJson(result, AlbunBean.class);
                listener.getAlbumSuccess(albunBean);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                listener.getAlbumFailed(ex.getMessage());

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
     * Asks for one journal by JournalID; no paging fields are sent.
     */
    public void getPicList(int JournalID, int UserID, String Token, final PicListListener picListListener) {

        String Mac = DataUtil.getLocalMacAddress();
        String PhoneModel = DataUtil.getHandSetInfo();

        String Time = DataUtil.getSystemTime();
        String[] arr = new String[]{"AppSource=1", "Mac=" + Mac, "PhoneModel=" + PhoneModel, Time, "JournalID=" + JournalID, "UserID=" + UserID, "Token=" + Token};

        JSONObject object = DataUtil.getJSON(arr);

        String Sign = DataUtil.md5(object + APPSECRATE);
        String url = baseurl + "/Journal/Journal_Model?Sign=" + Sign;

        byte[] bytes = object.toString().getBytes();

        RequestParams params = new RequestParams(url);
        params.addParameter("json", bytes);

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                Gson gson = new Gson();
                // Gson maps the reply onto AlbumListBean by field name; if it throws on malformed
                // JSON, getPiclistSuccess is never reached.
                AlbumListBean listBean = gson.fromJson(result, AlbumListBean.class);
                picListListener.getPiclistSuccess(listBean);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                // The reason passed here can be null, since getMessage() may return null.
                picListListener.getPiclistFailed(ex.getMessage());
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
