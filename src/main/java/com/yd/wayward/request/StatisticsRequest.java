/*
 * Reports an article share to the Article_ActShare_Action endpoint and, when the reply carries a
 * reward, shows an image toast listing the gains. The request is built and signed like the other
 * requests. The reply is parsed with Gson into nested ShareBean types and walked through Data,
 * RTASK and Dic_Wallet_Gain. A toast appears only when both result codes equal 1 and at least one
 * gain is above zero.
 */
package com.yd.wayward.request;

import android.content.Context;

import com.google.gson.Gson;
import com.yd.wayward.model.ShareBean;
import com.yd.wayward.toolutil.DataUtil;
import com.yd.wayward.view.ToastView;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class StatisticsRequest extends BaseRequest {

    /**
     * 文章分享的统计
     * @param ArtID
     * @param UserID
     * @param Token
     * @param context
     */
    public void shareStatis(int ArtID, int UserID, String Token, final Context context) {

        String Mac = DataUtil.getLocalMacAddress();
        String PhoneModel = DataUtil.getHandSetInfo();
        String Time = DataUtil.getSystemTime();
        // ShareTo is always sent as the fixed value "unknow", so callers cannot name a share
        // target.
        String[] fields = new String[]{"AppSource=1", "Mac=" + Mac, Time, "PhoneModel=" + PhoneModel,
                "ArticleID=" + ArtID, "ShareTo=unknow", "UserID=" + UserID, "Token=" + Token};
        JSONObject object = DataUtil.getJSON(fields);
        byte[] bytes = object.toString().getBytes();
        // The signature and the bytes above come from the same JSONObject text, so they match.
        String Sign = DataUtil.md5(object + APPSECRATE);
        String url = baseurl + "/Article/Article_ActShare_Action?Sign=" + Sign;
        RequestParams params = new RequestParams(url);
        params.addParameter("json", bytes);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ShareBean shareBean = new Gson().fromJson(result, ShareBean.class);
                if (shareBean.getResult() == 1) {
                    ShareBean.DataBean dataBean = shareBean.getData();
                    ShareBean.DataBean.RTASKBean rtaskBean = dataBean.getRTASK();
                    // The outer check covers the share call and this inner one the RTASK part of
                    // the reply. Both must be 1 before any gains are read.
                    if (rtaskBean.getResult() == 1) {
                        ShareBean.DataBean.RTASKBean.RTADataBean rtaDataBean = rtaskBean.getData();
                        ShareBean.DataBean.RTASKBean.RTADataBean.DicWalletGainBean gainBean =
                                rtaDataBean.getDic_Wallet_Gain();
                        int jingyan = gainBean.getCT401();
                        int jifen = gainBean.getCT402();
                        // Example: CT401 5 and CT402 0 give "分享成功,经验：+5". 5 and 3 give
                        // "分享成功,经验：+5积分：+3", with no separator between parts. 0 and 0 show
                        // nothing.
                        if (jingyan > 0 || jifen > 0) {
                            StringBuilder sb = new StringBuilder("分享成功,");
                            if (jingyan > 0) {
                                sb.append("经验：+" + jingyan);
                            }
                            if (jifen > 0) {
                                sb.append("积分：+" + jifen);
                            }
                            ToastView toastView = new ToastView();
                            toastView.showImgToast(context, sb.toString());
                        }
                    }
                }
            }

            // Share failures are silent for both the user and the caller.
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
