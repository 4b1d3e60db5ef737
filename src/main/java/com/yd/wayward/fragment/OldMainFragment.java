/*
 * Shows a home screen of articles as a paged list, with an auto-turning ad banner in the list
 * header and a footer for load-more status. onCreate inflates the header and starts the first
 * article request and the banner request. onCreateView builds the footer and wires the list,
 * pull-to-refresh and scroll-to-bottom paging. Results come back through
 * getArtSuccess/getArtFailed and getAdverSuccess. PageIndex, isLoad and isCanloadMore are shared
 * by refresh, load-more and those callbacks. isHorizental ties banner swiping to whether a refresh
 * may start.
 */
package com.yd.wayward.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.yd.wayward.R;
import com.yd.wayward.activity.ArtDetailActivity;
import com.yd.wayward.activity.HotArtActivity;
import com.yd.wayward.activity.SearchArtActivity;
import com.yd.wayward.adapter.BannerAdapter;
import com.yd.wayward.adapter.MainListAdapter;
import com.yd.wayward.listener.AdverListener;
import com.yd.wayward.listener.MainartListener;
import com.yd.wayward.model.AdverBean;
import com.yd.wayward.model.MainArtBean;
import com.yd.wayward.request.AdverRequest;
import com.yd.wayward.request.MainArtRequest;
import com.yd.wayward.toolutil.SPTool;
import com.yd.wayward.toolutil.ToastUtil;
import com.yd.wayward.view.AutoScrollViewPager;
import com.yd.wayward.view.ChildViewPager;
import com.yd.wayward.view.LoadingDialog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class OldMainFragment extends Fragment implements View.OnClickListener,MainartListener,AdverListener {
    LinearLayout hotsearch;
    ListView listView;
    TextView netError;
    PtrClassicFrameLayout mainrefresh;
    EditText searchArt;



    TextView nodata, tvbanner;
    LinearLayout loading;
    /**
     * Index of the banner page whose dot is white; the banner click handler also uses it to pick
     * which ad to open.
     */
    int curItem = 0;
    /**
     * True while the banner is being dragged sideways, so a horizontal swipe is not taken as a
     * pull-to-refresh.
     */
    boolean isHorizental = false;

    View headview, footerview;
    int UserID=0;
    /**
     * Next page to request. It starts at 1 and only getArtSuccess advances it. A refresh sets it
     * back to 1, so the next success replaces the list instead of appending.
     */
    int PageIndex = 1;
    MainListAdapter mainListAdapter;
    List<MainArtBean.DataBean> lists;
    MainArtRequest artRequest;
    Dialog loadingDialog;
    /**
     * Guards against overlapping page requests. It is set before a request is sent and cleared in
     * both article callbacks, and also when load-more finds nothing left.
     */
    boolean isLoad = false;
    /**
     * Becomes false once the server answers with result 2. After that, scrolling to the bottom
     * only shows the footer text. A refresh sets it back to true.
     */
    boolean isCanloadMore = true;

    AutoScrollViewPager viewPager;
    List<ImageView> indicators;
    List<View> bannerdatas;
    int sitID;
    AdverRequest adverRequest;
    /**
     * Kept so initBanner can remove the previous listener before adding a new one.
     */
    private ViewPager.OnPageChangeListener bannerPageListener;



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The header is built here, before any view exists, so initViews can attach it and
        // initBanner can fill it whenever the ad response arrives.
        headview = LayoutInflater.from(getActivity()).inflate(R.layout.mainfrghead, null);
        viewPager = (AutoScrollViewPager) headview.findViewById(R.id.mainvip);
        tvbanner = (TextView) headview.findViewById(R.id.tvbannerMsg);
        // The requests start here, before onCreateView has run.
        initData();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mainfrgview, null);
        // The footer holds two states, a loading row and a text line. Both start hidden.
        footerview = inflater.inflate(R.layout.loadmoreview, null);
        nodata = (TextView) footerview.findViewById(R.id.tvnodata);
        loading = (LinearLayout) footerview.findViewById(R.id.lnload);
        nodata.setVisibility(View.GONE);
        loading.setVisibility(View.GONE);

        initViews(view);
        return view;

    }

    public void initData() {
        // Stored values come back as Object and are cast. A missing user id defaults to 0.
        UserID= (int) SPTool.get(getActivity(),"USERID",0);
        ToastUtil.refreshToken(getActivity(),UserID);
        lists=new ArrayList<>();
        mainListAdapter = new MainListAdapter(getActivity(), lists);
        loadingDialog = LoadingDialog.createLoadingDialog(getActivity(), "加载中");
        // The dialog stays up until the first article callback, success or failure, hides it.
        LoadingDialog.showLoadingDialog(loadingDialog);
        artRequest = new MainArtRequest();
        String Token = (String) SPTool.get(getActivity(),"TOKEN","");
        // Asks for page 1; the answer arrives at getArtSuccess or getArtFailed.
        artRequest.getMainArt(Token,PageIndex, UserID,this);
        indicators = new ArrayList<>();
        bannerdatas = new ArrayList<>();
        // Banner site id from preferences, defaulting to 1. The refresh handler reuses it.
        sitID = (int) SPTool.get(getActivity(),"主页轮播",1);
        adverRequest = new AdverRequest();
        adverRequest.getAdverDetail(sitID, this);
    }

    public void initViews(View view) {
        listView = (ListView) view.findViewById(R.id.mainlist);
        // Footer and header are added before setAdapter, which older platform versions require for
        // list header and footer views.
        listView.addFooterView(footerview);
        listView.addHeaderView(headview);
        netError = (TextView) view.findViewById(R.id.netError);
        netError.setVisibility(View.GONE);
        listView.setAdapter(mainListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header banner. Subtracting getHeaderViewsCount maps a row back
                // to its index in lists. A tap on the footer maps to lists.size() and is skipped.
                if (position != 0 && position - listView.getHeaderViewsCount() < lists.size()) {
                    MainArtBean.DataBean dataBean = lists.get(position - listView.getHeaderViewsCount());
                    MainArtBean.DataBean.AdvBean advBean = dataBean.getAdv();
                    // Ad rows open a detail screen only when their link is all digits: "42" opens
                    // article 42. Any other link does nothing.
                    boolean isExist = advBean.isExist();
                    if (isExist) {
                        String Link=advBean.getLink();
                        if(Link.matches("[0-9]+")){
                            Intent intent=new Intent(getActivity(),ArtDetailActivity.class);
                            intent.putExtra("ID",Integer.parseInt(Link));
                            startActivity(intent);
                        }
                    } else {
                        // The count is raised locally so the row shows the new number at once,
                        // without fetching again.
                        long viewCount = dataBean.getViewCount() + 1;
                        dataBean.setViewCount(viewCount);
                        mainListAdapter.notifyDataSetChanged();
                        if (dataBean != null) {
                            Intent intent = new Intent(getActivity(), ArtDetailActivity.class);
                            int ID = dataBean.getID();
                            intent.putExtra("ID", ID);
                            startActivity(intent);
                        }
                    }
                }
            }
        });

        mainrefresh = (PtrClassicFrameLayout) view.findViewById(R.id.mainrefresh);
        // The refresh handler is installed before the scroll listener for paging.
        setMainrefresh();
        loadMore();

        hotsearch=(LinearLayout)view.findViewById(R.id.hotsearch);
        hotsearch.setOnClickListener(this);
        searchArt=(EditText)view.findViewById(R.id.searchArt);
        searchArt.setOnClickListener(this);

    }

    private void setMainrefresh() {
        mainrefresh.setLastUpdateTimeRelateObject(true);
        mainrefresh.setPtrHandler(new PtrHandler() {
            // Pull-to-refresh only when the list is at the top and the banner is not being swiped
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                boolean canRefresh = true;
                boolean isNotTop = false;
                // Below API 14 canScrollVertically is unavailable, so "not at top" is worked out
                // by hand. With first visible position 0 and a first child top of 0 against
                // padding 0, the list counts as at the top.
                if (Build.VERSION.SDK_INT < 14) {
                    if ((listView.getChildCount() > 0 && (listView.getFirstVisiblePosition() > 0 || listView.getChildAt(0).getTop() < listView.getPaddingTop()))) {
                        isNotTop = true;
                    } else {
                        isNotTop = false;
                    }
                } else {
                    isNotTop = listView.canScrollVertically(-1);
                }
                // A refresh may start only when the list is at the top and the banner is not
                // mid-drag.
                canRefresh = (isNotTop || isHorizental) ? false : true;
                return canRefresh;
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // After 3000 ms the pull header is closed and all footer and error states are
                // cleared. Page 1 and the banner are then requested again. isLoad is set so scroll
                // paging waits for this response.
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        frame.refreshComplete();
                        listView.setVisibility(View.VISIBLE);
                        netError.setVisibility(View.GONE);
                        nodata.setVisibility(View.GONE);
                        loading.setVisibility(View.GONE);
                        PageIndex=1;
                        isLoad = true;
                        isCanloadMore = true;
                        String Token = (String) SPTool.get(getActivity(),"TOKEN","");
                        artRequest.getMainArt(Token,PageIndex, UserID,OldMainFragment.this);
                        adverRequest.getAdverDetail(sitID, OldMainFragment.this);
                    }
                }, 3000);
            }
        });
    }

    public void loadMore(){
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Updated by onScroll and read when scrolling stops.
            boolean isBottom;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Paging fires only when scrolling comes to rest at the bottom and no request is
                // in flight.
                if(isBottom&&scrollState== AbsListView.OnScrollListener.SCROLL_STATE_IDLE&&!isLoad){
                    loading.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    isLoad=true;
                    // After 2000 ms the next page is fetched. If the end is already known, isLoad
                    // is cleared at once so the end-of-list text can appear.
                    mainrefresh.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isCanloadMore) {
                                String Token = (String) SPTool.get(getActivity(),"TOKEN","");
                                artRequest.getMainArt(Token,PageIndex, UserID,OldMainFragment.this);
                            } else {
                                isLoad = false;
                                loading.setVisibility(View.GONE);
                                nodata.setVisibility(View.VISIBLE);
                                nodata.setText("没有更多了");
                            }
                        }
                    }, 2000);
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The counts include header and footer rows. With first 8, visible 5 and total 13,
                // 8 + 5 = 13, so the footer is on screen.
                isBottom=(firstVisibleItem+visibleItemCount)==totalItemCount;
            }
        });
    }

    /**
     * Runs on every ad success, including after a refresh. It clears the old pages and dots and
     * resets curItem to 0, matching the first page shown by the new adapter.
     */
    public void initBanner(AdverBean adverBean) {
        if (indicators != null) {
            indicators.clear();
        }
        if (bannerdatas != null) {
            bannerdatas.clear();
        }
        curItem = 0;
        LinearLayout indicator = (LinearLayout) headview.findViewById(R.id.indicator);
        indicator.removeAllViews();
        final List<AdverBean.DataBean> dataBeanlist = adverBean.getData();
        // The first page shows its describe text, while onPageSelected shows each page's title.
        tvbanner.setText(dataBeanlist.get(0).getDescribe());
        for (int i = 0; i < dataBeanlist.size(); i++) {
            AdverBean.DataBean bean = dataBeanlist.get(i);
            // One dot per ad is added in the same order as the pages, so indicators and
            // bannerdatas stay index-aligned with dataBeanlist.
            addDot(indicator, i);
            ImageView imageView = new ImageView(getActivity());
            imageView.setLayoutParams(new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getActivity()).load(bean.getFaceImage()).asBitmap().centerCrop().placeholder(R.mipmap.defaultbg).into(imageView);
            bannerdatas.add(imageView);
        }
        BannerAdapter adapter = new BannerAdapter(bannerdatas);
        viewPager.setAdapter(adapter);
        // A click opens the ad at curItem, and only when its link is all digits, parsed as an
        // article id.
        viewPager.setVipOnclick(new ChildViewPager.VipOnclick() {
            @Override
            public void vipOnclicklistener() {
                if (curItem < dataBeanlist.size()) {
                    AdverBean.DataBean dataBean = dataBeanlist.get(curItem);
                    dataBean.getAgreementType();
                    String Link=dataBean.getLink();
                    dataBean.getTitle();
                    if(Link.matches("[0-9]+")){
                        Intent intent=new Intent(getActivity(),ArtDetailActivity.class);
                        intent.putExtra("ID",Integer.parseInt(Link));
                        startActivity(intent);
                    }
                }
            }
        });
        // Keeps up to four pages on each side alive, so swiping among a few ads does not rebuild
        // their image views.
        viewPager.setOffscreenPageLimit(4);
        // Turns the banner every 5000 ms; onPause and onResume stop and restart this.
        viewPager.startTurning(5000);
        // Without this removal, each refresh would stack another listener, and every one of them
        // would move the dots and text.
        if (bannerPageListener != null) {
            viewPager.removeOnPageChangeListener(bannerPageListener);
        }
        bannerPageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Any nonzero offset means a sideways drag is under way; this blocks
                // pull-to-refresh until the scroll state changes.
                if (positionOffset > 0 || positionOffsetPixels > 0) {
                    isHorizental = true;
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Moves the white dot and sets the caption from the selected ad's title. Position
                // indexes dataBeanlist directly because the adapter has one page per ad.
                switDot(position);
                String descripe = dataBeanlist.get(position).getTitle();
                tvbanner.setText(descripe);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Cleared on any state change, so the flag lasts only for the current drag.
                isHorizental = false;
            }
        };
        viewPager.addOnPageChangeListener(bannerPageListener);
    }

    public void addDot(LinearLayout indicator, int position) {
        ImageView imageView = new ImageView(getActivity());
        // Each dot is 15 by 15 pixels, with 5-pixel margins on both sides.
        imageView.setLayoutParams(new LinearLayoutCompat.LayoutParams(15, 15));
        if (position == 0) {
            imageView.setImageResource(R.mipmap.whitedot);
        } else {
            imageView.setImageResource(R.mipmap.greydot);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new LinearLayoutCompat.LayoutParams(15, 15));
        layoutParams.leftMargin = 5;
        layoutParams.rightMargin = 5;
        indicator.addView(imageView, layoutParams);
        indicators.add(imageView);
    }

    /**
     * Turns the old dot grey, records the new page in curItem, then turns that dot white. This
     * order keeps exactly one white dot.
     */
    public void switDot(int position) {
        indicators.get(curItem).setImageResource(R.mipmap.greydot);
        curItem = position;
        indicators.get(curItem).setImageResource(R.mipmap.whitedot);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.hotsearch:
                Intent intent1=new Intent(getActivity(),HotArtActivity.class);
                startActivity(intent1);
                break;
            case R.id.searchArt:
                // The search field works as a button: the keyboard is hidden, then the search
                // screen opens.
                InputMethodManager imm=(InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchArt.getWindowToken(),0);
                Intent intent=new Intent(getActivity(),SearchArtActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops auto-turning while the fragment is not visible; onResume starts it again at the
        // same 5000 ms interval.
        viewPager.stopTurning();
    }

    @Override
    public void onResume() {
        super.onResume();
        viewPager.startTurning(5000);
    }

    /**
     * Result 1 adds a page: the first page replaces the list, later pages append. PageIndex then
     * rises, so after page 1 it is 2 and the next load asks for page 2. Result 2 marks the end.
     * Any other result only resets the loading views.
     */
    @Override
    public void getArtSuccess(String response) {
      if(loadingDialog!=null){
          LoadingDialog.hideLoadingDialog(loadingDialog);
      }
        listView.setVisibility(View.VISIBLE);
        netError.setVisibility(View.GONE);
        loading.setVisibility(View.GONE);

        isLoad=false;
        Gson gson=new Gson();
        // The response string is parsed with Gson into MainArtBean before its result code is
        // checked.
        MainArtBean mainArtBean = gson.fromJson(response,MainArtBean.class);
        if(mainArtBean.getResult()==1){
            if(PageIndex==1){
                lists.clear();
            }
            lists.addAll(mainArtBean.getData());
            mainListAdapter.notifyDataSetChanged();
            PageIndex++;
        }else if(mainArtBean.getResult()==2){
            isCanloadMore=false;
            nodata.setVisibility(View.VISIBLE);
            nodata.setText("没有更多了");
        }
    }

    /**
     * With nothing loaded yet, the list is swapped for the network-error view. Otherwise the list
     * stays and the footer shows a retry message. PageIndex is unchanged, so the next bottom
     * scroll asks for the same page again.
     */
    @Override
    public void getArtFailed(String exmsg) {
        if(loadingDialog!=null){
            LoadingDialog.hideLoadingDialog(loadingDialog);
        }
        isLoad=false;
        loading.setVisibility(View.GONE);

        if(lists.size()==0){
            listView.setVisibility(View.GONE);
            netError.setVisibility(View.VISIBLE);
        }else{
            listView.setVisibility(View.VISIBLE);
            netError.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
            nodata.setText("网络请求失败，请重试");
        }
    }

    @Override
    public void getAdverSuccess(AdverBean adverBean) {
        initBanner(adverBean);
    }

    /**
     * A failed ad request changes nothing, so any banner already built stays as it was.
     */
    @Override
    public void getAdverFailed(String errormsg) {

    }
}
