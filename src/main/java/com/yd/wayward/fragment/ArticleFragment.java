/*
 * Shows one tag's articles as a pull-to-refresh list whose header is an auto-advancing image
 * carousel. When the view is created, initView inflates the header and footer and finds the
 * widgets. initEvent then attaches the adapters and starts two signed requests: one fills carouses
 * for the carousel, and one fills essences for the list by page. Scrolling to the bottom asks for
 * the next page after a delay, pulling down merges random articles into the top of the list, and
 * the isRefreshing flag keeps these loads from overlapping. Before each request isLand reloads the
 * stored token, and onPause stops the carousel timer and pending requests.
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
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

public class ArticleFragment extends Fragment {
    private String tagName;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String TAG = "zgs";
    private ViewPager vp;
    private ArrayList<ImageView> images = new ArrayList<>();
    private ImageView imageView0;
    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;
    private ImageView imageView4;
    private RadioGroup article_rg;
    private MyArticleViewPager articleViewPager;
    /**
     * Index of the carousel page shown; the timer advances it and onPageSelected overwrites it, so
     * manual swipes and the timer stay in step.
     */
    private int curritemPager = 0;
    private ListView article_listView;
    private int GroupID;
    private View footView;//底布局
    private ProgressBar foot_loadbar;
    private TextView foot_loadtv;
    private View headView;
    private ArticleAdapter articleAdapter;
    /**
     * Page number of the article list, starting at 1. The scroll listener increments it before a
     * bottom load, and it is decremented back when the server reports no more data or failure, so
     * the next attempt asks for the same page.
     */
    private int page = 1;
    /**
     * Article rows shared by reference with articleAdapter; every edit is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<Essence> essences = new ArrayList<>();
    private ArrayList<String> imageUrls = new ArrayList<>();
    private TextView tv_title;

    /**
     * True while a bottom load or pull refresh is in flight; the scroll listener starts no new
     * page load while it is set, and the response and error callbacks clear it.
     */
    private boolean isRefreshing = false;
    /**
     * Carousel entries shared with MyArticleViewPager; their count is the page count, and each
     * position also indexes the five views in images.
     */
    private ArrayList<Carouse> carouses = new ArrayList<>();
    private Context context;
    private PtrClassicFrameLayout article_ptr;
    private VolleyUtil util;
    /**
     * Token and UserID are reloaded by isLand before every request; PhoneNumber is only set when
     * logged in.
     */
    private String Token;
    private String UserID;
    private String PhoneNumber;
    private boolean isFlag = false;

    public ArticleFragment() {
        // Required empty public constructor
    }


    /*轮播第二部分*/
    public Handler handler = new Handler();

    /*轮播第三部分*/
    Runnable r = new Runnable() {
        @Override
        public void run() {
            // Advances one page and wraps after the fifth: for example, 4 becomes 5 and is reset
            // to 0.
            curritemPager++;
            if (curritemPager >= 5) {
                curritemPager = 0;
            }
            vp.setCurrentItem(curritemPager);
            // Reposts itself, so once started the carousel keeps advancing every three seconds
            // until cancelHander removes the callback.
            handler.postDelayed(r, 3000);
        }
    };

    /*轮播第四部分*/
    public void startHander() {
        // Only schedules. Calling it twice without cancelHander would queue two chains of the
        // runnable, which is why getImageUrls cancels first.
        handler.postDelayed(r, 3000);
    }

    /*轮播第五部分*/
    public void cancelHander() {
        if (r != null) {
            handler.removeCallbacks(r);
        }
    }


    /**
     * Reads GroupID and TagName from the arguments; without arguments GroupID stays 0 and tagName
     * null, and both are sent with every request or passed to the adapter. The host activity is
     * kept as the context for inflation, preferences and intents.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d(TAG, "onCreate");

        if (getArguments() != null) {
            GroupID = getArguments().getInt("GroupID");
            tagName = getArguments().getString("TagName");
        }
        Log.e(TAG, GroupID + "GroupID");

        context = getActivity();
        util = MyApplication.getVolleyUtil();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.d(TAG, "onCreateView");
        // Inflate the layout for this fragment
        View contentView = inflater.inflate(R.layout.fragment_article, container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because initEvent uses the pager, list, header and footer it
        // sets up.
        initView(view);
        initEvent();
    }


    /**
     * 加载数据相关的
     */
    private void initEvent() {
        // The pager adapter is set before getImageUrls so the response callback can notify it; the
        // two requests are independent and may complete in either order.
        articleViewPager = new MyArticleViewPager();
        vp.setAdapter(articleViewPager);

        getImageUrls();
        getDataFromNet();


        //监听viewpager联动单选按钮切换
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Assumes the radio group's children line up one-to-one with carousel pages, so
                // child index equals page index.
                RadioButton rb = (RadioButton) article_rg.getChildAt(position);
                if (!rb.isChecked()) {
                    rb.setChecked(true);//选中单个按钮时需要当前页切换
                }
                // Keeps the timer's counter in step so auto-advance continues from the page the
                // user swiped to.
                curritemPager = position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        //添加头视图
        article_listView.addHeaderView(headView);
        // Header and footer are added before setAdapter, which ListView requires on older platform
        // versions; the footer stays hidden until a bottom load begins.
        article_listView.addFooterView(footView);//添加底部视图
        footView.setVisibility(View.GONE);//底部布局隐藏
        article_listView.setAdapter(articleAdapter);
        // Scroll and pull handlers are installed last, after the list has its adapter.
        pullRefreshed();
    }

    /**
     * 获取文章列表数据
     */
    private void getDataFromNet() {
        // Reloads Token before the query is built; a missing token is concatenated as the text
        // null.
        isLand();
        String apiurl = UrlContant.Article_list;
        // The parameters appear in a fixed order. The sign is computed over exactly this string
        // plus the ApiSecret pair, so any added or reordered parameter must go into this same
        // string before signing.
        String url = "AppSource=" + UrlContant.AppSource + "&Mac=" + UrlContant.initMac(context)
                + "&Token=" + Token + "&TagID=" + GroupID + "&PageIndex=" + page;
        String md5 = EncryptData.SignString(url + "&ApiSecret=" + UrlContant.ApiSecret);
        apiurl = apiurl + "?" + url + "&Sign=" + md5;
        Log.e(TAG + "获取文章数据地址", UrlContant.Article_list);

        util.getDataFromService(apiurl, new VolleyUtil.Success() {


            @Override
            public void doSuccess(String success) {

                Log.e(TAG + "获取文章数据", success);
                try {
                    JSONObject object = new JSONObject(success);
                    // Result 1 carries a data array, 2 means no further pages, and any other value
                    // is treated as failure.
                    if (object.getInt("result") == 1) {
                        JSONArray data = object.getJSONArray("data");
                        // Page 1 replaces the list; later pages append to it.
                        if (page == 1) {
                            essences.clear();
                        }
                        int length = data.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject jsonObject = data.getJSONObject(i);
                            Essence essence = new Essence();
                            essence.parseEssence(jsonObject);
                            // An article already present by Essence equality is replaced at its
                            // existing index instead of appended, so a repeated item keeps its
                            // place and this path adds no duplicates.
                            if (!essences.contains(essence)) {
                                essences.add(essence);
                            } else {
                                int num = essences.indexOf(essence);
                                essences.remove(num);
                                essences.add(num, essence);
                            }
                        }
                        articleAdapter.notifyDataSetChanged();

                    } else if (object.getInt("result") == 2) {
                        foot_loadbar.setVisibility(View.GONE);
                        foot_loadtv.setText("没有更多了");
                        // Rolls back the increment done by the scroll listener so the same page is
                        // requested on the next bottom load; page 1 is never decremented.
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
                    // Ends the pull-to-refresh animation and frees the scroll listener to start
                    // another load.
                    article_ptr .refreshComplete();
                    isRefreshing = false;
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            }

        }, new VolleyUtil.Error() {
            @Override
            public void doError(VolleyError error) {
                // Unlike the result 2 branch, page keeps its incremented value here.
                isRefreshing = false;
                article_ptr.refreshComplete();
                if (!(foot_loadbar.getVisibility() == View.GONE)) {
                    foot_loadbar.setVisibility(View.GONE);
                }
                foot_loadtv.setText("加载失败！");
            }
        });

    }

    /**
     * 获取图片地址列表
     */
    private void getImageUrls() {
        isLand();
        // Same signed query as the article list, but without PageIndex.
        String apiurl = UrlContant.Carousel_update;
        String url = "AppSource=" + UrlContant.AppSource + "&Mac=" + UrlContant.initMac(context)
                + "&Token=" + Token + "&TagID=" + GroupID;
        String md5 = EncryptData.SignString(url + "&ApiSecret=" + UrlContant.ApiSecret);
        apiurl = apiurl + "?" + url + "&Sign=" + md5;
        Log.e(TAG + "获取轮播列表信息地址", UrlContant.Carousel_update);

        util.getDataFromService(apiurl, new VolleyUtil.Success() {
                    @Override
                    public void doSuccess(String success) {
                        Log.e(TAG + "获取轮播列表信息", success);
                        try {
                            JSONObject object = new JSONObject(success);
                            if (object.getInt("result") == 1) {
                                // Cleared only after a successful response, so a failed request
                                // leaves the previous carousel in place.
                                carouses.clear();
                                JSONArray data = object.getJSONArray("data");
                                int length = data.length();
                                for (int i = 0; i < length; i++) {
                                    JSONObject object_data = data.getJSONObject(i);
                                    Carouse carouse = new Carouse();
                                    carouse.parse(object_data);
                                    carouses.add(carouse);
                                }
                                articleViewPager.notifyDataSetChanged();
                                // Cancelling before starting leaves a single timer chain even when
                                // this runs again on pull refresh or bottom loads.
                                cancelHander();
                                startHander();
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }

                }

                , new VolleyUtil.Error() {
                    // Carousel errors are ignored; the old entries and timer remain.
                    @Override
                    public void doError(VolleyError error) {
                    }
                }
        );
    }

    /**
     * 初始化控件
     *
     * @param view
     */
    private void initView(View view) {
        // Footer and header are inflated with no parent because ListView adds them itself.
        footView = LayoutInflater.from(context).inflate(R.layout.footview, null);
        foot_loadbar = (ProgressBar) footView.findViewById(R.id.bar);
        foot_loadtv = (TextView) footView.findViewById(R.id.tv_load);
        headView = LayoutInflater.from(context).inflate(R.layout.articlelist_head, null);
        tv_title = (TextView) headView.findViewById(R.id.tv_title);

        // The adapter receives the essences list itself, so later edits to it show after
        // notifyDataSetChanged.
        articleAdapter = new ArticleAdapter(context, essences, tagName);

        // The pager and radio group live inside the list header, while the refresh layout and list
        // live in the fragment's own view.
        vp = (ViewPager) headView.findViewById(R.id.atticle_vp);
        article_ptr = (PtrClassicFrameLayout) view.findViewById(R.id.artcile_pull_resh);

        imageView0 = new ImageView(context);
        imageView1 = new ImageView(context);
        imageView2 = new ImageView(context);
        imageView3 = new ImageView(context);
        imageView4 = new ImageView(context);
        // Five reusable image views, one per carousel position; the pager adapter and click
        // handler are written for indices 0 to 4.
        Collections.addAll(images, imageView0, imageView1, imageView2, imageView3, imageView4);

        /*绑定单选控件*/
        article_rg = (RadioGroup) headView.findViewById(R.id.article_rg);
        //绑定listView控件
        article_listView = (ListView) view.findViewById(R.id.article_listview);
    }

    /**
     * listView下拉刷新及上拉加载
     */
    public void pullRefreshed() {
        article_listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Set by onScroll whenever the last item, footer included, is visible.
            boolean isBoom = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A load starts only when scrolling stops at the bottom and no other load is
                // running.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE & isBoom) {
                    if (!isRefreshing) {
                        page++;
                        isRefreshing = true;


                        footView.setVisibility(View.VISIBLE);
                        if (!(foot_loadbar.getVisibility() == View.VISIBLE)) {
                            foot_loadbar.setVisibility(View.VISIBLE);
                        }
                        foot_loadtv.setText("正在加载中....");
                        // The requests run after two seconds, so the loading footer is shown
                        // first; the carousel is refetched along with the page.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getDataFromNet();
                                getImageUrls();
                            }
                        }, 2000);

                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: 20 rows plus header and footer give totalItemCount 22, so with first 14
                // and 8 visible the sum is 22 and the bottom is reached.
                isBoom = (firstVisibleItem + visibleItemCount == totalItemCount);

            }
        });


        // Lets the pull header key its last-update time to this fragment.
        article_ptr.setLastUpdateTimeRelateObject(this);
        article_ptr.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Blocks bottom loads while the random fetch runs; getRandomArticle's callbacks
                // clear the flag.
                isRefreshing = true;
                getRandomArticle();
                getImageUrls();

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only when the list itself is scrolled to its top, so normal upward
                // scrolling is not captured.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, article_listView, header);
            }
        });

    }

    /**
     * 获取随机文章列表数据
     */
    private void getRandomArticle() {
        isLand();
        // Signed like the carousel query; the response is not paged.
        String apiurl = UrlContant.Acricle_random;
        String url = "AppSource=" + UrlContant.AppSource + "&Mac=" + UrlContant.initMac(context)
                + "&Token=" + Token + "&TagID=" + GroupID;
        String md5 = EncryptData.SignString(url + "&ApiSecret=" + UrlContant.ApiSecret);
        apiurl = apiurl + "?" + url + "&Sign=" + md5;
        Log.e(TAG + "下拉获取随机文章数据地址", UrlContant.Acricle_random);

        util.getDataFromService(apiurl, new VolleyUtil.Success() {
            @Override
            public void doSuccess(String success) {
                try {
                    JSONObject object = new JSONObject(success);
                    // optInt returns 0 when result is missing, which skips the merge but still
                    // ends the refresh below.
                    if (1 == object.optInt("result")) {
                        JSONArray datas = object.optJSONArray("data");
                        int length = datas.length();
                        // Each returned article goes to index i, so the batch lands at the top in
                        // server order; an existing one is first removed and then reinserted at i.
                        // Example: with list [X, A] and response [A, B], A is moved to 0, giving
                        // [A, X], then B goes to 1, giving [A, B, X].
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
                        articleAdapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the try block, so the refresh ends whether or not parsing succeeded.
                isRefreshing = false;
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

    /**
     * Pages are the preallocated views in images rather than new views per position, and the count
     * follows carouses.
     */
    public class MyArticleViewPager extends PagerAdapter {
        private ImageView currImageview;

        MyArticleViewPager() {
        }

        @Override
        public int getCount() {
            return carouses == null ? 0 : carouses.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object o;
            if (carouses.size() == 0 || carouses == null) {
                o = super.instantiateItem(container, position);
            } else {
                ImageView iv = images.get(position);
                o = iv;
                // A view can have only one parent, so an image view still attached elsewhere is
                // detached before it is added to the container.
                ViewGroup vp = (ViewGroup) iv.getParent();
                if (images.get(position).getParent() != null) {
                    vp.removeView(iv);
                }
                container.addView(iv);
            }
            return o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (carouses.size() == 0 || carouses == null) {
                super.destroyItem(container, position, object);
            } else {
                // Removes the view from the pager but keeps it in images for reuse.
                container.removeView(images.get(position));
            }
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The image, click target and title are set each time a page becomes primary rather
            // than when it is created, so only the page being shown is sure to have its picture
            // requested.
            super.setPrimaryItem(container, position, object);
            if (carouses != null && carouses.size() != 0) {
                currImageview = images.get(position);
                String url = carouses.get(position).getFaceImage();
                // Glide loads the face image as a center-cropped bitmap without animation, showing
                // the error drawable while loading and on failure; RESULT caches only the
                // transformed image on disk.
                Glide
                        .with(ArticleFragment.this)
                        .load(url)
                        .asBitmap()
                        .dontAnimate()
                        .centerCrop()
                        .placeholder(R.drawable.error)
                        .error(R.drawable.error)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(currImageview);

                // A new listener carrying this position replaces any earlier one on the reused
                // view.
                currImageview.setOnClickListener(new MyArticleOnclick(position));
                String title = carouses.get(position).getTitle();
                // A title that is empty or the literal string null keeps whatever title was shown
                // before.
                if (!TextUtils.isEmpty(title) && !title.equals("null")) {
                    tv_title.setText(title);
                }
            }

        }
    }

    /**
     * Opens the carousel entry at its position in InfoActivity, passing the article id, tag name,
     * article title and image URL.
     */
    class MyArticleOnclick implements View.OnClickListener {
        private int position;

        public MyArticleOnclick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // All five cases do the same thing for their own index, and positions outside 0 to 4
            // do nothing.
            switch (position) {
                case 0:
                    Carouse carouse = carouses.get(0);
                    // The article opens only when the entry has a face image.
                    if (carouse.getFaceImage() != null && carouse != null) {
                        //跳转到InfoActivity
                        Intent intent = new Intent(context, InfoActivity.class);
                        intent.putExtra("ArticleID", carouse.getArticleID());
                        intent.putExtra("Title", tagName);//栏目名称
                        intent.putExtra("ArticleTitle", carouse.getTitle());
                        intent.putExtra("ImageUrl", carouse.getFaceImage());
                        startActivity(intent);
                    }
                    break;
                case 1:
                    Carouse carouse1 = carouses.get(1);
                    if (carouse1.getFaceImage() != null && carouse1 != null) {
                        Intent intent = new Intent(context, InfoActivity.class);
                        intent.putExtra("ArticleID", carouse1.getArticleID());
                        intent.putExtra("Title", tagName);
                        intent.putExtra("ArticleTitle", carouse1.getTitle());
                        intent.putExtra("ImageUrl", carouse1.getFaceImage());
                        startActivity(intent);
                    }
                    break;
                case 2:
                    Carouse carouse2 = carouses.get(2);
                    if (carouse2.getFaceImage() != null && carouse2 != null) {
                        Intent intent = new Intent(context, InfoActivity.class);
                        intent.putExtra("ArticleID", carouse2.getArticleID());
                        intent.putExtra("Title", tagName);
                        intent.putExtra("ArticleTitle", carouse2.getTitle());
                        intent.putExtra("ImageUrl", carouse2.getFaceImage());
                        startActivity(intent);
                    }
                    break;
                case 3:
                    Carouse carouse3 = carouses.get(3);
                    if (carouse3.getFaceImage() != null && carouse3 != null) {
                        Intent intent = new Intent(context, InfoActivity.class);
                        intent.putExtra("ArticleID", carouse3.getArticleID());
                        intent.putExtra("Title", tagName);
                        intent.putExtra("ArticleTitle", carouse3.getTitle());
                        intent.putExtra("ImageUrl", carouse3.getFaceImage());
                        startActivity(intent);
                    }
                    break;
                case 4:
                    Carouse carouse4 = carouses.get(4);
                    if (carouse4.getFaceImage() != null && carouse4 != null) {
                        Intent intent = new Intent(context, InfoActivity.class);
                        intent.putExtra("ArticleID", carouse4.getArticleID());
                        intent.putExtra("Title", tagName);
                        intent.putExtra("ArticleTitle", carouse4.getTitle());
                        intent.putExtra("ImageUrl", carouse4.getFaceImage());
                        startActivity(intent);
                    }
                    break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops auto-advance and outstanding requests. The timer restarts only when a later
        // carousel response arrives, since onResume does not start it.
        cancelHander();
        util.cancelRequest();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request code 2 is handled, and the returned position extra must
        // index essences.
        if (Activity.RESULT_OK == resultCode) {
            if (2 == requestCode) {
                int itempostion = data.getIntExtra("position", -1);
                Essence essence = essences.get(itempostion);
                // Counts the view locally without refetching the list.
                essence.setViewCount(essence.getViewCount() + 1);
                articleAdapter.notifyDataSetChanged();
            }
        }
    }


    //获取holder
    private Object getHoleder(int itempostion) {
        Object holder;
        // Maps an adapter position to a child index by subtracting the first visible position: for
        // example, first 10 and item 12 give child 2. Rows off screen have no view, so null is
        // returned for them.
        int firstVisiablePostion = article_listView.getFirstVisiblePosition();
        int lastVisiablePostion = article_listView.getLastVisiblePosition();
        if (itempostion <= lastVisiablePostion && itempostion >= firstVisiablePostion) {
            holder = article_listView.getChildAt(itempostion - firstVisiablePostion).getTag();
        } else {
            holder = null;
        }
        return holder;
    }

    private boolean isLand() {
        // The landInfo preferences decide login state, and a missing flag counts as logged out.
        SharedPreferences spf = context.getSharedPreferences("landInfo", Context.MODE_PRIVATE);
        boolean isLand = spf.getBoolean("isLand", false);//如果未登录，默认为false
        if (isLand) {//已登录时读取令牌、用户id和手机号码
            Token = spf.getString("Token", null);
            UserID = spf.getString("UserID", null);
            PhoneNumber = spf.getString("PhoneNumber", null);
        } else {
            // When logged out, the token and user id come from the separate MacLandInfo file, and
            // PhoneNumber keeps its previous value.
            SharedPreferences macspf = context.getSharedPreferences("MacLandInfo", Context.MODE_APPEND);
            Token = macspf.getString("Token", null);
            UserID = macspf.getString("UserID", null);
        }
        return isLand;
    }
}
