/*
 * Builds the forum screen: a list of advert entries with a sign-in/review header, and an event
 * list in its footer, filled by asynchronous requests started in onCreate. initDatas creates the
 * lists and adapters and sends the advert and event requests. Their success callbacks append to
 * those lists and refresh the adapters. The sign-in label is rebuilt from the stored HasSignIn and
 * KeepSignDay values in initViews, onResume and onHiddenChanged, and after a successful sign-in,
 * which also stores them. Taps on adverts and events open EventDetailActivity with the item's
 * link.
 */
package com.yd.wayward.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.yd.wayward.R;
import com.yd.wayward.activity.EventDetailActivity;
import com.yd.wayward.activity.LoginActivity;
import com.yd.wayward.activity.ReviewActivity;
import com.yd.wayward.adapter.EventAdapter;
import com.yd.wayward.adapter.ForumAdapter;
import com.yd.wayward.listener.AdverListener;
import com.yd.wayward.listener.EventActionListener;
import com.yd.wayward.listener.SignInfoListener;
import com.yd.wayward.model.AdverBean;
import com.yd.wayward.model.EventBean;
import com.yd.wayward.request.AdverRequest;
import com.yd.wayward.request.EventReqeust;
import com.yd.wayward.request.UserInfoRequest;
import com.yd.wayward.toolutil.SPTool;
import com.yd.wayward.toolutil.ToastUtil;
import com.yd.wayward.view.MyListView;
import com.yd.wayward.view.ToastView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 论坛界面
 */

public class FoundFragment extends Fragment implements View.OnClickListener,AdverListener,SignInfoListener,EventActionListener{

    AdverRequest adverRequest;
    List<AdverBean.DataBean> datas;
    ForumAdapter forumAdapter;
    EventAdapter eventAdapter;
    ListView forumlist;
    View headView;
    View footerView;
    RelativeLayout rlsign;
    TextView SignMsg;
    /**
     * Read again from preferences in onResume, so the next sign-in request uses the current user;
     * 0 when no user is stored.
     */
    int UserID;
    /**
     * Platform id for the advert request, read from the "游戏平台" preference with 7 as the default.
     */
    int sitID;
    RelativeLayout reviewRL;
    UserInfoRequest infoRequest;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(getActivity(), "FoundFrg");
        initDatas();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.foundview,null);
        headView = inflater.inflate(R.layout.forumhead,null);
        footerView = inflater.inflate(R.layout.forumfoot,null);
        //活动
        eventlistView = (MyListView) footerView.findViewById(R.id.eventList);
        // eventAdapter already exists here because initDatas ran in onCreate, which the fragment
        // lifecycle calls before onCreateView.
        eventlistView.setAdapter(eventAdapter);
        initViews(view);
        return view;
    }

    /**
     * Refreshes the user id and the sign-in label each time the fragment becomes active, since
     * another screen may have changed them.
     */
    @Override
    public void onResume() {
        super.onResume();
        UserID = (int) SPTool.get(getActivity(), "USERID", 0);
        boolean isSign = (boolean) SPTool.get(getActivity(),"HasSignIn",false);
        int keepDay = (int) SPTool.get(getActivity(),"KeepSignDay",0);
        if (isSign){
            SignMsg.setText("已连续签到"+String.valueOf(keepDay)+"天");
        }else
        {
            SignMsg.setText("点击签到");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    List<EventBean.DataBean> eventdatas;

    MyListView eventlistView;

    EventReqeust eventReqeust;

    public void initDatas(){
        sitID = (int) SPTool.get(getActivity(), "游戏平台", 7);

        UserID = (int) SPTool.get(getActivity(), "USERID", 0);
        ToastUtil.refreshToken(getActivity(), UserID);
        datas = new ArrayList<>();
        forumAdapter = new ForumAdapter(datas,getActivity());
        String Token = (String) SPTool.get(getActivity(), "TOKEN", "");
        adverRequest = new AdverRequest();
        // getAdverSuccess appends the results to datas, which forumAdapter already wraps.
        adverRequest.getAdverDetail(sitID,this);


        //个人信息请求
        infoRequest = new UserInfoRequest();
        //活动数据
        eventdatas = new ArrayList<>();
        eventAdapter = new EventAdapter(eventdatas,getActivity());
        eventReqeust = new EventReqeust();

        // The token read above is passed only once here; results arrive in getEventSuccess.
        eventReqeust.getEvent(UserID, Token, this);

    }


    public void initViews(View view){
        forumlist = (ListView) view.findViewById(R.id.listforum);
        // Header and footer are added before setAdapter, which older Android versions require for
        // ListView.
        forumlist.addHeaderView(headView);
        forumlist.addFooterView(footerView);
        forumlist.setAdapter(forumAdapter);

        rlsign = (RelativeLayout) headView.findViewById(R.id.signrl);
        rlsign.setOnClickListener(this);
        SignMsg = (TextView) headView.findViewById(R.id.signmsg);
        boolean isSign = (boolean) SPTool.get(getActivity(),"HasSignIn",false);
        if (isSign){
            int KeepDay = (int) SPTool.get(getActivity(),"KeepSignDay",0);
            SignMsg.setText("已连续签到"+KeepDay+"天");
        }else
        {
            SignMsg.setText("点击签到");
        }

        reviewRL = (RelativeLayout) headView.findViewById(R.id.review);
        reviewRL.setOnClickListener(this);

        forumlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions include the header: position 0 is the header, 1 to size are
                // adverts and size+1 is the footer. For example, with 3 adverts, position 2 opens
                // datas.get(1) and position 4 is ignored.
                if (position == 0||position == datas.size()+1){

                }
                else {
                    AdverBean.DataBean bean = datas.get(position-1);
                    String Link = bean.getLink();
                    Intent intent = new Intent(getActivity(),EventDetailActivity.class);
                    intent.putExtra("Link",Link);
                    startActivity(intent);
                }
            }
        });
        //活动点击
        eventlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String Token = (String) SPTool.get(getActivity(), "TOKEN", "");
                EventBean.DataBean dataBean = eventdatas.get(position);
                // "Token=" and the stored token are joined straight onto the link, with no
                // separator inserted.
                String LinkUrl = dataBean.getLink()+"Token="+Token;
                Intent intent = new Intent(getActivity(),EventDetailActivity.class);
                intent.putExtra("Link",LinkUrl);
                startActivity(intent);
            }
        });


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.signrl:
                int logType = (int) SPTool.get(getActivity(), "LOGTYPE", 1);
                // LOGTYPE 1, which is also the default when nothing is stored, opens LoginActivity
                // instead of sending a sign-in request.
                if (logType == 1)
                    startActivity(new Intent(getActivity(),LoginActivity.class));
                else {
                    String Token = (String) SPTool.get(getActivity(), "TOKEN", "");
                    infoRequest.requestSign(UserID, Token, this);
                }
                break;
            case R.id.review:
                Intent intent = new Intent(getActivity(),ReviewActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        boolean isSign = (boolean) SPTool.get(getActivity(),"HasSignIn",false);
        int keepDay = (int) SPTool.get(getActivity(),"KeepSignDay",0);
        if (isSign){
            SignMsg.setText("已连续签到"+String.valueOf(keepDay)+"天");
        }else
        {
            SignMsg.setText("点击签到");
        }
    }

    @Override
    public void signSuccess(String result) {
        // The flag is stored before the response is parsed, so it is set even when the server
        // refuses the sign-in or the JSON is malformed.
        SPTool.put(getActivity(),"HasSignIn",true);
            try {
                JSONObject object = new JSONObject(result);
                // On result 1 the data object supplies the points gained and the streak length.
                // For example, KeepDays 5 shows 已连续签到5天 and stores 5 for later label refreshes.
                if (object.getInt("result")==1){
                    JSONObject jsonObject = object.getJSONObject("data");
                    int Amount = jsonObject.getInt("GainAmount");
                    int KeepDays = jsonObject.getInt("KeepDays");
                    SignMsg.setText("已连续签到"+KeepDays+"天");
                    ToastView toastView = new ToastView();
                    toastView.showImgToast(getActivity(),"获得奖励，积分+"+Amount);
                    SPTool.put(getActivity(),"KeepSignDay",KeepDays);
                }
                else {
                    ToastUtil.showToast(getActivity(),"不能重复签到");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
    }

    @Override
    public void getEventSuccess(EventBean eventBean) {
        List<EventBean.DataBean> eventlists = eventBean.getData();
        // Items are appended without clearing, so each successful response adds to what is already
        // shown.
        eventdatas.addAll(eventlists);
        eventAdapter.notifyDataSetChanged();
    }

    @Override
    public void getEventFailed(String errormsg) {

    }

    @Override
    public void getAdverSuccess(AdverBean adverBean) {
        // Only result 1 adds entries; any other result leaves the list unchanged.
        if (adverBean.getResult()==1)
        {
            datas.addAll(adverBean.getData());
            forumAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getAdverFailed(String errormsg) {

    }
}
