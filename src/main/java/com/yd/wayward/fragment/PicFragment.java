/*
 * Shows a paged, pull-to-refresh list of picture posts and lets the user like, stamp, share, save,
 * report or open each one. onCreate starts the first page request through getData; later pages
 * come from the refresh layout's load-more callback. Each page result lands in getArtSuccess,
 * which appends to the datas list shared with PicAdapter and advances Page. Local broadcasts,
 * random-post results and detail-screen results also edit that same list in place, so every change
 * ends with notifyDataSetChanged. The broadcast receiver is registered in getData and unregistered
 * in onDestroy, and posted delayed tasks are dropped in onDestroyView.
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
import com.yd.wayward.adapter.PicAdapter;
import com.yd.wayward.listener.MainartListener;
import com.yd.wayward.listener.RandomArtListener;
import com.yd.wayward.model.ArtBackBean;
import com.yd.wayward.model.PicBean;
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

public class PicFragment extends Fragment implements MainartListener, PicAdapter.PicPraiseAction, ShareArtFragment.DoActionArt, View.OnClickListener, RandomArtListener, PicAdapter.RefreshPiclist {

    ListView picList;
    ArticleRequest articleRequest;
    PicAdapter picAdapter;
    /**
     * Same list instance handed to PicAdapter in getData; it is only ever mutated, never replaced,
     * so the adapter keeps seeing the current rows.
     */
    List<PicBean.PicDataBean> datas;
    TwinklingRefreshLayout picRefresh;
    Handler handler = new Handler();
    /**
     * Next page number to request: reset to 1 by pull-to-refresh and incremented after each
     * successful page, so a reload after failure asks for the same page again.
     */
    int Page = 1;
    int UserID;
    TextView noMoreData;
    PicBroadCast picBroadCast;
    /**
     * Action string that both filters the local broadcast receiver and is rechecked in onReceive.
     */
    public static String PicArt = "PICBROADCASET";
    /**
     * Set false when a page returns fewer than 10 items or result code 2; load-more then only
     * shows the footer text instead of requesting.
     */
    boolean isCanLoadMore = true;
    /**
     * Null once hidden; onClick uses that null to decide whether a fresh loading dialog is needed
     * for a reload.
     */
    Dialog dialog;
    View pic_net_error;
    ImageView img_reload;
    View FooterView;
    /**
     * Highest first-item ID seen on page 1; starts at 0 so the very first load never triggers the
     * random fetch in getArtSuccess.
     */
    int scaneID = 0;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(getActivity(), "PicFrg");
        getData();
    }

    RandomArtRequest randomArtRequest;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.picview, null);
        // The footer is inflated before initViews because initViews attaches it to the list.
        FooterView = inflater.inflate(R.layout.newbottom, null);
        noMoreData = (TextView) FooterView.findViewById(R.id.noMoreData);
        noMoreData.setVisibility(View.GONE);
        initViews(view);
        pullToRefresh();
        return view;
    }

    public void getData() {
        // LOGTYPE and USERID defaults matter here: with nothing stored the user ID is 0.
        UserID = (int) SPTool.get(getActivity(), "USERID", 0);

        ToastUtil.refreshToken(getActivity(), UserID);
        randomArtRequest = new RandomArtRequest();

        datas = new ArrayList<>();

        picAdapter = new PicAdapter(datas, getActivity());
        picAdapter.setPraiseAction(this);
        picAdapter.setRefreshPiclist(this);
        articleRequest = new ArticleRequest();
        String Token = (String) SPTool.get(getActivity(), "TOKEN", "");
        // Starts page 1 before the views exist; the reply arrives in getArtSuccess, which then
        // updates the views built in onCreateView.
        articleRequest.getPicArt(Page, UserID, Token, this);

        picBroadCast = new PicBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction(PicArt);
        // Registered here, so any fragment created runs this once; onDestroy undoes it.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(picBroadCast, filter);

        dialog = LoadingDialog.createLoadingDialog(getActivity(), "加载中");
        LoadingDialog.showLoadingDialog(dialog);
    }

    public void initViews(View view) {
        pic_net_error = view.findViewById(R.id.pic_net_error);
        pic_net_error.setVisibility(View.GONE);
        img_reload = (ImageView) pic_net_error.findViewById(R.id.img_reload);
        img_reload.setOnClickListener(this);
        picRefresh = (TwinklingRefreshLayout) view.findViewById(R.id.picRefresh);
        SinaRefreshView head = new SinaRefreshView(getActivity());
        head.setArrowResource(R.mipmap.arrow);
        head.setTextColor(0xffB3A9A9);
        picRefresh.setHeaderView(head);
        LoadingView loadingView = new LoadingView(getActivity());
        picRefresh.setBottomView(loadingView);

        picList = (ListView) view.findViewById(R.id.picList);
        // Added before setAdapter, since older ListView versions reject footers added after an
        // adapter is set.
        picList.addFooterView(FooterView);
        picList.setAdapter(picAdapter);
        picList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the footer view sits right after the last data item
                if (position == datas.size()) {
                    return;
                }
                MobclickAgent.onEvent(getActivity(), "PicReadArt");
                PicBean.PicDataBean dataBean = datas.get(position);
                int ArtID = dataBean.getID();
                // Request code 30 lets onActivityResult copy count and like changes from the
                // detail screen back into this row.
                Intent intent = new Intent(getActivity(), ArtDetailActivity.class);
                intent.putExtra("ID", ArtID);
                intent.putExtra("position", position);
                startActivityForResult(intent, 30);
            }
        });
    }

    /**
     * Both callbacks delay their work 2000 ms and post through the shared handler, which
     * onDestroyView clears.
     */
    public void pullToRefresh() {
        picRefresh.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Setting stack-from-bottom on and then off makes the ListView re-lay out
                        // its rows; the flag ends false either way.
                        if (!picList.isStackFromBottom()) {
                            picList.setStackFromBottom(true);
                        }
                        picList.setStackFromBottom(false);
                        refreshLayout.finishRefreshing();
                        // The adapter gets the previous scaneID before the new page 1 can raise it
                        // in getArtSuccess.
                        picAdapter.setScaneID(scaneID);
                        // Resetting Page to 1 makes getArtSuccess clear the list and re-run the
                        // new-content check on the first item.
                        Page = 1;
                        isCanLoadMore = true;
                        noMoreData.setVisibility(View.GONE);
                        String Token = (String) SPTool.get(getActivity(), "TOKEN", "");
                        articleRequest.getPicArt(Page,  UserID, Token, PicFragment.this);
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // The footer text is hidden while loading and shown again in run only if there is
                // nothing more to fetch.
                noMoreData.setVisibility(View.GONE);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadmore();
                        if (isCanLoadMore) {
                            String Token = (String) SPTool.get(getActivity(), "TOKEN", "");
                            articleRequest.getPicArt(Page, UserID, Token, PicFragment.this);
                        } else {
                            noMoreData.setVisibility(View.VISIBLE);
                            noMoreData.setText("没有更多了");
                        }
                    }
                }, 2000);

            }
        });
    }


    @Override
    public void getArtSuccess(String response) {
        if (dialog != null) {
            LoadingDialog.hideLoadingDialog(dialog);
            dialog = null;
        }

        // Restores the list if a previous failure swapped it for the error view.
        if (pic_net_error.getVisibility() != View.GONE) {
            pic_net_error.setVisibility(View.GONE);
        }

        if (picRefresh.getVisibility() != View.VISIBLE) {
            picRefresh.setVisibility(View.VISIBLE);
        }
        noMoreData.setVisibility(View.GONE);
        Gson gson = new Gson();
        PicBean picBean = gson.fromJson(response, PicBean.class);
        // Result 1 carries data; result 2 means the server has nothing more; any other code
        // changes nothing but the hidden footer.
        if (picBean.getResult() == 1) {
            if (Page == 1) {
                datas.clear();
            }

            List<PicBean.PicDataBean> lists = picBean.getData();

            // Example: a refresh whose first item has ID 120 when scaneID is 120 fails the
            // greater-than test, so random posts are requested and later inserted at the top; ID
            // 125 would instead raise scaneID to 125.
            if (Page == 1) {
                PicBean.PicDataBean picDataBean = lists.get(0);
                int ArtID = picDataBean.getID();
                if (ArtID > scaneID) {
                    scaneID = ArtID;
                } else {
                    // nothing new since the last refresh: fetch random pictures instead
                    if (scaneID != 0) {
                        String Token = (String) SPTool.get(getActivity(), "TOKEN", "");
                        randomArtRequest.getRandomPic(UserID,Token, this);
                    }
                }
            }

            datas.addAll(lists);
            picAdapter.notifyDataSetChanged();
            // Page advances only after a result-1 reply, e.g. 1 becomes 2 after the first load, so
            // the next load-more asks for page 2.
            Page++;
            // Ten items is treated as a full page: a page of 7 stops further load-more, while a
            // page of exactly 10 allows one more request.
            if (lists.size() < 10) {
                isCanLoadMore = false;
                noMoreData.setVisibility(View.VISIBLE);
                noMoreData.setText("没有更多了");
            }
        } else if (picBean.getResult() == 2) {
            isCanLoadMore = false;
            noMoreData.setVisibility(View.VISIBLE);
            noMoreData.setText("没有更多了");

        }
    }

    @Override
    public void getArtFailed(String exmsg) {
        if (datas.size() == 0) {
            pic_net_error.setVisibility(View.VISIBLE);
            picRefresh.setVisibility(View.GONE);
        } else {
            noMoreData.setVisibility(View.VISIBLE);
            noMoreData.setText("加载失败，请重试");
        }
        if (dialog != null) {
            LoadingDialog.hideLoadingDialog(dialog);
            dialog = null;
        }
    }

    @Override
    public void praiseAction(int Type, int position) {
        PicBean.PicDataBean dataBean = datas.get(position);
        boolean isLike = dataBean.isHasLike();
        boolean isStamp = dataBean.isHasUnLike();
        // A stored LOGTYPE of 1, or none at all since 1 is the default, sends like and stamp to
        // the login screen instead.
        int LogType = (int) SPTool.get(getActivity(), "LOGTYPE", 1);
        switch (Type) {
            case 0:
                if (LogType==1){
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("isLog", true);
                    startActivityForResult(intent, 30);
                    return;
                }
                // Like and stamp are mutually exclusive: either one already set blocks both and
                // shows a toast naming which was done.
                if (!isLike && !isStamp) {
                    // The row is updated and redrawn before the request is sent, so the count
                    // rises even if the request later fails.
                    dataBean.setHasLike(true);
                    dataBean.setLikeCount(dataBean.getLikeCount() + 1);
                    picAdapter.notifyDataSetChanged();
                    String Token = (String) SPTool.get(getActivity(), "TOKEN", "");
                    ArtCommentRequest artCommentRequest = new ArtCommentRequest();
                    artCommentRequest.praiseArt(dataBean.getID(),UserID, Token, getActivity());
                } else {
                    if (isLike){
                        ToastUtil.showToast(getActivity(),"赞过了");
                    }else if (isStamp){
                        ToastUtil.showToast(getActivity(),"踩过了");
                    }
                }
                break;
            case 1:
                if (LogType==1){
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("isLog", true);
                    startActivityForResult(intent, 30);
                    return;
                }
                if (!isLike && !isStamp) {
                    // Same optimistic pattern as the like branch, but marking a stamp and sending
                    // it through CancleDoArtRequest.artStamp.
                    dataBean.setHasUnLike(true);
                    dataBean.setUnLikeCount(dataBean.getUnLikeCount() + 1);
                    picAdapter.notifyDataSetChanged();
                    String Token = (String) SPTool.get(getActivity(), "TOKEN", "");
                    CancleDoArtRequest cancleDoArtRequest = new CancleDoArtRequest();
                    cancleDoArtRequest.artStamp(dataBean.getID(), UserID, Token, getActivity());
                } else {
                    if (isLike){
                        ToastUtil.showToast(getActivity(),"赞过了");
                    }else if (isStamp){
                        ToastUtil.showToast(getActivity(),"踩过了");
                    }

                }
                break;
            case 2:
                ShareArtFragment share = new ShareArtFragment();
                // The share fragment calls back into doAction with the position passed in the
                // bundle.
                share.setDoActionArt(this);
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putString("Title","污起来,我们是认真的");
                bundle.putInt("ArtID", dataBean.getID());
                bundle.putBoolean("isSave", dataBean.isHasSave());
                bundle.putBoolean("isReport", dataBean.isHasAdt());
                bundle.putString("Describe", dataBean.getMainRichContent());
                List<String> localList = dataBean.getMainImageList();
                String str = "";
                // FaceImg is the first image of the post, or Config.shareImg when the post has no
                // images.
                if (localList.size() > 0) {
                    str = localList.get(0);
                }
                if (localList.size() == 0){
                    str= Config.shareImg;
                }
                bundle.putString("FaceImg", str);
                // The share link is Config.ShareArt with the post ID appended, e.g. ID 57 gives
                // that prefix followed by 57.
                bundle.putString("targetUrl", Config.ShareArt+dataBean.getID());
                share.setArguments(bundle);
                share.show(getChildFragmentManager(), "");
                break;
            case 3:

                Intent intent = new Intent(getActivity(), ArtDetailActivity.class);
                intent.putExtra("ID", dataBean.getID());
                intent.putExtra("position", position);
                startActivityForResult(intent, 30);
                break;
        }
    }

    @Override
    public void doAction(int Type, int positio) {
        PicBean.PicDataBean picDataBean = datas.get(positio);
        CancleDoArtRequest doRequest = new CancleDoArtRequest();
        int LogType = (int) SPTool.get(getActivity(), "LOGTYPE", 1);
        if (LogType == 1) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("isLog", true);
            // Uses request code 20, which onActivityResult does not handle, so returning from this
            // login changes nothing here.
            startActivityForResult(intent, 20);
            return;
        }
        String str = (String) SPTool.get(getActivity(), "TOKEN", "");
        switch (Type) {
            case 0:
                if (picDataBean.isHasSave()) {
                    // The last argument picks cancel or save on the server; the local flag is
                    // flipped afterwards to match.
                    doRequest.cancleCollect(picDataBean.getID(), UserID, str, "Article_ActSave_Cancle");
                    ToastUtil.showToast(getActivity(), "取消收藏成功");
                } else {
                    doRequest.cancleCollect(picDataBean.getID(), UserID, str, "Article_ActSave_Action");
                    ToastUtil.showToast(getActivity(), "收藏成功");
                }
                picDataBean.setHasSave(!picDataBean.isHasSave());
                break;
            case 1:
                if (!picDataBean.isHasAdt()) {
                    doRequest.reportArt(picDataBean.getID(), UserID, str);
                    ToastUtil.showToast(getActivity(), "举报成功");
                } else {
                    ToastUtil.showToast(getActivity(), "请勿重复举报");
                }
                // Reporting is one-way: the flag is set true whether or not a report was just
                // sent, so a second attempt only shows the repeat toast.
                picDataBean.setHasAdt(true);
                break;
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_reload:
                // Reuses an open dialog if one is still showing, so repeated taps never stack
                // dialogs.
                if (dialog == null) {
                    dialog = LoadingDialog.createLoadingDialog(getActivity(), "加载中");
                    LoadingDialog.showLoadingDialog(dialog);
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String Token = (String) SPTool.get(getActivity(), "TOKEN", "");
                        // Retries whatever Page currently holds, which is 1 if the first load
                        // failed.
                        articleRequest.getPicArt(Page, UserID, Token, PicFragment.this);
                    }
                }, 1500);
                break;
        }
    }

    @Override
    public void getRandomArtSuccess(String response) {
        PicBean picBean = new Gson().fromJson(response, PicBean.class);
        List<PicBean.PicDataBean> dataBean = picBean.getData();
        for (int i = 0; i < dataBean.size(); i++) {
            datas.add(i, dataBean.get(i));
        }
        picAdapter.notifyDataSetChanged();
    }

    @Override
    public void getRandomArtFailed(String errormsg) {

    }

    @Override
    public void onRefresh() {
        picRefresh.startRefresh();
    }

    /**
     * Builds a row for a post the user just published, from the broadcast extras plus the stored
     * name and head image, and puts it at the top of the list.
     */
    class PicBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (PicArt.equals(intent.getAction())) {
                String Content = intent.getStringExtra("Content");

                int ArtID = intent.getIntExtra("ArtID", 0);

                String ImgList = intent.getStringExtra("ImgList");

                String Name = (String) SPTool.get(getActivity(), "Name", "");
                String HeadImg = (String) SPTool.get(getActivity(), "HeadImg", "");
                PicBean.PicDataBean picDataBean = new PicBean.PicDataBean();
                picDataBean.setNickName(Name);
                picDataBean.setHeadImage(HeadImg);
                picDataBean.setID(ArtID);
                picDataBean.setCreateDateTime("刚刚");
                picDataBean.setMainRichContent(Content);

                // ImgList is a comma-separated list; each piece becomes one image entry, e.g. two
                // URLs joined by a comma give two images.
                String[] str = ImgList.split(",");
                List<String> faceImgs = new ArrayList<>();
                for (String imgurl : str) {
                    faceImgs.add(imgurl);
                }
                picDataBean.setMainImageList(faceImgs);
                // Empty comments and zero counts let the adapter draw the new row without server
                // data.
                List<PicBean.PicDataBean.CommentsBean> commentLits = new ArrayList<>();
                picDataBean.setComments(commentLits);
                picDataBean.setHasUnLike(false);
                picDataBean.setHasLike(false);
                picDataBean.setCommentCount(0);
                picDataBean.setLikeCount(0);
                picDataBean.setShareCount(0);
                picDataBean.setUnLikeCount(0);
                datas.add(0, picDataBean);
                picAdapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 30 && resultCode == 10) {
            if (data != null) {
                ArtBackBean artBackBean = data.getParcelableExtra("ArtBackBean");
                // The position is the one passed in the intent extras when the detail screen was
                // opened, so it must still index the same row in datas.
                int position = artBackBean.getPosition();
                int PraiseCount = artBackBean.getPraiseCount();
                int StampCount = artBackBean.getStampCount();
                int ShareCount = artBackBean.getShareCount();
                int CommentCount = artBackBean.getCommentCount();
                boolean isLink = artBackBean.isLink();
                boolean isStamp = artBackBean.isStamp();
                PicBean.PicDataBean picDataBean = datas.get(position);
                if (PraiseCount != picDataBean.getLikeCount()) {
                    picDataBean.setLikeCount(PraiseCount);
                }
                if (StampCount != picDataBean.getUnLikeCount()) {
                    picDataBean.setUnLikeCount(StampCount);
                }
                if (ShareCount != picDataBean.getShareCount()) {
                    picDataBean.setShareCount(ShareCount);
                }

                if (CommentCount != picDataBean.getCommentCount()) {
                    picDataBean.setCommentCount(CommentCount);
                }
                if (isLink != picDataBean.isHasLike()) {
                    picDataBean.setHasLike(isLink);
                }
                if (isStamp != picDataBean.isHasUnLike()) {
                    picDataBean.setHasUnLike(isStamp);
                }
                picAdapter.notifyDataSetChanged();
            }

        } else if (requestCode == 30 && resultCode == 20) {
            // startRefresh runs the same delayed onRefresh path, which reloads page 1.
            picList.smoothScrollToPosition(0);
            picRefresh.startRefresh();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume so requests made afterwards use the currently stored user ID.
        UserID = (int) SPTool.get(getActivity(), "USERID", 0);
    }

    @Override
    public void onDestroyView() {
        // Drops the pending delayed refresh, load-more and reload tasks so none runs after the
        // views are gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver registered in getData and nulls it so this runs only once.
        if (picBroadCast != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(picBroadCast);
            picBroadCast = null;
        }
        super.onDestroy();
    }
}
