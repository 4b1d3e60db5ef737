/*
 * Posts user content to the server: a forum article, a feedback message, a text-only post and a
 * picture post. All four methods run the same steps. They gather device fields and arguments into
 * a key=value array and convert it with DataUtil.getJSON, compute Sign as md5 of the JSON text
 * plus APPSECRATE for the URL query, and post the same JSON text as the "json" byte parameter.
 * Replies go to the listener as raw strings, errors pass the exception message, and a cancelled
 * request reaches no listener method. postArt, publishTalk and postPicThrough share
 * PublishArtListener, so a single listener cannot tell which of them answered.
 */
package com.yd.wayward.request;

import com.yd.wayward.listener.FeedbackListener;
import com.yd.wayward.listener.PublishArtListener;
import com.yd.wayward.toolutil.DataUtil;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PublishArtRequest extends BaseRequest {

    /**
     * RichContent, Title and ImageList are joined into the entries as given; a null String
     * argument is sent as the text "null".
     */
    public void postArt(int AreaID, String RichContent, String Title, String ImageList, int UserID, String Token, final PublishArtListener listener) {

        String Mac = DataUtil.getLocalMacAddress();
        String PhoneModel = DataUtil.getHandSetInfo();
        String Time = DataUtil.getSystemTime();

        String[] str = new String[]{"AppSource=1", "Mac=" + Mac, "PhoneModel=" + PhoneModel, Time, "AreaID=" + AreaID, "Title=" + Title, "RichContent=" + RichContent, "ImageList=" + ImageList, "UserID=" + UserID, "Token=" + Token};
        JSONObject jsonObject = DataUtil.getJSON(str);

        // Taking the bytes before the Sign is fine, because both come from the same jsonObject,
        // which does not change in between.
        byte[] bytes = jsonObject.toString().getBytes();

        String Sign = DataUtil.md5(jsonObject + APPSECRATE);
        String url = baseurl + "/Forum/Article_Insert?Sign=" + Sign;

        RequestParams params = new RequestParams(url);
        params.addParameter("json", bytes);

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                listener.publishArtSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                listener.publishArtFailed(ex.getMessage());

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
     * Sends a feedback message with a contact e-mail field. ConnectEMail is passed through
     * unchecked, so a null becomes the text "null".
     */
    public void feedback(String Content, String ImageList, String Title, String ConnectEMail, int UserID, String Token, final FeedbackListener feedbackListener) {

        String Mac = DataUtil.getLocalMacAddress();
        String PhoneModel = DataUtil.getHandSetInfo();
        String Time = DataUtil.getSystemTime();

        // Time sits before PhoneModel here, unlike in postArt; the signature covers whatever text
        // getJSON produces from this order.
        String[] str = new String[]{"AppSource=1", "Mac=" + Mac, Time, "PhoneModel=" + PhoneModel, "Content=" + Content, "ImageList=" + ImageList, "Title=" + Title, "ConnectEMail=" + ConnectEMail, "UserID=" + UserID, "Token=" + Token};

        JSONObject jsonObject = DataUtil.getJSON(str);


        String Sign = DataUtil.md5(jsonObject + APPSECRATE);
        String url = baseurl + "/Suggestion/Suggestion_Insert?Sign=" + Sign;

        RequestParams params = new RequestParams(url);
        params.addParameter("json", jsonObject.toString().getBytes());

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                // Feedback replies are passed on unparsed.
                feedbackListener.feedbackSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                feedbackListener.feedbackFailed(ex.getMessage());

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
     * Posts text only: Title is sent as an empty value, and no ImageList entry is included, to the
     * Article_Insert_Txt endpoint.
     */
    public void publishTalk(String RichContent, int UserID, String Token, final PublishArtListener listener) {

        String Mac = DataUtil.getLocalMacAddress();
        String PhoneModel = DataUtil.getHandSetInfo();
        String Time = DataUtil.getSystemTime();

        String[] str = new String[]{"AppSource=1", "Mac=" + Mac, Time, "PhoneModel=" + PhoneModel, "Title=", "RichContent=" + RichContent, "UserID=" + UserID, "Token=" + Token};
        JSONObject jsonObject = DataUtil.getJSON(str);

        byte[] bytes = jsonObject.toString().getBytes();

        String Sign = DataUtil.md5(jsonObject + APPSECRATE);
        String url = baseurl + "/Article/Article_Insert_Txt?Sign=" + Sign;

        RequestParams params = new RequestParams(url);
        params.addParameter("json", bytes);

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                listener.publishArtSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                // The failure reason can be null, since getMessage() may return null.
                listener.publishArtFailed(ex.getMessage());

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
     * Works like publishTalk, but adds ImageList and posts to Article_Insert_Pic; Title is still
     * sent empty.
     */
    public void postPicThrough(String RichContent, String ImageList, int UserID, String Token, final PublishArtListener listener) {

        String Mac = DataUtil.getLocalMacAddress();
        String PhoneModel = DataUtil.getHandSetInfo();
        String Time = DataUtil.getSystemTime();

        String[] str = new String[]{"AppSource=1", "Mac=" + Mac, Time, "PhoneModel=" + PhoneModel, "Title=", "RichContent=" + RichContent, "ImageList=" + ImageList, "UserID=" + UserID, "Token=" + Token};
        JSONObject jsonObject = DataUtil.getJSON(str);

        byte[] bytes = jsonObject.toString().getBytes();

        String Sign = DataUtil.md5(jsonObject + APPSECRATE);
        String url = baseurl + "/Article/Article_Insert_Pic?Sign=" + Sign;

        RequestParams params = new RequestParams(url);
        params.addParameter("json", bytes);

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                listener.publishArtSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                listener.publishArtFailed(ex.getMessage());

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
