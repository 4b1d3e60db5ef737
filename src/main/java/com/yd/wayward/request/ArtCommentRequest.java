/*
 * Groups the signed article-comment calls: paging top-level, hot and reply comments, posting a
 * comment or a reply, and liking or saving an article. Every method follows the same sequence. It
 * reads MAC, handset info and time, builds a key=value array and converts it to JSON. It takes the
 * MD5 of that JSON text plus APPSECRATE as the Sign query parameter and POSTs the JSON bytes
 * through xUtils. Results reach the caller through the given listener, either parsed into
 * CommentBean or as the raw string. The like and save calls take no listener and only show a toast
 * or write a log.
 */
package com.yd.wayward.request;

import android.content.Context;

import com.google.gson.Gson;
import com.yd.wayward.listener.CommentListener;
import com.yd.wayward.listener.HotCommentListener;
import com.yd.wayward.listener.PostCommentListener;
import com.yd.wayward.model.CommentBean;
import com.yd.wayward.model.PraiseModel;
import com.yd.wayward.toolutil.DataUtil;
import com.yd.wayward.toolutil.ToastUtil;
import com.yd.wayward.view.ToastView;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ArtCommentRequest extends BaseRequest {

    /**
     * 根据文章id获取对应的评论
     * @param ArticleID
     * @param PageIndex
     * @param UserID
     * @param Token
     */
    public void getCommentList(String Token,int ArticleID, int PageIndex, int UserID,
                               final CommentListener commentListener) {
        String Mac = DataUtil.getLocalMacAddress();
        String PhoneModel = DataUtil.getHandSetInfo();
        String Time = DataUtil.getSystemTime();
        // Page size is fixed at 10 here, so only PageIndex changes from one call to the next.
        int PageSize = 10;
        String[] arr = {"AppSource="+1,"Mac="+Mac,"PhoneModel="+PhoneModel, Time,
                "Token="+Token,"UserID="+UserID, "ArticleID="+ArticleID,
                "PageIndex="+PageIndex,"PageSize="+PageSize};
        JSONObject jsonObject = DataUtil.getJSON(arr);
        // The body bytes and the Sign both come from this one jsonObject, so the Sign always
        // matches the bytes sent; building them from different objects would make them disagree.
        byte[] bytes = jsonObject.toString().getBytes();
        String Sign = DataUtil.md5(jsonObject + APPSECRATE);
        String url = baseurl + "/Article/Article_Comment_Pagination?Sign=" + Sign;
        RequestParams params = new RequestParams(url);
        params.addParameter("json", bytes);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // 解析评论
                CommentBean commentBean = new Gson().fromJson(result,CommentBean.class);
                // commentListener must be non-null, because both this path and the error path call
                // it without a check.
                commentListener.getCommentSuccess(commentBean);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // 获取评论失败
                commentListener.getCommentFailed(ex.getMessage());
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
     * Fetches hot comments as one fixed page: PageIndex 1 and PageSize 20 are hard-coded, so
     * callers cannot page past the first 20 hot comments through this method. Unlike
     * getCommentList, the raw response string is passed on unparsed, and a failure carries no
     * message.
     */
    public void getHotCommentList(String Token,int ArticleID,  int UserID,
                               final HotCommentListener hotCommentListener) {
        String Mac = DataUtil.getLocalMacAddress();
        String PhoneModel = DataUtil.getHandSetInfo();
        String Time = DataUtil.getSystemTime();
        String[] arr = {"AppSource="+1,"Mac="+Mac,"PhoneModel="+PhoneModel, Time,
                "Token="+Token,"UserID="+UserID, "ArticleID="+ArticleID,
                "PageIndex="+1,"PageSize="+20};
        JSONObject jsonObject = DataUtil.getJSON(arr);
        byte[] bytes = jsonObject.toString().getBytes();
        String Sign = DataUtil.md5(jsonObject + APPSECRATE);
        // The field set matches getCommentList; only the endpoint and the fixed paging differ.
        String url = baseurl + "/Article/Article_Comment_Pagination_Hot?Sign=" + Sign;
        RequestParams params = new RequestParams(url);
        params.addParameter("json", bytes);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // 解析评论
                hotCommentListener.getHotCommentSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // 获取评论失败
                hotCommentListener.getHotCommentFaild();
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
     * 发表评论
     */
    public void postCommentContent(String Content,String ImageList,int ArticleID,int ID,
                                   int UserID,String Token,final PostCommentListener postCommentListener) {
        // Posts a top-level comment, and ID becomes DirectParentCommentID. Content and ImageList
        // are concatenated as given, so a null value is sent as the text null, e.g.
        // ImageList=null.
        String Mac = DataUtil.getLocalMacAddress();
        String PhoneModel = DataUtil.getHandSetInfo();
        String Time = DataUtil.getSystemTime();
        //一级评论
        String[] arr = {"AppSource="+1,"Mac="+Mac,"PhoneModel="+PhoneModel,
                Time,"Content="+Content,"ImageList="+ImageList,
                "ArticleID="+ArticleID,"DirectParentCommentID="+ID,
                "UserID="+UserID, "Token="+Token};
        // The Sign is computed before the bytes are taken. Both come from the same unchanged
        // jsonObject, so this order does not affect the match.
        JSONObject jsonObject = DataUtil.getJSON(arr);
        String Sign = DataUtil.md5(jsonObject + APPSECRATE);
        String url = baseurl + "/Article/Article_Comment_Insert?Sign=" + Sign;
        RequestParams params = new RequestParams(url);
        byte[] bytes = jsonObject.toString().getBytes();
        params.addParameter("json", bytes);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // postCommentListener must be non-null here. insertComment_child, which shares
                // this listener type, checks for null first.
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
    /**
     * 评论中的回复
     */
    public void insertComment_child(String Content,int ArticleID,int CommentID,int ID,
                                   int UserID,String Token,final PostCommentListener postCommentListener) {
        // Sends a reply with both CommentID and DirectParentCommentID, the latter taken from ID.
        // ImageList is always sent empty, so replies from this call carry no images.
        String Mac = DataUtil.getLocalMacAddress();
        String PhoneModel = DataUtil.getHandSetInfo();
        String Time = DataUtil.getSystemTime();
        //二级评论          CommentID+Content+DirectParentCommentID
        String[] arr = {"AppSource="+1,"Mac="+Mac,"PhoneModel="+PhoneModel,
                Time,"Content="+Content,"ImageList=",
                "ArticleID="+ArticleID, "CommentID="+CommentID,"DirectParentCommentID="+ID,
                "UserID="+UserID, "Token="+Token};
        JSONObject jsonObject = DataUtil.getJSON(arr);
        String Sign = DataUtil.md5(jsonObject + APPSECRATE);
        String url = baseurl + "/Article/Article_Comment_Comment_Insert?Sign=" + Sign;
        RequestParams params = new RequestParams(url);
        byte[] bytes = jsonObject.toString().getBytes();
        params.addParameter("json", bytes);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.showLog("TAG","child="+result);
                // The listener is optional here. A null listener leaves success and failure silent
                // apart from the log line.
                if(postCommentListener!=null){
                    postCommentListener.postCommentSuccess(result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if(postCommentListener!=null){
                    postCommentListener.postCommentFailed(ex.getMessage());
                }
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
     * 点赞文章
     */
    public void praiseArt(int ArticleID,int UserID,String Token,Context context) {
        // Likes an article. On success it walks PraiseModel data, RTASK, data, Dic_Wallet_Gain,
        // stopping silently at the first null level. Errors and cancels are ignored.
        String Mac = DataUtil.getLocalMacAddress();
        String PhoneModel = DataUtil.getHandSetInfo();
        String Time = DataUtil.getSystemTime();
        // 取出用户的信息
        String[] arrArt = {"AppSource="+1,"Mac="+Mac,"PhoneModel="+PhoneModel, Time, "ArticleID="+ArticleID,
                "UserID="+UserID,"Token="+Token};
        JSONObject jsonObject = DataUtil.getJSON(arrArt);  //封装成JsonObject，md5加密需要用
        String Sign = DataUtil.md5(jsonObject + APPSECRATE);
        // Same field set as collectArt below; only the endpoint differs.
        String url = baseurl + "/Article/Article_ActLike_Action?Sign=" + Sign;

        byte[] bytes = jsonObject.toString().getBytes();
        RequestParams params = new RequestParams(url);
        params.addParameter("json", bytes);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                PraiseModel praiseModel = new Gson().fromJson(result,PraiseModel.class);
                if(praiseModel != null){
                    PraiseModel.PraiseDataBean dataBean = praiseModel.getData();
                    if(dataBean != null){
                        PraiseModel.PraiseDataBean.RTASKBean  RTABean = dataBean.getRTASK();
                        if(RTABean != null){
                            PraiseModel.PraiseDataBean.RTASKBean.RTADataBean RTADataBean1 =
                                    RTABean.getData();
                            if(RTADataBean1 != null){
                                PraiseModel.PraiseDataBean.RTASKBean.RTADataBean.DicWalletGainBean
                                        LastBean = RTADataBean1.getDic_Wallet_Gain();
                                if(LastBean != null){
                                    // CT401 is shown as 经验 and CT402 as 积分 in the toast text; a
                                    // zero amount is left out of the text.
                                    int jingyan = LastBean.getCT401();
                                    int jifen = LastBean.getCT402();
                                    StringBuilder sb = new StringBuilder();
                                    sb.append("点赞成功，获得");
                                    if(jingyan != 0){
                                        sb.append("经验："+jingyan);
                                    }
                                    if(jifen != 0){
                                        sb.append("积分："+jifen);
                                    }
                                    // The toast appears only when both amounts are positive. For
                                    // example, CT401=5 and CT402=3 give 点赞成功，获得经验：5积分：3. CT401=5
                                    // and CT402=0 build 点赞成功，获得经验：5 but nothing is shown.
                                    if(jingyan > 0 && jifen >0){
                                        ToastView toastView = new ToastView();
                                        // context is captured from the praiseArt call and used
                                        // only when the response arrives, so it must still be able
                                        // to show a toast then.
                                        toastView.showImgToast(context,sb.toString());

                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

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
     * 获取评论中的回复
     */
    public void getArtChildComment(int CommentID,int PageIndex,int UserID,String Token,
                               final CommentListener commentListener) {
        // Pages the replies under one comment, ten per page. It reuses CommentListener and
        // CommentBean, so replies reach the caller in the same shape as top-level comments.
        String Mac = DataUtil.getLocalMacAddress();
        String PhoneModel = DataUtil.getHandSetInfo();
        String Time = DataUtil.getSystemTime();
        int PageSize = 10;
        String[] arr = {"AppSource="+1,"Mac="+Mac,"PhoneModel="+PhoneModel, Time,
                        "CommentID="+CommentID,"PageIndex="+PageIndex,"PageSize="+PageSize,
                        "UserID="+UserID,"Token="+Token};
        JSONObject jsonObject = DataUtil.getJSON(arr);
        byte[] bytes = jsonObject.toString().getBytes();
        String Sign = DataUtil.md5(jsonObject + APPSECRATE);
        // Note that CommentID, not ArticleID, identifies what is paged here.
        String url = baseurl + "/Article/Article_Comment_Comment_Pagination?Sign=" + Sign;
        RequestParams params = new RequestParams(url);
        params.addParameter("json", bytes);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // 解析评论
                ToastUtil.showLog("TAG","childComment="+result);
                CommentBean commentBean = new Gson().fromJson(result,CommentBean.class);
                // As in getCommentList, commentListener must be non-null and malformed JSON throws
                // before it is called.
                commentListener.getCommentSuccess(commentBean);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // 获取评论失败
                commentListener.getCommentFailed(ex.getMessage());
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
     * Saves the article through Article_ActSave_Action. The response is only logged and failures
     * are dropped, so the caller gets no feedback.
     */
    public void collectArt(int ArticleID,int UserID,String Token) {
        String Mac = DataUtil.getLocalMacAddress();
        String PhoneModel = DataUtil.getHandSetInfo();
        String Time = DataUtil.getSystemTime();
        // 取出用户的信息
        String[] arrArt = {"AppSource="+1,"Mac="+Mac,"PhoneModel="+PhoneModel, Time, "ArticleID="+ArticleID,
                "UserID="+UserID,"Token="+Token};
        JSONObject jsonObject = DataUtil.getJSON(arrArt);  //封装成JsonObject，md5加密需要用
        String Sign = DataUtil.md5(jsonObject + APPSECRATE);
        String url = baseurl + "/Article/Article_ActSave_Action?Sign=" + Sign;

        byte[] bytes = jsonObject.toString().getBytes();
        RequestParams params = new RequestParams(url);
        params.addParameter("json", bytes);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.showLog("TAG",result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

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
