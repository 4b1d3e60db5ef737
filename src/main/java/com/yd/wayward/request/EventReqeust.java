/*
 * Requests the first page of events for a user with a signed POST. It parses the reply with Gson
 * into an EventBean and passes it, or the error message, to an EventActionListener.
 */
package com.yd.wayward.request;

import com.google.gson.Gson;
import com.yd.wayward.listener.EventActionListener;
import com.yd.wayward.model.EventBean;
import com.yd.wayward.toolutil.DataUtil;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class EventReqeust extends BaseRequest {
    //获取事件列表
    public void getEvent(int UserID, String Token, final EventActionListener
            eventActionListener) {
        String Mac = DataUtil.getLocalMacAddress();
        String PhoneModel = DataUtil.getHandSetInfo();
        String Time = DataUtil.getSystemTime();
        // Despite its name, Page holds the page size; PageIndex is fixed at 1, so only the first
        // ten events are ever requested.
        int Page = 10;
        String[] str = {"AppSource=" + 1, "Mac=" + Mac, "PhoneModel=" +
                PhoneModel, Time, "PageIndex=" + 1, "PageSize=" + Page,
                "UserID="+UserID,"Token="+Token};
        JSONObject jsonObject = DataUtil.getJSON(str);
        String Sign = DataUtil.md5(jsonObject + APPSECRATE);
        String url = baseurl + "/Event/Event_Pagination?Sign=" + Sign;
        RequestParams params = new RequestParams(url);
        params.addParameter("json", jsonObject.toString().getBytes());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Gson gives null for an empty body, and that null is passed on to getEventSuccess
                // unchecked; a body that is not valid JSON makes fromJson throw inside this
                // callback.
                EventBean eventBean = new Gson().fromJson(result, EventBean
                        .class);
                eventActionListener.getEventSuccess(eventBean);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                eventActionListener.getEventFailed(ex.getMessage());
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
