/*
 * A support-library Fragment that shows a paged list of Essence items for one tag, fetched by
 * signed GET requests through the shared VolleyUtil. onCreate reads GroupID and TagName from the
 * arguments, and onViewCreated builds the views, wires the events and loads page 1.
 * Pull-to-refresh resets page to 1, while an idle scroll at the bottom raises page and loads it
 * after two seconds. The response handler clears the list on page 1, merges the new items and
 * rolls page back when the server reports no more data or a failure. A bottom popup menu dims the
 * host window while it is shown.
 */
package com.yd.wayward.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.yd.wayward.Activity.MyApplication;
import com.yd.wayward.Activity.SubEvalutionActivity;
import com.yd.wayward.Entriy.Essence;
import com.yd.wayward.MyAdapter.EvalutionAdapter;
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
 * 评测
 */
public class EvalutionFragment extends Fragment {
    String TAG = "zgsEvalutionFragment";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private String tagName;

    private Context context;
    //宽高
    private int width;
    private int height;
    //界面
    private PtrClassicFrameLayout ptr; //下拉刷新
    private ListView listView;  //显示数据的listview
    private RelativeLayout emptyView;
    private View footView;
    //加载更多相关
    private ProgressBar foot_loadbar;
    private TextView foot_loadtv;

    //网络相关
    private VolleyUtil util;
    private EvalutionAdapter adapter;
    /**
     * Sent as TagID in every request and passed on to SubEvalutionActivity; it is -1 when
     * arguments exist without the key and 0 when there are no arguments at all.
     */
    private int GroupID;
    /**
     * 1-based PageIndex; a scroll load raises it before requesting and every non-success path
     * lowers it again, so a failed load of page 3 leaves it at 2 and the next scroll asks for page
     * 3 again.
     */
    private int page = 1;

    /**
     * Backing list handed to the adapter; it is changed in place and followed by
     * notifyDataSetChanged, so it must never be replaced by a new list.
     */
    private ArrayList<Essence> essences = new ArrayList<>();
    /**
     * True from the start of a scroll-triggered load until a response or error arrives, which
     * blocks a second scroll load meanwhile.
     */
    private boolean isRefresh = false;

    //弹出框
    private View popupWindowContent;
    private PopupWindow popupWindow;
    private TextView popmenu_subtest, popmenu_alltest, popmenu_usertest, popmenu_officialtest, popmenu_cancel;

    public static EvalutionFragment newInstance(String param1, String param2) {
        EvalutionFragment fragment = new EvalutionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Expects the bundle to carry an int "GroupID" and a string "TagName", the keys onCreate
     * reads.
     */
    public static EvalutionFragment newInstance(Bundle data) {
        EvalutionFragment fragment = new EvalutionFragment();
        fragment.setArguments(data);
        return fragment;
    }

    public EvalutionFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d(TAG, "onCreate");
        if (getArguments() != null) {
            GroupID = getArguments().getInt("GroupID", -1);
            tagName = getArguments().getString("TagName");
        }
        // Must be read before initView, which uses width as the popup width.
        width = getActivity().getResources().getDisplayMetrics().widthPixels;
        height = getActivity().getResources().getDisplayMetrics().heightPixels;

        Log.e(TAG, GroupID + "GroupID");
        // Shared request helper; onPause calls its cancelRequest.
        util = MyApplication.getVolleyUtil();
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        LogUtils.d(TAG, "onCreateView");
        return inflater.inflate(R.layout.evaluation, container, false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.d(TAG, "onViewCreated");
        initView(view);
        initEvent();
    }

    @SuppressLint("NewApi")
    private void initEvent() {
        popmenu_subtest.setOnClickListener(new MyTestClick());
        popmenu_alltest.setOnClickListener(new MyTestClick());
        popmenu_usertest.setOnClickListener(new MyTestClick());
        popmenu_officialtest.setOnClickListener(new MyTestClick());
        popmenu_cancel.setOnClickListener(new MyTestClick());

        // The footer is added before setAdapter, the order older ListView versions require, and
        // stays hidden until the first scroll load shows it.
        listView.addFooterView(footView);
        footView.setVisibility(View.GONE);
        listView.setAdapter(adapter);

        // The first load runs with page still at 1.
        getDataFromService();
        pullRefreshed();
        //如果弹出窗被挥掉,主界面恢复原来的亮度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = EvalutionFragment.this.getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                EvalutionFragment.this.getActivity().getWindow().setAttributes(lp);
            }
        });
    }
    private String Token;
    private String UserID;
    private String PhoneNumber;
    /** 获取数据 */
    private void getDataFromService() {
        // Fills Token from preferences before the URL is built; a null Token is concatenated as
        // the text "null".
        isLand();
        String apiurl = UrlContant.Article_list;
        String url = "AppSource=" + UrlContant.AppSource + "&Mac=" + UrlContant.initMac(context) + "&Token=" + Token
                + "&TagID=" + GroupID + "&PageIndex=" + page;
        // The signature covers the exact parameter string plus the secret, so parameter order and
        // values must match what goes into the URL, while the secret itself is only signed and
        // never sent.
        String signUrl = EncryptData.SignString(url + "&ApiSecret=" + UrlContant.ApiSecret);
        apiurl = apiurl + "?" + url + "&Sign=" + signUrl;
        Log.e(TAG + "获取文章数据地址", UrlContant.Article_list);
        util.getDataFromService(apiurl, new VolleyUtil.Success() {
            @Override
            public void doSuccess(String success) {
                Log.e(TAG + "获取文章数据", success);
                isRefresh = false;
                try {
                    JSONObject object = new JSONObject(success);
                    // result 1 carries data, 2 means no more pages, and any other value is treated
                    // as a failure.
                    if (object.getInt("result") == 1) {
                        // On page 1 the old items are dropped, so a pull-to-refresh replaces the
                        // list instead of appending to it.
                        if (page == 1) {
                            essences.clear();
                        }
                        JSONArray data = object.getJSONArray("data");
                        int length = data.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject jsonObject = data.getJSONObject(i);
                            Essence essence = new Essence();
                            essence.parseEssence(jsonObject);
                            // An item the list already holds, by Essence's equality test, is
                            // replaced at its existing index, so its position is kept and the
                            // newer copy wins.
                            if(!essences.contains(essence)){
                                essences.add(essence);
                            }else{
                                int num = essences.indexOf(essence);
                                essences.remove(num);
                                essences.add(num,essence);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } else if (object.getInt("result") == 2) {
                        foot_loadbar.setVisibility(View.GONE);
                        foot_loadtv.setText("没有更多了");
                        // Page 1 is never lowered, so page stays at least 1.
                        if (page != 1) {
                            page--;
                        }
                    } else {
                        foot_loadbar.setVisibility(View.GONE);
                        foot_loadtv.setText("加载失败！");
                        if (page != 1) {
                            page--;
                        }
                    }
                    // Ends the pull-to-refresh header animation for all three result branches.
                    ptr.refreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new VolleyUtil.Error() {
            @Override
            public void doError(VolleyError error) {
                // Mirrors the failure branch above: page rolls back, the refresh header stops and
                // the scroll lock is released.
                if (page != 1) {
                    page--;
                }
                ptr.refreshComplete();
                isRefresh = false;
                if (foot_loadbar.getVisibility() != View.GONE) {
                    foot_loadbar.setVisibility(View.GONE);
                }
                foot_loadtv.setText("加载失败！");
            }
        });
    }

    private void initView(View view) {
        emptyView = (RelativeLayout) view.findViewById(R.id.emptyview);
        // Inflated without a parent because it is attached later as a list footer.
        footView = LayoutInflater.from(context).inflate(R.layout.footview, null);
        foot_loadbar = (ProgressBar) footView.findViewById(R.id.bar);
        foot_loadtv = (TextView) footView.findViewById(R.id.tv_load);
        //弹出菜单
        popupWindowContent = LayoutInflater.from(context).inflate(R.layout.popmenu_layout, null);
        // Full screen width and focusable; the transparent background together with
        // setOutsideTouchable lets a touch outside the menu dismiss it.
        popupWindow = new PopupWindow(popupWindowContent, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popmenu_subtest = (TextView) popupWindowContent.findViewById(R.id.popmenu_subtest);
        popmenu_alltest = (TextView) popupWindowContent.findViewById(R.id.popmenu_alltest);
        popmenu_usertest = (TextView) popupWindowContent.findViewById(R.id.popmenu_usertest);
        popmenu_officialtest = (TextView) popupWindowContent.findViewById(R.id.popmenu_officialtest);
        popmenu_cancel = (TextView) popupWindowContent.findViewById(R.id.popmenu_cancel);
        //弹出菜单end
        ptr = (PtrClassicFrameLayout) view.findViewById(R.id.pull_resh);
        listView = (ListView) view.findViewById(R.id.list_evaluation);
        listView.setEmptyView(emptyView);
        // The adapter wraps the same essences list that getDataFromService fills.
        adapter = new EvalutionAdapter(essences, context,tagName);
    }


    /**
     * Called from outside the fragment; it needs the views built by onViewCreated, and it dims the
     * window to 0.6 until the dismiss listener restores it.
     */
    public void showPopWindow() {
        if (popupWindow != null) {
            popupWindow.setAnimationStyle(R.style.popAnimation);
            popupWindow.showAtLocation(listView, Gravity.BOTTOM, 0, 0);
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = 0.6f;
            getActivity().getWindow().setAttributes(lp);
        }

    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pending requests are cancelled through the shared util whenever the fragment pauses.
        util.cancelRequest();
    }

    public void pullRefreshed() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Records whether the last scroll position reached the end of the list; it is read
            // when scrolling stops.
            boolean isBoom = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Three conditions must all hold: scrolling has stopped, the end was reached and
                // no scroll load is running.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE & isBoom & !isRefresh) {
                    isRefresh = true;
                    page = page + 1;
                    footView.setVisibility(View.VISIBLE);
                    if (foot_loadbar.getVisibility() != View.VISIBLE) {
                        foot_loadbar.setVisibility(View.VISIBLE);
                    }
                    foot_loadtv.setText("正在加载中....");
                    // The Handler is created on the UI thread, so the delayed request also starts
                    // there, two seconds after the footer shows its loading text.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getDataFromService();
                        }
                    }, 2000);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The footer counts in totalItemCount; for example, first item 5 with 6 visible
                // out of 11 gives 5 + 6 = 11, so the bottom is reached.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    isBoom = true;
                } else {
                    isBoom = false;
                }
            }
        });
        ptr.setLastUpdateTimeRelateObject(this);
        ptr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Starts over at the first page; this path does not touch isRefresh.
                page = 1;
                getDataFromService();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 5 returns the tapped item's position, and its view count is raised by one
        // locally without reloading from the server.
        if (resultCode == Activity.RESULT_OK && requestCode == 5) {
            int itemposition = data.getIntExtra("position", -1);
            Essence essence = essences.get(itemposition);
            essence.setViewCount(essence.getViewCount() + 1);
            adapter.notifyDataSetChanged();
        }
    }



    /**
     * One listener type serves all five menu entries; each closes the popup, and only the submit
     * entry also opens SubEvalutionActivity with the title and GroupID.
     */
    private class MyTestClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.popmenu_subtest:
                    popupWindow.dismiss();
                    Intent intent = new Intent(context, SubEvalutionActivity.class);
                    intent.putExtra("SubTitle","发布评测");
                    intent.putExtra("GroupID",GroupID);
                    startActivity(intent);
                    break;
                case R.id.popmenu_usertest:
                    popupWindow.dismiss();
                    break;
                case R.id.popmenu_officialtest:
                    popupWindow.dismiss();
                    break;
                case R.id.popmenu_alltest:
                    popupWindow.dismiss();
                    break;
                case R.id.popmenu_cancel:
                    popupWindow.dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Maps an adapter position to a child index by subtracting the first visible position; with
     * first visible 10 and item 12 it reads child 2, and it returns null when the item is
     * off-screen or the child's tag is not a ViewHolder.
     */
    public EvalutionAdapter.ViewHolder getHolder(int itemposition) {
        EvalutionAdapter.ViewHolder evaholder = null;
        int firstVisiablePosition = listView.getFirstVisiblePosition();
        int lastVisiablePosition = listView.getLastVisiblePosition();
        if (itemposition >= firstVisiablePosition && itemposition <= lastVisiablePosition) {
            View view = listView.getChildAt(itemposition - firstVisiablePosition);
            if (view.getTag() instanceof EvalutionAdapter.ViewHolder) {
                evaholder = (EvalutionAdapter.ViewHolder) view.getTag();
            }
        }
        return evaholder;
    }
    /**
     * Reads credentials from "landInfo" when the isLand flag is set and otherwise from
     * "MacLandInfo"; PhoneNumber is set only in the first case and keeps any earlier value in the
     * second.
     */
    private boolean isLand() {
        SharedPreferences spf = context.getSharedPreferences("landInfo", Context.MODE_PRIVATE);
        boolean isLand = spf.getBoolean("isLand", false);
        if (isLand) {
            Token = spf.getString("Token", null);
            UserID = spf.getString("UserID", null);
            PhoneNumber = spf.getString("PhoneNumber", null);
        } else {
            SharedPreferences macspf = context.getSharedPreferences("MacLandInfo", Context.MODE_APPEND);
            Token = macspf.getString("Token", null);
            UserID = macspf.getString("UserID", null);
        }
        return isLand;
    }
}
