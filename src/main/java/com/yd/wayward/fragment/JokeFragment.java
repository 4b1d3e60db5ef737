/*
 * Shows a paged list of posts for one tag group in a pull-to-refresh ListView, with a bottom popup
 * whose sub button opens SubEvalutionActivity for the same group. onCreate reads the group id, the
 * screen size and the shared VolleyUtil. onViewCreated then builds the views and wires the
 * listeners, in that order because the listeners use the views. getDataFromService is the single
 * loader: onResume, the pull header and the scroll-to-end listener all call it, and differ only in
 * the page value they leave set. Its callbacks merge results into the list the adapter shows and
 * release the refresh state.
 */
package com.yd.wayward.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.yd.wayward.Activity.MyApplication;
import com.yd.wayward.Activity.SubEvalutionActivity;
import com.yd.wayward.Entriy.Essence;
import com.yd.wayward.MyAdapter.JokeAdapter;
import com.yd.wayward.R;
import com.yd.wayward.util.EncryptData;
import com.yd.wayward.util.LogUtils;
import com.yd.wayward.util.UrlContant;
import com.yd.wayward.util.VolleyUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Use the {@link JokeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class JokeFragment extends Fragment  {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Tag id sent with every list request and passed to SubEvalutionActivity; it stays 0 when the
     * arguments carry no GroupID int.
     */
    private int GroupID;
    String TAG="zgsJokeFragment";
    private String mParam1;
    private String mParam2;

    private Context context;
    private JokeAdapter jokeAdapter;
    private PopupWindow popupWindow;
    /**
     * Backing list shared by reference with JokeAdapter, so loads change it in place and then call
     * notifyDataSetChanged instead of giving the adapter a new list.
     */
    private ArrayList<Essence> essences=new ArrayList<>();

    /**
     * Screen size in pixels, captured in onCreate; width makes the popup as wide as the screen.
     */
    private int width;
    private int height;
    private PtrClassicFrameLayout duan_ptr;
    private ListView duan_listView;
    private View popContentView;

    private TextView sub;
    private TextView esc;
    private TextView joke_new;
    private TextView joke_hot;
    private VolleyUtil util;
    /**
     * 1-based page of the next or current request. The scroll listener raises it before loading,
     * and the callbacks lower it again when a page after the first fails or comes back empty, so
     * the same page is requested on the next try.
     */
    private int page=1;
    private View footView;
    private ProgressBar foot_loadbar;
    private TextView foot_loadtv;
    /**
     * Guard against stacking load-more requests: it is set when a scroll load starts and cleared
     * by either callback, and the pull-to-refresh path does not set it.
     */
    private boolean isRefreshing=false;

    /**
     * Refreshed from SharedPreferences by isLand before every request; only Token is put into the
     * URL.
     */
    private String Token;
    private String UserID;
    private String PhoneNumber;
    public JokeFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment JokeFragment.
     */
    public static JokeFragment newInstance(String param1, String param2) {
        JokeFragment fragment = new JokeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d(TAG, "onCreate");
        // Bundle.getInt yields 0 when the key is absent, which includes fragments built by
        // newInstance, since it stores only the two string params.
        if (getArguments() != null) {
            GroupID = getArguments().getInt("GroupID");
        }
        Log.e(TAG,GroupID+"GroupID");
        // Read here because initView, which runs later, sizes the popup from width.
        width=getActivity().getResources().getDisplayMetrics().widthPixels;
        height=getActivity().getResources().getDisplayMetrics().heightPixels;
        // context must be set before initView and isLand run, since both use it.
        context=getActivity();
        util= MyApplication.getVolleyUtil();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.d(TAG, "onCreateView");

        return inflater.inflate(R.layout.fragment_huan, container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.d(TAG,"onViewCreated");
        // initView must run first, because initEvent uses the popup, footer, list and adapter it
        // creates.
        initView(view);
        initEvent();
    }

    private void initEvent() {
       // The footer is added before setAdapter, the order older ListView versions need, and stays
       // hidden until the first scroll load shows it.
       duan_listView.addFooterView(footView);
        footView.setVisibility(View.GONE);
          duan_listView.setAdapter(jokeAdapter);

        sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first restores the window alpha through the dismiss listener before
                // the new activity opens.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                Intent intent=new Intent(context, SubEvalutionActivity.class);
                intent.putExtra("SubTitle","发布趣事");
                intent.putExtra("GroupID",GroupID);
                startActivity(intent);
            }
        });
        esc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popContentView!= null){
                    popupWindow.dismiss();
                }
            }
        });
        // Undoes the 0.6 dimming applied by showPopWindow, however the popup closes: a button, an
        // outside touch or back.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp=getActivity().getWindow().getAttributes();
                lp.alpha=1.0f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
      joke_new.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              popupWindow.dismiss();
          }
      });

        joke_hot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

         pullRefreshed();
    }

    /**
     * Loader for both the first page and later pages. The query carries the current Token and
     * page. The same query plus ApiSecret is passed to EncryptData.SignString and the result is
     * appended as Sign, so the secret itself never goes into the URL.
     */
    private void getDataFromService() {
        // Reloads Token from SharedPreferences so that a login made since the last call is used;
        // the returned flag is ignored here.
        isLand();
        String apiurl= UrlContant.Article_list;
        String url="AppSource="+UrlContant.AppSource+"&Mac="+UrlContant.initMac(context)+"&Token="+Token+
                "&TagID="+GroupID+"&PageIndex="+page;
        String signUrl= EncryptData.SignString(url+"&ApiSecret="+UrlContant.ApiSecret);
        apiurl=apiurl+"?"+url+"&Sign="+signUrl;
        Log.e(TAG+"请求文章地址",UrlContant.Article_list);
        util.getDataFromService(apiurl, new VolleyUtil.Success() {
            @Override
            public void doSuccess(String success) {
                Log.e(TAG+"请求文章数据",success);
                try {
                    JSONObject object=new JSONObject(success);
                    if (object.getInt("result")==1){
                        // A first-page answer replaces the list, so a pull refresh or an onResume
                        // on page 1 drops stale entries, while later pages merge into what is
                        // already there.
                        if (page==1)essences.clear();
                        JSONArray data=object.getJSONArray("data");
                        int length = data.length();
                        for (int i = 0; i <length; i++) {
                            JSONObject jsonObject = data.getJSONObject(i);
                            Essence essence=new Essence();
                            essence.parseEssence(jsonObject);
                            // Merges by Essence equality: a new item is appended, and one already
                            // present is replaced at its old index so its position stays the same.
                            // Example: if page 2 returns an item equal to the one at index 4,
                            // index 4 gets the fresh copy and the list length is unchanged.
                            if (!essences.contains(essence)){
                                essences.add(essence);
                            }else {
                                int num=essences.indexOf(essence);
                                essences.remove(num);
                                essences.add(num,essence);
                            }
                        }
                        jokeAdapter.notifyDataSetChanged();
                    }else if (object.getInt("result")==2) {
                        foot_loadbar.setVisibility(View.GONE);
                        foot_loadtv.setText("没有更多了");
                        if (page!=1)page--;
                    }else {
                        if (page!=1)page--;
                        foot_loadbar.setVisibility(View.GONE);
                        foot_loadtv.setText("加载失败！");
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
                // Both the pull header and the load-more guard are released on any answer, parsed
                // or not.
                duan_ptr.refreshComplete();
                isRefreshing=false;
            }
        }, new VolleyUtil.Error() {
            @Override
            public void doError(VolleyError error) {
                // A network error rolls back the page just as a failed answer does, so a later
                // scroll retries that page; page never drops below 1.
                if (page!=1)page--;
                duan_ptr.refreshComplete();
                isRefreshing=false;
                if (foot_loadbar.getVisibility()!=View.GONE)foot_loadbar.setVisibility(View.GONE);
                foot_loadtv.setText("加载失败！");
            }
        });
    }

    private void initView(View view) {
        // The popup content and the footer are inflated without a parent because they are attached
        // later, to the PopupWindow and to the ListView.
        popContentView =LayoutInflater.from(context).inflate(R.layout.sub_joke,null);
        // A focusable popup as wide as the screen; because a background drawable is set and
        // outside touch is enabled, a tap outside closes it.
        popupWindow=new PopupWindow(popContentView,width,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);

        sub= (TextView) popContentView.findViewById(R.id.sub);
        esc= (TextView) popContentView.findViewById(R.id.esc);

        joke_new= (TextView) popContentView.findViewById(R.id.joke_new);
          joke_hot= (TextView) popContentView.findViewById(R.id.joke_hot);

        footView=LayoutInflater.from(context).inflate(R.layout.footview,null);
        foot_loadbar= (ProgressBar) footView.findViewById(R.id.bar);
        foot_loadtv= (TextView) footView.findViewById(R.id.tv_load);

        duan_listView= (ListView) view.findViewById(R.id.duan_listView);
        duan_ptr= (PtrClassicFrameLayout) view.findViewById(R.id.duan_pull_resh);

        // The adapter receives the essences list itself, which getDataFromService fills later.
        jokeAdapter=new JokeAdapter(essences,context);
    }

    /**
     * Public entry point for the host: shows the popup at the bottom of the list's window and dims
     * the activity to 0.6 alpha, which the dismiss listener set in initEvent restores. It does
     * nothing if called before initView has created the popup.
     */
    public void showPopWindow(){
        if (popupWindow!=null){
            popupWindow.setAnimationStyle(R.style.popAnimation);
            popupWindow.showAtLocation(duan_listView, Gravity.BOTTOM,0,0);
            WindowManager.LayoutParams layoutParams=getActivity().getWindow().getAttributes();
            layoutParams.alpha=0.6f;
            getActivity().getWindow().setAttributes(layoutParams);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the current page each time the fragment resumes, so coming back from the posting
        // screen shows fresh data; on page 1 this replaces the list.
        getDataFromService();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume: pending work is handed to cancelRequest on the shared VolleyUtil
        // while the fragment is not visible.
        util.cancelRequest();
    }

    /**
     * Wires both loaders: scrolling to the end of the list fetches the next page, and pulling the
     * header reloads from page 1.
     */
    public void pullRefreshed() {
        duan_listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Whether the latest scroll position left the list's last row visible; onScroll
            // updates it, and it is read when scrolling stops.
            boolean isBoom=false;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads more only when scrolling has stopped at the end and no scroll load is
                // pending. The fetch is delayed 2000 ms through a Handler on the calling thread,
                // so the footer's loading text stays on screen for that time.
                if (scrollState==SCROLL_STATE_IDLE&isBoom&!isRefreshing){
                    page++;
                    isRefreshing=true;
                    footView.setVisibility(View.VISIBLE);
                    if (foot_loadbar.getVisibility()!=View.VISIBLE)foot_loadbar.setVisibility(View.VISIBLE);
                    foot_loadtv.setText("正在加载中....");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getDataFromService();
                        }
                    },2000);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // firstVisibleItem > 0 excludes a list that fits on screen without scrolling.
                // Example: with 11 rows counting the footer, 6 as the first visible and 5 visible,
                // 6 + 5 = 11, so the end has been reached.
                if (firstVisibleItem+visibleItemCount==totalItemCount&&firstVisibleItem>0){
                    isBoom=true;
                }else {
                    isBoom=false;
                }
            }
        });
        duan_ptr.setLastUpdateTimeRelateObject(this);
        duan_ptr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
              // A pull refresh always restarts at page 1, which makes the success path clear the
              // list.
              page=1;
                getDataFromService();
            }
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows the pull only when the list cannot scroll any further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(duan_ptr, duan_listView, header);
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Loads credentials into the fields: from the landInfo preferences when its isLand flag is
     * true, otherwise Token and UserID from MacLandInfo, leaving PhoneNumber as it was. Returns
     * the flag.
     */
    private boolean isLand() {
        SharedPreferences spf=context.getSharedPreferences("landInfo", Context.MODE_PRIVATE);
        boolean isLand=spf.getBoolean("isLand",false);
        if (isLand){
            Token=spf.getString("Token",null);
            UserID=spf.getString("UserID",null);
            PhoneNumber=spf.getString("PhoneNumber",null);
        }else {
            SharedPreferences macspf=context.getSharedPreferences("MacLandInfo", Context.MODE_APPEND);
            Token=macspf.getString("Token",null);
            UserID=macspf.getString("UserID",null);
        }
        return isLand;
    }
}
