/*
 * Pages ReportBean.DataBean items from ReviewRequest, using the "Article_Pagination_ActLao"
 * action, into a ListView wrapped in a TwinklingRefreshLayout. The first request goes out in
 * onCreate, before any view exists. Results come back through the CreateArtListener callbacks,
 * which append to datas and advance Page. Pull-to-refresh resets Page to 1, so the next success
 * replaces the list. Load-more asks for the current Page while isCanLoadMore holds, and a
 * non-success result ends paging and shows the footer text.
 */
package com.yd.wayward.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.yd.wayward.R;
import com.yd.wayward.adapter.ReviewAdapter;
import com.yd.wayward.listener.CreateArtListener;
import com.yd.wayward.model.ReportBean;
import com.yd.wayward.request.ReviewRequest;
import com.yd.wayward.toolutil.SPTool;

import java.util.ArrayList;
import java.util.List;

public class LaoFragment extends Fragment implements CreateArtListener {

    TwinklingRefreshLayout refresh;
    ListView listView;
    TextView noMoreData;
    List<ReportBean.DataBean> datas;
    ReviewAdapter adapter;

    View FooterView;
    ReviewRequest reviewRequest;

    int UserID;
    /**
     * Page is the next page to request: it starts at 1 and goes up only after a successful page.
     * isCanLoadMore goes false on a non-success result and back to true on refresh.
     */
    int Page = 1;
    boolean isCanLoadMore = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.like_view, null);
        // The footer is inflated separately so its noMoreData text can be hidden until the list
        // reaches the end or a load fails.
        FooterView = inflater.inflate(R.layout.newbottom, null);
        noMoreData = (TextView) FooterView.findViewById(R.id.noMoreData);
        noMoreData.setVisibility(View.GONE);

        this.initViews(view);
        return view;
    }

    public void getData() {
        UserID = (int) SPTool.get(getActivity(), "USERID", 0);

        // The list and adapter are created here, in onCreate, so they exist before initViews sets
        // the adapter. The adapter keeps this same list, so clear and addAll followed by
        // notifyDataSetChanged update the view.
        datas = new ArrayList<>();
        adapter = new ReviewAdapter(datas, getActivity());

        reviewRequest = new ReviewRequest();
        String Token = (String) SPTool.get(getActivity(), "TOKEN", "");
        reviewRequest.reviewAllRequest(Page,UserID,Token,"Article_Pagination_ActLao",this);
    }

    public void initViews(View view) {
        listView = (ListView) view.findViewById(R.id.like_List);
        // The footer is added before setAdapter, which older ListView versions require.
        listView.addFooterView(FooterView);
        listView.setAdapter(adapter);

        refresh = (TwinklingRefreshLayout) view.findViewById(R.id.like_refresh);
        refresh.setAutoLoadMore(true);
        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setArrowResource(R.mipmap.arrow);
        headerView.setTextColor(getResources().getColor(R.color.refreshColor));
        LoadingView loadingView = new LoadingView(getActivity());
        refresh.setHeaderView(headerView);
        refresh.setBottomView(loadingView);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                noMoreData.setVisibility(View.GONE);
                // Both refresh and load-more wait 2000 ms before closing the animation and sending
                // the request.
                refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh.finishRefreshing();
                        isCanLoadMore = true;
                        // Resetting Page to 1 makes the next successful callback clear the old
                        // items before adding new ones.
                        Page = 1;
                        // The fragment may have been detached during the delay, and the token
                        // lookup needs an activity.
                        if (getActivity() == null) {
                            return;
                        }
                        String Token = (String) SPTool.get(getActivity(), "TOKEN", "");
                        reviewRequest.reviewAllRequest(Page,UserID,Token,"Article_Pagination_ActLao",LaoFragment.this);
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                noMoreData.setVisibility(View.GONE);
                refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh.finishLoadmore();
                        // Load-more reuses the current Page; once paging has ended, it only shows
                        // the footer text again.
                        if (isCanLoadMore) {
                            String Token = (String) SPTool.get(getActivity(), "TOKEN", "");
                            reviewRequest.reviewAllRequest(Page,UserID,Token,"Article_Pagination_ActLao",LaoFragment.this);
                        } else {
                            noMoreData.setVisibility(View.VISIBLE);
                            noMoreData.setText("没有更多了");
                        }
                    }
                }, 2000);
            }
        });
    }

    @Override
    public void getCreateArtSuccess(String result) {
        ReportBean reportBean = new Gson().fromJson(result, ReportBean.class);
        if (reportBean.getResult() == 1) {
            // For example, after a refresh Page is 1, so a success clears datas, adds page 1 and
            // sets Page to 2; the next load-more then requests page 2.
            if (Page == 1) {
                datas.clear();
            }
            datas.addAll(reportBean.getData());
            Page++;
            adapter.notifyDataSetChanged();
        } else {
            // Any result other than 1 is treated as the end of the data.
            isCanLoadMore = false;
            noMoreData.setVisibility(View.VISIBLE);
            noMoreData.setText("没有更多了");
        }
    }

    @Override
    public void getCreateArtFailed(String errormsg) {
        // Page and isCanLoadMore are left unchanged, so the next load-more retries the same page.
        noMoreData.setVisibility(View.VISIBLE);
        noMoreData.setText("加载失败，请重试");
    }
}
