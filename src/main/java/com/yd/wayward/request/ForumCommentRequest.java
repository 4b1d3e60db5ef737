/*
 * Handles forum article details, paged comments and new comments through signed POSTs that share
 * one pattern. Device details, ids and the token are packed into JSON by DataUtil.getJSON,
 * md5-signed with APPSECRATE into the URL, and posted as the "json" parameter. Each method reports
 * through its own listener, passing either the raw reply, a Gson-parsed ForumArtCommentBean, or
 * the error message. The calls are independent and share no state beyond BaseRequest's baseurl and
 * APPSECRATE.
 */
package com.yd.wayward.request;

import com.google.gson.Gson;
import com.yd.wayward.listener.ForumArtListener;
import com.yd.wayward.listener.ForumCommentListener;
import com.yd.wayward.listener.PostCommentListener;
import com.yd.wayward.model.ForumArtCommentBean;
import com.yd.wayward.toolutil.DataUtil;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

//论坛评论相关的请求
public class ForumCommentRequest extends BaseRequest {
    //获取论坛文章详情
    public void getForumContent(int ID, int UserID, String Token, final ForumArtListener
            listener) {
        String Mac = DataUtil.getLocalMacAddress();
        String PhoneModel = DataUtil.getHandSetInfo();
        String Time = DataUtil.getSystemTime();
        String[] str = {"AppSource=" + 1, "Mac=" + Mac, "PhoneModel=" +
                PhoneModel, Time, "ArticleID=" + ID, "UserID=" + UserID, "Token=" + Token};
        JSONObject jsonObject = DataUtil.getJSON(str);
        byte[] bytes = jsonObject.toString().getBytes();
        String Sign = DataUtil.md5(jsonObject + APPSECRATE);
        // The article detail reply is handed over unparsed, which leaves parsing to the
        // ForumArtListener.
        String url = baseurl + "/Forum/Article_Model?Sign=" + Sign;
        RequestParams params = new RequestParams(url);
        params.addParameter("json", bytes);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                listener.getForumSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // ex.getMessage() can be null, and that null reaches the listener as the failure
                // reason.
                listener.getForumFailed(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //获取论坛评论列表
    public void getForumCommentList(int ID, int page, int UserID, String Token,
                                    final
                                    ForumCommentListener listener) {
        String Mac = DataUtil.getLocalMacAddress();
        String PhoneModel = DataUtil.getHandSetInfo();
        // PageSize is fixed at 10 and page is sent unchanged as PageIndex, so callers step through
        // the comments ten at a time.
        int PageSize = 10;
        String Time = DataUtil.getSystemTime();
        String[] str = {"AppSource=" + 1, "Mac=" + Mac, "PhoneModel=" +
                PhoneModel, Time, "ArticleID=" + ID, "PageIndex=" + page,
                "PageSize=" + PageSize, "UserID=" + UserID, "Token=" + Token};
        JSONObject jsonObject = DataUtil.getJSON(str);
        String Sign = DataUtil.md5(jsonObject + APPSECRATE);
        String url = baseurl + "/Forum/Article_Comment_Pagination?" +
                "Sign=" + Sign;
        byte[] bytes = jsonObject.toString().getBytes();
        RequestParams params = new RequestParams(url);
        params.addParameter("json", bytes);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Gson returns null for an empty body, and that null reaches
                // getForumCommentSuccess unchecked; malformed JSON makes fromJson throw inside
                // this callback.
                ForumArtCommentBean commentBean = new Gson().fromJson(result,
                        ForumArtCommentBean.class);
                listener.getForumCommentSuccess(commentBean);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                listener.getForumCommentFailed(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //论坛评论发布
    public void postComment(String Content, int ArtID, int UserID, String Token, final
                            PostCommentListener postCommentListener) {
        String Mac = DataUtil.getLocalMacAddress();
        String PhoneModel = DataUtil.getHandSetInfo();
        String Time = DataUtil.getSystemTime();
        // ImageList is always sent empty and DirectParentCommentID is always 0, so this method
        // offers no way to attach images or name a parent comment.
        String ImageList = "";
        int ID = 0;
        String[] str = {"AppSource=" + 1, "Mac=" + Mac, "PhoneModel=" +
                PhoneModel, Time, "Content=" + Content, "ImageList=" +
                ImageList, "ArticleID=" + ArtID, "DirectParentCommentID="
                + ID, "UserID=" + UserID, "Token=" + Token};
        JSONObject jsonObject = DataUtil.getJSON(str);
        // The Sign is computed over the same JSON text that is sent as the body, so the comment
        // text is part of what gets signed.
        String Sign = DataUtil.md5(jsonObject + APPSECRATE);
        byte[] bytes = jsonObject.toString().getBytes();
        String url = baseurl + "/Forum/Article_Comment_Insert?Sign=" +
                Sign;
        RequestParams params = new RequestParams(url);
        params.addParameter("json", bytes);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The raw reply goes to the listener without any check of a result code, so
                // success here means only that the HTTP call completed.
                postCommentListener.postCommentSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                postCommentListener.postCommentFailed(ex.getMessage());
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
