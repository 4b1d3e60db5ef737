/*
 * Sends signed user-account requests to "/User/..." endpoints and "/Main/PostImage". These cover
 * fetching and saving profile data, checking a nickname, uploading a head image, daily sign-in and
 * setting a background image. Each turns "key=value" entries into JSON with DataUtil.getJSON,
 * signs that text with md5 and the inherited APPSECRATE, and posts its bytes as "json".
 * getUserInfo and saveInfoToWeb take the field list ready-made from the caller, while the others
 * build it from device data, the time, the user ID and the token. Replies go to a listener per
 * method, mostly as raw strings. postBg takes no listener.
 */
package com.yd.wayward.request;

import com.yd.wayward.listener.CheckNameListener;
import com.yd.wayward.listener.PostFileListener;
import com.yd.wayward.listener.SaveInfoListener;
import com.yd.wayward.listener.SignInfoListener;
import com.yd.wayward.listener.UserInfoListener;
import com.yd.wayward.toolutil.DataUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UserInfoRequest extends BaseRequest {

    /**
     * 用户其他页面进行刷新个人信息
     *
     * @param fields
     * @param infoListener
     */
    public void getUserInfo(String[] fields, final UserInfoListener infoListener) {
        // Nothing is added to fields here. The caller must supply every entry the endpoint needs,
        // including the device and time entries the other methods add themselves.
        JSONObject object = DataUtil.getJSON(fields);
        String Sign = DataUtil.md5(object + APPSECRATE);
        byte[] bytes = object.toString().getBytes();
        String url = baseurl + "/User/UserInfo?Sign=" + Sign;
        RequestParams params = new RequestParams(url);
        params.addParameter("json", bytes);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Only success is passed on; on error the listener gets no call.
                infoListener.getInfoSuccess(result);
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
     * 将个人信息上传服务器
     *
     * @param fields
     * @param listener
     */
    public void saveInfoToWeb(String[] fields, final SaveInfoListener listener) {
        JSONObject object = DataUtil.getJSON(fields);
        String Sign = DataUtil.md5(object + APPSECRATE);
        // As in getUserInfo, the caller's fields are signed and sent unchanged.
        String url = baseurl + "/User/BaseInfo_Update_CreateIfNull?Sign=" + Sign;
        RequestParams params = new RequestParams(url);
        byte[] bytes = object.toString().getBytes();
        params.addParameter("json", bytes);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The reply is handed over raw, so the listener decides what counts as saved.
                listener.saveInfoSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Throwable.getMessage can return null.
                listener.saveInfoFailed(ex.getMessage());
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
     * 服务器检查名称是否存在
     *
     * @param NickName
     * @param UserID
     * @param Token
     * @param checkNameListener
     */
    public void checkName(String NickName, int UserID, String Token,
                          final CheckNameListener checkNameListener) {

        String Mac = DataUtil.getLocalMacAddress();
        String PhoneModel = DataUtil.getHandSetInfo();
        String Time = DataUtil.getSystemTime();
        // UserID and Token come before Time here, unlike other methods. Since one JSON text is
        // both signed and sent, whatever order getJSON yields stays consistent between the two.
        String[] fields = new String[]{"AppSource=1", "Mac=" + Mac, "PhoneModel=" + PhoneModel,
                "UserID=" + UserID, "Token=" + Token, Time, "NickName=" + NickName};
        JSONObject jsonObject = DataUtil.getJSON(fields);
        String Sign = DataUtil.md5(jsonObject + APPSECRATE);

        String url = baseurl + "/User/BaseInfo_Update_CheckNickName?Sign=" + Sign;
        RequestParams params = new RequestParams(url);
        byte[] bytes = jsonObject.toString().getBytes();
        params.addParameter("json", bytes);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // getInt throws when "result" is missing or not a number. The exception is
                    // then printed and checkNamePass is never called, so the listener hears
                    // neither pass nor failure.
                    int tag = object.getInt("result");
                    // The raw result code is passed on, and deciding which code means the name is
                    // free is left to the listener.
                    checkNameListener.checkNamePass(tag);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // checkNameFailed takes no argument, so the error detail is dropped.
                checkNameListener.checkNameFailed();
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
     * 修改头像 上传服务器
     *
     * @param UserID
     * @param Token
     * @param file
     * @param listener
     */
    public void postHeadRequest(int UserID, String Token, File file,
                                final PostFileListener listener) {

        String Mac = DataUtil.getLocalMacAddress();
        String PhoneModel = DataUtil.getHandSetInfo();
        String Time = DataUtil.getSystemTime();
        String[] fields = new String[]{"AppSource=1", "Mac=" + Mac, "PhoneModel=" + PhoneModel,
                Time, "Token=" + Token, "UserID=" + UserID, "FileElementName=file"};
        JSONObject jsonObject = DataUtil.getJSON(fields);
        String Sign = DataUtil.md5(jsonObject + APPSECRATE);

        String url = baseurl + "/Main/PostImage?Sign=" + Sign;
        RequestParams params = new RequestParams(url);
        byte[] bytes = jsonObject.toString().getBytes();
        params.addParameter("json", bytes);
        // The image is added as a body part named "file" next to the json parameter. The signature
        // covers only the JSON text, not the file.
        params.addBodyParameter("file", file);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                listener.postFileSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Throwable.getMessage can return null.
                listener.postFileFailed(ex.getMessage());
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
     * 签到
     *
     * @param UserID
     * @param Token
     * @param signInfoListener
     */
    public void requestSign(int UserID, String Token, final SignInfoListener signInfoListener) {


        String Mac = DataUtil.getLocalMacAddress();
        String PhoneModel = DataUtil.getHandSetInfo();
        String Time = DataUtil.getSystemTime();
        String Note = "";
        // Note is always sent with no content, so callers cannot attach a note to the sign-in.
        String[] fields = new String[]{"AppSource=1", "Mac=" + Mac, "PhoneModel=" + PhoneModel,
                Time, "Note=" + Note, "UserID=" + UserID, "Token=" + Token};
        JSONObject object = DataUtil.getJSON(fields);
        byte[] bytes = object.toString().getBytes();
        String Sign = DataUtil.md5(object + APPSECRATE);
        String url = baseurl + "/User/User_ActSignIn_Action?Sign=" + Sign;
        RequestParams params = new RequestParams(url);
        params.addParameter("json", bytes);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                // The raw reply goes to signSuccess. Errors call nothing.
                signInfoListener.signSuccess(result);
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
     * 用户换肤的时候 需要
     * 上传服务器   图片是一个url地址
     *
     * @param UserID
     * @param Token
     * @param img
     */
    public void postBg(int UserID, String Token, String img) {

        String Mac = DataUtil.getLocalMacAddress();
        String PhoneModel = DataUtil.getHandSetInfo();
        String Time = DataUtil.getSystemTime();
        String[] fields = new String[]{"AppSource=1", "Mac=" + Mac, "PhoneModel=" + PhoneModel,
                Time, "BackGroundImage=" + img, "UserID=" + UserID, "Token=" + Token};
        JSONObject object = DataUtil.getJSON(fields);
        byte[] bytes = object.toString().getBytes();
        String Sign = DataUtil.md5(object + APPSECRATE);
        String url = baseurl + "/User/BaseInfo_Update_SetBackGroundImage?Sign=" + Sign;
        RequestParams params = new RequestParams(url);
        params.addParameter("json", bytes);
        // With no listener, the reply and any error are discarded, so callers get no confirmation.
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
}
