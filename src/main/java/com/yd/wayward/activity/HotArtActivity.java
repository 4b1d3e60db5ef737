/*
 * Shows a paged list of articles from HotArtRequest, with pull-to-refresh, loading of more pages
 * when the list is scrolled to the end, and a tap that opens an article's detail screen. onCreate
 * reads the stored user ID and token and sends the first page request before the views are built.
 * Results come back through getHotArtSuccess and getHotArtFailed, which fill the adapter and move
 * the paging state on. The refresh handler, the scroll listener and both callbacks share
 * PageIndex, isCanloadMore and isLoading. Refresh resets them to page 1, scrolling requests the
 * current PageIndex, and a result code of 2 stops further paging.
 */
package com.yd.wayward.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yd.wayward.R;
import com.yd.wayward.adapter.HotArtAdapter;
import com.yd.wayward.listener.HotArtListener;
import com.yd.wayward.model.HotArtBean;
import com.yd.wayward.request.HotArtRequest;
import com.yd.wayward.toolutil.SPTool;
import com.yd.wayward.toolutil.ToastUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class HotArtActivity extends BaseActivity implements View.OnClickListener,HotArtListener {
    LinearLayout onback;
    int UserID;
    ListView hotartlist;
    HotArtRequest hotArtRequest;
    HotArtAdapter hotArtAdapter;
    PtrClassicFrameLayout refresh;
    /**
     * Next page to request. It starts at 1, grows only after a result-1 success, and goes back to
     * 1 on pull-to-refresh. A success while it is 1 clears the adapter first, so a refresh
     * replaces the list instead of appending to it.
     */
    int PageIndex=1;
    View footerview;
    TextView nodata;
    LinearLayout loading;
    /**
     * Cleared when the server answers with result 2. Only pull-to-refresh sets it again, so after
     * that, scrolling to the bottom just shows the footer's no-data text.
     */
    boolean isCanloadMore=true;
    /**
     * Blocks scroll-triggered loading while a request is pending. Both callbacks clear it, and so
     * does the no-more-data branch of the delayed load.
     */
    boolean isLoading=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotartview);
        getData();
        initViews();
    }
    public void getData(){
        // Defaults to 0 when no user ID is stored, and that 0 is what goes into every request.
        UserID = (int) SPTool.get(HotArtActivity.this, "USERID", 0);
        ToastUtil.refreshToken(HotArtActivity.this,UserID);
        hotArtAdapter=new HotArtAdapter(this);
        hotArtRequest=new HotArtRequest();
        String Token= (String) SPTool.get(this,"TOKEN","");
        // Always asks for page 1 here, since PageIndex has not been changed yet.
        hotArtRequest.getHotArt(PageIndex,UserID,Token,this);
    }

    public void initViews(){
        onback= (LinearLayout) findViewById(R.id.onbackhotart);
        onback.setOnClickListener(this);
        // The footer holds a loading indicator and a no-data text, both hidden at first. The
        // scroll and refresh code and the callbacks toggle them.
        footerview = getLayoutInflater().inflate(R.layout.loadmoreview, null);
        nodata= (TextView) footerview.findViewById(R.id.tvnodata);
        loading= (LinearLayout) footerview.findViewById(R.id.lnload);
        nodata.setVisibility(View.GONE);
        loading.setVisibility(View.GONE);
        hotartlist= (ListView) findViewById(R.id.listhotart);

        // The footer is added before setAdapter because older Android versions accept footers only
        // before an adapter is set.
        hotartlist.addFooterView(footerview);
        hotartlist.setAdapter(hotArtAdapter);
        refresh= (PtrClassicFrameLayout) findViewById(R.id.hotartrefresh);
        setRefresh();
        loadMoreData();
    }

    private void setRefresh() {
        refresh.setLastUpdateTimeRelateObject(true);
        refresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                boolean flag=false;
                if (Build.VERSION.SDK_INT < 14) {
                    // Fallback for API levels below 14, where canScrollVertically is unavailable.
                    // The list counts as scrolled down if the first visible row is not row 0, or
                    // if row 0's top sits above the top padding.
                    if (hotartlist.getChildCount() > 0 && (hotartlist.getFirstVisiblePosition() > 0 || hotartlist.getChildAt(0).getTop() < hotartlist.getPaddingTop())) {
                        flag=true;
                    }
                } else {
                    flag=hotartlist.canScrollVertically(-1);

                }
                // Pull-to-refresh is allowed only when the list cannot scroll further up, that is,
                // when it is at the top.
                return !flag;
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After the 3000 ms delay the header closes, then the paging state resets
                        // and page 1 is requested again.
                        frame.refreshComplete();
                        PageIndex=1;
                        isCanloadMore=true;
                        isLoading=false;
                        loading.setVisibility(View.VISIBLE);
                        nodata.setVisibility(View.GONE);
                        isLoading=true;
                        String Token= (String) SPTool.get(HotArtActivity.this,"TOKEN","");
                        hotArtRequest.getHotArt(PageIndex,UserID,Token,HotArtActivity.this);
                    }
                },3000);
            }
        });
        hotartlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // The adapter resolves the clicked position against the list view. The article's
                // ID is passed to the detail screen as the "ID" extra.
                HotArtBean.DataBean dataBean= (HotArtBean.DataBean) hotArtAdapter.getDataBean(position,hotartlist);
                    Intent intent=new Intent(HotArtActivity.this,ArtDetailActivity.class);
                    int ArtID=dataBean.getID();
                intent.putExtra("ID",ArtID);
                startActivity(intent);
            }
        });

    }
    private void loadMoreData(){
        hotartlist.setOnScrollListener(new AbsListView.OnScrollListener() {
            private boolean isbottom;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads only when the last row, which may be the footer, is visible, scrolling has
                // stopped, and no load is pending.
                if (isbottom&&scrollState==SCROLL_STATE_IDLE&&!isLoading){
                    loading.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    isLoading=true;
                    refresh.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Already set before the delayed run is queued, so during the 2000 ms
                            // wait another idle-at-bottom event cannot queue a second run.
                            isLoading=true;
                            if (isCanloadMore){
                                String Token= (String) SPTool.get(HotArtActivity.this,"TOKEN","");
                                hotArtRequest.getHotArt(PageIndex,UserID,Token,HotArtActivity.this);
                                // The indicator hides as soon as the request is sent, but
                                // isLoading stays true until a callback clears it.
                                loading.setVisibility(View.GONE);
                            }else{
                                loading.setVisibility(View.GONE);
                                nodata.setVisibility(View.VISIBLE);
                                isLoading=false;
                            }
                        }
                    },2000);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the visible rows reach the last adapter row. For example, first row 5
                // with 6 rows visible equals a total of 11 (10 articles plus the footer).
                isbottom=firstVisibleItem+visibleItemCount==totalItemCount;
            }
        });
    }
    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.onbackhotart:
                onBackPressed();
                break;
        }
    }



    @Override
    public void getHotArtSuccess(HotArtBean bean) {
        isLoading=false;
        loading.setVisibility(View.GONE);
        // Result 1 carries a page of articles. Result 2 means no more pages. Any other code
        // changes nothing but the indicator.
        if (bean.getResult()==1){
            if (PageIndex==1){
                hotArtAdapter.clearData();
            }
            hotArtAdapter.addData(bean.getData());
            PageIndex++;
        }else if (bean.getResult()==2){
            isCanloadMore=false;
            nodata.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getHotArtFailed(String exmsg) {
        // PageIndex is left unchanged, so the next scroll to the bottom asks for the same page
        // again.
        isLoading=false;
        loading.setVisibility(View.GONE);
    }
}
