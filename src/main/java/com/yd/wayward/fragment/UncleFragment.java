/*
 * Shows a paged list of articles for one tag, appending each page to a list that UncleAdapter
 * displays. onViewCreated builds the list with a loading footer and fetches page 1. A scroll
 * listener fetches the next page once scrolling stops at the last row. getDataFromNet refreshes
 * the token, signs the query and sends it. Its callbacks clear isRefreshing, update the footer,
 * and step page back when a load fails or returns a result other than 1. onActivityResult updates
 * one visible row's view count when request 3 returns OK.
 */
package com.yd.wayward.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.yd.wayward.Activity.MyApplication;
import com.yd.wayward.Entriy.Essence;
import com.yd.wayward.MyAdapter.UncleAdapter;
import com.yd.wayward.R;
import com.yd.wayward.util.EncryptData;
import com.yd.wayward.util.UrlContant;
import com.yd.wayward.util.VolleyUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 大叔标签（类型102）的文章列表，滑到底加载下一页
 */
public class UncleFragment extends Fragment {
    private int GroupID;
    private String tagName;
    private Context context;
    private VolleyUtil util;
    private String Token;
    private ListView uncle_listview;
    private View footView;
    private ProgressBar foot_loadbar;
    private TextView foot_loadtv;
    private UncleAdapter uncleAdapter;
    /**
     * Backs uncleAdapter and receives each new page, so it must stay the same list object the
     * adapter was built with.
     */
    private ArrayList<Essence> essences = new ArrayList<>();
    /**
     * PageIndex sent with each request, starting at 1. It is raised before a scroll load and
     * lowered again when that load brings no rows, and it never goes below 1.
     */
    private int page = 1;
    /**
     * True while a request is out, so the scroll listener does not start a second one.
     */
    private boolean isRefreshing = false;

    public UncleFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, GroupID stays 0 and tagName stays null, and requests then carry
        // TagID=0.
        if (getArguments() != null) {
            GroupID = getArguments().getInt("GroupID");
            tagName = getArguments().getString("TagName");
        }
        context = getActivity();
        util = MyApplication.getVolleyUtil();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_uncle, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uncle_listview = (ListView) view.findViewById(R.id.uncle_listview);
        footView = LayoutInflater.from(context).inflate(R.layout.footview, null);
        foot_loadbar = (ProgressBar) footView.findViewById(R.id.bar);
        foot_loadtv = (TextView) footView.findViewById(R.id.tv_load);
        // Added before setAdapter, which older Android versions require for footer views.
        uncle_listview.addFooterView(footView);
        uncleAdapter = new UncleAdapter(context, essences, tagName);
        uncle_listview.setAdapter(uncleAdapter);
        uncle_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            boolean isBoom = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // page is raised before the call so getDataFromNet sends the next index.
                if (scrollState == SCROLL_STATE_IDLE && isBoom && !isRefreshing) {
                    page++;
                    getDataFromNet();
                }
            }

            // totalItemCount includes the footer, so this is true only when the footer row is in
            // view. For example, 10 rows plus the footer give 11, and first 5 with 6 visible
            // reaches it.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                isBoom = (firstVisibleItem + visibleItemCount == totalItemCount);
            }
        });
        getDataFromNet();
    }

    /**
     * 获取文章列表数据
     */
    private void getDataFromNet() {
        isRefreshing = true;
        foot_loadbar.setVisibility(View.VISIBLE);
        foot_loadtv.setText("正在加载中....");
        // Called only to refresh Token from preferences; the returned flag is not used here.
        isLand();
        String apiurl = UrlContant.Article_list;
        // The signature covers exactly this text with ApiSecret appended, while only the
        // parameters and Sign are sent. Changing a parameter or its order changes the signature. A
        // null Token appears in the query as the text null.
        String url = "AppSource=" + UrlContant.AppSource + "&Mac=" + UrlContant.initMac(context)
                + "&Token=" + Token + "&TagID=" + GroupID + "&PageIndex=" + page;
        String md5 = EncryptData.SignString(url + "&ApiSecret=" + UrlContant.ApiSecret);
        apiurl = apiurl + "?" + url + "&Sign=" + md5;
        util.getDataFromService(apiurl, new VolleyUtil.Success() {
            @Override
            public void doSuccess(String success) {
                isRefreshing = false;
                foot_loadbar.setVisibility(View.GONE);
                try {
                    JSONObject object = new JSONObject(success);
                    // Only result 1 adds rows. Result 2 shows the no-more text and any other value
                    // shows the failure text.
                    int result = object.getInt("result");
                    if (result == 1) {
                        JSONArray data = object.getJSONArray("data");
                        // Each item becomes a new Essence appended after the earlier pages. An
                        // empty array adds nothing but still clears the footer text.
                        for (int i = 0; i < data.length(); i++) {
                            Essence essence = new Essence();
                            essence.parseEssence(data.getJSONObject(i));
                            essences.add(essence);
                        }
                        foot_loadtv.setText("");
                        uncleAdapter.notifyDataSetChanged();
                    } else {
                        foot_loadtv.setText(result == 2 ? "没有更多了" : "加载失败！");
                        // Steps back so the next scroll at the bottom asks for the same page
                        // again. For example, page 3 with no rows goes back to 2, and the next
                        // scroll requests 3.
                        if (page != 1) {
                            page--;
                        }
                    }
                } catch (JSONException e) {
                    // isRefreshing was already cleared above, so a malformed reply does not block
                    // later loads.
                    e.printStackTrace();
                }
            }
        }, new VolleyUtil.Error() {
            @Override
            public void doError(VolleyError error) {
                isRefreshing = false;
                foot_loadbar.setVisibility(View.GONE);
                foot_loadtv.setText("加载失败！");
                if (page != 1) {
                    page--;
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 从详情返回时，该行阅读量+1
        if (Activity.RESULT_OK == resultCode && 3 == requestCode) {
            // getChildAt takes an index among the visible rows, hence the subtraction. For
            // example, position 12 with row 10 first visible gives child 2; a row off screen gives
            // null and is skipped.
            int position = data.getIntExtra("position", -1);
            int first = uncle_listview.getFirstVisiblePosition();
            View child = uncle_listview.getChildAt(position - first);
            if (position >= 0 && child != null) {
                uncleAdapter.ResfreshViewCount(child.getTag(), position);
            }
        }
    }

    /**
     * Picks the token store by the isLand flag in landInfo. When the flag is set, Token comes from
     * landInfo, otherwise from MacLandInfo, and either may leave Token null.
     */
    private boolean isLand() {
        SharedPreferences spf = context.getSharedPreferences("landInfo", Context.MODE_PRIVATE);
        boolean isLand = spf.getBoolean("isLand", false);
        if (isLand) {
            Token = spf.getString("Token", null);
        } else {
            SharedPreferences macspf = context.getSharedPreferences("MacLandInfo", Context.MODE_APPEND);
            Token = macspf.getString("Token", null);
        }
        return isLand;
    }
}
