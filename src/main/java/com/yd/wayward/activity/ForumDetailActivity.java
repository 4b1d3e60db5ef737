/*
 * Shows one forum article with its comments in a list that pages in more comments and supports
 * pull-to-refresh. onCreate reads the intent, sends the article request and the first comment-page
 * request, then builds the header and footer views around the comment list. Replies come back
 * through the listener callbacks: the article reply fills dataBean and the header, and each
 * comment-page reply adds to datas. PageIndex, isCanloadMore and isloding are shared by the
 * refresh handler, the bottom-scroll loader and the comment callbacks. Likes and new comments
 * update the labels locally, and the back press returns the row position and the final counts as
 * result code 10.
 */
package com.yd.wayward.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.widget.ExpandListView;
import com.yd.wayward.R;
import com.yd.wayward.adapter.ForumCommentAdapter;
import com.yd.wayward.adapter.ForumContentAdapter;
import com.yd.wayward.fragment.RewardDialog;
import com.yd.wayward.fragment.ShareFragment;
import com.yd.wayward.fragment.SignFragment;
import com.yd.wayward.listener.ForumArtListener;
import com.yd.wayward.listener.ForumCommentListener;
import com.yd.wayward.listener.PostCommentListener;
import com.yd.wayward.model.ForumArtBean;
import com.yd.wayward.model.ForumArtCommentBean;
import com.yd.wayward.request.AwardRequest;
import com.yd.wayward.request.ForumArtPraiseRequest;
import com.yd.wayward.request.ForumCommentRequest;
import com.yd.wayward.toolutil.Config;
import com.yd.wayward.toolutil.SPTool;
import com.yd.wayward.toolutil.ToastUtil;
import com.yd.wayward.view.CircleImageView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 论坛文章详情
 */
public class ForumDetailActivity extends BaseActivity implements View.OnClickListener, ForumArtListener, ForumCommentListener, PostCommentListener , RewardDialog.EditMoneyListe {

    LinearLayout onback, more;
    TextView postComment;
    EditText editComment;
    ListView listView;
    View headView, FooterView;
    CircleImageView ivCirHead;
    ExpandListView imgList;
    TextView tvName, tvTime, tvTitle, tvContent, tvComment, tvPraise, tvViewCount;
    TextView tvNodata;
    /**
     * Null until getForumSuccess gets a result of 1; popwindow, the like handler and onBackPressed
     * all check it first.
     */
    ForumArtBean.DataBean dataBean;
    ForumArtPraiseRequest praiseRequest;
    ForumCommentAdapter commentAdapter;
    /**
     * Backing list owned by commentAdapter; it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    List<ForumArtCommentBean.ForumCommentDataBean> datas;
    PtrClassicFrameLayout refresh;
    ForumCommentRequest commentRequest;
    LinearLayout lnloading;
    /**
     * ArtID is 0 when the launching intent has no "artID" extra, and UserID is 0 when no user id
     * is stored.
     */
    int ArtID, UserID;
    String Name, HeadImg;
    ImageView reward;
    TextView rewardmsg;

    /**
     * Passed back unchanged in onBackPressed so the caller can find the row to update.
     */
    int position;//列表位置
    /**
     * Next comment page to request. It starts at 1, advances only after a page arrives with result
     * 1, and goes back to 1 on pull-to-refresh.
     */
    int PageIndex = 1;
    /**
     * Cleared when the server answers a page request with result 2; only pull-to-refresh sets it
     * again.
     */
    boolean isCanloadMore = true;
    /**
     * Set while a bottom-scroll comment page is pending, so a repeated bottom scroll does not
     * request it again.
     */
    boolean isloding = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forumdetailview);
        // getData must run before initViews because it creates commentAdapter, which initViews
        // attaches to the list.
        getData();
        initViews();
        pullTorefresh();
        getMoreData();
    }

    /**
     * Reads the launch extras and the stored user, creates the comment list and adapter, and sends
     * the article request and the page 1 comment request together.
     */
    public void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            ArtID = intent.getIntExtra("artID", 0);
            Name = intent.getStringExtra("Name");
            HeadImg = intent.getStringExtra("HeadImg");
            position = intent.getIntExtra("position", 0);
        }
        UserID = (int) SPTool.get(ForumDetailActivity.this, "USERID", 0);
        ToastUtil.refreshToken(this,UserID);
        datas = new ArrayList<ForumArtCommentBean.ForumCommentDataBean>();
        commentAdapter = new ForumCommentAdapter(this, datas);
        String Token = (String) SPTool.get(ForumDetailActivity.this, "TOKEN", "");
        commentRequest = new ForumCommentRequest();
        commentRequest.getForumContent(ArtID, UserID, Token, this);
        // Asks for page 1; PageIndex is not advanced here but in getForumCommentSuccess once the
        // page arrives.
        commentRequest.getForumCommentList(ArtID, PageIndex, UserID, Token, this);
        praiseRequest = new ForumArtPraiseRequest();
    }

    /**
     * The header view holds the article and its counters, and the footer holds the loading row and
     * the no-more-data text, both hidden until paging needs them.
     */
    public void initViews() {
        refresh = (PtrClassicFrameLayout) findViewById(R.id.refreshThorn);
        refresh.setLastUpdateTimeRelateObject(this);
        listView = (ListView) findViewById(R.id.listComment);
        onback = (LinearLayout) findViewById(R.id.back);
        onback.setOnClickListener(this);
        more = (LinearLayout) findViewById(R.id.handMore);
        more.setOnClickListener(this);
        postComment = (TextView) findViewById(R.id.tvPost);
        postComment.setOnClickListener(this);
        editComment = (EditText) findViewById(R.id.editComment);

        headView = LayoutInflater.from(this).inflate(R.layout.forumcontentheadview, null);
        ivCirHead = (CircleImageView) headView.findViewById(R.id.userHead);
        reward = (ImageView) headView.findViewById(R.id.reward);
        reward.setOnClickListener(this);
        rewardmsg = (TextView) headView.findViewById(R.id.rewardmsg);
        tvName = (TextView) headView.findViewById(R.id.userName);
        tvTime = (TextView) headView.findViewById(R.id.createTime);
        tvTitle = (TextView) headView.findViewById(R.id.forumTitle);
        tvContent = (TextView) headView.findViewById(R.id.forumcontent);
        imgList = (ExpandListView) headView.findViewById(R.id.expanImgList);
        tvComment = (TextView) headView.findViewById(R.id.comment);
        tvPraise = (TextView) headView.findViewById(R.id.praiseCount);
        tvPraise.setOnClickListener(this);
        tvViewCount = (TextView) headView.findViewById(R.id.scanCount);
        FooterView = LayoutInflater.from(this).inflate(R.layout.loadmoreview, null);
        tvNodata = (TextView) FooterView.findViewById(R.id.tvnodata);
        lnloading = (LinearLayout) FooterView.findViewById(R.id.lnload);
        tvNodata.setVisibility(View.GONE);
        lnloading.setVisibility(View.GONE);
        // Header and footer are added before setAdapter, the order older ListView versions
        // require.
        listView.addHeaderView(headView);
        listView.addFooterView(FooterView);
        listView.setAdapter(commentAdapter);
    }

    /**
     * 设置文章内容
     */
    public void setForumContent() {
        // Author name and avatar come from the intent extras, while the rest of the header comes
        // from the loaded dataBean.
        Glide.with(this).load(HeadImg).asBitmap().centerCrop().placeholder(R.mipmap.headdefault).into(ivCirHead);
        tvName.setText(Name);
        String Time = dataBean.getCreateDateTime();
        tvTime.setText(Time);
        String Content = dataBean.getMainRichContent();
        tvContent.setText(Content);
        String Title = dataBean.getTitle();
        tvTitle.setText(Title);
        List<String> MainImageList = dataBean.getMainImageList();
        imgList.setAdapter(new ForumContentAdapter(this, MainImageList));
        tvViewCount.setText(String.valueOf(dataBean.getViewCount()));
        tvComment.setText(String.valueOf(dataBean.getCommentCount()));
        tvPraise.setText(String.valueOf(dataBean.getLikeCount()));
        Drawable drawable;
        // The like icon shows the server's like state for this user.
        if (dataBean.isHasLike()) {
            drawable = getResources().getDrawable(R.mipmap.praiseed);
        } else {
            drawable = getResources().getDrawable(R.mipmap.praise);
        }
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set here
        // to the picwid by pichei size.
        drawable.setBounds(0, 0, (int) getResources().getDimension(R.dimen.picwid), (int) getResources().getDimension(R.dimen.pichei));
        tvPraise.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 弹窗
     */
    public void popwindow() {
        // The menu reads dataBean for the saved state and the share data, so it does not open
        // before the article has loaded.
        if (dataBean == null) {
            return;
        }
        View view = getLayoutInflater().inflate(R.layout.thornpopview, null);
        final PopupWindow popupWindow = new PopupWindow(view, (int) getResources().getDimension(R.dimen.popwid), (int) getResources().getDimension(R.dimen.thornpophei));
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        Drawable drawable = getResources().getDrawable(R.mipmap.popbg);
        popupWindow.setBackgroundDrawable(drawable);
        LinearLayout lninform = (LinearLayout) view.findViewById(R.id.thornlninform);
        LinearLayout lnshare = (LinearLayout) view.findViewById(R.id.thornlnshare);
        LinearLayout lncollect = (LinearLayout) view.findViewById(R.id.thornlncollect);
        TextView tvCollect = (TextView) view.findViewById(R.id.textcollect);
        // This reads dataBean, which is set once the article has loaded.
        if (dataBean.isHasSave()) {
            tvCollect.setText("已收藏");
        } else {
            tvCollect.setText("收藏");
        }
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.thornlninform:
                        SignFragment signFragment = new SignFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("artID", ArtID);
                        signFragment.setArguments(bundle);
                        signFragment.show(getSupportFragmentManager(), "Report");
                        popupWindow.dismiss();
                        break;
                    case R.id.thornlnshare:
                        ShareFragment shareFragment = new ShareFragment();
                        Bundle share = new Bundle();
                        share.putString("Title", dataBean.getTitle());//标题
                        String Describ = dataBean.getMainRichContent();
                        if (TextUtils.isEmpty(Describ)) {
                            Describ = "污起来，我们是认真的";
                        }
                        share.putString("Describe", Describ);//描述
                        List<String> faceImg = dataBean.getMainImageList();
                        String FaceImg = "";
                        // The first article image becomes the share cover; with no images an empty
                        // string is passed.
                        if (faceImg.size() > 0) {
                            FaceImg = faceImg.get(0);
                        }
                        share.putString("FaceImg", FaceImg);
                        // The share link joins the web base URL, the second share-type path and
                        // the article id.
                        String targetUrl = MyApplication.webUrl + Config.shareType[1] + "?Source=Forum&ArticleID=" + ArtID;
                        share.putString("targetUrl", targetUrl);//分享链接
                        shareFragment.setArguments(share);
                        shareFragment.show(getSupportFragmentManager(), "");
                        popupWindow.dismiss();
                        break;
                    case R.id.thornlncollect:
                        popupWindow.dismiss();
                        break;
                }
            }
        };
        lninform.setOnClickListener(clickListener);
        lnshare.setOnClickListener(clickListener);
        lncollect.setOnClickListener(clickListener);

        // X offset from the back button anchor: the screen width minus a margin and the popup
        // width, which puts the popup near the right edge. For example, a width of 1080 with a
        // margin of 30 and a popup width of 300 gives an offset of 750.
        int screenwidth = getResources().getDisplayMetrics().widthPixels - (int) getResources().getDimension(R.dimen.dimen10)
                - (int) getResources().getDimension(R.dimen.popwid);
        popupWindow.showAsDropDown(onback, screenwidth, 0);
    }

    @Override
    public void onClick(View v) {
        // For reward, like and post, a stored LOGTYPE of 1 (also the default when none is stored)
        // opens LoginActivity instead of doing the action.
        switch (v.getId()) {
            case R.id.reward://打赏
                if((int)SPTool.get(ForumDetailActivity.this, "LOGTYPE", 1) == 1){
                    startActivity(new Intent(this, LoginActivity.class));
                }else {
                    RewardDialog rewardDialog = new RewardDialog();
                    rewardDialog.setMoneyListe(ForumDetailActivity.this);
                    rewardDialog.show(getSupportFragmentManager(), "");
                }
                break;
            case R.id.praiseCount://点赞
                if((int)SPTool.get(ForumDetailActivity.this, "LOGTYPE", 1) == 1){
                    startActivity(new Intent(this, LoginActivity.class));
                }else if (dataBean != null) {
                    // The count is read back from the label so repeated local toggles stack. For
                    // example, a label of 5 with the article already liked becomes 4 and sends the
                    // cancel method.
                    int Count = Integer.parseInt(tvPraise.getText().toString());
                    Drawable drawable;
                    if (dataBean.isHasLike()) {
                        drawable = getResources().getDrawable(R.mipmap.praise);
                        Count--;
                        praiseArt("Article_ActLike_Cancle");
                    } else {
                        drawable = getResources().getDrawable(R.mipmap.praiseed);
                        Count++;
                        praiseArt("Article_ActLike_Action");
                    }
                    drawable.setBounds(0, 0, (int) getResources().getDimension(R.dimen.picwid), (int) getResources().getDimension(R.dimen.pichei));
                    tvPraise.setText(String.valueOf(Count));
                    // The like state flips at once along with the label and icon; praiseArt passes
                    // no listener, so the server's reply is not seen here.
                    dataBean.setHasLike(!dataBean.isHasLike());
                    tvPraise.setCompoundDrawables(drawable, null, null, null);
                }
                break;
            case R.id.back:
                onBackPressed();
                break;
            case R.id.handMore://弹窗更多
                popwindow();
                break;
            case R.id.tvPost://评论
                if((int)SPTool.get(ForumDetailActivity.this, "LOGTYPE", 1) == 1){
                    startActivity(new Intent(this, LoginActivity.class));
                }else {
                    String Content = editComment.getText().toString();
                    // Blank input only shows a toast and sends nothing.
                    if (TextUtils.isEmpty(Content)) {
                        ToastUtil.showToast(this, "请填写评论内容");
                    } else {
                        String Token = (String) SPTool.get(ForumDetailActivity.this, "TOKEN", "");
                        // The input is cleared and the keyboard hidden as soon as the request is
                        // sent; the new comment only appears in postCommentSuccess.
                        commentRequest.postComment(Content, ArtID, UserID, Token, this);
                        editComment.setText("");
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(editComment.getWindowToken(), 0);
                    }
                }
                break;
        }
    }

    /**
     * 点赞功能
     */
    public void praiseArt(String method) {
        // The method string picks the server action, like or cancel, for this article and user.
        String Token = (String) SPTool.get(ForumDetailActivity.this, "TOKEN", "");
        praiseRequest.praiseArt(method, ArtID, UserID, Token);
    }

    /**
     * 下拉刷新
     */
    public void pullTorefresh() {
        refresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling is allowed only when the list cannot scroll further up, meaning it is at
                // its top.
                boolean flag = listView.canScrollVertically(-1);
                return !flag;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // After a 3000 ms delay the indicator closes and both the article and page 1 are
                // reloaded. Resetting PageIndex makes getForumCommentSuccess clear the list, and
                // resetting isCanloadMore lets paging resume.
                refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh.refreshComplete();
                        PageIndex = 1;
                        isCanloadMore = true;
                        String Token = (String) SPTool.get(ForumDetailActivity.this, "TOKEN", "");
                        commentRequest.getForumContent(ArtID, UserID, Token, ForumDetailActivity.this);
                        commentRequest.getForumCommentList(ArtID, PageIndex, UserID, Token, ForumDetailActivity.this);
                    }
                }, 3000);
            }
        });
    }

    /**
     * 加载更多
     */
    public void getMoreData() {
        // onScroll records whether the list end is visible, and a load starts when scrolling then
        // settles there with no page pending.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            boolean isBottom;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (isBottom && scrollState == SCROLL_STATE_IDLE && !isloding) {
                    isloding = true;
                    lnloading.setVisibility(View.VISIBLE);
                    tvNodata.setVisibility(View.GONE);
                    // The page request is sent after 3000 ms, with the loading row shown in the
                    // meantime; isloding is cleared by the comment callbacks.
                    refresh.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isCanloadMore) {
                                String Token = (String) SPTool.get(ForumDetailActivity.this, "TOKEN", "");
                                commentRequest.getForumCommentList(ArtID, PageIndex, UserID, Token, ForumDetailActivity.this);
                            } else {
                                isloding = false;
                                lnloading.setVisibility(View.GONE);
                                tvNodata.setVisibility(View.VISIBLE);
                            }
                        }
                    }, 3000);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Counts include the header and footer rows. For example, a first visible row of 5
                // with 8 rows visible out of 13 gives 5 + 8 = 13, which counts as the bottom.
                isBottom = ((firstVisibleItem + visibleItemCount) == totalItemCount);
            }
        });
    }

    /**
     * 获取文章成功
     */
    @Override
    public void getForumSuccess(String response) {
        // Only a result of 1 sets dataBean and fills the header; any other result leaves the
        // previous article in place.
        Gson gson = new Gson();
        ForumArtBean artBean = gson.fromJson(response, ForumArtBean.class);
        if (artBean.getResult() == 1) {
            dataBean = artBean.getData();
            setForumContent();
        }
    }

    @Override
    public void getForumFailed(String errormsg) {

    }

    /**
     * 获取评论成功
     */
    @Override
    public void getForumCommentSuccess(ForumArtCommentBean commentBean) {
        // The pending flag and loading row are cleared whatever the result, so the next bottom
        // scroll can request again.
        isloding = false;
        lnloading.setVisibility(View.GONE);
        if (commentBean.getResult() == 1) {
            // Page 1 replaces the list (first load or refresh), and later pages are appended.
            if (PageIndex == 1) {
                datas.clear();
            }
            datas.addAll(commentBean.getData());
            commentAdapter.notifyDataSetChanged();
            // PageIndex moves on only after a page with result 1; for example, page 1 arriving
            // sets it to 2 for the next bottom scroll.
            PageIndex++;
        } else if (commentBean.getResult() == 2) {
            isCanloadMore = false;
            tvNodata.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getForumCommentFailed(String errormsg) {
        // PageIndex is unchanged, so the next bottom scroll asks for the same page again.
        isloding = false;
        lnloading.setVisibility(View.GONE);
    }

    /**
     * 评论成功
     */
    @Override
    public void postCommentSuccess(String result) {
        // Builds a local comment row from the reply's data object plus the stored nickname and
        // avatar, puts it at the top, and raises the comment counter.
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getInt("result") == 1) {
                JSONObject object = jsonObject.getJSONObject("data");
                String NickName = (String) SPTool.get(ForumDetailActivity.this, "Name", "");
                String Headimg = (String) SPTool.get(ForumDetailActivity.this, "HeadImg", "");
                int GainAmount = object.getInt("GainAmount");
                object.getInt("RemainAmount");
                // When the comment earns an amount above zero, SignFragment is shown with that
                // amount.
                if (GainAmount > 0) {
                    SignFragment signFragment = new SignFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("GainAmount", GainAmount);
                    signFragment.setArguments(bundle);
                    signFragment.show(getSupportFragmentManager(), "Comment");
                }
                ForumArtCommentBean.ForumCommentDataBean dataBean = new ForumArtCommentBean.ForumCommentDataBean();
                dataBean.setNickName(NickName);
                dataBean.setHeadImage(Headimg);
                dataBean.setCreateDateTime("刚刚");
                dataBean.setContent(object.getString("Content"));
                dataBean.setID(object.getInt("ID"));
                dataBean.setCommentIndex(object.getInt("CommentIndex"));
                dataBean.setUserID(UserID);
                // Index 0 puts the new comment first, ahead of the loaded pages, without
                // refetching.
                datas.add(0, dataBean);
                commentAdapter.notifyDataSetChanged();
                ToastUtil.showToast(this, "评论成功");
                // The counter label holds the number set by setForumContent; for example, "12"
                // becomes 13.
                long commentCount = Long.parseLong(tvComment.getText().toString()) + 1;
                tvComment.setText(String.valueOf(commentCount));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Before the article loads there are no counts to report, so the back press goes through
        // with no result set.
        if (dataBean == null) {
            super.onBackPressed();
            return;
        }
        Intent intent = getIntent();
        intent.putExtra("position", position);
        // Counts are read back from the labels so any local like or comment changes reach the
        // caller. These parses and dataBean rely on the article having loaded.
        intent.putExtra("commentCount", Long.parseLong(tvComment.getText().toString()));
        intent.putExtra("praiseCount",Long.parseLong(tvPraise.getText().toString()));
        intent.putExtra("islike", dataBean.isHasLike());
        // Result code 10 with the position lets the caller update the counts and like state of
        // that row.
        setResult(10, intent);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void postCommentFailed(String errormsg) {
        // The input was already cleared in onClick, so the typed text is not restored here.
        ToastUtil.showToast(this, "评论失败，请重试");
    }

    /**
     * 打赏
     */
    @Override
    public void editMoneyComplete(String Money) {
        // Called by RewardDialog with the entered amount, which must be an integer string because
        // Integer.parseInt throws on anything else.
        AwardRequest awardRequest = new AwardRequest();
        String Token = (String) SPTool.get(ForumDetailActivity.this, "TOKEN", "");
        awardRequest.awardAction(ArtID, Integer.parseInt(Money), UserID, Token, this);
    }
}
