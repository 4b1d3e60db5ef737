/*
 * Builds signed POST requests to two forum endpoints, the area home page and a paged article list
 * for one area. Each method gathers device details, turns key=value strings into a JSON object,
 * signs the JSON text plus the inherited secret with MD5, and sends the signature in the URL query
 * while the JSON bytes travel in the "json" form field. xUtils runs the POST asynchronously, Gson
 * parses the reply into a bean, and the caller's listener gets the bean or the error message.
 * Cancel and finish events are ignored.
 */
package com.yd.wayward.request;

import com.google.gson.Gson;
import com.yd.wayward.listener.ForumListListener;
import com.yd.wayward.listener.ForumListener;
import com.yd.wayward.model.ForumBean;
import com.yd.wayward.model.ForumListBean;
import com.yd.wayward.toolutil.DataUtil;
import com.yd.wayward.toolutil.ToastUtil;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 论坛的方法
 */
public class ForumRequest extends BaseRequest {

    //论坛首页
    public void getForum(int UserID, String Token, final ForumListener listener) {
        String Mac = DataUtil.getLocalMacAddress();
        String PhoneModel = DataUtil.getHandSetInfo();
        String Time = DataUtil.getSystemTime();
        // AppSource is always 1, and Time is added exactly as returned, with no "Key=" prefix,
        // unlike every other entry.
        String[] str = {"AppSource="+1,
                "Mac="+ Mac,
                "PhoneModel="+PhoneModel,
                Time,
                "UserID="+UserID,
                "Token="+Token};
        JSONObject object = DataUtil.getJSON(str);
        byte[] bytes = object.toString().getBytes();

        // Concatenation calls object.toString(), so the MD5 covers the same JSON text that is sent
        // as bytes, followed by the secret; the server can only match it if the body is unchanged.
        String Sign = DataUtil.md5(object + APPSECRATE);
        String url = baseurl + "/Forum/Area_Package_Index?Sign=" + Sign;

        RequestParams params = new RequestParams(url);
        params.addParameter("json", bytes);
        // The post is asynchronous, so getForum returns at once and the listener is called later
        // from the callback.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String object) {
                Gson gson = new Gson();
                ForumBean forumBean = gson.fromJson(object, ForumBean.class);
                listener.getForumSuccess(forumBean);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // getMessage() can return null, so the listener must accept a null reason.
                listener.getForumFailed(throwable.getMessage());
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }


        });
    }

    //论坛列表
    public void getForumList(int areaID, int pageIndex, int UserID, String Token, final ForumListListener forumListListener) {
        String Mac = DataUtil.getLocalMacAddress();
        String PhoneModel = DataUtil.getHandSetInfo();
        String Time = DataUtil.getSystemTime();
        // Page size is fixed at 10, so callers only pick which page of that size to fetch.
        int pageSize = 10;
        String[] str = {"AppSource="+ 1,
                "Mac="+ Mac,
                "PhoneModel="+PhoneModel,
                Time,
                "AreaID="+areaID,
                "PageIndex="+pageIndex,
                "PageSize="+pageSize,
                "UserID="+UserID,
                "Token="+Token};

        JSONObject object = DataUtil.getJSON(str);
        // The signature is taken before the bytes are made here, unlike getForum; the order does
        // not matter because both read the same unchanged object.
        String Sign = DataUtil.md5(object + APPSECRATE);

        byte[] bytes = object.toString().getBytes();

        String url = baseurl + "/Forum/Article_Pagination_Area?Sign=" + Sign;

        RequestParams params = new RequestParams(url);
        params.addParameter("json", bytes);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // The raw reply is logged before Gson parses it.
                ToastUtil.showLog("TAG", s);
                Gson gson = new Gson();
                ForumListBean forumListBean = gson.fromJson(s, ForumListBean.class);
                forumListListener.getForumListSuccess(forumListBean);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                forumListListener.getForumListFailed(throwable.getMessage());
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
