/*
 * Main feed of selected articles, with paging, pull-to-refresh, like/stamp actions, sharing and a
 * detail screen. The first page is requested in onCreate behind a loading dialog. Load-more,
 * refresh and the reload button all call getSelectArt with the shared Page, and getArtSuccess or
 * getArtFailed then updates datas, the footer and the error view. On every page-1 response the top
 * article ID is compared with scanID; if nothing newer arrived, random articles are fetched and
 * inserted at the top. Adapter buttons (praiseAction), the share sheet (doAction) and the detail
 * screen result (onActivityResult) change the in-memory SutraDataBean items directly and then
 * notify the adapter.
 */
package com.yd.wayward.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.yd.wayward.adapter.SutraAdapter;
import com.yd.wayward.listener.MainartListener;
import com.yd.wayward.listener.RandomArtListener;
import com.yd.wayward.model.ArtBackBean;
import com.yd.wayward.model.SutraBean;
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

public class SutraFragment extends Fragment implements MainartListener,SutraAdapter.PraiseOrStampListener,ShareArtFragment.DoActionArt,View.OnClickListener,RandomArtListener,SutraAdapter.Refreshquest{
    ListView sutraList;
    TwinklingRefreshLayout sutraRefresh;
    List<SutraBean.SutraDataBean> datas;
    SutraAdapter sutraAdapter;
    View FooterView;
    TextView noMoreData;
    ArticleRequest articleRequest;
    /**
     * Tied to the thread that builds the fragment; used for the delayed load-more, refresh and
     * reload tasks.
     */
    Handler handler = new Handler();
    /**
     * Next page to request: starts at 1, grows after each successful page, and is reset to 1 by
     * refresh.
     */
    int Page = 1;
    /**
     * Turned off when a page has fewer than 10 items or result is 2; only refresh turns it back
     * on.
     */
    boolean isCanLoadMore = true;
    /**
     * Non-null only while a loading dialog exists; the callbacks hide it and set it to null, so it
     * is hidden only once.
     */
    Dialog dialog;
    int UserID;
    /**
     * Highest ID seen on the first item of a page-1 response, with 0 meaning none yet; it decides
     * whether a refresh brought anything new.
     */
    int scanID = 0;
    ImageView img_reload;
    View net_error_view;
    RandomArtRequest randomArtRequest;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records an analytics event each time the fragment is created.
        MobclickAgent.onEvent(getActivity(),"SutraFrg");
        getData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.sutraview,null);
        FooterView = inflater.inflate(R.layout.newbottom,null);
        noMoreData = (TextView) FooterView.findViewById(R.id.noMoreData);
        noMoreData.setVisibility(View.GONE);
        initViews(mView);
        pullToRefresh();
        return mView;
    }
    public void getData(){
        UserID = (int) SPTool.get(getActivity(),"USERID",0);
        ToastUtil.refreshToken(getActivity(),UserID);
        datas = new ArrayList<>();
        sutraAdapter = new SutraAdapter(datas,getActivity());
        sutraAdapter.setPraiseOrStampListener(this);
        sutraAdapter.setRefreshquest(this);
        articleRequest = new ArticleRequest();
        String Token = (String) SPTool.get(getActivity(),"TOKEN","");
        // The first page is requested before any view exists, and the loading dialog stays up
        // until getArtSuccess or getArtFailed hides it.
        articleRequest.getSelectArt(Page,UserID,Token,this);
        dialog = LoadingDialog.createLoadingDialog(getActivity(), "加载中");
        LoadingDialog.showLoadingDialog(dialog);
        // Used only by getArtSuccess, to fetch random articles when a refresh finds nothing newer.
        randomArtRequest = new RandomArtRequest();
    }
    public void initViews(View view){
        net_error_view = view.findViewById(R.id.rl_net_error);
        // Hidden at first; getArtFailed shows it in place of the list only when no rows have
        // loaded.
        net_error_view.setVisibility(View.GONE);
        img_reload = (ImageView) net_error_view.findViewById(R.id.img_reload);
        img_reload.setOnClickListener(this);

        sutraRefresh = (TwinklingRefreshLayout) view.findViewById(R.id.sutraRefresh);
        SinaRefreshView headView = new SinaRefreshView(getActivity());
        headView.setArrowResource(R.mipmap.arrow);
        headView.setTextColor(0xffb3a9a9);
        sutraRefresh.setHeaderView(headView);
        LoadingView loadingView = new LoadingView(getActivity());
        sutraRefresh.setBottomView(loadingView);
        sutraList = (ListView) view.findViewById(R.id.sutraList);
        // The footer is added before setAdapter, so it becomes the last row, at index
        // datas.size().
        sutraList.addFooterView(FooterView);
        sutraList.setAdapter(sutraAdapter);
    }
    public void pullToRefresh(){
        sutraRefresh.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                noMoreData.setVisibility(View.GONE);
                // After 2 seconds the load animation stops, and the next page is requested only if
                // paging is still on.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadmore();
                        if(isCanLoadMore){
                            String Token = (String) SPTool.get(getActivity(),"TOKEN","");
                            articleRequest.getSelectArt(Page,UserID,Token,SutraFragment.this);
                        }else {
                            noMoreData.setVisibility(View.VISIBLE);
                            noMoreData.setText("没有更多了");
                        }
                    }
                },2000);

            }

            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
               if(!sutraList.isStackFromBottom()){
                 sutraList.setStackFromBottom(true);
               }
                sutraList.setStackFromBottom(false);
                noMoreData.setVisibility(View.GONE);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                       refreshLayout.finishRefreshing();
                        Page = 1;
                        isCanLoadMore = true;
                        // The adapter gets the top ID seen before this refresh, before the new
                        // page arrives.
                        sutraAdapter.setScanID(scanID);
                        String Token = (String) SPTool.get(getActivity(),"TOKEN","");
                        articleRequest.getSelectArt(Page,UserID,Token,SutraFragment.this);
                    }
                },2000);
            }
        });
        sutraList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the footer row has position datas.size(), so tapping the footer does
                // nothing.
                if(position != datas.size()){
                    MobclickAgent.onEvent(getActivity(),"SutraReadArt");
                    SutraBean.SutraDataBean dataBean = datas.get(position);
                    Intent intent = new Intent(getActivity(), ArtDetailActivity.class);
                    intent.putExtra("ID",dataBean.getID());
                    intent.putExtra("position",position);
                    // Request code 10 is the one onActivityResult checks for the detail screen's
                    // updated counts.
                    startActivityForResult(intent,10);
                }
            }
        });
    }

    @Override
    public void getArtSuccess(String response) {
        ToastUtil.showLog("TAG","精选="+response);
        // The footer text is hidden first and is shown again below if this page turns out to be
        // the last.
        noMoreData.setVisibility(View.GONE);
        if(dialog != null){
            LoadingDialog.hideLoadingDialog(dialog);
            dialog = null;
        }
        // When a reload succeeds after a failure, the error view is swapped back for the list.
        if(net_error_view.getVisibility() == View.VISIBLE){
            net_error_view.setVisibility(View.GONE);
        }
        if(sutraRefresh.getVisibility() != View.VISIBLE){
            sutraRefresh.setVisibility(View.VISIBLE);
        }
        SutraBean sutraBean = new Gson().fromJson(response, SutraBean.class);
        // A result of 1 carries rows and 2 means no more data; other values change nothing.
        if(sutraBean.getResult() == 1){
            if(Page == 1){
                datas.clear();
            }
            List<SutraBean.SutraDataBean> lists = sutraBean.getData();
            if(Page == 1){
                // For example, scanID is 0 and the first response's top ID is 500, so scanID
                // becomes 500. A later refresh whose top ID is still 500 is not newer and scanID
                // is above 0, so random articles are requested.
                SutraBean.SutraDataBean sutraDataBean = lists.get(0);
                int ArtID = sutraDataBean.getID();
                if(ArtID > scanID){
                    scanID = ArtID;
                }else {
                    if(scanID>0){
                        String Token =(String) SPTool.get(getActivity(),"TOKEN","");
                        randomArtRequest.getRandomSutra(UserID,Token,this);
                    }
                }
            }
            datas.addAll(lists);
            Page++;
            // A page with fewer than 10 items counts as the last one: with 7 items, load-more
            // stops and the footer shows the end message.
            if(lists.size()<10){
                isCanLoadMore = false;
                noMoreData.setVisibility(View.VISIBLE);
                noMoreData.setText("没有更多了");
            }
            sutraAdapter.notifyDataSetChanged();
        }else if(sutraBean.getResult() == 2){
            isCanLoadMore = false;
            noMoreData.setVisibility(View.VISIBLE);
            noMoreData.setText("没有更多了");
        }
    }

    @Override
    public void getArtFailed(String exmsg) {
        if(dialog != null){
            LoadingDialog.hideLoadingDialog(dialog);
            dialog = null;
        }
        // With nothing loaded, the whole list is replaced by the network-error view; otherwise the
        // rows stay and the footer offers a retry message.
        if(datas.size() == 0){
            net_error_view.setVisibility(View.VISIBLE);
            sutraRefresh.setVisibility(View.GONE);
        }else {
            noMoreData.setVisibility(View.VISIBLE);
            noMoreData.setText("加载失败，请重试");
            sutraAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 10 means the detail screen sent back an ArtBackBean with the article's current
        // counts and flags; result 20 asks for a full refresh.
        if(requestCode == 10 && resultCode == 10){
            if(data != null){
                ArtBackBean artBackBean = data.getParcelableExtra("ArtBackBean");
                int position = artBackBean.getPosition();
                int PraiseCount = artBackBean.getPraiseCount();
                int StampCount = artBackBean.getStampCount();
                int ShareCount = artBackBean.getShareCount();
                int CommentCount = artBackBean.getCommentCount();
                boolean isLink = artBackBean.isLink();
                boolean isStamp = artBackBean.isStamp();
                // The position in the bean is the list position that was put into the intent when
                // the detail screen was opened.
                SutraBean.SutraDataBean sutraDataBean = datas.get(position);
                if(PraiseCount != sutraDataBean.getLikeCount()){
                    sutraDataBean.setLikeCount(PraiseCount);
                }
                if(StampCount != sutraDataBean.getUnLikeCount()){
                    sutraDataBean.setUnLikeCount(StampCount);
                }
                if(ShareCount != sutraDataBean.getShareCount()){
                    sutraDataBean.setShareCount(ShareCount);
                }
                if(CommentCount != sutraDataBean.getCommentCount()){
                    sutraDataBean.setCommentCount(CommentCount);
                }
                if(isLink != sutraDataBean.isHasLike()){
                    sutraDataBean.setHasLike(isLink);
                }
                if(isStamp != sutraDataBean.isHasUnLike()){
                    sutraDataBean.setHasUnLike(isStamp);
                }
                sutraAdapter.notifyDataSetChanged();
            }
        }else if(requestCode == 10 && resultCode == 20){
            // Starts the refresh programmatically, which runs the same onRefresh path as a pull.
            sutraRefresh.startRefresh();
        }
    }

    @Override
    public void praiseAction(int Type, int position) {
        SutraBean.SutraDataBean dataBean = datas.get(position);
        boolean isLike = dataBean.isHasLike();
        boolean isStamp = dataBean.isHasUnLike();
        // LOGTYPE falls back to 1 and is treated as not logged in, which sends the user to the
        // login screen instead.
        int LogType = (int)SPTool.get(getActivity(),"LOGTYPE",1);
        switch (Type){
            case 0://点赞
                if(LogType == 1){
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("isLog",true);
                    startActivityForResult(intent,10);
                }else {
                    // An article can be either liked or stamped, not both. The flag and count
                    // change locally and the adapter is notified before the request is sent, so
                    // the row updates at once.
                    if(!isLike&&!isStamp){
                        dataBean.setHasLike(true);
                        dataBean.setLikeCount(dataBean.getLikeCount()+1);
                        sutraAdapter.notifyDataSetChanged();
                        String Token = (String) SPTool.get(getActivity(),"TOKEN","");
                        ArtCommentRequest artCommentRequest = new ArtCommentRequest();
                        artCommentRequest.praiseArt(dataBean.getID(),UserID,Token,getActivity());
                    }else if(isLike){
                        ToastUtil.showToast(getActivity(),"赞过了");
                    }else if(isStamp){
                        ToastUtil.showToast(getActivity(),"踩过了");
                    }
                }
                break;
            case 1://踩
                if(LogType == 1){
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("isLog",true);
                    startActivityForResult(intent,10);
                }else {
                    // Same rule as liking: stamping is allowed only when neither flag is set, and
                    // the local change comes before the server call.
                    if(!isLike&&!isStamp){
                        dataBean.setHasUnLike(true);
                        dataBean.setUnLikeCount(dataBean.getUnLikeCount()+1);
                        sutraAdapter.notifyDataSetChanged();
                        String Token = (String) SPTool.get(getActivity(),"TOKEN","");
                        CancleDoArtRequest cancleDoArtRequest = new CancleDoArtRequest();
                        cancleDoArtRequest.artStamp(dataBean.getID(),UserID,Token,getActivity());
                    }else
                    if(isLike){
                        ToastUtil.showToast(getActivity(),"赞过了");
                    }else if(isStamp){
                        ToastUtil.showToast(getActivity(),"踩过了");
                    }
                }

                break;
            case 2://分享
               ShareArtFragment share = new ShareArtFragment();
                // Registering this fragment as DoActionArt makes the sheet's save and report
                // buttons come back through doAction.
                share.setDoActionArt(this);
                Bundle bundle = new Bundle();
                bundle.putInt("position",position);
                bundle.putString("Title","污起来,我们是认真的");
                bundle.putInt("ArtID",dataBean.getID());
                bundle.putBoolean("isSave",dataBean.isHasSave());
                bundle.putBoolean("isReport",dataBean.isHasAdt());
                bundle.putString("Describe",dataBean.getMainRichContent());
                // The share image is the article's first main image, or Config.shareImg when the
                // article has no images.
                String faceImg = "";
                List<String> localList = dataBean.getMainImageList();
                if(localList.size()>0){
                    faceImg = localList.get(0);
                }
                if(localList.size() == 0){
                    faceImg = Config.shareImg;
                }
                bundle.putString("FaceImg",faceImg);
                // The share link is Config.ShareArt followed by the article ID.
                bundle.putString("targetUrl",Config.ShareArt+dataBean.getID());
                share.setArguments(bundle);
                share.show(getChildFragmentManager(),"");
                break;
            case 3://评论
                // The comment button opens the same detail screen as tapping the row, with the
                // same request code 10.
                Intent intent = new Intent(getActivity(), ArtDetailActivity.class);
                intent.putExtra("ID",dataBean.getID());
                intent.putExtra("position",position);
                startActivityForResult(intent,10);
                break;
        }
    }

    @Override
    public void doAction(int Type, int position) {
        SutraBean.SutraDataBean sutraDataBean = datas.get(position);
        CancleDoArtRequest doArtRequest = new CancleDoArtRequest();
        int LogType = (Integer) SPTool.get(getActivity(),"LOGTYPE",1);
        // Saving and reporting need a login, so a logged-out user goes to the login screen and
        // nothing else happens.
        if(LogType == 1){
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("isLog",true);
            startActivityForResult(intent,20);
        }else {
            String Token = (String) SPTool.get(getActivity(),"TOKEN","");
            switch (Type) {
                case 0://收藏
                    // The current save flag picks which operation name is sent; the flag is then
                    // flipped locally and a toast shows right away.
                    if (sutraDataBean.isHasSave()) {
                        doArtRequest.cancleCollect(sutraDataBean.getID(), UserID, Token, "Article_ActSave_Cancle");
                        ToastUtil.showToast(getActivity(), "取消收藏成功");
                    } else {
                        doArtRequest.cancleCollect(sutraDataBean.getID(), UserID, Token, "Article_ActSave_Action");
                        ToastUtil.showToast(getActivity(), "收藏成功");
                    }
                    sutraDataBean.setHasSave(!sutraDataBean.isHasSave());
                    break;
                case 1://举报
                    // A report request is sent only the first time; the flag is set to true in
                    // both branches, so the article stays marked as reported.
                    if (!sutraDataBean.isHasAdt()) {
                        doArtRequest.reportArt(sutraDataBean.getID(), UserID, Token);
                        ToastUtil.showToast(getActivity(), "举报成功");
                    } else {
                        ToastUtil.showToast(getActivity(), "请勿重复举报");
                    }
                    sutraDataBean.setHasAdt(true);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_reload:
                // A dialog is created when the last one was already hidden and set to null;
                // otherwise the existing one is shown again.
                if(dialog == null){
                    dialog = LoadingDialog.createLoadingDialog(getActivity(), "加载中");
                    LoadingDialog.showLoadingDialog(dialog);
                }else {
                    LoadingDialog.showLoadingDialog(dialog);
                }
                // After 1.5 seconds the current Page is retried, which is 1 if no page has ever
                // loaded.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String Token = (String) SPTool.get(getActivity(),"TOKEN","");
                        articleRequest.getSelectArt(Page,UserID,Token,SutraFragment.this);
                    }
                },1500);
                break;
        }
    }

    @Override
    public void getRandomArtSuccess(String response) {
        SutraBean sutraBean = new Gson().fromJson(response, SutraBean.class);
        List<SutraBean.SutraDataBean> dataBean = sutraBean.getData();
        // Each item i goes to index i, so the random articles keep their order at the top; with 3
        // of them, the existing rows move down by 3.
        for(int i = 0; i < dataBean.size(); i++){
            datas.add(i,dataBean.get(i));
        }
        sutraAdapter.notifyDataSetChanged();
    }

    @Override
    public void getRandomArtFailed(String errormsg) {

    }

    @Override
    public void onRefreshLists() {
        sutraRefresh.startRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user ID is read again on every resume so that later requests use the ID saved after
        // a login; the token is already read fresh at each request.
        UserID = (int) SPTool.get(getActivity(), "USERID", 0);
    }
}
