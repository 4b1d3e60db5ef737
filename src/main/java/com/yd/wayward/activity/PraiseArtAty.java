/*
 * Shows the paged list of praises for one article, whose ID comes from the ArtID extra. getData
 * sends the request for page 1 and shows a loading dialog. Each reply to getForumSuccess or
 * getForumFailed updates datas, which the adapter shares, and a footer status text. PageIndex is
 * the next page to fetch, and isCanloadMore stops paging once a short page or result code 2
 * arrives. Pull-to-refresh resets both, and load-more asks for PageIndex, each after a two-second
 * delay.
 */
package com.yd.wayward.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.yd.wayward.R;
import com.yd.wayward.adapter.PraiseMsgAdapter;
import com.yd.wayward.listener.ForumArtListener;
import com.yd.wayward.model.PraiseBean;
import com.yd.wayward.request.FunnyListRequest;
import com.yd.wayward.toolutil.SPTool;
import com.yd.wayward.toolutil.ToastUtil;
import com.yd.wayward.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 点赞页面
 */
public class PraiseArtAty extends BaseActivity implements ForumArtListener {
    PraiseMsgAdapter adapter;
    TwinklingRefreshLayout refreshLayout;
    View FooterView;
    Dialog dialog;
    TextView tvnodata;
    ListView listView;
    LinearLayout ln_onback;
    /**
     * Backing list shared with the adapter; it is cleared and appended to in place, then
     * notifyDataSetChanged redraws it.
     */
    List<PraiseBean.DataBean> datas;
    FunnyListRequest funnyListRequest;
    //页码
    int PageIndex=1;
    //文章ID
    int ArtID;
    int UserID;
    //是否可以加载更多
    boolean isCanloadMore=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.praise_art_view);
        getData();
        initViews();
    }
    public void initViews(){
        ln_onback= (LinearLayout) findViewById(R.id.onback);
        ln_onback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        refreshLayout= (TwinklingRefreshLayout) findViewById(R.id.praise_refresh);
        SinaRefreshView headerView=new SinaRefreshView(PraiseArtAty.this);
        headerView.setArrowResource(R.mipmap.arrow);
        headerView.setTextColor(getResources().getColor(R.color.wordcolorc));
        LoadingView loadingView=new LoadingView(PraiseArtAty.this);
        refreshLayout.setBottomView(loadingView);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                //刷新延时
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The refresh animation ends before the request is sent. Resetting page
                        // and flag makes the reply for page 1 clear the old list.
                        refreshLayout.finishRefreshing();
                        PageIndex=1;
                        isCanloadMore=true;
                        tvnodata.setVisibility(View.GONE);
                        String Token= (String) SPTool.get(PraiseArtAty.this,"TOKEN","");
                        funnyListRequest.getPraiseList(ArtID,UserID,PageIndex,Token,PraiseArtAty.this);
                    }
                },2000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                tvnodata.setVisibility(View.GONE);
                //加载更多延时
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadmore();
                        // Once paging has stopped, no request is made and the footer says there is
                        // nothing more.
                        if (isCanloadMore){
                            String Token= (String) SPTool.get(PraiseArtAty.this,"TOKEN","");
                            funnyListRequest.getPraiseList(ArtID,UserID,PageIndex,Token,PraiseArtAty.this);
                        }else {
                            tvnodata.setVisibility(View.VISIBLE);
                            tvnodata.setText("没有更多了");
                        }
                    }
                },2000);
            }
        });
        listView= (ListView) findViewById(R.id.praise_list);
        // The footer carries the status text for both end of list and load failure.
        FooterView= LayoutInflater.from(this).inflate(R.layout.newbottom,null);
        tvnodata= (TextView) FooterView.findViewById(R.id.noMoreData);
        tvnodata.setVisibility(View.GONE);
        // The footer is added before setAdapter, which older ListView versions require.
        listView.addFooterView(FooterView);
        listView.setAdapter(adapter);
    }
    /**
     * Runs before initViews, so the adapter exists by the time initViews attaches it to the list.
     * ArtID defaults to 0 when the extra is missing.
     */
    public void getData(){
        ArtID=getIntent().getIntExtra("ArtID",0);
        UserID= (int) SPTool.get(PraiseArtAty.this,"USERID",0);
        ToastUtil.refreshToken(PraiseArtAty.this,UserID);
        String Token= (String) SPTool.get(this,"TOKEN","");
        datas=new ArrayList<>();
        adapter=new PraiseMsgAdapter(this,datas);
        funnyListRequest=new FunnyListRequest();
        funnyListRequest.getPraiseList(ArtID,UserID,PageIndex,Token,this);
        dialog=LoadingDialog.createLoadingDialog(PraiseArtAty.this,"加载中");
        LoadingDialog.showLoadingDialog(dialog);
    }
    @Override
    public void getForumSuccess(String data) {
        // The dialog is only for the first load; nulling it makes later replies skip this step.
        if (dialog!=null){
            LoadingDialog.hideLoadingDialog(dialog);
            dialog=null;
        }
        tvnodata.setVisibility(View.GONE);
        PraiseBean praiseBean = new Gson().fromJson(data, PraiseBean.class);
        // Result 1: page 1 replaces the list, and other pages append. A page with fewer than 10
        // items ends paging. For example, page 1 with 10 items moves PageIndex to 2, then page 2
        // with 4 items sets isCanloadMore to false and shows the footer text, while PageIndex
        // still moves to 3.
        if (praiseBean.getResult()==1){
            if (PageIndex==1)
                datas.clear();
            if (praiseBean.getData().size()<10){
                isCanloadMore=false;
                tvnodata.setVisibility(View.VISIBLE);
                tvnodata.setText("没有更多了");
            }
            datas.addAll(praiseBean.getData());
            PageIndex++;
        }else if (praiseBean.getResult()==2){
            // Result 2 stops paging without touching the list; any other result changes nothing
            // but still redraws.
            isCanloadMore=false;
            tvnodata.setVisibility(View.VISIBLE);
            tvnodata.setText("没有更多了");
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getForumFailed(String errormsg) {
        if (dialog!=null){
            LoadingDialog.hideLoadingDialog(dialog);
            dialog=null;
        }
        // A failure leaves PageIndex and isCanloadMore as they were, so the next load-more asks
        // for the same page again.
        tvnodata.setVisibility(View.VISIBLE);
        tvnodata.setText("加载失败,请重试");
        adapter.notifyDataSetChanged();
    }
}
