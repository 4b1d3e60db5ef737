/*
 * Shows a paged, pull-to-refresh list of posts and keeps each row's counts and flags in step with
 * the user's actions. getData builds the backing list, the adapter and the first page request in
 * onCreate, before onCreateView attaches that adapter to the ListView. Server responses arrive
 * through getArtSuccess/getArtFailed and getRandomArtSuccess, which change the shared datas list
 * and then notify the adapter. Like, stamp, share, save and report callbacks from the adapter and
 * the share dialog edit datas in place. Results from detail or login screens (request code 20) and
 * local broadcasts also edit datas in place or trigger a refresh.
 */
package com.yd.wayward.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.umeng.analytics.MobclickAgent;
import com.yd.wayward.R;
import com.yd.wayward.activity.ArtDetailActivity;
import com.yd.wayward.activity.LoginActivity;
import com.yd.wayward.adapter.TalkAdapter;
import com.yd.wayward.listener.MainartListener;
import com.yd.wayward.listener.RandomArtListener;
import com.yd.wayward.model.ArtBackBean;
import com.yd.wayward.model.TalkWordBean;
import com.yd.wayward.request.ArtCommentRequest;
import com.yd.wayward.request.ArticleRequest;
import com.yd.wayward.request.CancleDoArtRequest;
import com.yd.wayward.request.RandomArtRequest;
import com.yd.wayward.toolutil.Config;
import com.yd.wayward.toolutil.SPTool;
import com.yd.wayward.toolutil.ToastUtil;
import com.yd.wayward.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class TalkFragment extends Fragment implements MainartListener,
        TalkAdapter.PraiseOrStamp, ShareArtFragment.DoActionArt, View.OnClickListener, RandomArtListener,TalkAdapter.RefreshListener {

    /**
     * Backing list shared with talkAdapter by reference, so every change here must be followed by
     * notifyDataSetChanged for the rows to update.
     */
    List<TalkWordBean.TalkDataBean> datas;
    ListView listView;
    TalkAdapter talkAdapter;
    TwinklingRefreshLayout talkRefresh;

    /**
     * Runs the delayed load, refresh and reload tasks; onDestroy clears its queue so none of them
     * fire after the fragment is gone.
     */
    Handler handler = new Handler();

    ArticleRequest articleRequest;

    TalkBroadCast talkBroadCast;
    public static String BROADCASTTAG = "UpdataTalkData";

    /**
     * Next page to request: reset to 1 on refresh and raised by one after each successful page, so
     * load-more asks for the page after the last one received.
     */
    int Page = 1;
    int UserID;
    Dialog dialog;
    View talk_net_error;
    ImageView img_reload;

    RandomArtRequest randomArtRequest;

    boolean isCanLoadMore = true;

    View FooterView;

    TextView remindData;

    /**
     * Highest first-row ID seen on page 1; 0 means no page has been seen yet, which suppresses the
     * random-article request.
     */
    int scaneID = 0;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(getActivity(), "TalkFrg");
        // Starts the first request before any view exists; getArtSuccess later reads views, so the
        // views are expected to be inflated by the time the response arrives.
        getData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.talkview, null);
        FooterView = inflater.inflate(R.layout.newbottom, null);
        // The footer row holds the "no more" or "load failed" message and sits at index
        // datas.size() in the list.
        remindData = (TextView) FooterView.findViewById(R.id.noMoreData);
        remindData.setVisibility(View.GONE);
        initViews(view);
        pullToRefresh();
        return view;
    }

    public void initViews(View view) {
        talk_net_error = view.findViewById(R.id.talk_net_error);
        talk_net_error.setVisibility(View.GONE);
        img_reload = (ImageView) talk_net_error.findViewById(R.id.img_reload);
        img_reload.setOnClickListener(this);
        talkRefresh = (TwinklingRefreshLayout) view.findViewById(R.id.crossRefresh);
        SinaRefreshView sinaRefreshView = new SinaRefreshView(getActivity());
        sinaRefreshView.setArrowResource(R.mipmap.arrow);
        sinaRefreshView.setTextColor(0xffb3a9a9);
        talkRefresh.setHeaderView(sinaRefreshView);
        LoadingView loadingView = new LoadingView(getActivity());
        talkRefresh.setBottomView(loadingView);
        listView = (ListView) view.findViewById(R.id.crossList);
        // The footer is added before setAdapter, and the adapter was already created in getData
        // during onCreate.
        listView.addFooterView(FooterView);
        listView.setAdapter(talkAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Skips the footer row: with 10 items the footer is position 10, which would be
                // out of range for datas.get.
                if (position != datas.size()) {
                    MobclickAgent.onEvent(getActivity(), "TalkReadArt");
                    TalkWordBean.TalkDataBean dataBean = datas.get(position);
                    int ArtID = dataBean.getID();
                    Intent intent = new Intent(getActivity(), ArtDetailActivity.class);
                    intent.putExtra("ID", ArtID);
                    intent.putExtra("position", position);
                    // Request code 20 is shared with the login screen; onActivityResult tells the
                    // two apart by result code and reads the position passed here back from
                    // ArtBackBean.
                    startActivityForResult(intent, 20);
                }
            }
        });
    }

    public void pullToRefresh() {
        talkRefresh.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                remindData.setVisibility(View.GONE);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The load indicator is closed before the request is sent, and the request
                        // uses the current Page, so the next page follows whatever has already
                        // been appended.
                        refreshLayout.finishLoadmore();
                        String Token = (String) SPTool.get(getActivity(), "TOKEN", "");
                        articleRequest.getTalkWord(Page, UserID, Token, TalkFragment.this);
                    }
                }, 2000);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Flips stack-from-bottom on and then off, which always leaves the list stacking
                // from the top before the reload.
                if (!listView.isStackFromBottom()) {
                    listView.setStackFromBottom(true);
                }
                listView.setStackFromBottom(false);
                remindData.setVisibility(View.GONE);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefreshing();
                        // Passes the remembered first ID to the adapter before Page is reset and
                        // page 1 is requested again.
                        talkAdapter.setScaneID(scaneID);
                        Page = 1;
                        isCanLoadMore = true;
                        String Token = (String) SPTool.get(getActivity(), "TOKEN", "");
                        articleRequest.getTalkWord(Page, UserID, Token, TalkFragment.this);
                    }
                }, 2000);
            }
        });
    }

    public void getData() {
        dialog = LoadingDialog.createLoadingDialog(getActivity(), "加载中...");
        LoadingDialog.showLoadingDialog(dialog);
        // User ID and token are read from preferences; UserID is read again in onResume so a login
        // done elsewhere reaches later requests.
        UserID = (int) SPTool.get(getActivity(), "USERID", 0);
        ToastUtil.refreshToken(getActivity(), UserID);
        String Token = (String) SPTool.get(getActivity(), "TOKEN", "");
        datas = new ArrayList<>();
        randomArtRequest=new RandomArtRequest();

        talkAdapter = new TalkAdapter(getActivity(), datas);
        talkAdapter.setPraiseOrStamp(this);
        talkAdapter.setRefreshListener(this);

        articleRequest = new ArticleRequest();
        articleRequest.getTalkWord(Page, UserID, Token, this);

        talkBroadCast = new TalkBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BROADCASTTAG);
        // Registered with the activity's LocalBroadcastManager so other screens can push a newly
        // posted item; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(talkBroadCast, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(talkBroadCast);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void getArtSuccess(String response) {
        if (dialog != null) {
            LoadingDialog.hideLoadingDialog(dialog);
            dialog = null;
        }
        // A success after a failure swaps the error view back out for the refresh layout.
        if (talk_net_error.getVisibility() != View.GONE) {
            talk_net_error.setVisibility(View.GONE);
        }
        if (talkRefresh.getVisibility() != View.VISIBLE) {
            talkRefresh.setVisibility(View.VISIBLE);
        }

        TalkWordBean talkWordBean = new Gson().fromJson(response, TalkWordBean.class);
        if (talkWordBean.getResult() == 1) {
            // Page 1 replaces the list, while any later page is appended.
            if(Page==1) datas.clear();
            List<TalkWordBean.TalkDataBean> datalists = talkWordBean.getData();
            //第一页的首条ID比scaneID新就记下 否则请求随机文章补到前面
            if (Page == 1) {
                TalkWordBean.TalkDataBean talkDataBean=datalists.get(0);
                int ArtID=talkDataBean.getID();
                // Example: with scaneID 0 and a first ID of 57, scaneID becomes 57; if a later
                // refresh again starts at 57 (not greater) and scaneID is nonzero, random articles
                // are requested and prepended.
                if(ArtID>scaneID){
                    scaneID=ArtID;
                }else{
                    if(scaneID!=0){
                        String Token = (String) SPTool.get(getActivity(), "TOKEN", "");
                        randomArtRequest.getRandomArt(UserID,Token,this);
                    }
                }
            }
            datas.addAll(datalists);
            talkAdapter.notifyDataSetChanged();
            Page++;
            // A page shorter than 10 items is taken as the last one; result 2 below is handled the
            // same way without adding rows.
            if (datalists.size() < 10) {
                isCanLoadMore = false;
                remindData.setVisibility(View.VISIBLE);
                remindData.setText("没有更多了");
            }
        } else if (talkWordBean.getResult() == 2) {
            isCanLoadMore = false;
            remindData.setVisibility(View.VISIBLE);
            remindData.setText("没有更多了");
        }
    }

    @Override
    public void getArtFailed(String exmsg) {
        if (dialog != null) {
            LoadingDialog.hideLoadingDialog(dialog);
            dialog = null;
        }
        // With nothing loaded, the whole list is replaced by the reload view; otherwise the
        // existing rows stay and the footer shows the failure text.
        if (datas.size() == 0) {
            talkRefresh.setVisibility(View.GONE);
            talk_net_error.setVisibility(View.VISIBLE);
        } else {
            remindData.setVisibility(View.VISIBLE);
            remindData.setText("加载失败，请重试");
            talkAdapter.notifyDataSetChanged();
        }
    }

    //点赞  点踩  分享 评论
    @Override
    public void dpdoPraiseAction(int Type, int position) {
        TalkWordBean.TalkDataBean dataBean = datas.get(position);
        boolean isLike = dataBean.isHasLike();
        boolean isStamp = dataBean.isHasUnLike();
        // A LOGTYPE of 1, which is also the default when nothing is stored, sends like and stamp
        // to the login screen instead.
        int LogType = (int) SPTool.get(getActivity(), "LOGTYPE", 1);
        switch (Type) {
            case 0:
                // 点赞
                if (LogType == 1) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("isLog", true);
                    startActivityForResult(intent, 20);
                } else {
                    // Like and stamp are mutually exclusive: either flag blocks both actions, and
                    // the toast names the one already set.
                    if (isLike || isStamp) {
                        if (isLike) {
                            ToastUtil.showToast(getActivity(), "赞过了");
                        } else if (isStamp) {
                            ToastUtil.showToast(getActivity(), "踩过了");
                        }
                    } else {
                        // The row is updated locally before the request is sent, so the count
                        // rises by one right away.
                        dataBean.setHasLike(true);
                        dataBean.setLikeCount(dataBean.getLikeCount() + 1);
                        talkAdapter.notifyDataSetChanged();
                        String Token = (String) SPTool.get(getActivity(), "TOKEN", "");
                        ArtCommentRequest artCommentRequest = new ArtCommentRequest();
                        artCommentRequest.praiseArt(dataBean.getID(), UserID, Token, getActivity());
                    }
                }
                break;
            case 1:
                //踩
                if (LogType == 1) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("isLog", true);
                    startActivityForResult(intent, 20);
                } else {
                    if (isLike || isStamp) {
                        if (isLike) {
                            ToastUtil.showToast(getActivity(), "赞过了");
                        } else if (isStamp) {
                            ToastUtil.showToast(getActivity(), "踩过了");
                        }
                    } else {
                        dataBean.setHasUnLike(true);
                        dataBean.setUnLikeCount(dataBean.getUnLikeCount() + 1);
                        talkAdapter.notifyDataSetChanged();
                        String Token = (String) SPTool.get(getActivity(), "TOKEN", "");
                        CancleDoArtRequest cancleDoArtRequest = new CancleDoArtRequest();
                        cancleDoArtRequest.artStamp(dataBean.getID(), UserID, Token, getActivity());
                    }
                }
                break;
            case 2:
                //启动分享弹出框 并加入数据进去
                ShareArtFragment share = new ShareArtFragment();
                share.setDoActionArt(this);
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putString("Title", "污起来,我们是认真的");
                bundle.putInt("ArtID", dataBean.getID());
                bundle.putBoolean("isSave", dataBean.isHasSave());
                bundle.putBoolean("isReport", dataBean.isHasAdt());
                bundle.putString("Describe", dataBean.getMainRichContent());
                // The first image of the post becomes the share picture; an empty list falls back
                // to Config.shareImg, so the list must not be null.
                List<?> localList = dataBean.getMainImageList();
                String str1 = "";
                if (localList.size() > 0) {
                    str1 = (String) localList.get(0);
                }
                if (localList.size() == 0) {
                    str1 = Config.shareImg;
                }
                bundle.putString("FaceImg", str1);
                // The share link is the configured base plus the post ID.
                bundle.putString("targetUrl", Config.ShareArt + dataBean.getID());
                share.setArguments(bundle);
                share.show(getChildFragmentManager(), "");
                break;
            case 3:
                Intent intent = new Intent(getActivity(), ArtDetailActivity.class);
                intent.putExtra("ID", dataBean.getID());
                intent.putExtra("position", position);
                startActivityForResult(intent, 20);
                break;
        }
    }

    /**
     * Called back from ShareArtFragment with the position placed in its arguments; Type 0 toggles
     * save and Type 1 reports.
     */
    @Override
    public void doAction(int Type, int position) {
        TalkWordBean.TalkDataBean talkDataBean = datas.get(position);
        CancleDoArtRequest doRequest = new CancleDoArtRequest();

        int LogType = (int) SPTool.get(getActivity(), "LOGTYPE", 1);
        if (LogType == 1) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("isLog", true);
            startActivityForResult(intent, 20);
        } else {
            String str = (String) SPTool.get(getActivity(), "TOKEN", "");
            switch (Type) {
                case 0:
                    //收藏
                    if (talkDataBean.isHasSave()) {
                        // The same request method covers both directions; the last argument
                        // chooses cancel or save based on the current flag, which is flipped after
                        // the call.
                        doRequest.cancleCollect(talkDataBean.getID(), UserID, str, "Article_ActSave_Cancle");
                        ToastUtil.showToast(getActivity(), "取消收藏成功");
                    } else {
                        doRequest.cancleCollect(talkDataBean.getID(), UserID, str, "Article_ActSave_Action");
                        ToastUtil.showToast(getActivity(), "收藏成功");
                    }
                    talkDataBean.setHasSave(!talkDataBean.isHasSave());
                    break;
                case 1:
                    //举报
                    if (!talkDataBean.isHasAdt()) {
                        doRequest.reportArt(talkDataBean.getID(), UserID, str);
                        ToastUtil.showToast(getActivity(), "举报成功");
                    } else {
                        ToastUtil.showToast(getActivity(), "请勿重复举报");
                    }
                    // The report flag is set in both branches, so a second attempt only shows the
                    // duplicate-report toast.
                    talkDataBean.setHasAdt(true);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_reload:
                // A dialog is created only if none is showing, since getArtSuccess and
                // getArtFailed dismiss and null the single field.
                if (dialog == null) {
                    dialog = LoadingDialog.createLoadingDialog(getActivity(), "加载中");
                    LoadingDialog.showLoadingDialog(dialog);
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String Token = (String) SPTool.get(getActivity(), "TOKEN", "");
                        // Retries with the current Page, which is still 1 when the first load
                        // failed because Page only rises on success.
                        articleRequest.getTalkWord(Page, UserID, Token, TalkFragment.this);
                    }
                }, 1500);
                break;
        }
    }

    @Override
    public void getRandomArtSuccess(String response) {
        TalkWordBean talkWordBean = new Gson().fromJson(response, TalkWordBean.class);
        List<TalkWordBean.TalkDataBean> dataBean = talkWordBean.getData();
        // Inserting each item at index i keeps the random items in server order ahead of the
        // existing rows, e.g. r0 and r1 give [r0, r1, old...].
        for (int i = 0; i < dataBean.size(); i++) {
            datas.add(i, dataBean.get(i));
        }
        talkAdapter.notifyDataSetChanged();
    }

    @Override
    public void getRandomArtFailed(String errormsg) {

    }

    /**
     * Adapter-triggered refresh: scrolls to the top and starts the layout's refresh, which runs
     * the same delayed page-1 reload as a pull.
     */
    @Override
    public void onRefresh() {
        listView.smoothScrollToPosition(0);
        talkRefresh.startRefresh();
    }

    /**
     * Receives a post made elsewhere and shows it at the top without reloading from the server.
     */
    class TalkBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (BROADCASTTAG.equals(intent.getAction())) {
                String Content = intent.getStringExtra("Content");
                int ArtID = intent.getIntExtra("ArtID", 0);
                // The author name and avatar come from preferences rather than from the intent.
                String Name = (String) SPTool.get(getActivity(), "Name", "");
                String HeadImg = (String) SPTool.get(getActivity(), "HeadImg", "");
                TalkWordBean.TalkDataBean talkDataBean = new TalkWordBean.TalkDataBean();
                talkDataBean.setNickName(Name);
                talkDataBean.setHeadImage(HeadImg);
                talkDataBean.setID(ArtID);
                talkDataBean.setCreateDateTime("刚刚");
                talkDataBean.setMainRichContent(Content);
                talkDataBean.setHasUnLike(false);
                talkDataBean.setHasLike(false);
                talkDataBean.setCommentCount(0);
                talkDataBean.setLikeCount(0);
                talkDataBean.setShareCount(0);
                talkDataBean.setUnLikeCount(0);
                // An empty image list is set so the share path can call size() on it and fall back
                // to the default image.
                talkDataBean.setMainImageList(new ArrayList<String>());
                datas.add(0, talkDataBean);
                talkAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 10 carries the detail screen's final counts for one row, while result 20 reloads
        // the whole list.
        if (requestCode == 20 && resultCode == 10) {
            if (data != null) {
                ArtBackBean artBackBean = data.getParcelableExtra("ArtBackBean");
                int position = artBackBean.getPosition();
                int PraiseCount = artBackBean.getPraiseCount();
                int StampCount = artBackBean.getStampCount();
                int ShareCount = artBackBean.getShareCount();
                int CommentCount = artBackBean.getCommentCount();
                boolean isLink = artBackBean.isLink();
                boolean isStamp = artBackBean.isStamp();
                // The position stored at launch is used directly, so items prepended in the
                // meantime by a broadcast or a random fetch would shift which row it points to.
                TalkWordBean.TalkDataBean talkDataBean = datas.get(position);
                if (PraiseCount != talkDataBean.getLikeCount()) {
                    talkDataBean.setLikeCount(PraiseCount);
                }
                if (StampCount != talkDataBean.getUnLikeCount()) {
                    talkDataBean.setUnLikeCount(StampCount);
                }
                if (ShareCount != talkDataBean.getShareCount()) {
                    talkDataBean.setShareCount(ShareCount);
                }
                if (CommentCount != talkDataBean.getCommentCount()) {
                    talkDataBean.setCommentCount(CommentCount);
                }
                if (isLink != talkDataBean.isHasLike()) {
                    talkDataBean.setHasLike(isLink);
                }
                if (isStamp != talkDataBean.isHasUnLike()) {
                    talkDataBean.setHasUnLike(isStamp);
                }
                talkAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 20 && resultCode == 20) {
            // Goes through the layout's refresh listener, so it resets Page and reloads page 1
            // after the usual delay.
            talkRefresh.startRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the user ID is refreshed here; the token is re-read from preferences at each
        // request.
        UserID = (int) SPTool.get(getActivity(), "USERID", 0);
    }
}
