/*
 * Shows the paged post list for one article, whose title and ID come in the launching Intent, with
 * pull-to-refresh, paging on scroll and a loading dialog for the first request. The posts live in
 * `lists`, which is handed to HotModelAdapter. The activity changes that list directly and then
 * calls notifyDataSetChanged. Tapping a post raises its view count locally and opens
 * ForumDetailActivity with request code 20, and the counts sent back are written into the same
 * entry in onActivityResult. A result for request code 10 puts a new post at the top. The
 * callbacks move PageIndex on, clear the list on page 1 and stop paging on result code 2.
 */
package com.yd.wayward.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yd.wayward.R;
import com.yd.wayward.adapter.HotModelAdapter;
import com.yd.wayward.listener.ForumListListener;
import com.yd.wayward.model.ForumListBean;
import com.yd.wayward.request.ForumRequest;
import com.yd.wayward.toolutil.SPTool;
import com.yd.wayward.toolutil.ToastUtil;
import com.yd.wayward.view.LoadingDialog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class HotModelActivity extends BaseActivity implements ForumListListener, View.OnClickListener {
    LinearLayout onback, publish;
    TextView hotTitle;
    String Title;
    int artID;
    ListView hotList;
    PtrClassicFrameLayout refresh;
    /**
     * Passed to the adapter when it is built. Every change here, whether clearing, appending,
     * inserting or editing an entry, is followed by notifyDataSetChanged.
     */
    List<ForumListBean.ForumListDataBean> lists;
    HotModelAdapter adapter;
    ForumRequest forumRequest;
    /**
     * Next page to request. It goes up only after a result-1 success and is reset to 1 by
     * pull-to-refresh, and a success while it is 1 clears the list before adding.
     */
    int PageIndex = 1;
    TextView tvNodata;
    View Footerview;
    LinearLayout lnloading;
    int UserID;
    boolean isCanLoadMore = true;
    boolean isLoading = false;
    /**
     * Shown only for the first request in getData. Both callbacks hide it after a null check, so
     * later refreshes and page loads run without a dialog.
     */
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotmodelview);
        getData();
        initViews();

    }

    public void getData() {
        UserID = (int) SPTool.get(HotModelActivity.this, "USERID", 0);
        ToastUtil.refreshToken(HotModelActivity.this, UserID);
        //得到文章的标题和ID
        Intent intent = getIntent();
        if (intent != null) {
            Title = intent.getStringExtra("Title");
            // With no "ID" extra, artID is 0 and that 0 is sent in the request. With no Intent,
            // Title stays null and the title view is given null.
            artID = intent.getIntExtra("ID", 0);
        }

        //得到文章对应的帖子内容请求
        lists = new ArrayList<>();
        adapter = new HotModelAdapter( lists, HotModelActivity.this);
        dialog = LoadingDialog.createLoadingDialog(HotModelActivity.this, "加载中...");
        LoadingDialog.showLoadingDialog(dialog);
        String Token = (String) SPTool.get(HotModelActivity.this, "TOKEN", "");
        forumRequest = new ForumRequest();
        // The first request uses PageIndex 1. Its reply hides the dialog that was just shown.
        forumRequest.getForumList(artID, PageIndex, UserID, Token, this);
    }

    public void initViews() {
        onback = (LinearLayout) findViewById(R.id.hotmodelonabck);
        publish = (LinearLayout) findViewById(R.id.publishArt);
        onback.setOnClickListener(this);
        publish.setOnClickListener(this);
        Footerview = LayoutInflater.from(HotModelActivity.this).inflate(R.layout.loadmoreview, null);
        lnloading = (LinearLayout) Footerview.findViewById(R.id.lnload);
        tvNodata = (TextView) Footerview.findViewById(R.id.tvnodata);
        lnloading.setVisibility(View.GONE);
        tvNodata.setVisibility(View.GONE);
        hotTitle = (TextView) findViewById(R.id.hotmodelTitle);
        hotTitle.setText(Title);

        refresh = (PtrClassicFrameLayout) findViewById(R.id.hotmodeRefresh);
        hotList = (ListView) findViewById(R.id.hotmodelList);
        // The footer goes in before setAdapter, which older Android versions require.
        hotList.addFooterView(Footerview);
        hotList.setAdapter(adapter);
        pullTorefresh();
        loadMoreData();
        hotList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击加载更多的底部视图时不处理
                if (position >= lists.size()) {
                    return;
                }
                //浏览数加一并进入帖子详情
                ForumListBean.ForumListDataBean bean = lists.get(position);
                // The count is raised only in the local entry, so the row shows the new number
                // before the detail screen opens.
                long viewcount = bean.getViewCount() + 1;
                bean.setViewCount(viewcount);
                adapter.notifyDataSetChanged();
                Intent intent = new Intent(HotModelActivity.this, ForumDetailActivity.class);
                // The position goes with the Intent so the result can find the same entry in
                // `lists`. Request code 20 is the one onActivityResult checks for.
                intent.putExtra("position", position);
                intent.putExtra("artID", bean.getID());
                intent.putExtra("Name",bean.getNickName());
                intent.putExtra("HeadImg",bean.getHeadImage());
                startActivityForResult(intent, 20);
            }
        });
    }

    public void pullTorefresh() {

        refresh.setLastUpdateTimeRelateObject(true);
        refresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when the list cannot scroll up any further. Unlike the
                // article list, there is no fallback for API levels below 14.
                boolean flag = hotList.canScrollVertically(-1);
                return !flag;

            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Refresh does not set isLoading. It resets PageIndex to 1, so the next
                        // success clears the list before adding page 1.
                        frame.refreshComplete();
                        PageIndex = 1;
                        lnloading.setVisibility(View.GONE);
                        tvNodata.setVisibility(View.GONE);
                        isCanLoadMore = true;
                        String Token = (String) SPTool.get(HotModelActivity.this, "TOKEN", "");
                        forumRequest.getForumList(artID, PageIndex, UserID, Token, HotModelActivity.this);
                    }
                }, 3000);
            }
        });
    }

    public void loadMoreData() {
        hotList.setOnScrollListener(new AbsListView.OnScrollListener() {
            boolean isBottom;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Triggers only when the last row, which may be the footer, is visible, the scroll
                // has settled and nothing is loading. Setting isLoading right away stops a second
                // delayed run from being queued during the 2000 ms wait.
                if (isBottom && scrollState == SCROLL_STATE_IDLE && !isLoading) {
                    lnloading.setVisibility(View.VISIBLE);
                    tvNodata.setVisibility(View.GONE);
                    isLoading = true;
                    refresh.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // In the request branch, isLoading and the indicator stay as they are
                            // until a callback; getForumListSuccess hides the indicator.
                            if (isCanLoadMore) {
                                String Token = (String) SPTool.get(HotModelActivity.this, "TOKEN", "");
                                forumRequest.getForumList(artID, PageIndex, UserID, Token, HotModelActivity.this);
                            } else {
                                isLoading = false;
                                lnloading.setVisibility(View.GONE);
                                tvNodata.setVisibility(View.VISIBLE);
                            }
                        }
                    }, 2000);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, first row 8 plus 4 visible equals a total of 12 (11 posts plus the
                // footer), which marks the bottom.
                isBottom = firstVisibleItem + visibleItemCount == totalItemCount;
            }
        });
    }

    @Override
    public void getForumListSuccess(ForumListBean bean) {
        if (dialog != null) {
            LoadingDialog.hideLoadingDialog(dialog);
        }
        isLoading = false;
        lnloading.setVisibility(View.GONE);
        // Result 1 adds a page. Result 2 stops paging and shows the no-data text. Any other code
        // only ends the loading state.
        if (bean.getResult() == 1) {
            if (PageIndex == 1) {
                lists.clear();
            }
            lists.addAll(bean.getData());
            adapter.notifyDataSetChanged();
            PageIndex++;

        } else if (bean.getResult() == 2) {
            isCanLoadMore = false;
            tvNodata.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void getForumListFailed(String errormsg) {
        if (dialog != null) {
            LoadingDialog.hideLoadingDialog(dialog);
        }
        // PageIndex is left unchanged, so the next scroll to the bottom asks for the same page
        // again.
        isLoading = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hotmodelonabck:
                onBackPressed();
                break;
            case R.id.publishArt:
                // The login type defaults to 1 when none is stored. LoginActivity stores 2 after a
                // successful login, and only type 1 opens the login screen here.
                int logType= (int) SPTool.get(this,"LOGTYPE",1);
                if (logType==1){
                    Intent intent=new Intent(HotModelActivity.this,LoginActivity.class);
                    startActivity(intent);
                }
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen answers with result code 10 and the new comment count, like count and
        // like flag for the position it was given. Missing extras default to 0 or false.
        if (requestCode == 20 && resultCode == 10) {
            if (data != null) {
                int position = data.getIntExtra("position", 0);
                long commentCount = data.getLongExtra("commentCount", 0);
                long praiseCount = data.getLongExtra("praiseCount", 0);
                boolean isHasLike = data.getBooleanExtra("islike", false);
                ForumListBean.ForumListDataBean bean = lists.get(position);
                bean.setCommentCount(commentCount);
                bean.setLikeCount(praiseCount);
                bean.setHasLike(isHasLike);
                adapter.notifyDataSetChanged();

            }
        } else if (requestCode == 10 && resultCode == 10) {
            if (data != null) {
                String Content = data.getStringExtra("content");
                String imgUrl = data.getStringExtra("imgUrl");
                int ID=data.getIntExtra("ID",0);
                //获得新的帖子数据
                ForumListBean.ForumListDataBean itemBean = new ForumListBean.ForumListDataBean();
                itemBean.setID(ID);
                itemBean.setTitle(Content);

                List<String> MainImageList = new ArrayList<>();
                // The comma-separated image string becomes one list entry per part, so "a,b" gives
                // two images.
                String[] imageUrls = imgUrl.split(",");
                for (int i = 0; i < imageUrls.length; i++) {
                    MainImageList.add(imageUrls[i]);
                }
                itemBean.setMainImageList(MainImageList);
                // The author name and head image come from the stored "Name" and "HeadImg"
                // preferences, because the result carries only the content, the image URLs and the
                // ID.
                String Name = (String) SPTool.get(this, "Name", "");
                itemBean.setNickName(Name);
                String HeadImg = (String) SPTool.get(this, "HeadImg", "");
                itemBean.setHeadImage(HeadImg);
                itemBean.setCommentCount(0);
                itemBean.setLikeCount(0);
                itemBean.setViewCount(0);
                itemBean.setHasLike(false);
                itemBean.setCreateDateTime("刚刚");
                // The new post goes to index 0 with zero counts and a fixed display string in
                // place of a timestamp. The list shows it without reloading from the server.
                lists.add(0, itemBean);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
