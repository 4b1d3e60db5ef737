/*
 * Displays one article with its comment list and lets the user like, stamp, share, save, report
 * and comment on it. The article ID and list position arrive in the launching Intent. The article
 * header is fetched in onResume and on pull-to-refresh. Comments load as a chain: the hot list
 * first, then pages of newest comments appended after it in the shared datas list. Request objects
 * call back into this activity through the listener interfaces it implements, and those callbacks
 * update the fields and the adapter; on back press the current counts and flags are returned with
 * result code 10.
 */
package com.yd.wayward.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.preview.BigImageActivity;
import com.lzy.widget.ExpandGridView;
import com.yd.wayward.R;
import com.yd.wayward.adapter.CommentAdapter;
import com.yd.wayward.adapter.NineImgAdapter;
import com.yd.wayward.fragment.CommentDialog;
import com.yd.wayward.fragment.ShareArtFragment;
import com.yd.wayward.listener.CommentListener;
import com.yd.wayward.listener.HotCommentListener;
import com.yd.wayward.listener.MainArtDetailListener;
import com.yd.wayward.listener.PostCommentListener;
import com.yd.wayward.model.ArtBackBean;
import com.yd.wayward.model.CommentBean;
import com.yd.wayward.model.MainArtDetailBean;
import com.yd.wayward.model.PostComment;
import com.yd.wayward.request.ArtCommentRequest;
import com.yd.wayward.request.CancleDoArtRequest;
import com.yd.wayward.request.MainArtRequest;
import com.yd.wayward.request.PraiseCommentRequest;
import com.yd.wayward.toolutil.Config;
import com.yd.wayward.toolutil.SPTool;
import com.yd.wayward.toolutil.ToastUtil;
import com.yd.wayward.view.CenterText;
import com.yd.wayward.view.CircleImageView;
import com.yd.wayward.view.LoadingDialog;
import com.yd.wayward.view.ToastView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for its own request objects, the share sheet and the comment adapter, so
 * each network result and row action lands in one of the overridden callbacks below.
 */
public class ArtDetailActivity extends BaseActivity implements View.OnClickListener,MainArtDetailListener,CommentListener,PostCommentListener,ShareArtFragment.DoActionArt,CommentAdapter.PraiseCommentListener,HotCommentListener{

    LinearLayout onback,artmore;
    ListView listcomment;
    EditText editContent;
    TextView postComment;
    TwinklingRefreshLayout artRefresh;
    CommentAdapter adapter;
    MainArtRequest mainArtRequest;
    CircleImageView userHead;
    TextView TV_userName,TV_Create_Time,TV_Content;
    ExpandGridView artGridImg;
    CenterText TV_PraiseCount,TV_StampCount,TV_ShareCount,TV_CommentCount;
    RelativeLayout rl_singleimg;
    ImageView img_single,img_gif;
    /**
     * Article ID read from the Intent; it defaults to 0 when the extra is absent and is sent with
     * every article and comment request made here.
     */
    int ID;//文章ID
    int UserID;
    /**
     * Next page of newest comments to request. It starts at 1, grows by one after each page that
     * returns result 1, and is reset to 1 by pull-to-refresh.
     */
    int PageIndex=1;
    /**
     * Cleared when a comment page returns result 2 and set again by pull-to-refresh; while false,
     * load-more shows the end-of-list text instead of sending a request.
     */
    boolean isCanLoadMore=true;
    TextView noMoreData;
    /**
     * Stays null until the first article detail arrives, which is why the like, stamp and share
     * handlers check it before use.
     */
    MainArtDetailBean.DataBean dataBean;
    /**
     * Current loading dialog; each callback that hides it also sets it to null, so a later
     * callback does not try to hide it a second time.
     */
    Dialog dialog;
    ArtCommentRequest artCommentRequest;
    //点赞踩采集数据Request
    CancleDoArtRequest cancleDoArtRequest;
    PraiseCommentRequest praiseCommentRequest;
    /**
     * Backing list shared with the adapter: the first hotSize entries are hot comments and the
     * rest are newest comments in page order. Every change to it must be followed by an adapter
     * notification.
     */
    List<CommentBean.DataBean> datas;
    boolean isSave=false,isLink=false,isStamp=false;
    int PraiseCount=0,StampCount=0,ShareCount=0,CommentCount=0;
    /**
     * Position the caller passed in, or -1 when the extra is missing; it is only echoed back in
     * the result on back press.
     */
    int position;//列表中点击的位置
    /**
     * Number of hot comments at the front of datas, which is also the index where a freshly posted
     * comment is inserted.
     */
    int hotSize=0;
    View FooterView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.artdetail_view);
        // getData must run before initViews because it creates the datas list and the adapter that
        // initViews attaches to the ListView.
        getData();
        initViews();
        pullTorefresh();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // UserID is reread here, so returning from LoginActivity picks up a new login before the
        // article detail is fetched again.
        UserID= (int) SPTool.get(ArtDetailActivity.this,"USERID",0);
        String Token= (String) SPTool.get(ArtDetailActivity.this,"TOKEN","");
        //请求网络
        mainArtRequest.getArtDetail(Token,ID,UserID,ArtDetailActivity.this);
    }
    public void getData(){
        //获取Intent传递过来的数值
        Intent intent=getIntent();
        // Without an Intent, ID stays 0 and position keeps its field default of 0 rather than -1.
        if(intent!=null){
            ID=intent.getIntExtra("ID",0);
            position=intent.getIntExtra("position",-1);
        }
        //本地获取
        UserID= (int) SPTool.get(ArtDetailActivity.this,"USERID",0);
        ToastUtil.refreshToken(ArtDetailActivity.this,UserID);
        //网络请求
        mainArtRequest=new MainArtRequest();
        datas=new ArrayList<>();
        // The adapter holds the same datas instance that the comment callbacks clear and fill, so
        // their changes appear after notifyDataSetChanged.
        adapter=new CommentAdapter(ArtDetailActivity.this,datas);
        adapter.setPraiseCommentListener(ArtDetailActivity.this);
        // This dialog stays up until the first newest-comments response or failure hides it,
        // because the hot-comment callbacks do not touch it.
        dialog=LoadingDialog.createLoadingDialog(ArtDetailActivity.this,"加载中");
        LoadingDialog.showLoadingDialog(dialog);
        String Token= (String) SPTool.get(ArtDetailActivity.this,"TOKEN","");
        artCommentRequest=new ArtCommentRequest();
        //请求热门评论,成功后再加载最新评论
        artCommentRequest.getHotCommentList(Token,ID,UserID,ArtDetailActivity.this);
        //点赞踩采集数据Request
        cancleDoArtRequest=new CancleDoArtRequest();
        praiseCommentRequest=new PraiseCommentRequest();
    }
    /**
     * Must run after getData. It builds the refresh layout, the article header view and the
     * end-of-list footer, and wires their clicks.
     */
    public void initViews(){
        onback= (LinearLayout) findViewById(R.id.backart);
        artmore= (LinearLayout) findViewById(R.id.arthandle);
        onback.setOnClickListener(this);
        artmore.setOnClickListener(this);
        listcomment= (ListView) findViewById(R.id.listcomment);
        artRefresh= (TwinklingRefreshLayout) findViewById(R.id.artRefresh);
        //设置刷新头部
        SinaRefreshView refreshView=new SinaRefreshView(this);
        refreshView.setArrowResource(R.mipmap.arrow);
        refreshView.setTextColor(getResources().getColor(R.color.refreshColor));
        LoadingView loadingView=new LoadingView(this);
        // The Sina-style header is shown while pulling down and the LoadingView while loading more
        // at the bottom.
        artRefresh.setHeaderView(refreshView);
        artRefresh.setBottomView(loadingView);
        postComment= (TextView) findViewById(R.id.postComment);
        postComment.setOnClickListener(this);
        editContent= (EditText) findViewById(R.id.editComment);
        //添加头部
        View headview=getLayoutInflater().inflate(R.layout.artcontentview,null);
        userHead= (CircleImageView) headview.findViewById(R.id.artUserHead);
        TV_userName= (TextView) headview.findViewById(R.id.userName);
        TV_Create_Time= (TextView) headview.findViewById(R.id.createTime);
        TV_Content= (TextView) headview.findViewById(R.id.artContent);
        //赞
        TV_PraiseCount= (CenterText) headview.findViewById(R.id.artPraise);
        TV_PraiseCount.setOnClickListener(this);
        TV_StampCount= (CenterText) headview.findViewById(R.id.artStamp);
        TV_StampCount.setOnClickListener(this);
        TV_ShareCount= (CenterText) headview.findViewById(R.id.artShare);
        TV_ShareCount.setOnClickListener(this);
        TV_CommentCount= (CenterText) headview.findViewById(R.id.artComment);
        TV_CommentCount.setOnClickListener(this);
        artGridImg= (ExpandGridView) headview.findViewById(R.id.artNineImg);
        rl_singleimg= (RelativeLayout) headview.findViewById(R.id.rl_singleimg);
        img_single= (ImageView) headview.findViewById(R.id.img_single);
        img_gif= (ImageView) headview.findViewById(R.id.img_gif);
        //添加脚部
        FooterView=getLayoutInflater().inflate(R.layout.newbottom,null);
        noMoreData= (TextView) FooterView.findViewById(R.id.noMoreData);
        // The footer text stays hidden until the end of the list is reached or a page fails to
        // load.
        noMoreData.setVisibility(View.GONE);
        // With this header added, ListView positions shift by one: position 0 is the article
        // header, positions 1 to datas.size() map to datas index position-1, and the footer
        // follows them.
        listcomment.addHeaderView(headview);
        listcomment.addFooterView(FooterView);
        listcomment.setAdapter(adapter);
        listcomment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Skips the header at 0 and the footer at datas.size()+1. For example, with 4
                // comments only positions 1 to 4 open a reply dialog, for datas entries 0 to 3.
                if(position!=0&&position<=datas.size()){
                    //判断是否需要登陆才能评论
                    int Type= (int) SPTool.get(ArtDetailActivity.this,"LOGTYPE",1);
                    if(Type==1){
                        startActivity(new Intent(ArtDetailActivity.this,LoginActivity.class));
                    }
                    else{
                    final CommentBean.DataBean dataBean = datas.get(position - 1);
                    final int commentID=dataBean.getID();
                    final CommentDialog commentDialog = new CommentDialog();
                    Bundle bundle = new Bundle();
                    bundle.putInt("ID", commentID);
                    commentDialog.setArguments(bundle);
                    commentDialog.setListener(new CommentDialog.CommentUncleListener() {
                        @Override
                        public void commentSuccess(String content, int CommentID, int position) {
                            String Token= (String) SPTool.get(ArtDetailActivity.this,"TOKEN","");
                            // The reply is sent with a null listener, so no result comes back
                            // here; the reply count on the comment is raised locally without
                            // waiting for the server.
                            artCommentRequest.insertComment_child(content,ID,CommentID,0,UserID,Token,null);
                            dataBean.setCommentCount(dataBean.getCommentCount()+1);
                            adapter.notifyDataSetChanged();
                        }
                    });
                    // The dialog is tagged with the list position as a string.
                    commentDialog.show(getSupportFragmentManager(), String.valueOf(position));
                }

              }
            }
        });
    }
    /**
     * Called only after dataBean has been set from a detail response. It copies the server values
     * into the header views and into the count and flag fields that the click handlers and
     * onBackPressed later use.
     */
    public void setDataToView(){
        //用户信息
        String HeadImg=dataBean.getHeadImage();
        Glide.with(this).load(HeadImg).asBitmap().placeholder(R.mipmap.headdefault).into(userHead);
        String Name=dataBean.getNickName();
        TV_userName.setText(Name);
        String Time=dataBean.getCreateDateTime();
        TV_Create_Time.setText(Time);
        //文章内容
        String Content=dataBean.getMainRichContent();
        if(TextUtils.isEmpty(Content)){
            TV_Content.setVisibility(View.GONE);
        }
        else {
            TV_Content.setVisibility(View.VISIBLE);
            TV_Content.setText(Content);
        }
        //九宫格图片
        final List<String> imgLists=dataBean.getMainImageList();
        // Each image URL serves as both the thumbnail and the full-size URL for the preview
        // screen.
        final List<ImageInfo> infoList=new ArrayList<>();
        String imgUrl;
        for(int i=0;i<imgLists.size();i++){
            ImageInfo info=new ImageInfo();
            info.setBigImageUrl(imgLists.get(i));
            info.setThumbnailUrl(imgLists.get(i));
            infoList.add(info);
        }
        // Zero images hide both image areas, one image uses the single ImageView, and two or more
        // use the grid with its own adapter.
        if(imgLists.size()==0){
            artGridImg.setVisibility(View.GONE);
            rl_singleimg.setVisibility(View.GONE);
        }
        else if(imgLists.size()==1){
            artGridImg.setVisibility(View.GONE);
            rl_singleimg.setVisibility(View.VISIBLE);
            imgUrl=imgLists.get(0);
            Glide.with(this).load(imgUrl).asBitmap().placeholder(R.mipmap.defaultbg).into(img_single);
            // Only a URL ending in "gif" shows the GIF badge over the single image.
            if(imgUrl.endsWith("gif")) {
                img_gif.setVisibility(View.VISIBLE);
            }
            else{
                img_gif.setVisibility(View.GONE);
            }
            img_single.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					/* 跳转到大图实现 */
		            Intent intent = new Intent(ArtDetailActivity.this, BigImageActivity.class);
		            Bundle bundle = new Bundle();
		            /* 必须添加，传入图片信息 */
		            bundle.putSerializable("IMAGE_INFO", (Serializable) infoList);
		            /* 必须添加，传入点击的position */
		            bundle.putInt("CURRENT_ITEM", 0);
		            intent.putExtras(bundle);
		            startActivity(intent);
				}
			});
        }else if(imgLists.size()>1){
            artGridImg.setVisibility(View.VISIBLE);
            rl_singleimg.setVisibility(View.GONE);
            NineImgAdapter adapter=new NineImgAdapter(ArtDetailActivity.this,infoList);
            artGridImg.setAdapter(adapter);
            artGridImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    /* 跳转到大图实现 */
                    Intent intent = new Intent(ArtDetailActivity.this, BigImageActivity.class);
                    Bundle bundle = new Bundle();
                    /* 必须添加，传入图片信息 */
                    bundle.putSerializable("IMAGE_INFO", (Serializable) infoList);
                    /* 必须添加，传入点击的position */
                    bundle.putInt("CURRENT_ITEM", position);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }
        //设置点赞，踩，转发，评论的总数
        PraiseCount=dataBean.getLikeCount();
        TV_PraiseCount.setText(""+PraiseCount);
        StampCount=dataBean.getUnLikeCount();
        TV_StampCount.setText(""+StampCount);
        ShareCount=dataBean.getShareCount();
        TV_ShareCount.setText(""+ShareCount);
        CommentCount=dataBean.getCommentCount();
        TV_CommentCount.setText(""+CommentCount);
        //设置收藏
        isSave=dataBean.isHasSave();
        //设置赞
        isLink=dataBean.isHasLike();
        Drawable dw_Like;
        // Filled icons (like2, hate2) mark an existing like or stamp, and the outlined ones
        // (like1, hate1) mark none.
        if(isLink){
            dw_Like=getResources().getDrawable(R.mipmap.like2);
        }
        else
            dw_Like=getResources().getDrawable(R.mipmap.like1);
        if(dw_Like!=null)
        {
            // setCompoundDrawables uses the bounds already set on the drawable, so they are first
            // set to a square of picwid on each side.
            dw_Like.setBounds(0,0, (int) getResources().getDimension(R.dimen.picwid), (int) getResources().getDimension(R.dimen.picwid));
            TV_PraiseCount.setCompoundDrawables(dw_Like,null,null,null);
        }
        //设置踩
        isStamp=dataBean.isHasUnLike();
        Drawable dw_unLike;
        if(isStamp){
            dw_unLike=getResources().getDrawable(R.mipmap.hate2);
        }
        else
            dw_unLike=getResources().getDrawable(R.mipmap.hate1);
        if(dw_unLike!=null)
        {
            dw_unLike.setBounds(0,0, (int) getResources().getDimension(R.dimen.picwid), (int) getResources().getDimension(R.dimen.picwid));
            TV_StampCount.setCompoundDrawables(dw_unLike,null,null,null);
        }
    }
    /**
     * Both handlers hide the footer text first and then wait 2000 ms before acting.
     */
    public void pullTorefresh() {
        artRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                noMoreData.setVisibility(View.GONE);
                artRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        artRefresh.finishRefreshing();
                        // A refresh starts paging over: PageIndex returns to 1 and load-more is
                        // re-enabled. The hot-comment request then clears datas and chains the
                        // first newest page.
                        PageIndex=1;
                        isCanLoadMore=true;
                        String Token= (String) SPTool.get(ArtDetailActivity.this,"TOKEN","");
                        mainArtRequest.getArtDetail(Token,ID,UserID,ArtDetailActivity.this);
                        //热门评论
                        artCommentRequest.getHotCommentList(Token,ID,UserID,ArtDetailActivity.this);
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                noMoreData.setVisibility(View.GONE);
                artRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Load-more uses the PageIndex that the last successful page advanced, so
                        // after a failed page the next pull asks for the same index again.
                        artRefresh.finishLoadmore();
                        //开始加载
                        if(isCanLoadMore){
                            String Token= (String) SPTool.get(ArtDetailActivity.this,"TOKEN","");
                            //这里返回的是最新评论
                            artCommentRequest.getCommentList(Token,ID,PageIndex,UserID,ArtDetailActivity.this);
                        }
                        else{
                            noMoreData.setVisibility(View.VISIBLE);
                            noMoreData.setText("没有更多了");
                        }
                    }
                }, 2000);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.postComment://点击发布评论
                int logType= (int) SPTool.get(ArtDetailActivity.this,"LOGTYPE",1);
                if(logType==1){
                    startActivity(new Intent(ArtDetailActivity.this,LoginActivity.class));
                }
                else{
                    // The text is checked before the box is cleared, so an empty or overlong entry
                    // stays in place for editing; the break here leaves the whole switch, not only
                    // the if.
                    String Content=editContent.getText().toString();
                    if(TextUtils.isEmpty(Content)){
                        ToastUtil.showToast(ArtDetailActivity.this,"请输入内容");
                        break;
                    }
                    // length() counts UTF-16 chars, so 500 characters pass and 501 are refused.
                    if(Content.length()>500){
                        ToastUtil.showToast(ArtDetailActivity.this,"内容不能超过500字");
                        break;
                    }
                    editContent.setText("");
                    editContent.setHint("评论(500字以内)");
                    ToastUtil.colseSoftKeyboard(ArtDetailActivity.this);
                    dialog=LoadingDialog.createLoadingDialog(ArtDetailActivity.this,"正在发布");
                    LoadingDialog.showLoadingDialog(dialog);
                    String imglist="";
                    String Token= (String) SPTool.get(ArtDetailActivity.this,"TOKEN","");
                    // Posts a top-level comment with no images and 0 as the parent;
                    // postCommentSuccess or postCommentFailed hides the dialog afterwards.
                    artCommentRequest.postCommentContent(Content,imglist,ID,0,UserID,Token,ArtDetailActivity.this);
                }
                break;
            case R.id.backart:
                onBackPressed();
                break;
            case R.id.artPraise://点赞
                if(dataBean!=null){
                    int Type= (int) SPTool.get(ArtDetailActivity.this,"LOGTYPE",1);
                    if(Type==1){
                        startActivity(new Intent(ArtDetailActivity.this,LoginActivity.class));
                    }
                    else{
                        String Tok= (String) SPTool.get(ArtDetailActivity.this,"TOKEN","");
                        // Like and stamp exclude each other: once either flag is true, both
                        // buttons only show a toast naming the action already taken.
                        if(!isLink&&!isStamp){
                            Drawable drawable=TV_PraiseCount.getResources().getDrawable(R.mipmap.like2);
                            if(drawable!=null){
                                drawable.setBounds(0,0,(int) getResources().getDimension(R.dimen.praisewid),
                                        (int) getResources().getDimension(R.dimen.praisehei));
                            }
                            TV_PraiseCount.setCompoundDrawables(drawable,null,null,null);
                            // The new count is parsed from the label rather than from the field,
                            // so the label must hold a plain integer; with "12" shown it becomes
                            // 13. The change is shown before the request is sent.
                            PraiseCount=Integer.parseInt(TV_PraiseCount.getText().toString())+1;
                            TV_PraiseCount.setText(String.valueOf(PraiseCount));
                            isLink=true;
                            artCommentRequest.praiseArt(ID,UserID,Tok,ArtDetailActivity.this);
                        }
                        else {
                            if(isLink){
                                ToastUtil.showToast(ArtDetailActivity.this,"已赞");
                            }
                            else if (isStamp){
                                ToastUtil.showToast(ArtDetailActivity.this,"已踩");
                            }
                        }
                    }
                }
                break;
            case R.id.artStamp://点踩
                if(dataBean!=null){
                    int Type= (int) SPTool.get(ArtDetailActivity.this,"LOGTYPE",1);
                    if(Type==1){
                        startActivity(new Intent(ArtDetailActivity.this,LoginActivity.class));
                    }
                    else{
                    String Tok= (String) SPTool.get(ArtDetailActivity.this,"TOKEN","");
                        // Same flow as the like branch, but it sets isStamp and sends the request
                        // through cancleDoArtRequest.
                        if(!isStamp&&!isLink){
                            Drawable drawable=TV_StampCount.getResources().getDrawable(R.mipmap.hate2);
                            if(drawable!=null){
                                drawable.setBounds(0,0,(int) getResources().getDimension(R.dimen.praisewid),
                                        (int) getResources().getDimension(R.dimen.praisehei));
                            }
                            TV_StampCount.setCompoundDrawables(drawable,null,null,null);
                            StampCount=Integer.parseInt(TV_StampCount.getText().toString())+1;
                            TV_StampCount.setText(String.valueOf(StampCount));
                            isStamp=true;
                            //网络采集数据
                            cancleDoArtRequest.artStamp(ID,UserID,Tok,ArtDetailActivity.this);
                        }
                        else {
                            if(isLink){
                                ToastUtil.showToast(ArtDetailActivity.this,"已赞");
                            }
                            else if (isStamp){
                                ToastUtil.showToast(ArtDetailActivity.this,"已踩");
                            }
                        }
                    }
                }
                break;
            case R.id.arthandle:
            case R.id.artShare://分享和三个点
                // The arthandle menu and the share button open the same share sheet. Its save and
                // report choices come back through doAction.
                if(dataBean!=null){
                    ShareArtFragment shareAre=new ShareArtFragment();
                    shareAre.setDoActionArt(ArtDetailActivity.this);
                    Bundle bundle=new Bundle();
                    String Title=dataBean.getTitle();
                    bundle.putString("Title",Title);
                    bundle.putInt("ArtID",ID);
                    bundle.putBoolean("isSave",dataBean.isHasSave());
                    bundle.putBoolean("isReport",dataBean.isHasAdt());
                    String descrip=dataBean.getDescribe();
                    bundle.putString("Describe",descrip);
                    List<String> faceImg=dataBean.getFaceImageList();
                    String FaceImg="";
                    // The first face image is sent when there is one; otherwise an empty string is
                    // sent.
                    if(faceImg.size()>0){
                        FaceImg=faceImg.get(0);
                    }
                    bundle.putString("FaceImg",FaceImg);
                    // The web base and the first share type from Config are followed by the query.
                    // For article ID 42 the URL ends with "?Source=Article&ArticleID=42".
                    String targetUrl= MyApplication.webUrl+ Config.shareType[0]+"?Source=Article&ArticleID="+ID;
                    bundle.putString("targetUrl",targetUrl);
                    shareAre.setArguments(bundle);
                    shareAre.show(getSupportFragmentManager(),"");
                }
                break;
            case R.id.artComment://评论数
                // Tapping the comment count does nothing.
                break;
        }
    }

    @Override
    public void getArtDetailSuccess(MainArtDetailBean artDetail) {
        // Each detail response replaces dataBean and redraws the whole header, which also resets
        // the like, stamp and count fields to the server values.
        dataBean=artDetail.getData();
        setDataToView();
    }

    /**
     * A failed detail load changes nothing. If no detail was loaded before, dataBean stays null
     * and the guarded buttons ignore taps.
     */
    @Override
    public void getArtDetailFailed(String exmsg) {
    }

    @Override
    public void getCommentSuccess(CommentBean commentBean) {
        //评论列表成功
        if(dialog!=null){
            LoadingDialog.hideLoadingDialog(dialog);
            dialog=null;
        }
        // Result 1 appends a page and result 2 means no more pages. Any other result only
        // refreshes the list.
        switch (commentBean.getResult()){
            case 1:
                // On the first page, the first newest comment gets the "new0" tag, the same tag
                // that postCommentSuccess moves when it inserts a new comment.
                List<CommentBean.DataBean> commentLists=commentBean.getData();
                //第一个最新
                if(PageIndex==1){
                    if(commentLists.size()>0){
                        commentLists.get(0).setHotComment("new0");
                    }
                }
                datas.addAll(commentLists);
                // Only a successful page advances PageIndex; after pages 1 and 2 have loaded, it
                // is 3.
                PageIndex++;
                break;
            case 2:
                isCanLoadMore=false;
                noMoreData.setVisibility(View.VISIBLE);
                noMoreData.setText("没有更多了");
                break;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getCommentFailed(String errormsg) {
        //评论列表获取失败
        if(dialog!=null){
            LoadingDialog.hideLoadingDialog(dialog);
            dialog=null;
        }
        // The failure text is shown in the footer. isCanLoadMore and PageIndex are left as they
        // are, so the next load-more asks for the same page.
        noMoreData.setVisibility(View.VISIBLE);
        noMoreData.setText("加载失败，请重试");
    }

    @Override
    public void onBackPressed() {
        // Result code 10 carries an ArtBackBean with the position received at launch and the
        // current counts and like/stamp flags, so the caller can update its row.
        Intent intent=new Intent();
        ArtBackBean artBackBean=new ArtBackBean();
        artBackBean.setPosition(position);
        artBackBean.setPraiseCount(PraiseCount);
        artBackBean.setStampCount(StampCount);
        artBackBean.setShareCount(ShareCount);
        artBackBean.setCommentCount(CommentCount);
        artBackBean.setLink(isLink);
        artBackBean.setStamp(isStamp);
        intent.putExtra("ArtBackBean",artBackBean);
        setResult(10,intent);
        super.onBackPressed();
    }

    @Override
    public void postCommentSuccess(String result) {
        //如果成功就在热门评论之后加入一个最新评论
        if(dialog!=null){
            LoadingDialog.hideLoadingDialog(dialog);
            dialog=null;
        }
        // The raw JSON is parsed here with Gson, unlike the newest-comment list, which arrives
        // already parsed.
        PostComment postComment=new Gson().fromJson(result,PostComment.class);
        if(postComment.getResult()==1){
            PostComment.PostDataBean data=postComment.getData();
            //设置文章评论总数
            PostComment.PostDataBean.ArticleBean articleBean=data.getArticle();
            CommentCount=articleBean.getCommentCount();
            //获取评论内容
            PostComment.PostDataBean.CommentBean commentBean=data.getComment();
            String NickName=commentBean.getNickName();
            String HeadImg=commentBean.getHeadImage();
            String Content=commentBean.getContent();
            // These locals shadow the ID and UserID fields; the article ID field used by later
            // requests is not changed.
            int ID=commentBean.getID();
            String CreateTime=commentBean.getCreateDateTime();
            int UserID=commentBean.getUserID();
            int commentIndex=commentBean.getCommentIndex();
            CommentBean.DataBean dataBean=new CommentBean.DataBean();
            dataBean.setID(ID);
            dataBean.setHotComment("new0");
            dataBean.setNickName(NickName);
            dataBean.setHeadImage(HeadImg);
            dataBean.setCreateDateTime(CreateTime);
            dataBean.setContent(Content);
            dataBean.setUserID(UserID);
            dataBean.setCommentIndex(commentIndex);
            //通知数据改变

            if(datas.size()>hotSize){
                //去掉原来第一条最新评论的new0标记
                CommentBean.DataBean newCommentData=datas.get(hotSize);
                // The old first newest comment sits at index hotSize and loses its "new0" tag, so
                // only the new entry keeps it.
                newCommentData.setHotComment("");
            }
            // Inserting at hotSize puts the new comment right after the hot ones. With 3 hot and 5
            // newest comments it lands at index 3, the former index-3 entry moves to 4, and datas
            // grows to 9.
            datas.add(hotSize,dataBean);
            adapter.notifyDataSetChanged();
            //显示经验积分的提示
            PostComment.PostDataBean.RTASKBean rtaskBean=data.getRTASK();
            // The reward toast is considered only when the RTASK part reports result 1.
            if(rtaskBean.getResult()==1){
                PostComment.PostDataBean.RTASKBean.DataBean RTASKData=rtaskBean.getData();
                PostComment.PostDataBean.RTASKBean.DataBean.DicWalletGainBean dicWalletGainBean=RTASKData.getDic_Wallet_Gain();
                int jingyan=dicWalletGainBean.getCT401();
                int jifen=dicWalletGainBean.getCT402();
                StringBuilder sb=new StringBuilder("评论成功");
                // Experience is appended even when it is 0, but the toast shows only when
                // experience or points is above 0. With experience 5 and points 0 the text is
                // "评论成功经验：5"; with both 0 nothing is shown.
                if(jingyan>=0 ){
                    sb = sb.append("经验："+jingyan);
                }
                if(jifen>0 ){
                    sb = sb.append("积分："+jifen);
                }
                if(jifen>0||jingyan>0){
                    ToastView toastView=new ToastView();
                    toastView.showImgToast(ArtDetailActivity.this,sb.toString());
                }
            }
            // The server's comment total is shown only on result 1. On any other result the dialog
            // is hidden and nothing else changes.
            TV_CommentCount.setText(""+CommentCount);
        }
    }

    @Override
    public void postCommentFailed(String errormsg) {
        if(dialog!=null){
            LoadingDialog.hideLoadingDialog(dialog);
            dialog=null;
        }
        // The typed text was already cleared before posting, so a failed comment has to be typed
        // again.
        ToastUtil.showToast(ArtDetailActivity.this,"评论失败，请重试");
    }

    @Override
    public void doAction(int Type, int position) {
        // This activity registers itself with the share sheet only after dataBean is set, so
        // dataBean is expected to be non-null here.
        int LogType= (int) SPTool.get(ArtDetailActivity.this,"LOGTYPE",1);
        //判断是否需要登陆？
        if(LogType==1){
            startActivity(new Intent(ArtDetailActivity.this,LoginActivity.class));
        }
        else{
        //若不用登陆，持续往下做
        String Token= (String) SPTool.get(ArtDetailActivity.this,"TOKEN","");
        switch (Type){
            case 0://收藏
                // The request and the toast run without waiting for the server. The local hasSave
                // flag is flipped right after, so the next share sheet shows the new state.
                if(dataBean.isHasSave()){
                    cancleDoArtRequest.cancleCollect(ID,UserID,Token,"Article_ActSave_Cancle");
                    ToastUtil.showToast(ArtDetailActivity.this,"取消收藏成功");
                }
                else {
                    cancleDoArtRequest.cancleCollect(ID,UserID,Token,"Article_ActSave_Action");
                    ToastUtil.showToast(ArtDetailActivity.this,"收藏成功");
                }
                dataBean.setHasSave(!dataBean.isHasSave());
                break;
            case 1://举报
                // A report is sent only when none is recorded. hasAdt is then set true, so a
                // second attempt only shows the repeat warning until a new detail response
                // overwrites dataBean.
                if(!dataBean.isHasAdt()){
                    cancleDoArtRequest.reportArt(ID,UserID,Token);
                    ToastUtil.showToast(ArtDetailActivity.this,"举报成功");
                }
                else {
                    ToastUtil.showToast(ArtDetailActivity.this,"请勿重复举报");
                }
                dataBean.setHasAdt(true);
                break;
        }
        }
    }

    @Override
    public void praiseCommentAction(int position, boolean isPraise,boolean isSTartAty) {
        // isSTartAty chooses between a like/stamp action on the comment and opening its reply
        // screen. Here position indexes datas directly, with no header offset.
        if(!isSTartAty){
            //评论采集点赞数据上传
            //需要进行判断是否需要登陆？

            int Type= (int) SPTool.get(ArtDetailActivity.this,"LOGTYPE",1);
            if(Type==1){
                startActivity(new Intent(ArtDetailActivity.this,LoginActivity.class));
            }
            else{
            CommentBean.DataBean commentData=datas.get(position);
            boolean isLike=commentData.isHasLike();
            boolean isUnLike=commentData.isHasUnLike();
            int UserID= (int) SPTool.get(ArtDetailActivity.this,"USERID",0);
            String Token= (String) SPTool.get(ArtDetailActivity.this,"TOKEN","");
            // A comment with exactly one of like or unlike set only shows a toast. With neither
            // set, the chosen action is applied locally, the list is redrawn and the request is
            // sent. If both are set, no branch matches and nothing happens.
            if(isLike&&!isUnLike){
                ToastUtil.showToast(ArtDetailActivity.this,"赞过了");
            }
            else if(!isLike&&isUnLike){
                ToastUtil.showToast(ArtDetailActivity.this,"踩过了");
            }
            else if(!isLike&&!isUnLike){
                if(isPraise){
                    commentData.setHasLike(true);
                    commentData.setLikeCount(commentData.getLikeCount()+1);
                }
                else {
                    commentData.setHasUnLike(true);
                    commentData.setUnLikeCount(commentData.getUnLikeCount()+1);
                }
                //通知列表发生改变
                adapter.notifyDataSetChanged();
                //上传采集数据
                praiseCommentRequest.praiseArtComment(commentData.getID(),UserID,Token,isPraise);
            }
            }
        }
        else {
            //跳转至评论回复详情页面
            CommentBean.DataBean dataBean=datas.get(position);
            // Request code 10 pairs with the check in onActivityResult, which also expects result
            // code 10.
            Intent intent=new Intent(ArtDetailActivity.this,ArtItemAty.class);
            intent.putExtra("comment",dataBean);
            intent.putExtra("ArtID",ID);
            intent.putExtra("position",position);
            startActivityForResult(intent,10);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //为了获取以及存储跳转过去之后的点赞变化而做的
        if(resultCode==10&&requestCode==10){
            // The position sent out comes back and indexes datas again. The defaults of 1 apply
            // only when the extras are missing.
            int position=data.getIntExtra("position",1);
            boolean isLike=data.getBooleanExtra("islike",false);
            int likeCount=data.getIntExtra("likeCount",1);
            int commentCount=data.getIntExtra("commentCount",1);
            CommentBean.DataBean dataBean=datas.get(position);
            dataBean.setCommentCount(commentCount);
            dataBean.setHasLike(isLike);
            dataBean.setLikeCount(likeCount);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getHotCommentSuccess(String result) {
        // Clearing here keeps a refresh from duplicating entries: the list is rebuilt from the hot
        // results and then from the newest pages.
        if(datas !=null){
            datas.clear();
        }
        hotSize=0;
        CommentBean commentBean=new Gson().fromJson(result,CommentBean.class);
        if(commentBean.getResult()==1){
            List<CommentBean.DataBean> commentLists=commentBean.getData();
            // hotSize is the index where the newest comments start. postCommentSuccess inserts at
            // this index, so it must be reset on every hot reload. If the result is not 1, hotSize
            // stays 0.
            hotSize=commentLists.size();
            if(hotSize>0){
                // Only the first hot comment is tagged "hot0", as "new0" tags the first newest
                // one.
                commentLists.get(0).setHotComment("hot0");
            }
            datas.addAll(commentLists);
        }
        String Token= (String) SPTool.get(ArtDetailActivity.this,"TOKEN","");
        // The newest-comments request is chained here on both the success path and the non-1 path,
        // and in getHotCommentFaild, so it always follows the hot list.
        artCommentRequest.getCommentList(Token,ID,PageIndex,UserID,ArtDetailActivity.this);
    }

    @Override
    public void getHotCommentFaild() {
        // With no hot list, the newest page starts at index 0, which matches hotSize being 0.
        if(datas !=null){
            datas.clear();
        }
        hotSize=0;
        String Token= (String) SPTool.get(ArtDetailActivity.this,"TOKEN","");
        artCommentRequest.getCommentList(Token,ID,PageIndex,UserID,ArtDetailActivity.this);
    }
}
