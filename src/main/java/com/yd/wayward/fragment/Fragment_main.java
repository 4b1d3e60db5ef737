/*
 * Shows the home article list: a ListView whose header holds an auto-rotating image carousel and
 * whose footer reports paging, fed by three signed GET requests through the shared VolleyUtil.
 * onViewCreated runs findView and then initEvent, which attaches header, footer and adapters,
 * fires the first article page and carousel requests, and installs the scroll and pull listeners.
 * Scrolling to the bottom increments page and fetches the next page after a delay, while pulling
 * down fetches random articles that are moved to the top and reloads the carousel. The
 * isRefreshing flag is shared by both paths, and each request first reloads the login token from
 * shared preferences through isLand.
 */
package com.yd.wayward.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.yd.wayward.Activity.InfoActivity;
import com.yd.wayward.Activity.MyApplication;
import com.yd.wayward.Entriy.Carouse;
import com.yd.wayward.Entriy.Essence;
import com.yd.wayward.MyAdapter.ArticleAdapter;
import com.yd.wayward.R;
import com.yd.wayward.util.EncryptData;
import com.yd.wayward.util.LogUtils;
import com.yd.wayward.util.UrlContant;
import com.yd.wayward.util.VolleyUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class Fragment_main extends Fragment {
    String TAG = "zgs";
    private View view;
    private ListView listView;
    private TextView tv_title;
    private ViewPager vp;
    private View headView;
    private Context context;
    private RelativeLayout emptyView;
    /**
     * Article page index, starting at 1; it is incremented before each load-more request and
     * decremented again when that page fails or returns no data, and those rollbacks never take it
     * below 1.
     */
    private int page = 1;
    /**
     * Index of the carousel page currently shown; written by the page-selected listener and by
     * runnable r so that auto-rotation continues from wherever the user swiped.
     */
    private int pagerItem = 0;
    private PtrClassicFrameLayout article_ptr;
    private RadioGroup rg;
    /**
     * Exactly five ImageViews, one per carousel position 0 to 4, created in findView and reused by
     * the pager adapter instead of inflating new pages.
     */
    private ArrayList<ImageView> pageViews=new ArrayList<>();
    /**
     * Handler created with the fragment and used only to post and remove runnable r, which
     * advances the carousel every three seconds.
     */
    private Handler handler = new Handler();
    /**
     * Allows one repeat of a failed carousel request; it is cleared only when a reply with result
     * 1 arrives, so each failure chain gets a single retry.
     */
    private boolean carouselRetried = false;
    private MainViewPagerAdapter mPagerAdapter;
    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;
    private ImageView iv4;
    private ImageView iv5;
    private ArticleAdapter mAdapter;
    /**
     * Backing list shared with ArticleAdapter; every loader edits it in place and then calls
     * notifyDataSetChanged instead of building a new list.
     */
    private ArrayList<Essence> essences = new ArrayList<>();
    private VolleyUtil util;
    /**
     * Carousel entries read by the pager adapter for its count, images and titles, and by
     * MyOnClick to build the detail intent.
     */
    private ArrayList<Carouse> carouses = new ArrayList<>();
    private MainViewPagerAdapter mainViewPagerAdapter;
    /**
     * Set while a load-more or pull-to-refresh request is in flight; the scroll listener starts no
     * new page while it is true.
     */
    private boolean isRefreshing = false;
    private View loadmore;
    private TextView foot_loadtv;
    private ProgressBar foot_loadbar;
    /**
     * Filled by isLand before every request; when no token is stored it stays null, and string
     * concatenation then sends the text "null" as the Token value.
     */
    private String Token;
    private String UserID;
    private String PhoneNumber;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d(TAG, "onCreate");
        // The activity is captured once here and later used for shared preferences, view
        // inflation, Glide and intents.
        context = getActivity();
        util = MyApplication.getVolleyUtil();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because findView looks up the list, empty view and pull layout inside
        // it.
        view = inflater.inflate(R.layout.fragment_article, container, false);
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // findView must run before initEvent, since initEvent uses the views and adapters that
        // findView creates.
        super.onViewCreated(view, savedInstanceState);
        //findview
        findView();
        //inti
        initEvent();

    }

    private void initEvent() {

        // Header and footer are added before setAdapter, which older Android ListView versions
        // require.
        listView.addHeaderView(headView);
        //添加footview
        listView.addFooterView(loadmore);
        // The footer stays hidden until the first load-more makes it visible.
        loadmore.setVisibility(View.GONE);
        //注册适配器
        listView.setAdapter(mAdapter);
        //viewpager适配器
        mainViewPagerAdapter = new MainViewPagerAdapter();
        //viewpager的适配器
        vp.setAdapter(mainViewPagerAdapter);
        //获取文章数据
        getArticleFromNet();
        //网络获取轮播图片地址
        getImagUrls();
        //注册事件监听
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the indicator radio button at the same index checked as the selected page;
                // the check is skipped when it is already set.
                RadioButton radioButton = (RadioButton) rg.getChildAt(position);
                if (!radioButton.isChecked()) {
                    radioButton.setChecked(true);
                }
                pagerItem = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //设置上拉加载更多
        pullRefresh();


    }

    //网络获取轮播图片地址
    private void getImagUrls() {
        //获取用户登陆信息
        isLand();
        String apiurl = UrlContant.Carouse_main;

        // Query parameters in a fixed order; the signature is computed over this text plus the
        // ApiSecret parameter, but only Sign is appended, giving
        // "base?AppSource=..&Mac=..&Token=..&Sign=<sig>" with the secret never sent.
        String url = "AppSource=" + UrlContant.AppSource +
                "&Mac=" + UrlContant.initMac(context) +
                "&Token=" + Token;

        String signUrl = EncryptData.SignString(url + "&ApiSecret=" + UrlContant.ApiSecret);
        apiurl = apiurl + "?" + url + "&Sign=" + signUrl;
        Log.e(TAG+"请求轮播图片地址",UrlContant.Carouse_main);

        util.getDataFromService(apiurl, new VolleyUtil.Success() {
            @Override
            public void doSuccess(String success) {
                LogUtils.i(TAG + "请求轮播图片地址数据", success);
                try {
                    JSONObject object = new JSONObject(success);
                    // Only result 1 replaces the carousel; any other result code leaves the
                    // current pages and rotation untouched.
                    if (object.getInt("result") == 1) {
                        carouselRetried = false;
                        // Cleared before refilling so a reload, including the one done by
                        // pull-to-refresh, replaces the entries instead of appending duplicates.
                        carouses.clear();
                        JSONArray data = object.optJSONArray("data");
                        int length = data.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject object1 = data.getJSONObject(i);
                            Carouse carouse = new Carouse();
                            carouse.parse(object1);
                            carouses.add(carouse);
                        }
                        // Rotation is cancelled before it is started so that at most one copy of r
                        // stays queued; otherwise each reload would add another chain and the
                        // pages would advance faster.
                        mainViewPagerAdapter.notifyDataSetChanged();
                        //开始轮播
                        cancelHander();
                        startHander();

                    }
                } catch (JSONException e) {
                    // On a parse error the entries added before the bad one stay in carouses, but
                    // the adapter is not notified and rotation is not restarted.
                    e.printStackTrace();
                }
            }
        }, new VolleyUtil.Error() {
            @Override
            public void doError(VolleyError error) {
                // A network error issues the same carousel request again once, until a reply
                // succeeds.
                if (!carouselRetried) {
                    // The flag is set before the repeat call so that a second failure in a row
                    // stops the retries.
                    carouselRetried = true;
                    getImagUrls();
                }
            }
        });
    }

    //获取文章数据
    private void getArticleFromNet() {
        //获取用户登陆信息
        isLand();
        String apiurl = UrlContant.Article_main_list;

        // Same signing scheme as the carousel request, plus PageIndex, so each page is requested
        // and signed separately.
        String url = "AppSource=" + UrlContant.AppSource +
                "&Mac=" + UrlContant.initMac(context) +
                "&Token=" + Token +
                "&PageIndex=" + page;

        String signUrl = EncryptData.SignString(url + "&ApiSecret=" + UrlContant.ApiSecret);
        apiurl = apiurl + "?" + url + "&Sign=" + signUrl;
        Log.e(TAG+"请求文章数据地址",UrlContant.Article_main_list);
        util.getDataFromService(apiurl, new VolleyUtil.Success() {
            @Override
            public void doSuccess(String success) {

                Log.e(TAG + "请求文章数据", success);
                try {
                    JSONObject object = new JSONObject(success);
                    if (object.getInt("result") == 1) {
                        JSONArray data = object.getJSONArray("data");
                        int length = data.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject jsonObject = data.getJSONObject(i);
                            Essence essence = new Essence();
                            essence.parseEssence(jsonObject);
                            // Matching uses Essence's own equals; a match is replaced at its old
                            // index so the list order stays the same, and anything new is appended
                            // at the end.
                            if (!essences.contains(essence)){
                                essences.add(essence);
                            }else {
                                int num = essences.indexOf(essence);
                                essences.remove(num);
                                essences.add(num,essence);

                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    } else if (object.getInt("result")==2){//表示无数据
                        foot_loadbar.setVisibility(View.GONE);
                        foot_loadtv.setText("没有更多了");
                        // The page is rolled back so the next scroll to the bottom asks for the
                        // same page again; for example, if page 3 returns no data, page goes back
                        // to 2 and the next load requests 3 again.
                        if (page != 1) {
                            page--;
                        }
                    } else {
                        foot_loadbar.setVisibility(View.GONE);
                        foot_loadtv.setText("加载失败！");
                        if (page != 1) {
                            page--;
                        }
                    }
                    // The pull indicator and busy flag are reset for every parsed reply, whatever
                    // its result code, but not when the reply fails to parse as JSON.
                    article_ptr.refreshComplete();
                    isRefreshing = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new VolleyUtil.Error() {
            @Override
            public void doError(VolleyError error) {
                // A network failure rolls back the page in the same way as an empty result, ends
                // any pull animation, and shows the failure text in the footer.
                if (page != 1) {
                    page--;
                }
                article_ptr.refreshComplete();
                isRefreshing = false;
                if (foot_loadbar.getVisibility() != View.GONE) {

                    foot_loadbar.setVisibility(View.GONE);
                }
                foot_loadtv.setText("加载失败！");
            }
        });
    }

    private void pullRefresh() {
        //上拉加载更多
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // True while the last adapter row is on screen; set in onScroll and read when
            // scrolling stops.
            boolean  isBoom = false;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A new page is requested only when scrolling comes to rest with the bottom row
                // visible; the single & still evaluates both operands, which gives the same result
                // here because both are plain booleans.
                if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE & isBoom){
                    if (!isRefreshing) {
                        // The page is incremented before the request, and getArticleFromNet rolls
                        // it back if that page fails or is empty.
                        page++;
                        isRefreshing = true;
                        //设置显示并正在加载
                        loadmore.setVisibility(View.VISIBLE);
                        if (foot_loadbar.getVisibility() != View.VISIBLE) {
                            foot_loadbar.setVisibility(View.VISIBLE);
                        }
                        foot_loadtv.setText("正在加载中....");
                        //两秒加载数据
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getArticleFromNet();

                            }
                        }, 2000);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // ListView counts header and footer in totalItemCount, so for example first 10,
                // visible 5 and total 15 means the footer row is on screen.
                if(firstVisibleItem+visibleItemCount==totalItemCount){
                    isBoom = true;

                }else {
                    isBoom = false;
                }
            }
        });
        //下拉刷新
        article_ptr.setLastUpdateTimeRelateObject(this);
        article_ptr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Marking the pull as busy keeps the scroll listener from starting a page load
                // while the refresh runs.
                isRefreshing = true;

                // Both requests start together, but only the random-article reply calls
                // refreshComplete to end the pull animation.
                getRandomArticle();
               getImagUrls();
            }


            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the list cannot scroll further up, so a downward
                // drag in the middle of the list keeps scrolling it.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });

    }

    private void findView() {

        emptyView = (RelativeLayout) view.findViewById(R.id.emptyview);
        // Header and footer are inflated without a parent because ListView attaches them itself in
        // initEvent.
        headView = LayoutInflater.from(context).inflate(R.layout.articlelist_head, null);
        loadmore = LayoutInflater.from(context).inflate(R.layout.footview, null);
        tv_title = (TextView) headView.findViewById(R.id.tv_title);
        foot_loadbar = (ProgressBar) loadmore.findViewById(R.id.bar);
        foot_loadtv = (TextView) loadmore.findViewById(R.id.tv_load);
        vp = (ViewPager) headView.findViewById(R.id.atticle_vp);
        listView = (ListView) view.findViewById(R.id.article_listview);
        listView.setEmptyView(emptyView);

        rg = (RadioGroup) headView.findViewById(R.id.article_rg);
        iv1 = new ImageView(context);
        iv2 = new ImageView(context);
        iv3 = new ImageView(context);
        iv4 = new ImageView(context);
        iv5 = new ImageView(context);
        // Each of the five views gets its carousel image and click listener only when the adapter
        // instantiates its position.
        Collections.addAll(pageViews, iv1, iv2, iv3, iv4, iv5);
        // The adapter receives the same essences list that the loaders edit, so
        // notifyDataSetChanged is enough to show changes.
        mAdapter = new ArticleAdapter(context, essences, "首页推荐");
        article_ptr = (PtrClassicFrameLayout) view.findViewById(R.id.artcile_pull_resh);
    }

    //开始计时轮播
    public void startHander() {
        // Queues one run of r after 3000 ms, and r then re-posts itself, so a single call keeps
        // the rotation going until cancelHander.
        handler.postDelayed(r, 3000);
    }

    //取消计时轮播
    public void cancelHander() {
        if (r != null) {
            handler.removeCallbacks(r);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //下拉加载随机文章数据
    private void getRandomArticle() {
        //获取用户登陆信息
        isLand();
        String apiurl = UrlContant.MainArticle_Random;

        String url = "AppSource=" + UrlContant.AppSource +
                "&Mac=" + UrlContant.initMac(context) +
                "&Token=" + Token;

        String signUrl = EncryptData.SignString(url + "&ApiSecret=" + UrlContant.ApiSecret);
        apiurl = apiurl + "?" + url + "&Sign=" + signUrl;
        Log.e(TAG + "下拉获取随机文章数据地址", UrlContant.MainArticle_Random);

        util.getDataFromService(apiurl, new VolleyUtil.Success() {
            @Override
            public void doSuccess(String success) {
                try {
                    JSONObject object = new JSONObject(success);
                    // Unlike the paged loader, optInt is used, so a missing result field counts as
                    // 0 and nothing changes.
                    if (1 == object.optInt("result")) {
                        JSONArray datas = object.optJSONArray("data");
                        int length = datas.length();
                        // Item i of the reply is placed at index i, so the reply order appears at
                        // the top; for example, [A,B] arriving on [C,D] gives [A,B,C,D], and if B
                        // was already at index 3 it is removed there and inserted at 1.
                        for (int i = 0; i < length; i++) {
                            JSONObject jsonObject = datas.getJSONObject(i);
                            Essence essence = new Essence();
                            essence.parseEssence(jsonObject);
                            if (!essences.contains(essence)) {
                                essences.add(i, essence);
                            } else {
                                essences.remove(essence);
                                essences.add(i, essence);
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }isRefreshing=false;
                article_ptr.refreshComplete();

            }

        }, new VolleyUtil.Error() {
            @Override
            public void doError(VolleyError error) {
                isRefreshing = false;
                article_ptr.refreshComplete();
            }
        });
    }

    class MainViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // One page per carousel entry; it is zero until the first successful carousel reply.
            return carouses == null ? 0 : carouses.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if(carouses == null||carouses.size()==0){
                return super.instantiateItem(container, position);
            }
                // A reused ImageView may still belong to a container from an earlier
                // instantiation, and a view can have only one parent, so it is detached before
                // being added.
                ImageView view = pageViews.get(position);
                ViewParent vp = view.getParent();
                if (view.getParent() != null) {
                    ViewGroup pa = (ViewGroup) vp;
                    pa.removeView(view);
                }
                container.addView(view);

                // The cover image is loaded into the reused view with the same error drawable as
                // placeholder, with the transformed result cached on disk.
                Glide.with(context)
                        .load(carouses.get(position).getFaceImage())
                        .asBitmap()
                        .dontAnimate()
                        .centerCrop()
                        .placeholder(R.drawable.error)
                        .error(R.drawable.error)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(pageViews.get(position));
                String title =carouses.get(position).getTitle();

                // The header title is updated whenever a page is instantiated, skipping empty
                // titles and the literal text "null".
                if(!TextUtils.isEmpty(title)&&!title.equals("null"))
                    tv_title.setText(title);
                // A fresh listener carrying this position replaces any earlier one on the reused
                // view.
                pageViews.get(position).setOnClickListener(new MyOnClick(position));
                return view;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if(carouses == null||carouses.size()==0){
                super.destroyItem(container, position, object);
            }else {
                ((ViewPager) container).removeView(pageViews.get(position));
            }

        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public int getItemPosition(Object object) {
            // The default returns POSITION_UNCHANGED, so notifyDataSetChanged does not recreate
            // pages that are already instantiated; it only picks up a changed count.
            return super.getItemPosition(object);
        }
    }

    /**
     * Opens the article detail screen for the carousel entry at the captured position, passing its
     * id, title and image URL along with the fixed section title.
     */
    class MyOnClick implements View.OnClickListener {
        private int position;
        public MyOnClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Intent intent;
            Carouse carouse;
            // All five cases run the same steps for indexes 0 to 4; a position outside that range
            // does nothing.
            switch (position) {
                case 0:
                    carouse = carouses.get(0);
                    if (carouse.getFaceImage() != null && carouse != null) {
                        intent = new Intent(context,InfoActivity.class);
                        intent.putExtra("ArticleID",carouse.getArticleID());
                        intent.putExtra("Title","首页推荐");
                        intent.putExtra("ArticleTitle",carouse.getTitle());
                        intent.putExtra("ImageUrl",carouse.getFaceImage());
                        startActivity(intent);
                    }
                    break;
                case 1:
                    carouse = carouses.get(1);
                    if (carouse.getFaceImage() != null && carouse != null) {
                        intent = new Intent(context,InfoActivity.class);
                        intent.putExtra("ArticleID",carouse.getArticleID());
                        intent.putExtra("Title","首页推荐");
                        intent.putExtra("ArticleTitle",carouse.getTitle());
                        intent.putExtra("ImageUrl",carouse.getFaceImage());
                        startActivity(intent);
                    }
                    break;
                case 2:   carouse = carouses.get(2);
                    if (carouse.getFaceImage() != null && carouse != null) {
                        intent = new Intent(context,InfoActivity.class);
                        intent.putExtra("ArticleID",carouse.getArticleID());
                        intent.putExtra("Title","首页推荐");
                        intent.putExtra("ArticleTitle",carouse.getTitle());
                        intent.putExtra("ImageUrl",carouse.getFaceImage());
                        startActivity(intent);
                    }
                    break;
                case 3:   carouse = carouses.get(3);
                    if (carouse.getFaceImage() != null && carouse != null) {
                        intent = new Intent(context,InfoActivity.class);
                        intent.putExtra("ArticleID",carouse.getArticleID());
                        intent.putExtra("Title","首页推荐");
                        intent.putExtra("ArticleTitle",carouse.getTitle());
                        intent.putExtra("ImageUrl",carouse.getFaceImage());
                        startActivity(intent);
                    }
                    break;
                case 4:   carouse = carouses.get(4);
                    if (carouse.getFaceImage() != null && carouse != null) {
                        intent = new Intent(context,InfoActivity.class);
                        intent.putExtra("ArticleID",carouse.getArticleID());
                        intent.putExtra("Title","首页推荐");
                        intent.putExtra("ArticleTitle",carouse.getTitle());
                        intent.putExtra("ImageUrl",carouse.getFaceImage());
                        startActivity(intent);
                    }
                    break;
            }
        }
    }

    //图片下载完成后开启轮播 自动轮播
    Runnable r = new Runnable() {
        @Override
        public void run() {
            // Advances one page and wraps after index 4, for example 4 becomes 5 and then 0,
            // matching the five views in pageViews.
            pagerItem++;
            if (pagerItem >= 5) {
                pagerItem = 0;
            }
            vp.setCurrentItem(pagerItem);
            // Re-posting itself keeps the rotation running every three seconds until cancelHander
            // removes it.
            handler.postDelayed(r, 3000);
        }
    };

    @Override
    public void onPause() {//取消轮播和网络请求
        super.onPause();
        // Leaving the screen stops the rotation and then asks the shared VolleyUtil to cancel its
        // requests.
        cancelHander();
        util.cancelRequest();

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();


    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        int itempostion;
         // Request code 2 with RESULT_OK carries the list position in the "position" extra; the
         // view count is raised by one locally and shown without a network call.
         if (requestCode == 2 &&resultCode == Activity.RESULT_OK){
           itempostion = data.getIntExtra("position",-1);
             Essence essence = essences.get(itempostion);

             essence.setViewCount(essence.getViewCount()+1);
             mAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Returns the tag of the row on screen at a list position, or null when that position is off
     * screen; the child index is the position minus the first visible one, for example first 4 and
     * position 6 give child 2.
     */
    private Object getHoleder( int itempostion){
        int firstVisiablePostion = listView.getFirstVisiblePosition();
        int lastVisiablePostion = listView.getLastVisiblePosition();
        Object holder = null;
        if (itempostion<=lastVisiablePostion && itempostion>=firstVisiablePostion){
           holder = listView.getChildAt(itempostion - firstVisiablePostion).getTag();
        }

        return holder;
    }


    /**
     * Chooses where the credentials come from: with the isLand flag set, token, user id and phone
     * number are read from "landInfo"; otherwise token and user id are read from "MacLandInfo" and
     * PhoneNumber keeps its earlier value.
     */
    private boolean isLand(){
        SharedPreferences spf = context.getSharedPreferences("landInfo",Context.MODE_PRIVATE);
        boolean isLand = spf.getBoolean("isLand",false);
        if(isLand){
            Token = spf.getString("Token",null);
            UserID = spf.getString("UserID",null);
            PhoneNumber = spf.getString("PhoneNumber",null);

        }else {
            SharedPreferences macspf = context.getSharedPreferences("MacLandInfo",Context.MODE_APPEND);
            Token = macspf.getString("Token",null);
            UserID = macspf.getString("UserID",null);

        }
        return isLand;
    }






}
