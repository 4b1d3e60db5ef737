/*
 * Shows a paged three-column album grid from PicAlbumRequest, headed by an auto-scrolling ad
 * banner from AdverRequest, inside a pull-to-refresh layout. onCreate calls initDatas, which
 * resets paging and starts the first album request before any view exists. onCreateView then
 * inflates the layout, header and footer, and initViews wires the adapters and starts the ad
 * request. Results come back through the AlbumListener and AdverListener callbacks: album pages
 * are appended and advance PageIndex, and ad data rebuilds the banner. PageIndex, isCanLoadMore,
 * lists and the loading dialog are shared by refresh, load-more, the reload click and the
 * callbacks.
 */
package com.yd.wayward.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.umeng.analytics.MobclickAgent;
import com.yd.wayward.R;
import com.yd.wayward.activity.BigImgActivity;
import com.yd.wayward.adapter.BannerAdapter;
import com.yd.wayward.adapter.ThornGridAdapter;
import com.yd.wayward.adapter.WrapAdapter;
import com.yd.wayward.listener.AdverListener;
import com.yd.wayward.listener.AlbumListener;
import com.yd.wayward.model.AdverBean;
import com.yd.wayward.model.AlbunBean;
import com.yd.wayward.request.AdverRequest;
import com.yd.wayward.request.PicAlbumRequest;
import com.yd.wayward.toolutil.MyTransformation;
import com.yd.wayward.toolutil.SPTool;
import com.yd.wayward.toolutil.ToastUtil;
import com.yd.wayward.view.AutoScrollViewPager;
import com.yd.wayward.view.ChildViewPager;
import com.yd.wayward.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class ThornFragment extends Fragment implements AlbumListener, AdverListener, View.OnClickListener {
    //刺图的推荐位ID      仅仅一个id
    int sitID;
    /**
     * Loading dialog; set to null once hidden, so callbacks hide it only once and the reload click
     * knows to create a new one.
     */
    Dialog dialog;
    PicAlbumRequest picAlbumRequest;
    /**
     * Next page to request, starting at 1; getAlbumSuccess increments it after each appended page,
     * and refresh resets it, so after two successful loads it is 3.
     */
    int PageIndex;
    int UserID;
    /**
     * Backing list shared with ThornGridAdapter; it is cleared only when a page-1 result arrives.
     */
    List<AlbunBean.AlbumData> lists;
    RecyclerView thornrecy;
    ThornGridAdapter adapter;
    /**
     * Wraps the grid adapter so headview can sit above the grid items; it is notified together
     * with the inner adapter.
     */
    WrapAdapter wrapAdapter;
    GridLayoutManager manager;
    View headview;
    View FooterView;
    TextView tvnodata;
    TwinklingRefreshLayout thorn_refresh;
    AutoScrollViewPager thornvip;
    /**
     * Banner page views, kept at the same indexes as the ads and as the bars in imageindicators.
     */
    List<View> views;
    List<ImageView> imageindicators;
    /**
     * Index of the selected banner page; it drives both the highlighted bar and which ad a click
     * opens.
     */
    int curItem = 0;
    /**
     * Set to false when the server returns result 2, which stops load-more requests until a
     * refresh sets it back to true.
     */
    boolean isCanLoadMore = true;
    View thorn_net_error;
    ImageView img_reload;
    AdverRequest adverRequest;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs an analytics event each time the fragment is created.
        MobclickAgent.onEvent(getActivity(), "ThronPicFrg");

        // Runs before onCreateView, so the first album request is already in flight when the views
        // are built.
        initDatas();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.thornview, null);
        // Inflated on its own because it is handed to WrapAdapter as a list header rather than
        // placed in the fragment layout.
        headview = inflater.inflate(R.layout.thornheadview, null);
        thornvip = (AutoScrollViewPager) headview.findViewById(R.id.thornvip);
        //FOOTER
        FooterView = inflater.inflate(R.layout.newbottom, null);
        tvnodata = (TextView) FooterView.findViewById(R.id.noMoreData);
        // Kept hidden until the end of data or a network error is reported.
        tvnodata.setVisibility(View.GONE);
        initViews(view);

        return view;
    }

    /**
     * 初始化数据
     */
    public void initDatas() {
        // Starting at page 1 makes the first success clear lists before adding.
        PageIndex = 1;
        // Falls back to 0 when no user ID is stored.
        UserID = (int) SPTool.get(getActivity(), "USERID", 0);
        //刷新Token
        ToastUtil.refreshToken(getActivity(), UserID);
        lists = new ArrayList<>();
        views = new ArrayList<>();
        imageindicators = new ArrayList<>();
        // Stays visible until the first album callback, success or failure, hides it.
        dialog = LoadingDialog.createLoadingDialog(getActivity(), "加载中...");
        LoadingDialog.showLoadingDialog(dialog);
        picAlbumRequest = new PicAlbumRequest();
        // The token is read from preferences on each request rather than cached in a field.
        String Token = (String) SPTool.get(getActivity(), "TOKEN", "");
        picAlbumRequest.getAlbumList(PageIndex, UserID, Token, ThornFragment.this);
    }

    /**
     * 初始化布局
     *
     * @param view
     */

    private void initViews(View view) {
        //网络错误页面
        thorn_net_error = view.findViewById(R.id.thorn_net_error);
        // Shown only by getAlbumFailed when no albums have loaded yet.
        thorn_net_error.setVisibility(View.GONE);
        img_reload = (ImageView) view.findViewById(R.id.img_reload);
        img_reload.setOnClickListener(this);

        adverRequest = new AdverRequest();
        // The ad site ID comes from preferences under this key, defaulting to 2.
        sitID = (int) SPTool.get(getActivity(), "秀色轮播", 2);
        adverRequest.getAdverDetail(sitID, ThornFragment.this);
        thorn_refresh = (TwinklingRefreshLayout) view.findViewById(R.id.twRefrsh);
        SinaRefreshView headView = new SinaRefreshView(getActivity());
        //修改头部的图标
        headView.setArrowResource(R.mipmap.arrow);
        // ARGB colour for the refresh header text.
        headView.setTextColor(0xffb3a9a9);
        thorn_refresh.setHeaderView(headView);
        LoadingView loadingView = new LoadingView(getActivity());
        thorn_refresh.setBottomView(loadingView);
        thornrecy = (RecyclerView) view.findViewById(R.id.thornrecy);
        // Three albums per row.
        manager = new GridLayoutManager(getActivity(), 3);
        thornrecy.setLayoutManager(manager);
        //设置适配器
        adapter = new ThornGridAdapter(getActivity(), lists);
        wrapAdapter = new WrapAdapter<>(adapter);
        wrapAdapter.adjustSpanSize(thornrecy);
        wrapAdapter.addHeaderView(headview);
        thornrecy.setAdapter(wrapAdapter);
        // Must run after thorn_refresh is assigned above, since it installs the listener on it.
        setRefresh();
    }

    /**
     * 设置ViewPager的布局
     */
    private void setViewPagerStyle(final AdverBean body) {

        // The banner is rebuilt on every ad success, including after refresh and reload, so old
        // pages and bars are cleared first to avoid duplicates.
        if (views != null) {
            views.clear();
        }
        // Reset to 0 to match addLine, which highlights the first bar.
        curItem = 0;
        if (imageindicators != null) {
            imageindicators.clear();
        }
        //小圆点容器
        LinearLayout indicator = (LinearLayout) headview.findViewById(R.id.indicators);
        //先移除再添加
        indicator.removeAllViews();
        // Each ad produces one page view and one indicator bar at the same index.
        final List<AdverBean.DataBean> advLists = body.getData();
        //遍历集合里面的数据 addLine(indicator, i);
        for (int i = 0; i < advLists.size(); i++) {
            AdverBean.DataBean dataBean = advLists.get(i);
            String FaceImg = dataBean.getFaceImage();   //广告图片
            String Title = dataBean.getTitle();    //广告的标题
            String Descripe = dataBean.getDescribe();   //广告的描述
            @SuppressLint("InflateParams") View view = LayoutInflater.from(getActivity()).inflate(R.layout.testview, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.advFacImg);   //广告图片
            TextView advTitle = (TextView) view.findViewById(R.id.advTitle);   //广告的标题
            TextView advDes = (TextView) view.findViewById(R.id.advDescripe);    //广告的描述
            //设置图片
            Glide.with(getActivity()).load(FaceImg).asBitmap().placeholder(R.mipmap.defaultbg).into(imageView);
            advTitle.setText(Title);
            advDes.setText(Descripe);
            //添加到list上
            views.add(view);
            //添加圆点
            addLine(indicator, i);
        }
        //设置viewPager的属性
        thornvip.setOffscreenPageLimit(3);
        // The pager is 80% of the screen width, e.g. 1080 px gives 864 px.
        int pagerWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
        ViewGroup.LayoutParams lp = thornvip.getLayoutParams();
        if (null == lp) {
            lp = new ViewGroup.LayoutParams(pagerWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            lp.width = pagerWidth;
        }
        thornvip.setLayoutParams(lp);

        // A negative margin of 3% of the width, e.g. 32 px on a 1080 px screen, pulls pages closer
        // together.
        int margin = (int) (getResources().getDisplayMetrics().widthPixels * 0.03f);
        thornvip.setPageMargin(-margin);
        //设置数据
        BannerAdapter bannerAdapter = new BannerAdapter(views);
        //自定义样式
        thornvip.setPageTransformer(true, new MyTransformation());
        thornvip.setAdapter(bannerAdapter);
        //设置点击的监听器
        thornvip.setVipOnclick(new ChildViewPager.VipOnclick() {
            @Override
            public void vipOnclicklistener() {
                // Guards against curItem lying outside the current ad list.
                if (curItem < advLists.size()) {
                    AdverBean.DataBean bean = advLists.get(curItem);
                    bean.getAgreementType();
                    String Link = bean.getLink();
                    bean.getTitle();
                    //判断是否是数字，如果是就进入图片详情的界面
                    if (Link.matches("[0-9]+")) {
                        Intent ptint = new Intent(getActivity(), BigImgActivity.class);
                        ptint.putExtra("ID", Integer.parseInt(Link));
                        startActivity(ptint);
                    }
                }
            }
        });
        //添加监听事件
        thornvip.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Moves the highlighted bar to the newly selected page.
                switchLine(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 添加小圆点
     *
     * @param indicators
     * @param position
     */
    private void addLine(LinearLayout indicators, int position) {
        ImageView imageView = new ImageView(getActivity());
        // Each bar is 100 by 15 pixels.
        imageView.setLayoutParams(new LinearLayoutCompat.LayoutParams(100, 15));
        // The first bar starts highlighted, matching curItem being reset to 0.
        if (position == 0) {
            imageView.setImageResource(R.mipmap.blueline);
        } else {
            imageView.setImageResource(R.mipmap.greyline);
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new LinearLayoutCompat.LayoutParams(100, 15));
        layoutParams.leftMargin = 10;
        layoutParams.rightMargin = 10;
        indicators.addView(imageView, layoutParams);
        //添加到ArrayList上
        imageindicators.add(imageView);

    }

    /**
     * 切換圖片
     *
     * @param position
     */
    private void switchLine(int position) {
        // Greys the previous bar, records the new position, then highlights the new bar; an
        // out-of-range index throws and is caught, leaving the remaining steps undone.
        try {
            imageindicators.get(curItem).setImageResource(R.mipmap.greyline);
            curItem = position;
            imageindicators.get(curItem).setImageResource(R.mipmap.blueline);
        } catch (Exception e) {
        }
    }

    /**
     * 设置刷新和加载的监听事件
     */
    public void setRefresh() {
        thorn_refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                tvnodata.setVisibility(View.GONE);
                // After a 3000 ms delay, the header is closed and both page 1 and the ads are
                // requested again.
                thorn_refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        thorn_refresh.finishRefreshing();
                        // Page 1 makes getAlbumSuccess replace the list instead of appending.
                        PageIndex = 1;
                        isCanLoadMore = true;
                        tvnodata.setVisibility(View.GONE);
                        thornrecy.setVisibility(View.VISIBLE);
                        String Token = (String) SPTool.get(getActivity(), "TOKEN", "");
                        picAlbumRequest.getAlbumList(PageIndex, UserID, Token, ThornFragment.this);
                        adverRequest.getAdverDetail(sitID, ThornFragment.this);
                    }
                }, 3000);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                tvnodata.setVisibility(View.GONE);
                thorn_refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        thorn_refresh.finishLoadmore();
                        // With no more data, no request is sent and the footer shows the
                        // end-of-list text.
                        if (isCanLoadMore) {
                            String Token = (String) SPTool.get(getActivity(), "TOKEN", "");
                            picAlbumRequest.getAlbumList(PageIndex, UserID, Token, ThornFragment.this);
                        } else {
                            //说明已经没有更多数据了
                            ToastUtil.showToast(getActivity(), "暂无更多数据");
                            tvnodata.setVisibility(View.VISIBLE);
                            tvnodata.setText("没有更多了");
                            ToastUtil.showToast(getActivity(), "暂无更多数据");
                        }
                    }
                }, 3000);
            }
        });
    }

    /*获取秀色列表成功*/
    @Override
    public void getAlbumSuccess(AlbunBean albunBean) {
        // Hides the dialog from initDatas or a reload click, then drops it so the next callback
        // skips this step.
        if (dialog != null) {
            LoadingDialog.hideLoadingDialog(dialog);
            dialog = null;
        }
        // Restores the list if an earlier failure swapped it for the error page.
        if (thorn_refresh.getVisibility() != View.VISIBLE) {
            thorn_refresh.setVisibility(View.VISIBLE);
        }
        if (thorn_net_error.getVisibility() != View.GONE) {
            thorn_net_error.setVisibility(View.GONE);
        }
        // Result 1 appends a page and result 2 marks the end of data; any other result changes
        // nothing.
        if (albunBean.getResult() == 1) {
            // For example, after a refresh PageIndex is 1, so the list is replaced and PageIndex
            // becomes 2.
            if (PageIndex == 1) {
                lists.clear();
            }
            lists.addAll(albunBean.getData());
            adapter.notifyDataSetChanged();
            // The wrapper is notified too, because the RecyclerView observes it rather than the
            // inner adapter.
            wrapAdapter.notifyDataSetChanged();
            PageIndex++;

        } else if (albunBean.getResult() == 2) {
            isCanLoadMore = false;
            tvnodata.setVisibility(View.VISIBLE);
            tvnodata.setText("没有更多了");
            ToastUtil.showToast(getActivity(), "暂无更多数据");
        }
    }

    /*获取秀色列表失败*/
    @Override
    public void getAlbumFailed(String errormsg) {
        if (dialog != null) {
            LoadingDialog.hideLoadingDialog(dialog);
            dialog = null;
        }
        // With nothing loaded, the whole list is replaced by the error page and its reload button;
        // otherwise the loaded albums stay and the footer shows the message.
        if (lists.size() == 0) {
            thorn_refresh.setVisibility(View.GONE);
            thorn_net_error.setVisibility(View.VISIBLE);
        } else {
            tvnodata.setVisibility(View.VISIBLE);
            tvnodata.setText("请检查网络连接后重试");
            ToastUtil.showToast(getActivity(), "请检查网络连接后重试");
        }
    }

    /*获取广告成功*/
    @Override
    public void getAdverSuccess(AdverBean adverBean) {
        // Rebuilds the banner pages and indicator bars from the new ad list.
        setViewPagerStyle(adverBean);
    }


    /*获取广告失败*/
    @Override
    public void getAdverFailed(String errormsg) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_reload:
                // A new dialog is created only if none is already showing.
                if (dialog == null) {
                    dialog = LoadingDialog.createLoadingDialog(getActivity(), "加载中");
                    LoadingDialog.showLoadingDialog(dialog);
                }
                // After 1500 ms, ads and the current PageIndex page are requested again, and their
                // callbacks restore the list or the error page.
                thorn_refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String Token = (String) SPTool.get(getActivity(), "TOKEN", "");
                        adverRequest.getAdverDetail(sitID, ThornFragment.this);
                        picAlbumRequest.getAlbumList(PageIndex, UserID, Token, ThornFragment.this);
                    }
                }, 1500);
                break;
        }
    }
}
