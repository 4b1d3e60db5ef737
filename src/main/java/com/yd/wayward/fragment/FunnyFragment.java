/*
 * Shows a paged, pull-to-refresh list of posts with a header holding the user's avatar and one ad
 * image, and a footer that shows either a loading row or a status text. onCreate sends the first
 * ad request and the page-1 list request. The results arrive in the FunnyListListener and
 * AdverListener callbacks, which fill the shared datas list that FunnyListAdapter renders.
 * PageIndex, isLoading and isCanloadMore are shared by pull-to-refresh, scroll-to-bottom loading,
 * the reload button and the list callbacks. Likes, saves and comments are applied to the local
 * beans at once and sent to the server separately.
 */
package com.yd.wayward.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.yd.wayward.R;
import com.yd.wayward.activity.FunnyDetailAty;
import com.yd.wayward.activity.LoginActivity;
import com.yd.wayward.activity.MyApplication;
import com.yd.wayward.adapter.FunnyListAdapter;
import com.yd.wayward.listener.AdverListener;
import com.yd.wayward.listener.FunnyListListener;
import com.yd.wayward.model.AdverBean;
import com.yd.wayward.model.FunnyListBean;
import com.yd.wayward.request.AdverRequest;
import com.yd.wayward.request.FunnyListRequest;
import com.yd.wayward.request.FunnyPraiseRequest;
import com.yd.wayward.toolutil.Config;
import com.yd.wayward.toolutil.HandleUncle;
import com.yd.wayward.toolutil.SPTool;
import com.yd.wayward.toolutil.ToastUtil;
import com.yd.wayward.view.LoadingDialog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class FunnyFragment extends Fragment implements FunnyListListener, CommentDialog.CommentUncleListener,AdverListener,View.OnClickListener {
    /**
     * Read from preferences with 0 as the default, and read again in onResume so later requests
     * use the current login.
     */
    int UserID;
    PtrClassicFrameLayout refresh;
    LinearLayout loading;
    TextView nodata;
    /**
     * Created once in onCreate and never reassigned; it is only changed in place (clear, addAll,
     * element edits), followed by notifyDataSetChanged.
     */
    List<FunnyListBean.FunnyDataBean> datas;
    ListView listView;
    View heaview, FooterView;
    ImageView HeadImg,advFace,img_reload;
    LinearLayout cameraLN;
    /**
     * isCanloadMore turns false when the server answers with result 2 and is reset to true only by
     * pull-to-refresh. isLoading guards scroll loading and is cleared by both list callbacks.
     */
    boolean isCanloadMore = true, isLoading = false;
    /**
     * Number of the next page to request. It starts at 1, rises by one after each successful page
     * and is reset to 1 by pull-to-refresh.
     */
    int PageIndex;
    /**
     * Loading dialog; it is nulled once hidden, so later callbacks skip hiding it and the reload
     * button can create a new one.
     */
    Dialog dialog;
    FunnyListAdapter adapter;
    FunnyListRequest funnyListRequest;
    /**
     * Non-null while the action popup is showing; popComment uses this to toggle the popup open or
     * closed.
     */
    PopupWindow popupWindow;
    AdverRequest adverRequest;
    int sitID;
    View funny_net_error;
    /**
     * First ad entry from the last successful ad response; it stays null until one arrives, which
     * onResume and onClick check.
     */
    AdverBean.DataBean   dataBean;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(getActivity(),"FunnyFrg");
        PageIndex = 1;
        UserID = (int) SPTool.get(getActivity(), "USERID", 0);

        ToastUtil.refreshToken(getActivity(), UserID);
        sitID = (int) SPTool.get(getActivity(), "吃瓜专题",5);// 需要获取吃瓜专题的sitID;
        adverRequest = new AdverRequest();
        // The ad request uses sitID, which comes from preferences and defaults to 5; every later
        // ad request reuses the same value.
        adverRequest.getAdverDetail(sitID, this);
        dialog = LoadingDialog.createLoadingDialog(getActivity(), "加载中...");
        // Stays visible until the first list success or failure callback hides it.
        LoadingDialog.showLoadingDialog(dialog);
        String Token = (String) SPTool.get(getActivity(), "TOKEN", "");
        funnyListRequest = new FunnyListRequest();
        funnyListRequest.getUncleListData(PageIndex, UserID, Token, this);
        datas = new ArrayList<>();
        // Built in onCreate, which runs once per fragment instance, while listView is only
        // assigned later in initViews.
        adapter = new FunnyListAdapter(getActivity(), datas,listView);
        adapter.setOnItemClick(new FunnyListAdapter.OnItemClick() {
            @Override
            public void onItemclick(int position) {
                // position indexes datas directly. The detail screen is started with request code
                // 10 and the position, so onActivityResult can map a returned like back to this
                // item.
                FunnyListBean.FunnyDataBean dataBean =  datas.get(position);
                Intent intent = new Intent(getActivity(), FunnyDetailAty.class);
                intent.putExtra("ArtID", dataBean.getID());
                intent.putExtra("position",position);
                startActivityForResult(intent, 10);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment framework attaches the returned view.
        View view = inflater.inflate(R.layout.funnyview, null);
        // Header and footer are inflated here because initViews adds them to the list and needs
        // both to exist first.
        heaview = inflater.inflate(R.layout.funnyheadview, null);
        advFace = (ImageView) heaview.findViewById(R.id.advFace);
        HeadImg = (ImageView) heaview.findViewById(R.id.userHead);
        String UserHead = (String) SPTool.get(getActivity(), "HeadImg", "");
        // Avatar URL comes from preferences with an empty default; the placeholder is shown while
        // loading or when there is no image.
        Glide.with(getActivity()).load(UserHead).asBitmap().placeholder(R.mipmap.headdefault).into(HeadImg);
        FooterView = inflater.inflate(R.layout.loadmoreview, null);
        loading = (LinearLayout) FooterView.findViewById(R.id.lnload);
        nodata = (TextView) FooterView.findViewById(R.id.tvnodata);
        // The footer starts blank; the scroll loader shows the loading row, and the callbacks show
        // the status text.
        loading.setVisibility(View.GONE);
        nodata.setVisibility(View.GONE);
        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        UserID = (int) SPTool.get(getActivity(), "USERID",0);
        // Reapplies an ad image that has already arrived; before the first ad response there is
        // nothing to load.
        if (dataBean != null){
            String FaceImg = dataBean.getFaceImage();
            Glide.with(getActivity()).load(FaceImg).asBitmap().placeholder(R.mipmap.defaultbg).into(advFace);
        }
    }

    public void initViews(View view) {
        funny_net_error = view.findViewById(R.id.funny_net_error);
        // Error panel stays hidden until a list request fails while datas is still empty.
        funny_net_error.setVisibility(View.GONE);
        img_reload = (ImageView) funny_net_error.findViewById(R.id.img_reload);
        img_reload.setOnClickListener(this);
        cameraLN = (LinearLayout) view.findViewById(R.id.publish);
        cameraLN.setOnClickListener(this);
        refresh = (PtrClassicFrameLayout) view.findViewById(R.id.unclerefresh);
        refresh.setLastUpdateTimeRelateObject(this);
        listView = (ListView) view.findViewById(R.id.funnylist);
        // Header and footer are added before setAdapter, since older Android versions reject
        // addHeaderView after an adapter is set.
        listView.addHeaderView(heaview);
        listView.addFooterView(FooterView);
        listView.setAdapter(adapter);
        setpullRefresh();
        loadMoreData();
        adapter.setCommentOnclick(new FunnyListAdapter.ClickComment() {
            @Override
            public void commentOnClick(int position, LinearLayout parentview) {
                // LOGTYPE defaults to 1 and is treated as not logged in, which sends the user to
                // login; any other value opens the action popup.
                int Type = (int) SPTool.get(getActivity(), "LOGTYPE", 1);
                if (Type == 1) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    popComment(position, parentview);
                }

            }
        });
        adapter.setShareSDKListener(new FunnyListAdapter.ShareSDKListener() {
            @Override
            public void clickShare(int position) {
                ShareFragment shareFragment = new ShareFragment();
                Bundle bundle = new Bundle();
                FunnyListBean.FunnyDataBean dataBean =  datas.get(position);
                String Content = dataBean.getMainRichContent();
                String  FaceImg = "";
                List<String> Face = dataBean.getMainImageList();
                // Uses the first image as the share picture, or an empty string when the post has
                // none.
                if ( Face.size() > 0) {
                    FaceImg = Face.get(0);
                }

                String targetUrl = MyApplication.webUrl;
                int Type = dataBean.getType();
                // Types 4 and 104 use shareType[2] and all others use shareType[1]. For example,
                // ID 37 with type 4 gives webUrl + shareType[2] + "?Source=Uncle&ArticleID=37".
                if(Type == 4 || Type ==104){
                    targetUrl = targetUrl+Config.shareType[2] + "?Source=Uncle&ArticleID="
                            +dataBean.getID();
                } else {
                    targetUrl = targetUrl+Config.shareType[1] + "?Source=Uncle&ArticleID="
                            +dataBean.getID();
                }
                bundle.putString("Title", "污起来，我们是认真的");
                bundle.putString("Describe", Content);
                bundle.putString("FaceImg", FaceImg);
                bundle.putString("targetUrl",targetUrl);
                shareFragment.setArguments(bundle);
                // Shown through the child fragment manager, so the share sheet's lifecycle follows
                // this fragment.
                shareFragment.show(getChildFragmentManager(), "");
            }
        });
    }

    /**
     * Toggles the popup: if one is already open, any call closes it and shows nothing new.
     * Otherwise it builds the popup for the tapped item and anchors it to parentview.
     */
    private void popComment(final int position, LinearLayout parentview) {
        if (popupWindow == null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.commentpopview, null);
            final HandleUncle handleUncle = new HandleUncle(getActivity());
            FunnyListBean.FunnyDataBean dataBean =  datas.get(position);
            // Like and save flags are read once when the popup opens, and every button decides
            // from these snapshot values.
            final boolean isPraise = dataBean.isHasLike();
            final boolean  isSave = dataBean.isHasSave();
            final String Token = (String) SPTool.get(getActivity(), "TOKEN", "");
            final TextView collect = (TextView) view.findViewById(R.id.collect);
            final  TextView praise = (TextView) view.findViewById(R.id.praise);
            final TextView comment = (TextView) view.findViewById(R.id.comment);
            if (isPraise){
                praise.setText("已赞");
            } else {
                praise.setText("赞");
            }

            if (isSave ){
                collect.setText("已收藏");
            } else {
                collect.setText("收藏");
            }
            final FunnyListBean.FunnyDataBean finalDataBean = dataBean;
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.collect:
                            // The old save flag is passed to collectUncle, and then the local flag
                            // is inverted, so a saved post becomes unsaved and the reverse.
                            handleUncle.collectUncle(finalDataBean.getID(), UserID, Token, isSave);
                            if (isSave) {
                                collect.setText("收藏");
                                ToastUtil.showToast(getActivity(), "取消收藏");
                            } else {
                                collect.setText("已收藏");
                                ToastUtil.showToast(getActivity(), "收藏成功");
                            }
                            finalDataBean.setHasSave(isSave ? false : true);
                            adapter.notifyDataSetChanged();
                            // Each action dismisses and nulls the popup so the next tap opens a
                            // fresh one bound to the new position.
                            popupWindow.dismiss();
                            popupWindow = null;
                            break;
                        case R.id.praise:
                            // A post can only be liked from here; a second like is refused with a
                            // toast and the popup stays open.
                            if  (isPraise){
                                ToastUtil.showToast(getActivity(),"不能重复点赞");
                            } else {
                                praise.setText("已赞");
                                // The local like list and count are updated before praiseUncle is
                                // sent, so the list changes without waiting for the server.
                                updataPrase(position, true);
                                ToastUtil.showToast(getActivity(), "点赞成功");
                                finalDataBean.setHasLike(true);
                                adapter.notifyDataSetChanged();
                                popupWindow.dismiss();
                                popupWindow = null;
                                handleUncle.praiseUncle(finalDataBean.getID(), UserID, Token);
                            }
                            break;
                        case R.id.comment:
                            Intent intent = new Intent(getActivity(), FunnyDetailAty.class);
                            intent.putExtra("ArtID", finalDataBean.getID());
                            intent.putExtra("position",position);
                            startActivityForResult(intent, 10);
                            popupWindow.dismiss();
                            popupWindow = null;
                            break;
                    }
                }
            };
            collect.setOnClickListener(clickListener);
            praise.setOnClickListener(clickListener);
            comment.setOnClickListener(clickListener);
            // Width and height come from dimension resources and are used again below as offsets.
            popupWindow = new PopupWindow(view, (int) getResources().getDimension(R.dimen.commentpopwid),
                    (int) getResources().getDimension(R.dimen.commentpophei));
            Drawable drawable = getResources().getDrawable(R.drawable.commentpopbg);
            popupWindow.setBackgroundDrawable(drawable);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(false);
            // showAsDropDown puts the popup's top-left at the anchor's bottom-left plus the
            // offsets. Shifting by minus the width and minus the height places the popup's
            // bottom-right corner on the anchor's bottom-left corner.
            popupWindow.showAsDropDown(parentview, -(int) getResources().getDimension(R.dimen.commentpopwid), -(int) getResources().getDimension(R.dimen.commentpophei));
        } else {
            popupWindow.dismiss();
            popupWindow = null;
        }

    }

    /**
     * With addPraise true, puts a like carrying the stored Name at the front, raises the count by
     * one and refreshes. With false, lowers the count and removes the first like whose nickname
     * the stored Name ends with, returning at once on that match; exceptions in the loop are
     * ignored.
     */
    public void updataPrase(int position, boolean addPraise) {
        FunnyListBean.FunnyDataBean bean = datas.get(position);
        List<FunnyListBean.FunnyDataBean.LikesBean> likes = bean.getLikes();
        String Name = (String) SPTool.get(getActivity(), "Name", "");
        if (addPraise) {
            FunnyListBean.FunnyDataBean.LikesBean likebean = new FunnyListBean.FunnyDataBean.LikesBean();
            likebean.setNickName(Name);
            likes.add(0, likebean);
            bean.setLikeCount(bean.getLikeCount() + 1);

        } else {
            bean.setLikeCount(bean.getLikeCount() - 1);
            try {
                for (int i = 0; i < likes.size(); i++) {
                    String likeName = likes.get(i).getNickName();
                    if (Name.endsWith(likeName)) {
                        likes.remove(i);
                        return;
                    }
                }
            }catch (Exception e){
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Puts the new comment first in the item's comment list so it shows at the top of the expanded
     * comments.
     */
    public void updateExpandableComment(int position, FunnyListBean.FunnyDataBean.CommentsBean commentsBean) {
        FunnyListBean.FunnyDataBean bean = datas.get(position);
        bean.getComments().add(0, commentsBean);
        adapter.notifyDataSetChanged();
    }

    public void setpullRefresh() {
        refresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                boolean canDoRefresh = true;
                boolean canChildScrollUp = true;
                // Below API 14 the list counts as scrolled down if an item past the first is at
                // the top, or if the first child's top sits above the top padding.
                if (Build.VERSION.SDK_INT < 14) {
                    canChildScrollUp = listView.getChildCount() > 0
                            && (listView.getFirstVisiblePosition() > 0 || listView.getChildAt(0).getTop() < listView.getPaddingTop());
                } else if (Build.VERSION.SDK_INT >= 14) {
                    // canScrollVertically(-1) is true while content remains above, that is while
                    // the list is not at its top.
                    canChildScrollUp = listView.canScrollVertically(-1);
                }
                // Pull-to-refresh may only start when the list is already at its top.
                if (canChildScrollUp) {
                    canDoRefresh = false;
                }
                return canDoRefresh;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Waits 3000 ms and then ends the refresh animation before the new request is even
                // sent.
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh.refreshComplete();
                        // Going back to page 1 makes the next successful callback clear datas
                        // before adding, so refresh replaces the list instead of appending.
                        PageIndex = 1;
                        isCanloadMore = true;
                        loading.setVisibility(View.GONE);
                        nodata.setVisibility(View.GONE);
                        String Token = (String) SPTool.get(getActivity(), "TOKEN", "");
                        funnyListRequest.getUncleListData(PageIndex, UserID, Token, FunnyFragment.this);
                        // The ad is fetched again along with the list, so the header image also
                        // refreshes.
                        adverRequest.getAdverDetail(sitID, FunnyFragment.this);
                    }
                }, 3000);
            }
        });
    }



    public void loadMoreData() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Updated by onScroll and read when scrolling stops, so loading starts only when the
            // user comes to rest at the bottom.
            boolean isBottom;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (isBottom) {
                    // isLoading is set as soon as a load is scheduled, and both list callbacks
                    // clear it, as does the "no more" branch, so at most one page request runs
                    // from scrolling at a time.
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !isLoading) {
                        isLoading = true;
                        loading.setVisibility(View.VISIBLE);
                        nodata.setVisibility(View.GONE);
                        // The request is sent after 3000 ms while the loading row stays visible.
                        refresh.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // With no more pages it sends nothing, clears isLoading and shows
                                // the end-of-list text.
                                if (isCanloadMore) {
                                    String Token = (String) SPTool.get(getActivity(), "TOKEN", "");
                                    funnyListRequest.getUncleListData(PageIndex, UserID, Token, FunnyFragment.this);
                                } else {
                                    isLoading = false;
                                    loading.setVisibility(View.GONE);
                                    nodata.setVisibility(View.VISIBLE);
                                    nodata.setText("没有更多了");
                                }
                            }
                        }, 3000);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Counts include the header and footer rows. For example, first 10, visible 6 and
                // total 16 gives true, since the last row is on screen.
                isBottom = (firstVisibleItem + visibleItemCount == totalItemCount);
            }
        });
    }

    @Override
    public void getFunnyListSuccess(FunnyListBean listBean) {
        // Hides the first-load or reload dialog only once.
        if (dialog != null) {
            LoadingDialog.hideLoadingDialog(dialog);
            dialog = null;
        }
        // Restores the list and hides the error panel after an earlier failure with an empty list.
        if (funny_net_error.getVisibility() != View.GONE){
            funny_net_error.setVisibility(View.GONE);
        }
        if ( refresh.getVisibility() != View.VISIBLE){
            refresh.setVisibility(View.VISIBLE);
        }
        loading.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        isLoading = false;
        // Result 1 carries a page of data and result 2 means no more pages. Any other result only
        // resets the loading UI, leaving datas and PageIndex as they were.
        if (listBean.getResult() == 1) {
            // Page 1 comes from the first load or a refresh, so the old items are dropped.
            if (PageIndex == 1) {
                datas.clear();
            }
            datas.addAll(listBean.getData());
            adapter.notifyDataSetChanged();

            // For example, after page 1 arrives PageIndex becomes 2, and the next scroll to the
            // bottom asks for page 2.
            PageIndex++;
        } else if (listBean.getResult() == 2){
            isCanloadMore = false;
            nodata.setVisibility(View.VISIBLE);
            nodata.setText("没有更多了");
        }
    }

    @Override
    public void getFunnyListFailed(String errormsg) {
        if (dialog != null) {
            LoadingDialog.hideLoadingDialog(dialog);
            dialog = null;
        }
        isLoading = false;
        loading.setVisibility(View.GONE);
        // With nothing loaded, the list is swapped for the error panel and its reload button.
        // Otherwise the list stays visible and the footer shows the failure text.
        if (datas.size() == 0) {
            refresh.setVisibility(View.GONE);
            funny_net_error.setVisibility(View.VISIBLE);

        } else {
            refresh.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.VISIBLE);
            nodata.setText("请求失败，请重试");
           adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void commentSuccess(String content, int ID, int position) {
        String Token = (String) SPTool.get(getActivity(), "TOKEN", "");
        FunnyPraiseRequest request = new FunnyPraiseRequest();
        request.commentUncle(content, ID, UserID, Token, 0);
        String Name = (String) SPTool.get(getActivity(), "Name", "");
        FunnyListBean.FunnyDataBean.CommentsBean commentsBean = new FunnyListBean.FunnyDataBean.CommentsBean();
        commentsBean.setContent(content);
        commentsBean.setNickName(Name);
        commentsBean.setUserID(UserID);
        long msec = System.currentTimeMillis();
        // Pattern gives a 24-hour local timestamp, for example hour 15 prints as "15", not "03".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = format.format(msec);
        commentsBean.setCreateDateTime(time);

        updateExpandableComment(position, commentsBean);
    }

    @Override
    public void getAdverSuccess(AdverBean adverBean) {
        // Only the first ad entry is used. An empty list keeps any earlier dataBean and image.
        List <AdverBean.DataBean> bean = adverBean.getData();
        if (bean.size() >0){
            dataBean = bean.get(0);
            String FaceImg = dataBean.getFaceImage();
            Glide.with(getActivity()).load(FaceImg).asBitmap().placeholder(R.mipmap.defaultbg).into(advFace);
        }
        // The click listener is set even when no ad arrived; onClick returns early while dataBean
        // is null.
        advFace.setOnClickListener(this);

    }

    @Override
    public void getAdverFailed(String errormsg) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads the avatar on every hide or show, so a changed profile picture appears when the
        // tab returns.
        String UserHead = (String) SPTool.get(getActivity(), "HeadImg", "");
        Glide.with(getActivity()).load(UserHead).asBitmap().placeholder(R.mipmap.headdefault).into(HeadImg) ;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.advFace:
                // no ad loaded yet
                if (dataBean == null) {
                    break;
                }
                dataBean.getAgreementType();
                String Link = dataBean.getLink();
                dataBean.getTitle();
                // Only an all-digit link is treated as an article ID; for example "1523" opens the
                // detail screen for article 1523. Any other link does nothing.
                if (Link.matches("[0-9]+")){
                    Intent intent = new Intent(getActivity(), FunnyDetailAty.class);
                    intent.putExtra("ArtID",Integer.parseInt(Link));
                    startActivity(intent);
                }
                break;
            case R.id.publish:
                RuleDialog ruleDialog = new RuleDialog();
                ruleDialog.show(getChildFragmentManager(),"1");
                break;
            case R.id.img_reload:
                ToastUtil.showLog("TAG","asda");
                // Reuses a dialog that is still showing instead of stacking a second one.
                if (dialog == null){
                    dialog = LoadingDialog.createLoadingDialog(getActivity(),"加载中");
                    LoadingDialog.showLoadingDialog(dialog);
                }
                // After 1500 ms the ad and the current PageIndex page are requested again. Their
                // callbacks hide the dialog and switch the error panel back to the list.
                refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String Token = (String) SPTool.get(getActivity(), "TOKEN", "");
                        adverRequest.getAdverDetail(sitID, FunnyFragment.this);
                        funnyListRequest.getUncleListData(PageIndex, UserID, Token, FunnyFragment.this);
                    }
                },1500);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only handles the detail screen started with request code 10 that also returns result
        // code 10. It needs a non-negative position and a non-empty name before it adds a like.
        if (requestCode == 10 && resultCode == 10){
            int position = data.getIntExtra("position",-1);
            String  name = data.getStringExtra("name");
            if (position >= 0 && !TextUtils.isEmpty(name)){
                FunnyListBean.FunnyDataBean dataBean =  datas.get(position);
                List<FunnyListBean.FunnyDataBean.LikesBean>  list = dataBean.getLikes();
                FunnyListBean.FunnyDataBean.LikesBean likesBean = new FunnyListBean.FunnyDataBean.LikesBean();
                likesBean.setNickName(name);
                likesBean.setUserID(UserID);
                likesBean.setActionDateTime("刚刚");
                list.add(0,likesBean);
                // Mirrors the local effect of updataPrase and also sets the liked flag, so the
                // popup shows the item as already liked.
                dataBean.setLikeCount(dataBean.getLikeCount()+1);
                dataBean.setHasLike(true);
                adapter.notifyDataSetChanged();
            }

        }
    }
}
