/*
 * Shows one comment at the top of a list with its replies below, loads the replies page by page
 * from the server, and lets the user reply, reply to a reply, and like entries. getData seeds
 * datas with the parent comment at index 0, builds the adapter and fires the first page request
 * before initViews binds the list, so the adapter already exists when setAdapter runs.
 * getCommentListSuccess and getCommentListFailed receive page results, buyALbumSuccess and
 * buyAlbumFailed receive the result of a direct reply, and praiseAction receives like taps from
 * the adapter. onBackPressed sends the parent's like and count changes back to the calling screen.
 */
package com.yd.wayward.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.yd.wayward.R;
import com.yd.wayward.adapter.ChildCommentAdapter;
import com.yd.wayward.fragment.CommentDialog;
import com.yd.wayward.listener.BuyAlbumListener;
import com.yd.wayward.listener.FunnyCommentListener;
import com.yd.wayward.model.FunnyCommentListBean;
import com.yd.wayward.request.FunnyListRequest;
import com.yd.wayward.request.FunnyPraiseRequest;
import com.yd.wayward.toolutil.SPTool;
import com.yd.wayward.toolutil.ToastUtil;
import com.yd.wayward.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentItemAty extends BaseActivity implements FunnyCommentListener ,View.OnClickListener,BuyAlbumListener, ChildCommentAdapter.PraiseCommentListener{
    TwinklingRefreshLayout refreshLayout;
    ListView list_comment;
    LinearLayout ln_back;
    ChildCommentAdapter adapter;
    View FooterView;
    FunnyListRequest funnyListRequest;
    /**
     * Keeps the parent comment at index 0 and replies from index 1 on; new replies are inserted at
     * index 1 so they appear directly under the parent.
     */
    List<FunnyCommentListBean.FunnyCommentBean> datas;
    /**
     * Next page to request: it starts at 1, is reset to 1 on pull-to-refresh and goes up by one
     * after each successful page, e.g. after the first page arrives it is 2 and the next load-more
     * asks for page 2.
     */
    int Page=1;
    /**
     * Turns false once the server answers with result 2 and stays false until a refresh sets it
     * back, so later load-more gestures only show the no-more-data footer.
     */
    boolean isCanLoadMore=true;

    TextView tvnodata;
    EditText edit_comment;
    TextView tv_postcomment;
    int ArtID;
    /**
     * ID of the parent comment; it keys every reply-list request and is sent as the parent of
     * every reply.
     */
    int CommentID;
    int UserID;
    /**
     * Index of the parent comment in the calling screen, returned unchanged in the result so that
     * screen can update the same row.
     */
    int position;
    /**
     * The loading dialog currently shown, or null; every callback that hides it also clears the
     * field, so a second callback does not hide it again.
     */
    Dialog dialog;
    /**
     * The parent comment; the same object is placed at datas index 0, so like and count changes
     * made through either reference show in the list and in the returned result.
     */
    FunnyCommentListBean.FunnyCommentBean dataBean;
    FunnyPraiseRequest request;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_item_view);
        getData();
        initViews();


    }

    public void initViews(){
        // The footer is added after the data rows; its noMoreData text is reused for both the
        // end-of-list and the load-failure messages.
        FooterView= LayoutInflater.from(this).inflate(R.layout.newbottom,null);
        tvnodata= (TextView) FooterView.findViewById(R.id.noMoreData);
        tvnodata.setVisibility(View.GONE);
        edit_comment= (EditText) findViewById(R.id.edit_comment);
        tv_postcomment= (TextView) findViewById(R.id.tv_postcomment);
        tv_postcomment.setOnClickListener(this);

        ln_back= (LinearLayout) findViewById(R.id.onback);
        ln_back.setOnClickListener(this);

        list_comment= (ListView) findViewById(R.id.list_comment);
        list_comment.addFooterView(FooterView);
        list_comment.setAdapter(adapter);
        list_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            //item被点击
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Index 0 is the parent comment, which is not replied to from here; a position at
                // or past datas.size() is the footer row.
                if (position==0||position>=datas.size()){
                    return;
                }

                final  FunnyCommentListBean.FunnyCommentBean itemdataBean=datas.get(position);
                int ID=itemdataBean.getID();
                CommentDialog commentDialog =new CommentDialog();
                Bundle bundle =new Bundle();
                bundle.putInt("ID",ID);
                commentDialog.setArguments(bundle);
                // The tapped list position is used as the fragment tag.
                commentDialog.show(getSupportFragmentManager(),String.valueOf(position));


                // When the dialog reports a reply, the request goes out and the new reply is added
                // to the list right away, without waiting for a server answer.
                commentDialog.setListener(new CommentDialog.CommentUncleListener() {
                    @Override
                    public void commentSuccess(String content, int ID, int Position) {
                        // A stored LOGTYPE of 1, which is also the default when nothing is stored,
                        // opens the login screen and stops here.
                        int Type= (Integer) SPTool.get(CommentItemAty.this,"LOGTYPE",1);
                        if (Type==1){
                            startActivity(new Intent(CommentItemAty.this,LoginActivity.class));
                            return;
                        }
                        if (TextUtils.isEmpty(content)){
                            ToastUtil.showToast(CommentItemAty.this,"评论内容不能为空");
                            return;
                        }
                        String Token= (String) SPTool.get(CommentItemAty.this,"TOKEN","");
                        // ID here is the reply being answered, as handed back by the dialog, while
                        // CommentID stays the parent; null is passed as the listener, unlike the
                        // direct post in onClick, which passes this activity.
                        request.comment_commentUncleArt(content,ArtID,UserID,Token,CommentID,ID,null);
                        /**
                         * 假装自己发送成功
                         */
                        dataBean.setCommentCount(dataBean.getCommentCount()+1);
                        // The local copy has no server ID; it takes the stored avatar and
                        // nickname, a fixed just-now time string, and the tapped reply as its
                        // parent.
                        FunnyCommentListBean.FunnyCommentBean funnyCommentBean=new FunnyCommentListBean.FunnyCommentBean();
                        String Head= (String) SPTool.get(CommentItemAty.this,"HeadImg","");
                        String Name= (String) SPTool.get(CommentItemAty.this,"Name","");

                        funnyCommentBean.setHeadImage(Head);
                        funnyCommentBean.setNickName(Name);
                        funnyCommentBean.setCreateDateTime("刚刚");
                        funnyCommentBean.setLikeCount(0);
                        funnyCommentBean.setHasLike(false);
                        funnyCommentBean.setContent(content);
                        FunnyCommentListBean.FunnyCommentBean.ParentCommentBean parentCommentBean=new
                                FunnyCommentListBean.FunnyCommentBean.ParentCommentBean();
                        parentCommentBean.setID(ID);
                        parentCommentBean.setNickName(itemdataBean.getNickName());
                        funnyCommentBean.setParentComment(parentCommentBean);
                        // Index 1 puts the new reply directly under the parent comment at index 0.
                        datas.add(1,funnyCommentBean);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });


        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_comment);
        SinaRefreshView refreshView=new SinaRefreshView(this);
        refreshView.setArrowResource(R.mipmap.arrow);
        refreshView.setTextColor(getResources().getColor(R.color.refreshColor));
        refreshLayout.setHeaderView(refreshView);

        LoadingView loadingView =new LoadingView(this);
        refreshLayout.setBottomView(loadingView);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                tvnodata.setVisibility(View.GONE);
                // Waits 2000 ms, then ends the refresh animation before asking for page 1 again.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefreshing();
                        // With Page at 1, getCommentListSuccess clears the list and re-adds the
                        // parent before appending the first page.
                        Page=1;
                        isCanLoadMore=true;
                        String Token= (String) SPTool.get(CommentItemAty.this,"TOKEN","");
                        funnyListRequest.getChildCommentList(CommentID,UserID,Page,Token,CommentItemAty.this);
                    }
                }, 2000);//延迟2s后重新加载第一页

            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                tvnodata.setVisibility(View.GONE);
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadmore();
                        // The flag is checked only after the delay, so a refresh in the meantime
                        // can turn loading back on.
                        if (isCanLoadMore){
                            String Token= (String) SPTool.get(CommentItemAty.this,"TOKEN","");
                            funnyListRequest.getChildCommentList(CommentID,UserID,Page,Token,CommentItemAty.this);
                        }else {
                            tvnodata.setVisibility(View.VISIBLE);
                            tvnodata.setText("没有更多了");
                        }
                    }
                }, 2000);//延迟2s后加载下一页

            }});


    }


    public void getData(){
        // USERID is 0 when none is stored.
        UserID= (int) SPTool.get(this,"USERID",0);
        ToastUtil.refreshToken(this,UserID);
        Intent intent=getIntent();

        // The parent comment arrives as a Parcelable under the key comment; the caller's row index
        // and the article ID come with it.
        dataBean=intent.getParcelableExtra("comment");
        ArtID=intent.getIntExtra("ArtID",0);
        position=intent.getIntExtra("position",0);
        CommentID=dataBean.getID();
        datas=new ArrayList<>();
        if (dataBean!=null){
            datas.add(dataBean);
        }
        // The adapter is built here on the same datas list, so later changes to datas show after
        // notifyDataSetChanged.
        adapter=new ChildCommentAdapter(datas,this);
        adapter.setPraiseCommentListener(this);
        funnyListRequest=new FunnyListRequest();
        String Token= (String) SPTool.get(this,"TOKEN","");
        funnyListRequest.getChildCommentList(CommentID,UserID,Page,Token,this);
        request=new FunnyPraiseRequest();
        // The loading dialog is shown after the first request is sent; whichever list callback
        // arrives first hides it.
        dialog=LoadingDialog.createLoadingDialog(this,"加载中");
        LoadingDialog.showLoadingDialog(dialog);
    }

    @Override
    public void getCommentListSuccess(FunnyCommentListBean listBean) {
        tvnodata.setVisibility(View.GONE);
        if (dialog!=null){
            LoadingDialog.hideLoadingDialog(dialog);
            dialog=null;
        }
        // Result 1 carries a page of replies: on page 1 the list is rebuilt as the parent plus
        // that page, and on later pages the replies are appended. Result 2 stops further loading
        // and shows the footer message. For any other result only the adapter is refreshed.
        if (listBean.getResult()==1){
            if (Page==1){
                datas.clear();
                datas.add(dataBean);
            }
            List<FunnyCommentListBean.FunnyCommentBean> lists=listBean.getData();
            datas.addAll(lists);
            Page++;
        }else if (listBean.getResult()==2){
            isCanLoadMore=false;
            tvnodata.setVisibility(View.VISIBLE);
            tvnodata.setText("没有更多了");
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getCommentListFailed(String errormsg) {
        if (dialog!=null){
            LoadingDialog.hideLoadingDialog(dialog);
            dialog=null;
        }
        // Page is left unchanged, so the next load-more asks for the same page again.
        tvnodata.setVisibility(View.VISIBLE);
        tvnodata.setText("加载失败请重试");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.onback:
                onBackPressed();
                break;
            // Posts a reply to the parent comment itself from the input box below the list.
            case R.id.tv_postcomment:
                int LogType= (Integer) SPTool.get(this,"LOGTYPE",1);
                if (LogType==1){
                    startActivity(new Intent(this,LoginActivity.class));
                    return;
                }
                String Content=edit_comment.getText().toString();
                if (TextUtils.isEmpty(Content)){
                    ToastUtil.showToast(this,"内容不能为空");
                    return;
                }
                String Token= (String) SPTool.get(this,"TOKEN","");
                // 0 as the replied-to ID with CommentID as the parent targets the parent comment;
                // this activity receives the result in buyALbumSuccess or buyAlbumFailed.
                request.comment_commentUncleArt(Content,ArtID,UserID,Token,CommentID,0,this);
                dialog=LoadingDialog.createLoadingDialog(this,"正在上传");
                LoadingDialog.showLoadingDialog(dialog);

                break;
        }
    }

    @Override
    public void buyALbumSuccess(String result) {
        if (dialog!=null){
            LoadingDialog.hideLoadingDialog(dialog);
            dialog=null;
        }
        // The input is cleared and the keyboard closed before parsing, whatever the server
        // answered.
        edit_comment.setText("");
        ToastUtil.colseSoftKeyboard(this);
        try {
            JSONObject jsonObject=new JSONObject(result);
            int re=jsonObject.getInt("result");
            // Only result 1 adds a row, built from data.Comment_Comment and its ParentComment; a
            // missing object or parent field throws JSONException, which is printed and leaves the
            // list unchanged.
            if (re==1){
                JSONObject object=jsonObject.getJSONObject("data").getJSONObject("Comment_Comment");
                int ID=object.optInt("ID");
                String Name=object.optString("NickName");
                String Head=object.optString("HeadImage");
                String Content=object.optString("Content");
                String Time=object.optString("CreateDateTime");
                JSONObject parantJson=object.getJSONObject("ParentComment");
                int parantID=parantJson.getInt("ID");
                String parantName=parantJson.getString("NickName");

                FunnyCommentListBean.FunnyCommentBean newComment=new FunnyCommentListBean.FunnyCommentBean();
                newComment.setID(ID);
                newComment.setHeadImage(Head);
                newComment.setNickName(Name);
                newComment.setCreateDateTime(Time);
                newComment.setLikeCount(0);
                newComment.setContent(Content);

                FunnyCommentListBean.FunnyCommentBean.ParentCommentBean parentCommentBean=new
                        FunnyCommentListBean.FunnyCommentBean.ParentCommentBean();

                parentCommentBean.setID(parantID);
                parentCommentBean.setNickName(parantName);

                newComment.setParentComment(parentCommentBean);

                // The server's reply goes under the parent at index 1, with its real ID and time.
                datas.add(1,newComment);
                adapter.notifyDataSetChanged();

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void buyAlbumFailed(String errormsg) {
        if (dialog!=null){
            LoadingDialog.hideLoadingDialog(dialog);
            dialog=null;
        }
        ToastUtil.showToast(this,"发送失败，请重试");
    }

    @Override
    public void praiseAction(int position) {
        int LogType= (Integer) SPTool.get(this,"LOGTYPE",1);
        if (LogType==1){
            startActivity(new Intent(this,LoginActivity.class));
            return;
        }
        // Row 0 is dataBean itself, so the like flag and count changes below also reach the values
        // that onBackPressed returns.
        if (position==0){
            dataBean.setHasLike(true);
        }
        FunnyCommentListBean.FunnyCommentBean dataComment=datas.get(position);
        int id=dataComment.getID();
        String Token= (String) SPTool.get(this,"TOKEN","");
        request.praiseComment(UserID,Token,id);
        // The count is raised by one locally right after the request is sent; no callback for its
        // result is passed.
        dataComment.setLikeCount(dataComment.getLikeCount()+1);
        dataComment.setHasLike(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Result code 10 carries the parent's row index, like flag, like count and comment count
        // back to the calling screen.
        if (dataBean!=null){
            Intent intent=new Intent();
            intent.putExtra("position",position);
            intent.putExtra("islike",dataBean.isHasLike());
            intent.putExtra("likeCount",dataBean.getLikeCount());
            intent.putExtra("commentCount",dataBean.getCommentCount());
            setResult(10,intent);
        }
        super.onBackPressed();

    }
}
