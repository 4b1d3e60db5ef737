/*
 * Loads pages of items for the stored user ID and token through CollectRequest with its own
 * endpoint path and lists them with pull-to-refresh and bottom load-more. onCreate creates the
 * adapter and requests page 1, and onCreateView adds the footer and wires the listeners.
 * getCollectSuccess and getCollectFailed update the rows, Page and the two flags, which the
 * refresh handler and scroll listener also read and reset. Items whose ID is 0 are dropped when a
 * page is merged. Tapping a row opens FunnyDetailAty for that item's ID without waiting for a
 * result.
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
import com.yd.wayward.activity.FunnyDetailAty;
import com.yd.wayward.adapter.ColumnAdapter;
import com.yd.wayward.listener.MineCollectListener;
import com.yd.wayward.model.CollectUncleBean;
import com.yd.wayward.request.CollectRequest;
import com.yd.wayward.toolutil.SPTool;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class CollectColumnFrg extends Fragment implements MineCollectListener{
    PtrClassicFrameLayout refresh;
    ListView artlist;
    LinearLayout lnloading;
    ColumnAdapter columnAdapter;
    CollectRequest collectRequest;
    /**
     * Shared with the adapter and only ever cleared or appended to, never reassigned after
     * initDatas.
     */
    List<CollectUncleBean.DataBean> datas;
    View FooterView;
    TextView tvNodata;
    /**
     * Page starts at 1 and rises by one after each page with result 1. Refresh resets it to 1.
     */
    int Page=1,UserID;
    String Token,method="/Uncle/Article_Pagination_ActSave?";
    /**
     * isCanloadMore turns false on result 2. isloading blocks a second load-more while one is
     * pending.
     */
    boolean isCanloadMore=true,isloading=false;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDatas();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.collectcolumnview, null);
        // Footer holding the spinner and the no-data text. Both start hidden.
        FooterView=inflater.inflate(R.layout.loadmoreview, null);
        lnloading=FooterView.findViewById(R.id.lnload);
        tvNodata=FooterView.findViewById(R.id.tvnodata);
        lnloading.setVisibility(View.GONE);
        tvNodata.setVisibility(View.GONE);
        initViews(view);
        return view;
    }

    public void initViews(View view) {
        refresh=view.findViewById(R.id.columncollectrefresh);
        artlist=view.findViewById(R.id.columncollectlist);
        // Added before setAdapter, so every position at or past datas.size() is the footer.
        artlist.addFooterView(FooterView);
        artlist.setAdapter(columnAdapter);
        artlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the footer view has no data item behind it
                if(position>=datas.size()){
                    return;
                }
                // With no header views, the list position is the index into datas.
                int ID=datas.get(position).getID();
                Intent intent=new Intent(getActivity(), FunnyDetailAty.class);
                intent.putExtra("ArtID", ID);
                startActivity(intent);
            }
        });
        pullToRefresh();
    }

    public void initDatas() {
        // Missing preferences give user ID 0 and an empty token.
        UserID=(int)SPTool.get(getActivity(), "USERID", 0);
        Token=(String)SPTool.get(getActivity(), "TOKEN", "");
        datas=new ArrayList<>();
        // The adapter is created before the first request, but the callback also touches the
        // footer views, so the reply is expected after onCreateView.
        columnAdapter=new ColumnAdapter(getActivity(), datas);
        collectRequest=new CollectRequest();
        collectRequest.getCollectArtList(Page, UserID, Token, method, CollectColumnFrg.this);
    }

    public void pullToRefresh() {
        // Keys the pull header's last-update time to this fragment.
        refresh.setLastUpdateTimeRelateObject(this);
        refresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only while the list is at its top.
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
                        isloading=false;
                        lnloading.setVisibility(View.GONE);
                        tvNodata.setVisibility(View.GONE);
                        collectRequest.getCollectArtList(Page, UserID, Token, method, CollectColumnFrg.this);
                    }
                }, 3000);
            }
        });
        artlist.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Updated on every scroll and checked when scrolling stops.
            boolean isBottom;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 0 is SCROLL_STATE_IDLE, so this triggers once the list rests with its last item
                // visible.
                if (isBottom ==true && scrollState == 0) {
                    if(!isloading){
                        // isloading is set before the delay, so further idle events during the
                        // 3000 ms wait are ignored.
                        isloading=true;
                        lnloading.setVisibility(View.VISIBLE);
                        tvNodata.setVisibility(View.GONE);
                        refresh.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(isCanloadMore){
                                    // The spinner stays visible here until a callback hides it and
                                    // clears isloading.
                                    collectRequest.getCollectArtList(Page, UserID, Token, method, CollectColumnFrg.this);
                                }else{
                                    tvNodata.setVisibility(View.VISIBLE);
                                    lnloading.setVisibility(View.GONE);
                                    isloading=false;
                                }
                            }
                        }, 3000);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount counts the footer too. For example, 8 rows plus the footer make
                // 9, and first visible 3 with 6 visible reaches 9. An empty list satisfies it
                // through the footer alone.
                isBottom =(firstVisibleItem + visibleItemCount == totalItemCount) ;
            }
        });
    }

    /**
     * Result 1 merges the page and advances Page. Result 2 ends paging and shows the no-data text.
     * Any other result only hides the spinner and frees isloading.
     */
    @Override
    public void getCollectSuccess(String result) {
        lnloading.setVisibility(View.GONE);
        isloading=false;
       CollectUncleBean uncleBean=new Gson().fromJson(result, CollectUncleBean.class);
        if(uncleBean.getResult()==1){
            if(Page==1){
                datas.clear();
            }
            List<CollectUncleBean.DataBean> datalists=uncleBean.getData();
            for (int i=0;i<datalists.size();i++) {
                // Entries with ID 0 are skipped, so a page can add fewer rows than it returned,
                // even none.
                if(datalists.get(i).getID() !=0){
                   datas.add(datalists.get(i));
                }
            }
            columnAdapter.notifyDataSetChanged();
            // Page advances even when every entry was skipped, so the next load-more moves on to
            // the following page.
            Page++;
        }else if(uncleBean.getResult()==2){
            isCanloadMore=false;
            tvNodata.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Page is unchanged, so the next load-more asks for the same page again.
     */
    @Override
    public void getCollectFailed(String errormsg) {
        lnloading.setVisibility(View.GONE);
        isloading=false;
    }
}
