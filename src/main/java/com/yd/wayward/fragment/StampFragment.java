/*
 * Shows a paged list of review entries: the first page is requested in onCreate, and
 * pull-to-refresh and auto load-more later send the same request with the current Page. Responses
 * come back through the CreateArtListener callbacks. Those callbacks parse the JSON into
 * ReportBean, then replace or extend the shared datas list, advance Page and set the footer
 * message. Page and isCanLoadMore are the state shared between the callbacks and the refresh
 * listener: refresh resets both, and a response whose result is not 1 turns load-more off.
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
import com.yd.wayward.toolutil.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class StampFragment extends Fragment implements CreateArtListener{

    /**
     * Inflated once per view creation and appended below the rows; it holds the noMoreData label
     * that reports end of data or failure.
     */
    View FooterView;
    TextView noMoreData;
    TwinklingRefreshLayout refresh;
    ReviewAdapter adapter;
    List<ReportBean.DataBean> datas;
    ListView listView;
    /**
     * Next page to request: starts at 1, grows only after a successful response, and goes back to
     * 1 on pull-to-refresh.
     */
    int Page = 1;
    int UserID;
    ReviewRequest reviewRequest;
    /**
     * Cleared when the server stops returning data; only pull-to-refresh sets it back to true.
     */
    boolean isCanLoadMore = true;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first request goes out before onCreateView, so getData also builds the list and
        // adapter that initViews later attaches.
        getData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,final @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.stamp_view,null);
        FooterView = inflater.inflate(R.layout.newbottom,null);
        noMoreData = (TextView) FooterView.findViewById(R.id.noMoreData);
        noMoreData.setVisibility(View.GONE);
        initViews(view);
        return view;
    }
    /**
     * Reads the stored user ID and token, creates the empty list, adapter and request object, then
     * asks for page Page with this fragment as the callback.
     */
    public void getData(){
        UserID = (int)SPTool.get(getActivity(),"USERID",0);
        datas = new ArrayList<>();
        adapter = new ReviewAdapter(datas,getActivity());
        reviewRequest = new ReviewRequest();
        String Token =(String) SPTool.get(getActivity(),"TOKEN","");
        reviewRequest.reviewAllRequest(Page,UserID,Token,"Article_Pagination_ActChui",this);
    }
    public void initViews(View view){
        listView = (ListView) view.findViewById(R.id.stamp_List);
        // The footer is added before setAdapter because older ListView versions accept footers
        // only before an adapter is set.
        listView.addFooterView(FooterView);
        listView.setAdapter(adapter);

        refresh = (TwinklingRefreshLayout) view.findViewById(R.id.stamp_refresh);
        refresh.setAutoLoadMore(true);
        SinaRefreshView refreshView = new SinaRefreshView(getActivity());
        refreshView.setArrowResource(R.mipmap.arrow);
        refreshView.setTextColor(getResources().getColor(R.color.refreshColor));
        LoadingView loadingView = new LoadingView(getActivity());
        refresh.setHeaderView(refreshView);
        refresh.setBottomView(loadingView);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                noMoreData.setVisibility(View.GONE);
                // The refresh animation plays for 2 seconds before the request is sent.
                refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh.finishRefreshing();
                        isCanLoadMore = true;
                        // Resetting Page to 1 makes getCreateArtSuccess clear the old rows instead
                        // of appending to them.
                        Page = 1;
                        // The delayed task can run after the fragment has left its activity, and
                        // then there is no context to read the token from.
                        if(getActivity() == null){
                            return;
                        }
                        String Token = (String) SPTool.get(getActivity(),"TOKEN","");
                        reviewRequest.reviewAllRequest(Page,UserID,Token,"Article_Pagination_ActChui",StampFragment.this);
                    }
                },2000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                noMoreData.setVisibility(View.GONE);
                refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh.finishLoadmore();
                        // When paging has ended, no request is sent and the footer shows the end
                        // message instead.
                        if(isCanLoadMore){
                            String Token = (String) SPTool.get(getActivity(),"TOKEN","");
                            reviewRequest.reviewAllRequest(Page,UserID,Token,"Article_Pagination_ActChui",StampFragment.this);
                        }else {
                            noMoreData.setVisibility(View.VISIBLE);
                            noMoreData.setText("没有更多了");
                        }
                    }
                },2000);
            }
        });

    }

    @Override
    public void getCreateArtSuccess(String result) {
        ToastUtil.showLog("TAG","lao="+result);
        ReportBean reportBean = new Gson().fromJson(result, ReportBean.class);
        // A result of 1 carries rows; any other value is treated as the end of data.
        if(reportBean.getResult() == 1){
            // After a refresh Page is 1, so the list is replaced and Page becomes 2, and the next
            // load-more asks for page 2.
            if(Page == 1){
                datas.clear();
            }
            datas.addAll(reportBean.getData());
            Page++;
            adapter.notifyDataSetChanged();
        }else {
           isCanLoadMore = false;
                noMoreData.setVisibility(View.VISIBLE);
                noMoreData.setText("没有更多了");
        }
    }

    @Override
    public void getCreateArtFailed(String errormsg) {
        // Page and isCanLoadMore stay unchanged, so the next load-more retries the same page.
        noMoreData.setVisibility(View.VISIBLE);
        noMoreData.setText("加载失败，请重试");
    }
}
