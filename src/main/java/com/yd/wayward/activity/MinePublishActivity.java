/*
 * Lists the articles the current user created, one page at a time, with pull-to-refresh,
 * load-more, per-row delete, and a sync of counters coming back from the detail screen. getData
 * reads USERID and TOKEN through SPTool, builds the list and adapter, and sends the first request
 * with this activity as the listener. Replies are parsed in getCreateArtSuccess. Two fields are
 * shared by the request paths: Page, the next page to ask for, and isCanLoadMore, which a result
 * code of 2 turns off until the next refresh. A delete flows from the adapter to deleteArt, then
 * DeleteArtRequest, then deleteArtSuccess, which removes the row at the position it was given.
 */
package com.yd.wayward.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.yd.wayward.R;
import com.yd.wayward.adapter.MineArtAdapter;
import com.yd.wayward.listener.CreateArtListener;
import com.yd.wayward.listener.DeleteArtListener;
import com.yd.wayward.model.ArtBackBean;
import com.yd.wayward.model.MineCreateArtBean;
import com.yd.wayward.request.DeleteArtRequest;
import com.yd.wayward.request.ReviewRequest;
import com.yd.wayward.toolutil.SPTool;
import com.yd.wayward.toolutil.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MinePublishActivity extends BaseActivity implements CreateArtListener,MineArtAdapter.DeleteArt,DeleteArtListener {

    ListView mineArtList;
    MineArtAdapter mineArtAdapter;
    List<MineCreateArtBean.DataBean> datas;
    LinearLayout onback;
    /**
     * Page is the next page to request. It starts at 1, goes up by one after each successful page,
     * and refresh sets it back to 1.
     */
    int Page = 1,UserID;
    /**
     * Set to false when the server answers with result 2; only a refresh sets it back to true.
     */
    boolean isCanLoadMore = true;
    TwinklingRefreshLayout mineArtRefresh;
    View FooterView;
    TextView noMoreData;
    ReviewRequest reviewRequest;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_publish_view);
        // getData must run before initViews, because setAdapter in initViews needs the adapter
        // that getData creates.
        getData();
        initViews();
        pullToRefresh();
    }
    public void getData(){
        UserID = (int) SPTool.get(this,"USERID",0);
        ToastUtil.refreshToken(this,UserID);
        datas = new ArrayList<>();
        mineArtAdapter = new MineArtAdapter(datas,this);
        mineArtAdapter.setDeleteArt(this);
        String Token = (String) SPTool.get(this,"TOKEN","");
        reviewRequest = new ReviewRequest();
        // Sends the request for the first page; Page is still 1 here.
        reviewRequest.reviewAllRequest(Page,UserID,Token,"Article_Pagination_Create",this);
    }

    public void initViews(){
        onback = (LinearLayout) findViewById(R.id.mineartback);
        onback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mineArtRefresh = (TwinklingRefreshLayout) findViewById(R.id.publishRefresh);
        SinaRefreshView refreshView = new SinaRefreshView(this);
        refreshView.setArrowResource(R.mipmap.arrow);
        refreshView.setTextColor(getResources().getColor(R.color.refreshColor));
        LoadingView loadingView = new LoadingView(this);

        mineArtRefresh.setHeaderView(refreshView);
        mineArtRefresh.setBottomView(loadingView);

        // Inflated with no parent and added as a ListView footer. The text stays hidden until the
        // list runs out or a load fails.
        FooterView = getLayoutInflater().inflate(R.layout.newbottom,null);
        noMoreData = (TextView) FooterView.findViewById(R.id.noMoreData);
        noMoreData.setVisibility(View.GONE);

        mineArtList = (ListView) findViewById(R.id.publishList);
        // The footer is added before setAdapter, as older ListView versions require.
        mineArtList.addFooterView(FooterView);
        mineArtList.setAdapter(mineArtAdapter);
        mineArtList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the footer view has no data item behind it
                if (position >= datas.size()) {
                    return;
                }
                MineCreateArtBean.DataBean dataBean = datas.get(position);
                Intent intent = new Intent(MinePublishActivity.this,ArtDetailActivity.class);
                intent.putExtra("ID",dataBean.getID());
                intent.putExtra("position",position);
                // Request code 20 is the one onActivityResult checks. The row position is sent
                // along so the detail screen can return it inside ArtBackBean.
                startActivityForResult(intent,20);
            }
        });
    }
    public void pullToRefresh(){
        mineArtRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                noMoreData.setVisibility(View.GONE);
                // The request goes out only after 2000 ms, and finishRefreshing closes the header
                // first, before any data comes back.
                mineArtRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mineArtRefresh.finishRefreshing();
                        isCanLoadMore = true;
                        // Resetting Page to 1 makes getCreateArtSuccess clear the old rows before
                        // it adds the new page.
                        Page = 1;
                        noMoreData.setVisibility(View.GONE);
                        String Token = (String) SPTool.get(MinePublishActivity.this,"TOKEN","");
                        reviewRequest.reviewAllRequest(Page,UserID,Token,"Article_Pagination_Create",MinePublishActivity.this);
                    }
                },2000);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                noMoreData.setVisibility(View.GONE);
                mineArtRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mineArtRefresh.finishLoadmore();
                        // When no more pages are left, no request is sent and the end-of-list text
                        // is shown at once.
                        if (isCanLoadMore){
                            String Token = (String) SPTool.get(MinePublishActivity.this,"TOKEN","");
                            reviewRequest.reviewAllRequest(Page,UserID,Token,"Article_Pagination_Create",MinePublishActivity.this);
                        }else{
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
        // Result 1 carries a page of rows and result 2 means no more data; any other result
        // changes nothing.
        MineCreateArtBean mineCreateArtBean = new Gson().fromJson(result,MineCreateArtBean.class);
        if (mineCreateArtBean.getResult() == 1){
            // Example: after a refresh, Page is 1, so the reply replaces the whole list and Page
            // becomes 2 for the next load-more. Later pages are appended.
            if (Page==1){datas.clear();}
            datas.addAll(mineCreateArtBean.getData());
            mineArtAdapter.notifyDataSetChanged();
            Page++;
        }else if (mineCreateArtBean.getResult() == 2){
            isCanLoadMore = false;
            noMoreData.setVisibility(View.VISIBLE);
            noMoreData.setText("没有更多了");
        }
    }

    @Override
    public void getCreateArtFailed(String errormsg) {
        // Page and isCanLoadMore are left as they are, so the next load-more asks for the same
        // page again.
        noMoreData.setVisibility(View.VISIBLE);
        noMoreData.setText("加载失败请重试");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 10 from the detail screen, launched with request 20, is applied; any
        // other result leaves the list untouched.
        if (requestCode == 20 && resultCode == 10){
            if (data != null){
                ArtBackBean artBackBean = data.getParcelableExtra("ArtBackBean");
                int position = artBackBean.getPosition();
                int PraiseCount = artBackBean.getPraiseCount();
                int StampCount = artBackBean.getStampCount();
                int ShareCount = artBackBean.getShareCount();
                int CommentCount = artBackBean.getCommentCount();
                boolean isLink = artBackBean.isLink();
                boolean isStamp = artBackBean.isStamp();

                // The returned position indexes datas, so it matches the row that was clicked only
                // if the list has not changed since the detail screen opened.
                MineCreateArtBean.DataBean dataBean = datas.get(position);
                // Each counter and flag is copied only when it differs; one notifyDataSetChanged
                // afterwards redraws the list.
                if (PraiseCount != dataBean.getLikeCount()){dataBean.setLikeCount(PraiseCount);}
                if (StampCount != dataBean.getUnLikeCount()){dataBean.setUnLikeCount(StampCount);}
                if (ShareCount != dataBean.getShareCount()){dataBean.setShareCount(ShareCount);}
                if (CommentCount != dataBean.getCommentCount()){dataBean.setCommentCount(CommentCount);}
                if (isLink != dataBean.isHasLike()){dataBean.setHasLike(isLink);}
                if (isStamp != dataBean.isHasUnLike()){dataBean.setHasUnLike(isStamp);}
                mineArtAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void deleteArt(int position) {
        // The position goes along with the request and comes back in deleteArtSuccess, which uses
        // it to pick the row to remove.
        MineCreateArtBean.DataBean dataBean = datas.get(position);
        int UserId = (int) SPTool.get(this,"USERID",0);
        String Token = (String) SPTool.get(this,"TOKEN","");
        DeleteArtRequest deleteArtRequest = new DeleteArtRequest();
        deleteArtRequest.deleteArt(dataBean.getID(),UserId,Token,position,this);
    }

    @Override
    public void deleteArtSuccess(int position) {
        ToastUtil.showToast(this,"删除成功");
        // Removes the row at the position captured when the delete was sent; later rows move up by
        // one.
        datas.remove(position);
        mineArtAdapter.notifyDataSetChanged();
    }

    @Override
    public void deleteArtFailed() {
        ToastUtil.showToast(this,"删除失败，请重试");
    }
}
