/*
 * Sends the user's actions on articles and comments: liking or unliking an article, posting a
 * comment, replying to a comment and liking a comment. Each method builds a signed JSON body from
 * device fields, user ID, token and action fields. It signs the JSON text plus APPSECRATE with
 * DataUtil.md5 and posts it with xUtils. Only the reply call reports its outcome, and only when a
 * listener is given. The other three discard both the response and any error.
 */
package com.yd.wayward.request;

import com.yd.wayward.listener.BuyAlbumListener;
import com.yd.wayward.toolutil.DataUtil;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 囧内容的点赞评论
 */
public class FunnyPraiseRequest extends BaseRequest{
    //点赞文章和取消点赞文章
    public void praiseFUnnyUncle(int ArticleID, int UserID, String Token, String Method) {
        String Mac = DataUtil.getLocalMacAddress();
        String PhoneModel = DataUtil.getHandSetInfo();
        String Time = DataUtil.getSystemTime();
        String[] str = {"AppSource="+1,
                "Mac="+Mac,
                "PhoneModel="+ PhoneModel,
                Time,
                "ArticleID="+ArticleID,
                "UserID="+UserID,
                "Token="+Token};
        JSONObject jsonObject = DataUtil.getJSON(str);
        byte[] bytes = jsonObject.toString().getBytes();

        String Sign = DataUtil.md5(jsonObject+APPSECRATE);
        // Method is inserted into the path as given, so one call serves whichever action endpoint
        // the caller names. It is not encoded or checked here, so it must be a plain path segment.
        String url = baseurl + "/Uncle/"+Method+"?Sign=" + Sign;

        RequestParams params = new RequestParams(url);
        params.addParameter("json", bytes);

        // All four callbacks are empty, so neither a server reply nor a network failure reaches
        // the caller.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    //文章的评论
    public void commentUncle(String Content, int ArticleID, int UserID, String Token, int ID) {
        String Mac = DataUtil.getLocalMacAddress();
        String PhoneModel = DataUtil.getHandSetInfo();
        String Time = DataUtil.getSystemTime();
        // ImageList is always sent as an empty string, so comments posted from here never carry
        // images.
        String ImageList = "";
        // ID is sent as DirectParentCommentID, and Content is joined into its entry as given.
        String[] str = {"AppSource="+1,
                "Mac="+Mac,
                "PhoneModel="+PhoneModel,
                Time,
                "ImageList="+ImageList,
                "DirectParentCommentID="+ID,
                "Content="+Content,
                "ArticleID="+ArticleID,
                "UserID="+UserID,
                "Token="+Token};
        JSONObject jsonObject = DataUtil.getJSON(str);
        byte[] bytes = jsonObject.toString().getBytes();

        String Sign = DataUtil.md5(jsonObject + APPSECRATE);
        String url = baseurl + "/Uncle/Article_Comment_Insert?Sign="+Sign;

        RequestParams params = new RequestParams(url);
        params.addParameter("json", bytes);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });


    }
    //评论子文章评论
    public void comment_commentUncleArt(String Content, int ArticleID, int UserID, String Token, int CommentID, int parantID, final BuyAlbumListener albumListener) {
        String Mac = DataUtil.getLocalMacAddress();
        String PhoneModel = DataUtil.getHandSetInfo();
        String Time = DataUtil.getSystemTime();
        String ImageList = "";
        // A reply sends CommentID and DirectParentCommentID (from parantID) as separate fields, so
        // the comment being answered and its direct parent can differ.
        String[] str = {"AppSource="+1,
                "Mac="+Mac,
                "PhoneModel="+PhoneModel,
                Time,
                "Content="+Content,
                "ImageList="+ImageList,
                "ArticleID="+ArticleID,
                "CommentID="+CommentID,
                "DirectParentCommentID="+parantID,
                "UserID="+UserID,
                "Token="+Token};
        JSONObject jsonObject = DataUtil.getJSON(str);
        byte[] bytes = jsonObject.toString().getBytes();

        String Sign = DataUtil.md5(jsonObject + APPSECRATE);
        String url = baseurl + "/Uncle/Article_Comment_Comment_Insert?Sign="+Sign;

        RequestParams params = new RequestParams(url);
        params.addParameter("json", bytes);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // The null checks make the listener optional. Without one, the reply is still
                // posted but its outcome is not reported.
                if (albumListener!= null) {
                    albumListener.buyALbumSuccess(s);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (albumListener!= null) {
                    // getMessage may be null, so the failure text can be null.
                    albumListener.buyAlbumFailed(throwable.getMessage());
                }
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });


    }
    //点赞评论
    public void praiseComment(int UserID, String Token, int CommentID) {
        String Mac = DataUtil.getLocalMacAddress();
        String PhoneModel = DataUtil.getHandSetInfo();
        String Time = DataUtil.getSystemTime();
        String[] str = {"AppSource="+1,
                "Mac="+Mac,
                "PhoneModel="+ PhoneModel,
                Time,
                "CommentID="+CommentID,
                "UserID="+UserID,
                "Token="+Token};
        JSONObject jsonObject = DataUtil.getJSON(str);
        byte[] bytes = jsonObject.toString().getBytes();

        String Sign = DataUtil.md5(jsonObject+APPSECRATE);
        // Unlike the article like call, the comment like uses one fixed endpoint with no method
        // name from the caller.
        String url = baseurl + "/Uncle/Article_Comment_ActLike_Action?Sign=" + Sign;

        RequestParams params = new RequestParams(url);
        params.addParameter("json", bytes);

        // The result is discarded here as well, so a failed like on a comment goes unnoticed by
        // the caller.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onError(Throwable throwable, boolean b) {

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
