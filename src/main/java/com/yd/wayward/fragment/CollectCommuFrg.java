/*
 * Loads pages of items for the stored user ID and token through CollectRequest with its own
 * endpoint path and lists them with pull-to-refresh and bottom load-more. Android calls onCreate
 * before onCreateView whatever their order in the source, so the adapter and first request exist
 * before the list is built. getCollectSuccess and getCollectFailed update the rows, Page and the
 * two flags, which the refresh handler and scroll listener also read and reset. Tapping a row
 * opens ForumDetailActivity with the item's ID, nickname and head image.
 */
package com.yd.wayward.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.yd.wayward.R;
import com.yd.wayward.activity.ForumDetailActivity;
import com.yd.wayward.adapter.CommunityAdapter;
import com.yd.wayward.listener.MineCollectListener;
import com.yd.wayward.model.MineForumCollectBean;
import com.yd.wayward.request.CollectRequest;
import com.yd.wayward.toolutil.SPTool;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class CollectCommuFrg extends Fragment implements MineCollectListener{
    PtrClassicFrameLayout refresh;
    ListView artlist;
    LinearLayout lnloading;
    CommunityAdapter communityAdapter;
    CollectRequest collectRequest;
    /**
     * Shared with the adapter and only ever cleared or appended to after initDatas creates it.
     */
    List<MineForumCollectBean.DataBean> datas;
    View FooterView;
    TextView tvNodata;
    /**
     * Page starts at 1 and rises by one after each page with result 1. Refresh resets it to 1.
     */
    int Page=1,UserID;
    String Token;
    /**
     * isCanloadMore turns false on result 2. isLoading blocks a second load-more while one is
     * pending.
     */
    boolean isCanloadMore=true,isLoading=false;
    /**
     * Path handed to CollectRequest on every request: the first load, each refresh and each
     * load-more.
     */
    String method="/Forum/Article_Pagination_ActSave?";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.collectcommuview, null);
        // Footer holding the spinner and the no-data text. Both start hidden.
        FooterView=inflater.inflate(R.layout.loadmoreview, null);
        lnloading=FooterView.findViewById(R.id.lnload);
        tvNodata=FooterView.findViewById(R.id.tvnodata);
        lnloading.setVisibility(View.GONE);
        tvNodata.setVisibility(View.GONE);
        initViews(view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDatas();
    }

    public void initViews(View view) {
        refresh=view.findViewById(R.id.commucollectrefresh);
        artlist=view.findViewById(R.id.commucollectlist);
        // Added before setAdapter, so positions at or past datas.size() belong to the footer.
        artlist.addFooterView(FooterView);
        artlist.setAdapter(communityAdapter);
        pullToRefresh();
    }

    public void initDatas() {
        // Missing preferences give user ID 0 and an empty token.
        UserID=(int)SPTool.get(getActivity(), "USERID", 0);
        Token=(String)SPTool.get(getActivity(), "TOKEN", "");
        datas=new ArrayList<>();
        collectRequest=new CollectRequest();
        // Page 1 is requested before the view exists. The callback uses the footer views and the
        // adapter, so its reply is expected after onCreateView.
        collectRequest.getCollectArtList(Page, UserID, Token, method, CollectCommuFrg.this);
        communityAdapter=new CommunityAdapter(getActivity(), datas);
    }

    public void pullToRefresh() {
        // Keys the pull header's last-update time to this fragment.
        refresh.setLastUpdateTimeRelateObject(this);
        refresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only while the list is scrolled to its top.
                return !artlist.canScrollVertically(-1);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // After 3000 ms the header is closed, paging and footer state are reset, and page
                // 1 is requested. The next success clears the old rows.
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        frame.refreshComplete();
                        Page=1;
                        isCanloadMore=true;
                        isLoading=false;
                        lnloading.setVisibility(View.GONE);
                        tvNodata.setVisibility(View.GONE);
                        collectRequest.getCollectArtList(Page, UserID, Token, method, CollectCommuFrg.this);
                    }
                }, 3000);
            }
        });
        artlist.setOnScrollListener(new AbsListView.OnScrollListener() {
            boolean isBottom;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 0 is SCROLL_STATE_IDLE, so load-more fires only when the list stops with its
                // last item showing.
                if (isBottom ==true && scrollState == 0) {
                    if(!isLoading){
                        // Set before the 3000 ms delay, so further idle events at the bottom are
                        // ignored until a callback or the no-more branch clears it.
                        isLoading=true;
                        lnloading.setVisibility(View.VISIBLE);
                        tvNodata.setVisibility(View.GONE);
                        refresh.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(isCanloadMore){
                                    // The spinner stays visible until getCollectSuccess or
                                    // getCollectFailed hides it.
                                    collectRequest.getCollectArtList(Page, UserID, Token, method, CollectCommuFrg.this);
                                }else{
                                    isLoading=false;
                                    lnloading.setVisibility(View.GONE);
                                    tvNodata.setVisibility(View.VISIBLE);
                                }
                            }
                        }, 3000);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount includes the footer. For example, 5 rows plus the footer make 6,
                // and first visible 0 with 6 visible reaches 6. An empty list meets it through the
                // footer alone.
                isBottom =(firstVisibleItem + visibleItemCount == totalItemCount) ;
            }
        });
        artlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the footer view has no data item behind it
                if(position>=datas.size()){
                    return;
                }
                // No header views are added, so the list position indexes datas directly.
                MineForumCollectBean.DataBean dataBean=datas.get(position);
                Intent intent=new Intent(getActivity(), ForumDetailActivity.class);
                intent.putExtra("artID", dataBean.getID());
                intent.putExtra("Name", dataBean.getNickName());
                intent.putExtra("HeadImg", dataBean.getHeadImage());
                startActivity(intent);
            }
        });
    }

    /**
     * Result 1 appends the page, replacing the rows first when Page is 1, and advances Page.
     * Result 2 ends paging and shows the no-data text. Any other result only hides the spinner and
     * frees isLoading.
     */
    @Override
    public void getCollectSuccess(String result) {
        lnloading.setVisibility(View.GONE);
        isLoading=false;
       MineForumCollectBean forumCollectBean=new Gson().fromJson(result, MineForumCollectBean.class);
        if(forumCollectBean.getResult()==1){
            if(Page==1){
                datas.clear();
            }
            List<MineForumCollectBean.DataBean> dataBeanList=forumCollectBean.getData();
            datas.addAll(dataBeanList);
            communityAdapter.notifyDataSetChanged();
            // For example, after a refresh Page goes from 1 to 2, so the next load-more fetches
            // page 2.
            Page++;
        }else if(forumCollectBean.getResult()==2){
            isCanloadMore=false;
            tvNodata.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Page is unchanged, so the next load-more retries the same page.
     */
    @Override
    public void getCollectFailed(String errormsg) {
        lnloading.setVisibility(View.GONE);
        isLoading=false;
    }
}
