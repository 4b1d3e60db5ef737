/*
 * Buys an album for a user. It builds a key=value array of device info, time and purchase fields
 * and turns it into JSON. It signs that JSON text plus APPSECRATE with MD5, then POSTs the JSON
 * bytes to the album purchase endpoint with the sign in the query string. BuyAlbumListener gets
 * the raw response on success or the exception message on error, and that message may be null.
 */
package com.yd.wayward.request;

import com.yd.wayward.listener.BuyAlbumListener;
import com.yd.wayward.toolutil.DataUtil;
import com.yd.wayward.toolutil.ToastUtil;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AlbumRequest extends BaseRequest {
    public void buyAlbum(int JournalID, int UserID, String Token,
                         final BuyAlbumListener buyAlbumListener) {
        String Mac = DataUtil.getLocalMacAddress();
        String PhoneModel = DataUtil.getHandSetInfo();
        String Time = DataUtil.getSystemTime();
        String Note = "";
        // AppSource is fixed at 1 and Note is always empty. Time goes in exactly as DataUtil
        // returns it, with no key added here. buyAlbumListener must be non-null, because both
        // callbacks call it without a check.
        String[] arr = {"AppSource=" + 1, "Mac=" + Mac, "PhoneModel=" + PhoneModel, Time,
                "Note="+Note,"JournalID=" + JournalID, "UserID=" + UserID, "Token=" + Token};
        JSONObject object = DataUtil.getJSON(arr);
        String Sign = DataUtil.md5(object + APPSECRATE);
        ToastUtil.showLog("TAG","object="+object);
        String url = baseurl + "/Journal/Journal_ActBuy_Action?Sign=" + Sign;
        RequestParams params = new RequestParams(url);
        params.addParameter("json", object.toString().getBytes());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                buyAlbumListener.buyALbumSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                buyAlbumListener.buyAlbumFailed(ex.getMessage());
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
