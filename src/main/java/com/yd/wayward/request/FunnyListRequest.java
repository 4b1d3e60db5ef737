/*
 * Builds and posts signed requests for a paged article list, one article's detail, its comments,
 * its hot comments, replies under one comment and an article's like list. Every method follows the
 * same steps. It reads device fields from DataUtil and adds paging and user fields as "key=value"
 * strings. DataUtil.getJSON turns these into a JSONObject, and DataUtil.md5 signs its text plus
 * the inherited APPSECRATE. The sign goes into the query of an endpoint under the inherited
 * baseurl, and the JSON bytes are posted through xUtils as the "json" parameter. Results come back
 * later through the listener passed in, as parsed beans for some calls and raw text for others.
 */
package com.yd.wayward.request;

import com.google.gson.Gson;
import com.yd.wayward.listener.ForumArtListener;
import com.yd.wayward.listener.FunnyCommentListener;
import com.yd.wayward.listener.FunnyListListener;
import com.yd.wayward.listener.HotCommentListener;
import com.yd.wayward.listener.UncleArtContentListener;
import com.yd.wayward.model.FunnyCommentListBean;
import com.yd.wayward.model.FunnyListBean;
import com.yd.wayward.model.UncleArtContentBean;
import com.yd.wayward.toolutil.DataUtil;
import com.yd.wayward.toolutil.ToastUtil;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 囧事列表
 */
public class FunnyListRequest extends BaseRequest {

    //囧事列表
    public void getUncleListData(int PageIndex, int UserID, String Token, final FunnyListListener listListener) {
        // The MAC address, phone model and time are read again on each call and become part of the
        // JSON that is signed, so each request carries its own values.
        String Mac = DataUtil.getLocalMacAddress();
        String PhoneModel = DataUtil.getHandSetInfo();
        String Time = DataUtil.getSystemTime();
        int PageSize = 10;
        // The time entry is added exactly as getSystemTime returns it, with no key prefix written
        // here. Every other entry is a "key=value" string, AppSource is always 1 and the page size
        // is fixed at 10. The caller picks only which page to ask for.
        String[] str = {"AppSource="+ 1,
                "Mac="+ Mac,
                Time,
                "PhoneModel="+PhoneModel,
                "PageIndex="+ PageIndex,
                "PageSize="+ PageSize,
                "UserID="+UserID,
                "Token="+Token};
        JSONObject jsonObject = DataUtil.getJSON(str);
        // Joining the JSONObject to the secret calls its toString, so the hashed text is the same
        // JSON text sent as the body below. Changing the object between signing and sending would
        // make the sign disagree with the body.
        String Sign = DataUtil.md5(jsonObject+ APPSECRATE);

        // getBytes with no argument encodes with the platform default charset.
        byte[] bytes = jsonObject.toString().getBytes();
        String url = baseurl + "/Uncle/Article_Pagination_Index?Sign=" +Sign;
        RequestParams params = new RequestParams(url);
        params.addParameter("json", bytes);

        // The post returns at once and the listener is called later from this callback. Callers
        // must not expect the list to be ready when this method returns.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                ToastUtil.showLog("TAG", "uncle=" + s);
                Gson gson = new Gson();
                // Gson maps the whole response onto FunnyListBean, and fields absent from the JSON
                // keep their defaults.
                FunnyListBean listBean = gson.fromJson(s, FunnyListBean.class);
                listListener.getFunnyListSuccess(listBean);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Throwable.getMessage may return null, so the listener can receive a null reason.
                listListener.getFunnyListFailed(throwable.getMessage());
            }

            // Cancellation and completion are ignored, so a cancelled request reaches neither
            // listener method.
            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    //囧事评论列表
    public void getFunnyCommentList(int articleID, int UserID, int pageIndex, String Token, final FunnyCommentListener listener) {
        String Mac = DataUtil.getLocalMacAddress();
        String PhoneModel = DataUtil.getHandSetInfo();
        String Time = DataUtil.getSystemTime();
        int pageSize = 10;
        // Adds ArticleID to choose which article's comments are paged, 10 per page, with pageIndex
        // passed through unchanged.
        String[] str = {"AppSource="+ 1,
                "Mac="+Mac,
                "PhoneModel="+PhoneModel,
                Time,
                "ArticleID="+articleID,
                "PageIndex="+pageIndex,
                "PageSize="+pageSize,
                "UserID="+UserID,
                "Token="+Token};
        JSONObject object = DataUtil.getJSON(str);
        byte[] bytes = object.toString().getBytes();

        // Here the bytes are taken before signing. This makes no difference, because both steps
        // read the text of the same unchanged object.
        String Sign = DataUtil.md5(object + APPSECRATE);

        String url = baseurl + "/Uncle/Article_Comment_Pagination?Sign=" + Sign;
        RequestParams params = new RequestParams(url);
        params.addParameter("json", bytes);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                // The comment page is parsed into FunnyCommentListBean. getChildCommentList uses
                // the same type and listener, so one handler can serve both top-level comments and
                // replies.
                FunnyCommentListBean funnyCommentListBean = gson.fromJson(s, FunnyCommentListBean.class);
                listener.getCommentListSuccess(funnyCommentListBean);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                listener.getCommentListFailed(throwable.getMessage());
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    //囧事热评
    public void getFunnyHotComment(int ArticleID, int UserID, String Token, final HotCommentListener hotCommentListener) {
        String Mac = DataUtil.getLocalMacAddress();
        String PhoneModel = DataUtil.getHandSetInfo();
        String Time = DataUtil.getSystemTime();
        // Hot comments always request page 1 with 20 entries, and the caller cannot choose the
        // page.
        String[] str = {"AppSource=" + 1,
                "Mac=" + Mac,
                "PhoneModel=" + PhoneModel,
                Time,
                "ArticleID=" + ArticleID,
                "PageIndex=" + 1,
                "PageSize=" + 20,
                "UserID=" + UserID,
                "Token=" + Token};
        JSONObject object = DataUtil.getJSON(str);
        byte[] bytes = object.toString().getBytes();
        String Sign = DataUtil.md5(object + APPSECRATE);
        String url = baseurl + "/Uncle/Article_Comment_Pagination_Hot?Sign=" + Sign;

        RequestParams params = new RequestParams(url);
        params.addParameter("json", bytes);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // The raw response text goes to the listener unparsed, so parsing is left to the
                // caller.
                hotCommentListener.getHotCommentSuccess(s);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // The failure callback takes no argument, so the throwable's detail is dropped
                // here.
                hotCommentListener.getHotCommentFaild();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    //囧事文章详情
    public void getFunnyArtDetail(int ArtID, int UserID, String Token, final UncleArtContentListener listener) {
        String Mac = DataUtil.getLocalMacAddress();
        String PhoneModel = DataUtil.getHandSetInfo();
        String Time = DataUtil.getSystemTime();
        // The detail request has no paging fields. ArtID is sent under the key ArticleID.
        String[] str = {"AppSource="+1,
                "Mac="+Mac,
                Time,
                "PhoneModel="+PhoneModel,
                "ArticleID="+ArtID,
                "UserID="+UserID,
                "Token="+Token};
        JSONObject object = DataUtil.getJSON(str);
        String Sign = DataUtil.md5(object+APPSECRATE);
        String url = baseurl + "/Uncle/Article_Model?Sign=" + Sign;

        byte[] bytes = object.toString().getBytes();

        RequestParams params = new RequestParams(url);
        params.addParameter("json", bytes);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                ToastUtil.showLog("TAG", "uncle=" + s);
                Gson gson = new Gson();
                // The response is parsed into UncleArtContentBean before it reaches the listener.
                UncleArtContentBean uncleArtContentBean = gson.fromJson(s, UncleArtContentBean.class);
                listener.getUncleArtContentSuccess(uncleArtContentBean);

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                listener.getUncleArtContentFailed(throwable.getMessage());
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //子评论列表
    public void getChildCommentList(int commentID, int UserID, int pageIndex, String Token, final FunnyCommentListener listener) {
        String Mac = DataUtil.getLocalMacAddress();
        String PhoneModel = DataUtil.getHandSetInfo();
        String Time = DataUtil.getSystemTime();
        int pageSize = 10;
        // Replies are selected by CommentID instead of ArticleID and paged 10 at a time.
        String[] str = {"AppSource="+ 1,
                "Mac="+Mac,
                "PhoneModel="+PhoneModel,
                Time,
                "CommentID="+commentID,
                "PageIndex="+pageIndex,
                "PageSize="+pageSize,
                "UserID="+UserID,
                "Token="+Token};
        JSONObject object = DataUtil.getJSON(str);
        byte[] bytes = object.toString().getBytes();

        String Sign = DataUtil.md5(object + APPSECRATE);

        // This endpoint differs from the top-level comment call only in its path and its ID key.
        String url = baseurl + "/Uncle/Article_Comment_Comment_Pagination?Sign=" + Sign;
        RequestParams params = new RequestParams(url);
        params.addParameter("json", bytes);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                FunnyCommentListBean funnyCommentListBean = gson.fromJson(s, FunnyCommentListBean.class);
                listener.getCommentListSuccess(funnyCommentListBean);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                listener.getCommentListFailed(throwable.getMessage());
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //点赞列表
    public void getPraiseList(int ArticleID, int UserID, int PageIndex, String Token, final ForumArtListener forumArtListener) {
        String Mac = DataUtil.getLocalMacAddress();
        String PhoneModel = DataUtil.getHandSetInfo();
        String Time = DataUtil.getSystemTime();
        int pageSize = 10;
        // The like list is paged 10 per page for the given ArticleID, with PageIndex passed
        // through unchanged.
        String[] str = {"AppSource="+ 1,
                "Mac="+ Mac,
                "PhoneModel="+PhoneModel,
                Time,
                "ArticleID="+ArticleID,
                "PageIndex="+ PageIndex,
                "PageSize="+pageSize,
                "UserID="+ UserID,
                "Token="+ Token};
        JSONObject object = DataUtil.getJSON(str);
        byte[] bytes = object.toString().getBytes();

        String Sign = DataUtil.md5(object+APPSECRATE);

        String url = baseurl + "/Uncle/Article_Like_Pagination?Sign=" + Sign;
        RequestParams params = new RequestParams(url);
        params.addParameter("json", bytes);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // The unparsed response text is handed to the listener, so the caller must parse
                // the like-list format itself.
                forumArtListener.getForumSuccess(s);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // As in the other failure paths, the reason may be null.
                forumArtListener.getForumFailed(throwable.getMessage());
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
