/*
 * Shows one funny video article as a list: a header with the player, author, like, collect and
 * share controls and liker avatars, then a comment list holding hot comments first and paged
 * latest comments after them. onCreate reads the article ID and stored login values, sends the
 * detail and hot-comment requests, and builds the header and list. The hot-comment callback clears
 * the list and always chains the current latest-comment page, and each successful page advances
 * Page for load-more. The player is set up at once only on Wi-Fi. On other networks WifiFragment
 * is shown and calls back playvideo or pausevideo, while a connectivity receiver, active between
 * onResume and onPause, starts, resumes or pauses playback as the network changes.
 */
package com.yd.wayward.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.lzy.widget.ExpandGridView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.umeng.analytics.MobclickAgent;
import com.yd.wayward.R;
import com.yd.wayward.adapter.FunnyCommentAdapter;
import com.yd.wayward.adapter.VideoPraiseAdapter;
import com.yd.wayward.fragment.CommentDialog;
import com.yd.wayward.fragment.ShareFragment;
import com.yd.wayward.fragment.WifiFragment;
import com.yd.wayward.listener.FunnyCommentListener;
import com.yd.wayward.listener.HotCommentListener;
import com.yd.wayward.listener.SampleListener;
import com.yd.wayward.listener.UncleArtContentListener;
import com.yd.wayward.model.FunnyCommentListBean;
import com.yd.wayward.model.UncleArtContentBean;
import com.yd.wayward.request.FunnyListRequest;
import com.yd.wayward.request.FunnyPraiseRequest;
import com.yd.wayward.toolutil.Config;
import com.yd.wayward.toolutil.DataUtil;
import com.yd.wayward.toolutil.HandleUncle;
import com.yd.wayward.toolutil.NetWork;
import com.yd.wayward.toolutil.SPTool;
import com.yd.wayward.toolutil.ToastUtil;
import com.yd.wayward.view.CircleImageView;
import com.yd.wayward.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 *搞笑视频详情页面
 */
public class FunnyDetailAty extends BaseActivity implements View.OnClickListener,UncleArtContentListener,FunnyCommentListener,
        WifiFragment.ActionVideoListener ,FunnyCommentAdapter.StarAtyListener,HotCommentListener{

    //文章ID
    int ArtID;
    //此参数在于返回当前的Fragment
    String backName = "";
    //标记位置，以确定返回的Fragment
    int position;

    /**
     * Inflated list header (player and article controls) and footer (the no-more-data text);
     * initViews adds both to the ListView, so initHeadView must run before it.
     */
    View HeadView;
    View FooterView;

    /**
     * Pull-to-refresh container: a refresh reloads the detail and hot comments, and a load-more
     * requests the current latest-comment Page.
     */
    TwinklingRefreshLayout refresh;

    //热门评论数量
    int hotCommentSize = 0;

    //处理点赞与收藏的类
    HandleUncle handleUncle;

    //搞笑视频控件
    StandardGSYVideoPlayer videoPlayer;
    //视频横竖切换
    OrientationUtils orientationUtils;

    //用户头像
    CircleImageView cir_headImg;
    //用户名字
    TextView userName;
    //当前文章点赞总条数
    TextView tv_praiseCount;
    //分割点赞人头像
    ExpandGridView head_grid;
    //点赞相关的布局
    RelativeLayout rl_praise;
    //点赞头像的适配器
    VideoPraiseAdapter praiseAdapter;
    /**
     * Backing list of praiseAdapter; it is refilled from each detail reply and gets a new avatar
     * prepended when the user likes the article here.
     */
    List<UncleArtContentBean.DataBean.LikesBean> likesLists;

    //返回布局
    LinearLayout ln_back;
    //分享布局
    LinearLayout ln_share;
    //收藏布局
    LinearLayout ln_collect;
    //点赞布局
    LinearLayout ln_praise;
    //评论框
    EditText edit_comment;
    //评论
    TextView btn_comment;

    //网络提醒Fragment、用于管理的FragmentManager
    WifiFragment wifiFragment;
    /**
     * Support fragment manager used to show wifiFragment, or show it again, from the detail
     * callback and from the connectivity receiver.
     */
    FragmentManager manager;

    //评论列表
    ListView video_listComment;
    //获取文章数据的请求
    FunnyListRequest request;
    //点赞与评论开玩笑的请求
    FunnyPraiseRequest praiseRequest;

    //列表的数据源
    List<FunnyCommentListBean.FunnyCommentBean> datas;
    //列表的适配器
    FunnyCommentAdapter adapter;

    //点赞图片
    ImageView img_praise;
    //收藏图片
    ImageView img_collect;

    //无更多数据的TextView
    TextView tvnodata;

    //从SP中获取的参数
    int UserID;
    /**
     * Read again from SharedPreferences in onResume, so a login finished in LoginActivity is used
     * once this page returns to the foreground.
     */
    String Token;
    String Mac;

    //页数、分页标示
    int Page = 1;
    /**
     * Set to false only by a comment-list result of 2; a refresh sets it back to true and Page
     * back to 1.
     */
    boolean isCanLoadMore = true;

    //标记是否初始化过视频
    boolean isInitVideo = false;

    //对应于当前文章的数据
    UncleArtContentBean.DataBean dataBean;

    //加载框
    Dialog dialog;

    //广播，以监测网络变化
    ControlWifiBroadCast broadCast;

    /**
     * Lifecycle split: onCreate builds the data, views and requests, onResume reloads credentials
     * and registers the network receiver, and onPause unregisters it again.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.funny_detail_view);
        GSYVideoManager.instance().setVideoType(this,1);
        // getData must come first: it creates praiseAdapter, which initHeadView binds to the
        // avatar grid, and the comment adapter that initViews sets on the list.
        getData();
        initHeadView();
        initViews();
        // The receiver is only created here; onResume registers it and onPause unregisters it, so
        // it reacts only while the page is in the foreground.
        broadCast = new ControlWifiBroadCast();
    }

    //获取从上个界面传过来的数据并获取文章数据
    public void getData(){
        //Fragment管理的对象
        manager = getSupportFragmentManager();
        //监测4G流量的Fragment
        wifiFragment = new WifiFragment();
        // WifiFragment reports the user's choice back through playvideo and pausevideo on this
        // activity.
        wifiFragment.setActionVideoListener(this);

        // Both int extras fall back to 0 when the caller did not put them, so ArtID 0 is requested
        // and position 0 is kept for onBackPressed.
        Intent intent = getIntent();
        //获取传过来的文章ID
        ArtID = intent.getIntExtra("ArtID",0);
        //获取传过来的位置
        position = intent.getIntExtra("position",0);
        //获取从SP中获取登录后的用户ID
        UserID = (int) SPTool.get(this,"USERID",0);
        //SP中获取Token
        Token = (String) SPTool.get(this,"TOKEN","");

        Mac = DataUtil.getLocalMacAddress();
        ToastUtil.refreshToken(this,UserID);
        //处理点赞与收藏类
        handleUncle = new HandleUncle(this);
        //请求
        request = new FunnyListRequest();
        praiseRequest = new FunnyPraiseRequest();
        //列表的数据源
        datas = new ArrayList<>();
        //初始化适配器
        adapter = new FunnyCommentAdapter(FunnyDetailAty.this,datas);
        adapter.setStarAtyListener(this);
        // Likes a comment row optimistically: the row is marked liked and its count goes up by one
        // before the request is sent, with no reply awaited. Example: a row showing 4 likes shows
        // 5 at once.
        adapter.setPraiseAction(new FunnyCommentAdapter.PraiseAction() {
            @Override
            public void actionPraise(int posiiton) {
                //判断是否是登录用户
                int LogType = (int) SPTool.get(FunnyDetailAty.this,"LOGTYPE",1);
                if(LogType == 1){
                    Intent intent = new Intent(FunnyDetailAty.this,LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                // posiiton is an index into datas given by the adapter, not a ListView position,
                // so no header offset is subtracted here.
                FunnyCommentListBean.FunnyCommentBean commentBean = datas.get(posiiton);
                int ID = commentBean.getID();
                commentBean.setHasLike(true);
                int likeCount = commentBean.getLikeCount();
                likeCount++;
                commentBean.setLikeCount(likeCount);
                adapter.notifyDataSetChanged();
                String Token = (String) SPTool.get(FunnyDetailAty.this,"TOKEN","");
                praiseRequest.praiseComment(UserID,Token,ID);
            }
        });

        // The loading dialog stays up until the first comment-list callback, success or failure,
        // hides it and nulls the field so later pages skip it.
        dialog = LoadingDialog.createLoadingDialog(FunnyDetailAty.this,"加载中");
        LoadingDialog.showLoadingDialog(dialog);

        likesLists = new ArrayList<>();
        praiseAdapter = new VideoPraiseAdapter(FunnyDetailAty.this,likesLists);
        //获取搞笑详情、与热门评论
        request.getFunnyArtDetail(ArtID,UserID,Token,this);
        request.getFunnyHotComment(ArtID,UserID,Token,this);
    }

    //初始化控件、设置适配器、初始化刷新控件
    public void initViews(){
        // The footer text stays hidden until the list runs out of pages or a page fails to load.
        FooterView = LayoutInflater.from(this).inflate(R.layout.newbottom,null);
        tvnodata = (TextView) FooterView.findViewById(R.id.noMoreData);
        tvnodata.setVisibility(View.GONE);
        video_listComment = (ListView) findViewById(R.id.video_comment);
        // The header takes ListView position 0, so comment i in datas appears at position i+1; the
        // footer comes after the last comment.
        video_listComment.addHeaderView(HeadView);
        video_listComment.addFooterView(FooterView);
        video_listComment.setAdapter(adapter);

        //评论列表点击事件
        video_listComment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // Position 0 is the header; positions 1 to datas.size() map to datas[position-1],
               // and the footer at datas.size()+1 is skipped. Example: with 5 comments, tapping
               // position 3 replies to datas[2], and tapping 6 does nothing.
               if(position != 0){
                   //当点击事件不为开玩笑的时候，需要回复用户评论
                   if(position <= datas.size()){
                       final FunnyCommentListBean.FunnyCommentBean commentBean =
                               datas.get(position -1);
                       int commentID = commentBean.getID();
                       CommentDialog commentDialog = new CommentDialog();
                       Bundle bundle = new Bundle();
                       bundle.putInt("ID",commentID);
                       commentDialog.setArguments(bundle);
                       // The reply is sent with the ID the dialog hands back, and the row's
                       // comment count rises by one locally without waiting for the request.
                       commentDialog.setListener(new CommentDialog.CommentUncleListener() {
                           @Override
                           public void commentSuccess(String content, int ID, int position) {
                               praiseRequest.comment_commentUncleArt(content,ArtID,UserID,Token,ID,0,null);
                               int commentCount = commentBean.getCommentCount();
                               commentBean.setCommentCount(commentCount +1);
                               adapter.notifyDataSetChanged();
                           }
                       });
                       // The clicked list position is used as the dialog's fragment tag.
                       commentDialog.show(getSupportFragmentManager(),String.valueOf(position));
                   }
               }
            }
        });
        edit_comment = (EditText) findViewById(R.id.edit_funny);
        btn_comment = (TextView) findViewById(R.id.btn_funny);
        btn_comment.setOnClickListener(this);
        refresh = (TwinklingRefreshLayout) findViewById(R.id.video_refresh);
        SinaRefreshView refreshView = new SinaRefreshView(this);
        refreshView.setArrowResource(R.mipmap.arrow);
        int color = getResources().getColor(R.color.wordcolor3);
        refreshView.setTextColor(color);
        refresh.setHeaderView(refreshView);
        LoadingView loadingView = new LoadingView(this);
        refresh.setBottomView(loadingView);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Refresh work runs 3000 ms later: it stops the spinner, resets paging and the
                // footer, and reloads the detail and hot comments, whose callback clears datas and
                // fetches the first page again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh.finishRefreshing();
                        Page = 1;
                        isCanLoadMore = true;
                        tvnodata.setVisibility(View.GONE);
                        request.getFunnyArtDetail(ArtID,UserID,Token,FunnyDetailAty.this);
                        request.getFunnyHotComment(ArtID,UserID,Token,FunnyDetailAty.this);
                    }
                },3000);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Load-more also runs 3000 ms later; it requests the current Page only while more
                // pages are allowed, otherwise it shows the no-more text.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh.finishLoadmore();
                        if(isCanLoadMore){
                            request.getFunnyCommentList(ArtID,UserID,Page,Token,FunnyDetailAty.this);
                        }else{
                            tvnodata.setVisibility(View.VISIBLE);
                            tvnodata.setText("没有更多了");
                        }
                    }
                },3000);
            }
        });
    }

    //初始化列表头视图
    public void initHeadView(){
        HeadView = LayoutInflater.from(this).inflate(R.layout.funny_video_view,null);
        ln_back = (LinearLayout) HeadView.findViewById(R.id.onback);
        ln_back.setOnClickListener(this);
        ln_collect = (LinearLayout) HeadView.findViewById(R.id.ln_collect);
        ln_collect.setOnClickListener(this);
        ln_praise = (LinearLayout) HeadView.findViewById(R.id.ln_praise);
        ln_praise.setOnClickListener(this);
        ln_share = (LinearLayout) HeadView.findViewById(R.id.ln_share);
        ln_share.setOnClickListener(this);
        img_praise = (ImageView) HeadView.findViewById(R.id.img_praise);
        img_collect = (ImageView) HeadView.findViewById(R.id.img_collect);
        videoPlayer = (StandardGSYVideoPlayer) HeadView.findViewById(R.id.funny_video);
        videoPlayer.getBackButton().setVisibility(View.GONE);
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.setRotateViewAuto(true);
        videoPlayer.setLockLand(true);
        videoPlayer.setShowFullAnimation(true);
        videoPlayer.setNeedLockFull(true);
        // Rotation handling is bound to this activity and this player, as configured by the player
        // flags above.
        orientationUtils = new OrientationUtils(this,videoPlayer);

        cir_headImg = (CircleImageView) HeadView.findViewById(R.id.createArtHead);
        userName = (TextView) HeadView.findViewById(R.id.video_Name);
        tv_praiseCount = (TextView) HeadView.findViewById(R.id.praiseCount);

        head_grid = (ExpandGridView) HeadView.findViewById(R.id.headImg_grid);
        head_grid.setAdapter(praiseAdapter);
        rl_praise = (RelativeLayout) HeadView.findViewById(R.id.praiseMsg);
        // Tapping the liker row opens PraiseArtAty for this ArtID through onClick.
        rl_praise.setOnClickListener(this);
    }

    //设置点赞总次数与按钮
    public void setLikeMsg(){
        // Used only after a local like; dataBean is non-null here because the ln_praise branch
        // returns early when it is null.
        boolean isLike = dataBean.isHasLike();
        if(isLike){
            img_praise.setImageResource(R.mipmap.like2);
        }else{
            img_praise.setImageResource(R.mipmap.like1);
        }
        int praiseCount = dataBean.getLikeCount();
        tv_praiseCount.setText(praiseCount+"人赞过");
    }

    //初始化视频
    public void initVideo(){
        // Does nothing until the detail reply has set dataBean, so a playvideo call before then
        // leaves the player empty.
        if(dataBean!=null){
            int praiseCount = dataBean.getLikeCount();
            tv_praiseCount.setText(praiseCount+"人赞过");
            boolean isCollect = dataBean.isHasSave();
            if (isCollect) {
                img_collect.setImageResource(R.mipmap.collect);
            } else {
                img_collect.setImageResource(R.mipmap.collectvideo);
            }
            boolean isLike = dataBean.isHasLike();
            if(isLike){
                img_praise.setImageResource(R.mipmap.like2);
            }else{
                img_praise.setImageResource(R.mipmap.like1);
            }
            // The cover is the first article image, or an empty string when the image list is
            // empty.
            String FaceImg = "";
            List<String> ImgLists = dataBean.getMainImageList();
            if (ImgLists.size() > 0) {
                FaceImg = ImgLists.get(0);
            }
            //为播放控件设置视频封面
            int wid = ViewGroup.LayoutParams.MATCH_PARENT;
            // The cover fills the width, takes its height from the commentpopwid dimension and is
            // cropped to fit.
            int hei = (int) getResources().getDimension(R.dimen.commentpopwid);
            ImageView imageView = new ImageView(FunnyDetailAty.this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(wid,hei));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(FunnyDetailAty.this).load(FaceImg).asBitmap().placeholder(R.mipmap.defaultbg).into(imageView);
            videoPlayer.setThumbImageView(imageView);

            //为播放控件设置播放地址
            String MainVideo = dataBean.getMainVideo();
            videoPlayer.setUp(MainVideo,true,null,"");
            //播放控件设置置各种回调方法
            videoPlayer.setStandardVideoAllCallBack(new SampleListener(){
                @Override
                public void onPrepared(String url, Object... objects) {
                    super.onPrepared(url, objects);
                    isInitVideo = true;
                    MobclickAgent.onEvent(FunnyDetailAty.this,"FunnyDetailPlayVideo");
                }

                @Override
                public void onQuitFullscreen(String url, Object... objects) {
                    super.onQuitFullscreen(url, objects);
                    // Leaving full screen mutes the shared manager, and entering full screen
                    // unmutes it.
                    GSYVideoManager.instance().setNeedMute(true);
                }

                @Override
                public void onEnterFullscreen(String url, Object... objects) {
                    super.onEnterFullscreen(url, objects);
                    GSYVideoManager.instance().setNeedMute(false);
                }
            });
        }
    }

    //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.onback:
                onBackPressed();
                break;
            // Posting needs a login and non-empty text; the row is built locally from stored
            // profile values and shown at once while the request goes out.
            case R.id.btn_funny: {
                int type = (int) SPTool.get(FunnyDetailAty.this,"LOGTYPE",1);
                if(type == 1){
                    Intent intent = new Intent(FunnyDetailAty.this,LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                String commentContent = edit_comment.getText().toString();
                if(TextUtils.isEmpty(commentContent)){
                    ToastUtil.showToast(FunnyDetailAty.this,"评论内容不能为空");
                }else{
                    String Token = (String) SPTool.get(FunnyDetailAty.this,"TOKEN","");
                    praiseRequest.commentUncle(commentContent,ArtID,UserID,Token,0);
                    edit_comment.setText("");
                    //提交评论后收起软键盘
                    ToastUtil.colseSoftKeyboard(FunnyDetailAty.this);
                    FunnyCommentListBean.FunnyCommentBean commentBean = new FunnyCommentListBean.FunnyCommentBean();
                    //初始化开玩笑相关的数据并更新
                    //Name从SP中获取,HeadImg从SP中获取
                    String Name = (String) SPTool.get(FunnyDetailAty.this,"Name","");
                    commentBean.setNickName(Name);
                    //第一条有文字
                    commentBean.setHotMsg("new0");
                    String HeadImg = (String) SPTool.get(FunnyDetailAty.this,"HeadImg","");
                    commentBean.setHeadImage(HeadImg);
                    commentBean.setUserID(UserID);
                    commentBean.setContent(commentContent);
                    commentBean.setCreateDateTime("刚刚");
                    commentBean.setHasLike(false);
                    // Latest comments start at index hotCommentSize, so the new one is inserted
                    // there and the row it displaces loses its "new0" mark. Example: with 3 hot
                    // and 10 latest comments, datas[3] is cleared and the new comment becomes
                    // datas[3], pushing the others down by one.
                    if(datas.size() > hotCommentSize){
                        //清除原先第一条最新评论的标记
                        datas.get(hotCommentSize).setHotMsg("");
                    }
                    //把新评论加到热门评论的下面
                    datas.add(hotCommentSize,commentBean);
                    adapter.notifyDataSetChanged();
                }
                break;
            }
            case R.id.ln_praise: {
                //点赞
                int logType = (int) SPTool.get(FunnyDetailAty.this,"LOGTYPE",1);
                if(logType == 1){
                    Intent intent = new Intent(FunnyDetailAty.this,LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                // dataBean is set only after a successful detail callback; before that, this
                // branch, the collect branch and share all return early.
                if(dataBean == null){
                    ToastUtil.showToast(FunnyDetailAty.this,"无法获取文章信息");
                    return;
                }
                // A second like is refused locally; no branch here removes a like.
                boolean isPraise = dataBean.isHasLike();
                if(isPraise){
                    ToastUtil.showToast(FunnyDetailAty.this,"不能重复点赞");
                    return;
                }
                // The like is shown at once: the icon changes, a new avatar is added at the front
                // of the liker grid and the count rises before handleUncle sends the request.
                img_praise.setImageResource(R.mipmap.like2);
                String HeadImg = (String) SPTool.get(FunnyDetailAty.this,"HeadImg","");

                UncleArtContentBean.DataBean.LikesBean likesBean = new UncleArtContentBean.DataBean.LikesBean();
                likesBean.setHeadImage(HeadImg);
                likesBean.setUserID(UserID);
                likesBean.setActionDateTime("刚刚");
                likesLists.add(0,likesBean);
                praiseAdapter.notifyDataSetChanged();
                int likeCount = dataBean.getLikeCount();
                dataBean.setLikeCount(likeCount+1);
                backName = (String) SPTool.get(FunnyDetailAty.this,"Name","");
                dataBean.setHasLike(true);

                // setLikeMsg rereads the updated dataBean. Example: a count of 7 becomes 8 in the
                // header text.
                setLikeMsg();
                handleUncle.praiseUncle(ArtID,UserID,Token);
                break;
            }
            case R.id.ln_collect: {
                //收藏
                if(dataBean == null){
                    ToastUtil.showToast(FunnyDetailAty.this,"无法获取文章信息");
                    return;
                }
                boolean isSave = dataBean.isHasSave();
                // The saved flag is passed before it is flipped, so handleUncle gets the state
                // being left; the icon and flag then switch to the opposite.
                handleUncle.collectUncle(ArtID,UserID,Token,isSave);
                //收藏前执行反向逻辑
                if (dataBean.isHasSave()) {
                    img_collect.setImageResource(R.mipmap.collectvideo);
                } else {
                    img_collect.setImageResource(R.mipmap.collect);
                }
                dataBean.setHasSave(!isSave);
                break;
            }
            case R.id.ln_share: {
                //分享
                if(dataBean == null){
                    ToastUtil.showToast(FunnyDetailAty.this,"无法获取文章信息");
                    return;
                }
                ShareFragment shareFragment = new ShareFragment();
                Bundle bundle = new Bundle();
                String Content = dataBean.getMainRichContent();
                String FaceImg = "";
                List<String> imgLists = dataBean.getMainImageList();
                if(imgLists.size() > 0){
                    FaceImg = imgLists.get(0);
                }
                dataBean.getType();
                String target = MyApplication.webUrl;
                // The share link is the web base URL plus the third shareType entry, with the
                // article ID as a query parameter.
                target = target + Config.shareType[2] + "?Source=Uncle&ArticleID="+dataBean.getID();
                bundle.putString("Title","污起来， 我们是认真的");
                bundle.putString("Describe",Content);
                bundle.putString("FaceImg",FaceImg);
                bundle.putString("targetUrl",target);
                shareFragment.setArguments(bundle);
                shareFragment.show(getSupportFragmentManager(),"");
                break;
            }
            case R.id.praiseMsg: {
                Intent intent = new Intent(FunnyDetailAty.this,PraiseArtAty.class);
                intent.putExtra("ArtID",ArtID);
                startActivity(intent);
                break;
            }
        }
    }

    //文章详情回调
    @Override
    public void getUncleArtContentSuccess(UncleArtContentBean contentBean) {
        // Only a result of 1 is used; any other result leaves dataBean, the header and the liker
        // grid unchanged.
        if(contentBean.getResult() == 1){
            UncleArtContentBean.DataBean dataBean = contentBean.getData();
            String UserHead = dataBean.getHeadImage();
            Glide.with(FunnyDetailAty.this).load(UserHead).asBitmap().placeholder(R.mipmap.headdefault).into(cir_headImg);
            String UserName = dataBean.getNickName();
            userName.setText(UserName);
            this.dataBean = dataBean;
            //处理点赞头像
            if(likesLists != null){
                likesLists.clear();
            }
            likesLists.addAll(dataBean.getLikes());
            praiseAdapter.notifyDataSetChanged();
            //跟网络状态关联在一起
            NetWork.NetState state = NetWork.getCurrentNetState(FunnyDetailAty.this);
            if (state == NetWork.NetState.NET_WIFI) {
                initVideo();
            } else {
                if (wifiFragment.isAdded()) {
                    manager.beginTransaction().show(wifiFragment).commit();
                } else {
                    wifiFragment.show(manager, "");
                }
            }
        }
    }

    /**
     * Failures are not handled, so dataBean stays null and like, collect and share keep answering
     * with their toast.
     */
    @Override
    public void getUncleArtContentFailed(String errormsg) {

    }

    //评论列表回调
    @Override
    public void getCommentListSuccess(FunnyCommentListBean listBean) {
        if (dialog != null) {
            LoadingDialog.hideLoadingDialog(dialog);
            dialog = null;
        }
        if(listBean.getResult() == 1){
            List<FunnyCommentListBean.FunnyCommentBean> lists = listBean.getData();
            // Only the first page marks its first row "new0", the first latest comment under the
            // hot ones.
            if (Page == 1) {
                if (lists.size() > 0) {
                    lists.get(0).setHotMsg("new0");
                }
            }
            datas.addAll(lists);
            // Page advances only on result 1; result 2 stops further load-more requests and shows
            // the no-more text.
            Page++;
        }else if(listBean.getResult() == 2){
            isCanLoadMore = false;
            tvnodata.setVisibility(View.VISIBLE);
            tvnodata.setText("没有更多了");
        }
        // The list is refreshed for every result, including codes other than 1 and 2, which change
        // nothing else.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getCommentListFailed(String errormsg) {
        if (dialog != null) {
            LoadingDialog.hideLoadingDialog(dialog);
            dialog = null;
        }
        // A failed page leaves Page and isCanLoadMore unchanged, so the next load-more asks for
        // the same page again.
        tvnodata.setVisibility(View.VISIBLE);
        tvnodata.setText("加载失败，请重试");
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the page pauses the player; onResume resumes it.
        videoPlayer.onVideoPause();
        // Network changes while the screen is away neither start the video nor show the warning.
        unregisterReceiver(broadCast);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserID = (int) SPTool.get(FunnyDetailAty.this,"USERID",0);
        Token = (String) SPTool.get(FunnyDetailAty.this,"TOKEN","");
        videoPlayer.onVideoResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(broadCast,filter);
    }

    @Override
    public void playvideo() {
        // Called by WifiFragment when the user chooses to play on mobile data: it builds the
        // player if not yet prepared, otherwise resumes it.
        if(!isInitVideo){
            initVideo();
        }else{
            videoPlayer.onVideoResume();
        }
    }

    @Override
    public void pausevideo() {
        // Called by WifiFragment to hold the video paused while the warning applies.
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every player held by the shared video manager before the player's child views
        // are removed.
        GSYVideoPlayer.releaseAllVideos();
        //同时将承载视图移除
        videoPlayer.removeAllViews();
    }

    @Override
    public void starttAtyOrPraise(int posiiton, int Type) {
        // posiiton indexes datas directly; the result comes back to onActivityResult under request
        // code 10.
        FunnyCommentListBean.FunnyCommentBean dataBean = datas.get(posiiton);
        Intent intent = new Intent(FunnyDetailAty.this,CommentItemAty.class);
        intent.putExtra("comment",dataBean);
        intent.putExtra("ArtID",ArtID);
        //获取点击位置
        intent.putExtra("position",posiiton);
        startActivityForResult(intent,10);
    }

    @Override
    public void getHotCommentSuccess(String result) {
        //再请求前先移除数据
        if (datas != null) {
            datas.clear();
        }
        hotCommentSize = 0;
        FunnyCommentListBean funnyCommentListBean = new Gson().fromJson(result,FunnyCommentListBean.class);
        if(funnyCommentListBean.getResult() == 1){
            List<FunnyCommentListBean.FunnyCommentBean> commentLists = funnyCommentListBean.getData();
            // hotCommentSize is reset above, so it stays 0 when the result is not 1.
            hotCommentSize = commentLists.size();
            if(hotCommentSize > 0){
                // Only the first hot row gets the "hot0" mark.
                commentLists.get(0).setHotMsg("hot0");
            }
            datas.addAll(commentLists);
            adapter.notifyDataSetChanged();
        }
        //无论热门评论是什么状态，都去请求评论
        request.getFunnyCommentList(ArtID,UserID,Page,Token,FunnyDetailAty.this);
    }
    @Override
    public void getHotCommentFaild() {
        // With no hot comments, the latest comments start at index 0 and the new-comment insert
        // point is 0.
        if (datas != null) {
            datas.clear();
        }
        hotCommentSize = 0;
        adapter.notifyDataSetChanged();
        request.getFunnyCommentList(ArtID,UserID,Page,Token,FunnyDetailAty.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 10){
            if(resultCode == 10){
                //当点赞回来时，更新回来的点赞信息
                int postion = data.getIntExtra("position",0);
                boolean isLike = data.getBooleanExtra("islike",false);
                int likeCount = data.getIntExtra("likeCount",1);
                int commentCount = data.getIntExtra("commentCount",1);
                FunnyCommentListBean.FunnyCommentBean oldData = datas.get(postion);
                oldData.setLikeCount(likeCount);
                oldData.setHasLike(isLike);
                oldData.setCommentCount(commentCount);
                adapter.notifyDataSetChanged();
            }
        }
    }

    //处理点击返回事件
    @Override
    public void onBackPressed() {
        // A result goes back only when the page was opened with a row position (0 or more) and the article
        // was liked here.
        if (position >= 0) {
            if (!TextUtils.isEmpty(backName)) {
                Intent intent = new Intent();
                intent.putExtra("position",position);
                intent.putExtra("name",backName);
                // Result code 10 carries the row position and the liker's name back to the opening
                // screen.
                setResult(10,intent);
            }
        }
        super.onBackPressed();
    }

    //广播接收器，监测网络状态变化
    class ControlWifiBroadCast extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            //网络变化时控制视频播放
            if(ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())){
                // On Wi-Fi the player is built or resumed and the warning dismissed; on any other
                // network playback pauses and the warning shows only once the video was prepared,
                // so nothing happens before that.
                NetWork.NetState state = NetWork.getCurrentNetState(FunnyDetailAty.this);
                //WiFi
                if((NetWork.NetState.NET_WIFI).equals(state)){
                  if(!isInitVideo){
                      initVideo();
                  }else {
                      GSYVideoManager.onResume();
                  }
                    if(wifiFragment.isAdded()){
                        wifiFragment.dismiss();
                    }
                }else{
                    //已初始化过视频时暂停播放并弹出流量提醒
                    if(isInitVideo){
                        GSYVideoManager.onPause();
                      if(wifiFragment.isAdded()){
                          manager.beginTransaction().show(wifiFragment).commit();
                      }else{
                          wifiFragment.show(manager,"");
                      }
                    }
                }
            }
        }
    }
}
