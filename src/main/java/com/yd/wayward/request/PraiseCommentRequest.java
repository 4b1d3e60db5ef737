/*
 * Sends two signed POSTs about article comments: a like or unlike of a comment, and a reply
 * beneath a comment. Both build a key=value array of device fields and arguments and turn it into
 * JSON with DataUtil.getJSON. They put md5 of that JSON text plus APPSECRATE into the URL's Sign
 * query parameter and post the same JSON text as the "json" byte parameter. The like request
 * reports nothing back to its caller, while the reply reports through a MineCollectListener.
 */
package com.yd.wayward.request;

import com.yd.wayward.listener.MineCollectListener;
import com.yd.wayward.toolutil.DataUtil;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PraiseCommentRequest extends BaseRequest {

    public void praiseArtComment(int CommentID, int UserID, String Token, boolean isPraise) {

        // Each path ends in "?", so the URL below can append "Sign=" straight after it.
        String method;
        if (isPraise) {
            method = "/Article/Article_Comment_ActLike_Action?";
        } else {
            method = "/Article/Article_Comment_ActUnLike_Action?";
        }

        String Mac = DataUtil.getLocalMacAddress();
        String PhoneModel = DataUtil.getHandSetInfo();
        String Time = DataUtil.getSystemTime();
        String[] str = new String[]{"AppSource=1", "Mac=" + Mac, "PhoneModel=" + PhoneModel, Time, "CommentID=" + CommentID, "UserID=" + UserID, "Token=" + Token};

        JSONObject jsonObject = DataUtil.getJSON(str);

        String Sign = DataUtil.md5(jsonObject + APPSECRATE);
        String url = baseurl + method + "Sign=" + Sign;

        RequestParams params = new RequestParams(url);
        params.addParameter("json", jsonObject.toString().getBytes());

        // All four callbacks are empty, so the caller never learns whether the like or unlike
        // succeeded or failed.
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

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

    public void insertChildComment(String Content, int ArtID, int ComID, int ParentID, int UserID, String Token, final MineCollectListener mineCollectListener) {

        String Mac = DataUtil.getLocalMacAddress();
        String PhoneModel = DataUtil.getHandSetInfo();
        String Time = DataUtil.getSystemTime();

        // ImageList is always sent empty, so replies carry text only. CommentID and
        // DirectParentCommentID are separate fields, filled from ComID and ParentID.
        String[] str = new String[]{"AppSource=1", "Mac=" + Mac, "PhoneModel=" + PhoneModel, Time, "Content=" + Content, "ImageList=", "ArticleID=" + ArtID, "CommentID=" + ComID, "DirectParentCommentID=" + ParentID, "UserID=" + UserID, "Token=" + Token};

        JSONObject jsonObject = DataUtil.getJSON(str);

        String Sign = DataUtil.md5(jsonObject + APPSECRATE);

        String url = baseurl + "/Article/Article_Comment_Comment_Insert?Sign=" + Sign;

        RequestParams params = new RequestParams(url);
        params.addParameter("json", jsonObject.toString().getBytes());
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                // The collect listener's methods are reused here to pass on the raw response text
                // or the failure message.
                mineCollectListener.getCollectSuccess(result);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                mineCollectListener.getCollectFailed(ex.getMessage());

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
