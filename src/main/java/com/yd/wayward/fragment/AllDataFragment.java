/*
 * Shows a paged list of reports that ReviewRequest fetches with the
 * "Article_Pagination_ToChuiOrLao" key. onCreate builds the list and adapter and asks for page 1
 * before any views exist, and onCreateView then attaches them to the ListView. Pull to refresh
 * resets Page to 1 and asks again, while load more asks for the current Page. Replies arrive
 * through CreateArtListener: a reply with result 1 adds data and moves Page on, and any other
 * reply ends loading and shows the footer text. Page, isCanLoadMore and datas are shared by
 * refresh, load more and the callbacks.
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

//大家都在说   --》  所有数据
public class AllDataFragment extends Fragment implements CreateArtListener {
    /**
     * Read from the "USERID" preference, with 0 if it is missing.
     */
    int UserID;

    //分页加载
    int Page = 1;
    /**
     * Page is the next page to request, so it becomes 2 after the first successful load.
     */
    ListView listView;
    List<ReportBean.DataBean> datas;
    TwinklingRefreshLayout refresh;
    TextView noMoreData;
    View FooterView;
    ReviewAdapter adapter;
    ReviewRequest reviewRequest;
    //决定是否可以加载更多
    boolean isCanLoadMore = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter and first request are created here, before onCreateView, so initViews can
        // attach an adapter that already exists.
        getData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.alldata_view, null);
        // The footer holds the "no more" and failure message, and stays hidden until the end of
        // data or a failure.
        FooterView = inflater.inflate(R.layout.newbottom, null);
        noMoreData = (TextView) FooterView.findViewById(R.id.noMoreData);
        noMoreData.setVisibility(View.GONE);
        initViews(view);
        return view;
    }

    public void getData() {
        UserID = (int) SPTool.get(getActivity(), "USERID", 0);
        datas = new ArrayList<>();
        adapter = new ReviewAdapter(datas, getActivity());
        reviewRequest = new ReviewRequest();
        String Token = (String) SPTool.get(getActivity(), "TOKEN", "");
        reviewRequest.reviewAllRequest(Page, UserID, Token, "Article_Pagination_ToChuiOrLao", this);
    }

    public void initViews(View view) {
        listView = (ListView) view.findViewById(R.id.allData_List);
        // The footer is added before setAdapter, which older ListView versions require.
        listView.addFooterView(FooterView);
        listView.setAdapter(adapter);
        refresh = (TwinklingRefreshLayout) view.findViewById(R.id.allData_refresh);
        // Load more starts by itself when the list is scrolled to the bottom.
        refresh.setAutoLoadMore(true);
        SinaRefreshView refreshView = new SinaRefreshView(getActivity());
        refreshView.setArrowResource(R.mipmap.arrow);
        refreshView.setTextColor(getResources().getColor(R.color.refreshColor));
        LoadingView loadingView = new LoadingView(getActivity());
        refresh.setHeaderView(refreshView);
        refresh.setBottomView(loadingView);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            //刷新
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                noMoreData.setVisibility(View.GONE);
                // Both refresh and load more wait 2000 ms before ending the animation and acting.
                refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh.finishRefreshing();
                        isCanLoadMore = true;
                        // Page goes back to 1 so the next success clears the old rows instead of
                        // adding to them, and load more is allowed again.
                        Page = 1;
                        // The fragment may have been detached during the delay, so no request is
                        // made without an Activity.
                        if (getActivity() == null) {
                            return;
                        }
                        String Token = (String) SPTool.get(getActivity(), "TOKEN", "");
                        reviewRequest.reviewAllRequest(Page, UserID, Token, "Article_Pagination_ToChuiOrLao", AllDataFragment.this);
                    }
                }, 2000);
            }
            //加载更多
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                noMoreData.setVisibility(View.GONE);
                refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh.finishLoadmore();
                        // Once a reply has ended the data, load more only shows the footer text
                        // and sends no request until a refresh.
                        if (isCanLoadMore) {
                            String Token = (String) SPTool.get(getActivity(), "TOKEN", "");
                            reviewRequest.reviewAllRequest(Page, UserID, Token, "Article_Pagination_ToChuiOrLao", AllDataFragment.this);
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
        // A result of 1 is a data page. For example, on Page 1 the list is cleared and filled and
        // Page becomes 2, and the next load more asks for page 2.
        if (reportBean.getResult() == 1) {
            if (Page == 1){
                datas.clear();
            }
            datas.addAll(reportBean.getData());
            Page++;
        } else {
            // Any other result blocks further loads until a refresh sets the flag again.
            isCanLoadMore = false;
            noMoreData.setVisibility(View.VISIBLE);
            noMoreData.setText("没有更多了");
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getCreateArtFailed(String errormsg) {
        // A failure leaves Page and isCanLoadMore as they were, so the next load more asks for the
        // same page again.
        noMoreData.setVisibility(View.VISIBLE);
        noMoreData.setText("加载失败，请重试");
        adapter.notifyDataSetChanged();
    }
}
