/*
 * Loads pages of article items for the user ID and token kept in SPTool and shows them in a
 * ListView with a footer that holds a loading spinner and a no-data text. onCreate requests the
 * first page. onCreateView builds the footer and the list and wires pull-to-refresh at the top and
 * load-more at the bottom. Results come back through getCollectSuccess or getCollectFailed, which
 * append or replace rows and advance Page. Page, isLoading and isCanloadMore are shared by the
 * refresh handler, the scroll listener and these callbacks. A tapped row opens a detail screen for
 * a result, and onActivityResult copies the returned counts and flags back into that row.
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
import com.yd.wayward.activity.ArtDetailActivity;
import com.yd.wayward.adapter.ArtCollectAdapter;
import com.yd.wayward.listener.MineCollectListener;
import com.yd.wayward.model.ArtBackBean;
import com.yd.wayward.model.MineCollectArtBean;
import com.yd.wayward.request.CollectRequest;
import com.yd.wayward.toolutil.SPTool;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class CollectArtFragment extends Fragment implements MineCollectListener {
    PtrClassicFrameLayout refresh;
    ListView artlist;
    /**
     * Backing list shared with the adapter. It is assigned only in initDatas and afterwards
     * cleared and refilled in place, so the adapter always sees the same instance.
     */
    List<MineCollectArtBean.DataBean> datas;
    ArtCollectAdapter artCollectAdapter;
    CollectRequest collectRequest;
    /**
     * Next page to request. It starts at 1, goes up by one after each page with result 1, and is
     * reset to 1 by pull-to-refresh so that the next success clears the list first.
     */
    int Page = 1;
    int UserID;
    String Token;
    View FooterView;
    LinearLayout lnloading;
    TextView tvNoData;
    /**
     * Set false when the server answers with result 2. Load-more then shows the no-data text
     * instead of requesting, until a refresh sets it true again.
     */
    boolean isCanloadMore = true;
    /**
     * True from the moment a load-more starts until a callback arrives or the no-more branch runs,
     * so repeated idle events at the bottom don't queue extra requests.
     */
    boolean isLoading = false;
    String method = "/Article/Article_Pagination_ActSave?";
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDatas();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.collectartview, null);
        // The footer is inflated on its own and starts with both children hidden.
        FooterView = inflater.inflate(R.layout.loadmoreview, null);
        lnloading = FooterView.findViewById(R.id.lnload);
        tvNoData = FooterView.findViewById(R.id.tvnodata);
        lnloading.setVisibility(View.GONE);
        tvNoData.setVisibility(View.GONE);
        initViews(view);
        return view;
    }

    public void initViews(View view) {
        refresh = view.findViewById(R.id.artcollectrefresh);
        artlist = view.findViewById(R.id.artcollectlist);
        // The footer is added before setAdapter, so list positions past the last data row belong
        // to it.
        artlist.addFooterView(FooterView);
        artlist.setAdapter(artCollectAdapter);
        artlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the footer view has no data item behind it
                if(position>=datas.size()){
                    return;
                }
                // No header views are added, so the list position equals the index in datas.
                MineCollectArtBean.DataBean dataBean=datas.get(position);
                Intent intent=new Intent(getActivity(), ArtDetailActivity.class);
                intent.putExtra("ID", dataBean.getID());
                // The position travels to the detail screen so that it can come back in
                // ArtBackBean and onActivityResult can update the same row.
                intent.putExtra("position",position);
                // Request code 30 is the one onActivityResult checks for.
                startActivityForResult(intent, 30);
                artCollectAdapter.notifyDataSetChanged();
            }
        });
        pullToRefresh();
    }

    public void initDatas() {
        // Missing preferences fall back to user ID 0 and an empty token, and requests are still
        // sent with these values.
        UserID=(int)SPTool.get(getActivity(), "USERID", 0);
        Token=(String)SPTool.get(getActivity(), "TOKEN", "");
        datas=new ArrayList<>();
        collectRequest=new CollectRequest();
        // The first page is requested before any view exists. The callbacks use the footer views
        // and the adapter, so they are expected to arrive after onCreateView has run.
        collectRequest.getCollectArtList(Page, UserID, Token, method, this);
        artCollectAdapter=new ArtCollectAdapter(getActivity(), datas);
    }

    public void pullToRefresh() {
        // Keys the pull header's last-update time to this fragment.
        refresh.setLastUpdateTimeRelateObject(this);
        refresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the list can't scroll further up, that is, when it
                // sits at its top.
                return !artlist.canScrollVertically(-1);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // The reload is deferred by 3000 ms. refreshComplete runs first, then the paging
                // state and footer are reset and page 1 is requested.
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        frame.refreshComplete();
                        Page=1;
                        lnloading.setVisibility(View.GONE);
                        tvNoData.setVisibility(View.GONE);
                        isCanloadMore=true;
                        isLoading=false;
                        collectRequest.getCollectArtList(Page,UserID, Token, method, CollectArtFragment.this);
                    }
                }, 3000);
            }
        });
        artlist.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Set by onScroll and read when scrolling stops.
            boolean isBottom;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 0 is SCROLL_STATE_IDLE, so load-more fires only once the list has come to rest
                // at the bottom.
                if (isBottom ==true && scrollState == 0) {
                    if(!isLoading){
                        lnloading.setVisibility(View.VISIBLE);
                        tvNoData.setVisibility(View.GONE);
                        isLoading=true;
                        // After 3000 ms this either requests the current Page or, when the end was
                        // already reached, swaps the spinner for the no-data text and frees
                        // isLoading.
                        refresh.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(isCanloadMore){
                                    isLoading=true;
                                    // The spinner is hidden as the request goes out. isLoading
                                    // stays true until getCollectSuccess or getCollectFailed
                                    // clears it.
                                    lnloading.setVisibility(View.GONE);
                                    collectRequest.getCollectArtList(Page, UserID, Token, method, CollectArtFragment.this);
                                }else{
                                    lnloading.setVisibility(View.GONE);
                                    tvNoData.setVisibility(View.VISIBLE);
                                    isLoading=false;
                                }
                            }
                        },3000);

                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount includes the footer, so this holds when the footer is on screen.
                // With 10 rows plus the footer the total is 11, and first visible 5 with 6 visible
                // gives 11. With no rows the footer alone satisfies it, since 0 + 1 == 1.
                isBottom =(firstVisibleItem + visibleItemCount == totalItemCount) ;
            }
        });
    }

    /**
     * Result 1 appends the page's items, replacing the list first when Page is 1, and then
     * advances Page. Result 2 marks the end of data. Any other result only hides the spinner and
     * frees isLoading.
     */
    @Override
    public void getCollectSuccess(String result) {
        lnloading.setVisibility(View.GONE);
        isLoading=false;
        MineCollectArtBean mineCollectArtBean=new Gson().fromJson(result,MineCollectArtBean.class);
        if(mineCollectArtBean.getResult()==1){
            if(Page==1){
                datas.clear();
            }
            List<MineCollectArtBean.DataBean> datalists=mineCollectArtBean.getData();
            datas.addAll(datalists);
            artCollectAdapter.notifyDataSetChanged();
            // For example, the first load turns Page 1 into 2, so the next load-more asks for page
            // 2.
            Page++;
        }else if(mineCollectArtBean.getResult()==2){
            isCanloadMore=false;
            tvNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Page is left unchanged, so the next load-more retries the same page.
     */
    @Override
    public void getCollectFailed(String errormsg) {
        lnloading.setVisibility(View.GONE);
        isLoading=false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 30 with result code 10 and a data intent is handled. Any other combination
        // leaves the list as it is.
        if(requestCode==30 && resultCode==10 && data !=null){
            ArtBackBean artBackBean=data.getParcelableExtra("ArtBackBean");
            int position=artBackBean.getPosition();
            int PraiseCount=artBackBean.getPraiseCount();
            int StampCount=artBackBean.getStampCount();
            int ShareCount=artBackBean.getShareCount();
            int CommentCount=artBackBean.getCommentCount();
            boolean isLink=artBackBean.isLink();
            boolean isStamp=artBackBean.isStamp();

            MineCollectArtBean.DataBean collectBean=datas.get(position);

            // Praise maps to like and stamp to unlike. Each field is written only when its value
            // differs.
            if(PraiseCount !=collectBean.getLikeCount()){
                collectBean.setLikeCount(PraiseCount);
            }
            if(StampCount !=collectBean.getUnLikeCount()){
                collectBean.setUnLikeCount(StampCount);
            }
            if(ShareCount !=collectBean.getShareCount()){
                collectBean.setShareCount(ShareCount);
            }
            if(CommentCount !=collectBean.getCommentCount()){
                collectBean.setCommentCount(CommentCount);
            }
            if(isLink !=collectBean.isHasLike()){
                collectBean.setHasLike(isLink);
            }
            if(isStamp !=collectBean.isHasUnLike()){
                collectBean.setHasUnLike(isStamp);
            }
            // A single adapter refresh covers every field changed above.
            artCollectAdapter.notifyDataSetChanged();

        }
    }
}
