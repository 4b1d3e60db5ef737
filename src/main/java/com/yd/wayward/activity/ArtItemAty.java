/*
 * Shows one article comment with its replies and lets the user like replies and post new ones.
 * onCreate runs getData before initViews: getData reads the stored user and token plus the parent
 * comment from the intent and fires the first page request, and initViews wires the list,
 * pull-to-refresh and clicks. Reply pages arrive in getCommentSuccess, which grows the datas list
 * shared with ArtChildAdapter and advances Page; posted replies come back through
 * getCollectSuccess. Back press returns the parent comment's like and count state to the caller.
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
import com.yd.wayward.adapter.ArtChildAdapter;
import com.yd.wayward.fragment.CommentDialog;
import com.yd.wayward.listener.CommentListener;
import com.yd.wayward.listener.MineCollectListener;
import com.yd.wayward.model.CommentBean;
import com.yd.wayward.request.ArtCommentRequest;
import com.yd.wayward.request.PraiseCommentRequest;
import com.yd.wayward.toolutil.SPTool;
import com.yd.wayward.toolutil.ToastUtil;
import com.yd.wayward.view.LoadingDialog;
import com.yd.wayward.view.ToastView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ArtItemAty extends BaseActivity implements View.OnClickListener ,CommentListener, ArtChildAdapter.PraiseCommentListener,MineCollectListener{

    LinearLayout onBack;
    EditText edit_comment;
    TextView tv_postComment;

    ListView listView;
    View FooterView;
    TextView tvnodata;
    TwinklingRefreshLayout refresh;
    ArtChildAdapter childAdapter;

    /**
     * Backing list of ArtChildAdapter; index 0 holds the parent comment once the first page loads,
     * so list positions and data indexes line up.
     */
    List<CommentBean.DataBean> datas;

    /**
     * Next page to request; starts at 1, increases after each successful page and is reset to 1 by
     * pull-to-refresh.
     */
    int Page=1;
    /**
     * Cleared when the server answers with result 2, after which load-more only shows the no-more
     * text instead of requesting.
     */
    boolean isCanLoadMore=true;
    int CommentID;
    int ArtID;
    Dialog dialog;
    int UserID;
    int position;
    ArtCommentRequest commentRequest;
    /**
     * The parent comment from the intent; the same object is stored at datas index 0, so changes
     * made through the list also reach the result sent back on exit.
     */
    CommentBean.DataBean dataBean;
    PraiseCommentRequest praiseComment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.art_item_view);
        getData();
        initViews();
    }

    public void getData(){
        UserID=(int)SPTool.get(this,"USERID",0);
        ToastUtil.refreshToken(this,UserID);
        Intent intent=getIntent();
        // The "comment" extra is required here, since CommentID is read from it right away.
        dataBean=intent.getParcelableExtra("comment");
        ArtID=intent.getIntExtra("ArtID",0);
        position=intent.getIntExtra("position",0);
        CommentID=dataBean.getID();

        datas=new ArrayList<>();
        childAdapter=new ArtChildAdapter(datas,this);
        childAdapter.setPraiseCommentListener(this);

        commentRequest=new ArtCommentRequest();
        String Token=(String)SPTool.get(this,"TOKEN","");
        // The answer goes to this activity's CommentListener callbacks; whichever of them runs
        // hides the loading dialog shown below.
        commentRequest.getArtChildComment(CommentID,Page,UserID,Token,this);

        praiseComment=new PraiseCommentRequest();
        dialog= LoadingDialog.createLoadingDialog(this,"加载中");
        LoadingDialog.showLoadingDialog(dialog);
    }

    public void initViews(){
        onBack=(LinearLayout) findViewById(R.id.onback);
        onBack.setOnClickListener(this);
        edit_comment=(EditText) findViewById(R.id.edit_comment);
        tv_postComment=(TextView)findViewById(R.id.tv_postcomment);
        tv_postComment.setOnClickListener(this);

        // The footer doubles as the status line for the no-more-data and load-failed messages.
        FooterView= LayoutInflater.from(this).inflate(R.layout.newbottom,null);
        tvnodata=(TextView) FooterView.findViewById(R.id.noMoreData);
        listView=(ListView)findViewById(R.id.list_comment);
        listView.addFooterView(FooterView);
        listView.setAdapter(childAdapter);
        refresh=(TwinklingRefreshLayout)findViewById(R.id.refresh_comment);
        SinaRefreshView refreshView=new SinaRefreshView(this);
        refreshView.setArrowResource(R.mipmap.arrow);
        refreshView.setTextColor(getResources().getColor(R.color.refreshColor));
        LoadingView loadingView=new LoadingView(this);
        refresh.setBottomView(loadingView);
        refresh.setHeaderView(refreshView);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Requests run after a fixed 2000 ms delay and the spinner closes before the
                // request starts, so the list changes only when the callback arrives later.
                // Resetting Page to 1 makes the next success clear the list and re-add the parent
                // row.
                refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh.finishRefreshing();
                        Page=1;
                        isCanLoadMore=true;
                        tvnodata.setVisibility(View.GONE);
                        String Token=(String)SPTool.get(ArtItemAty.this,"TOKEN","");
                        commentRequest.getArtChildComment(CommentID,Page,UserID,Token,ArtItemAty.this);
                    }
                },2000);

            }
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                tvnodata.setVisibility(View.GONE);
                refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh.finishLoadmore();
                        if(isCanLoadMore){
                            String Token=(String)SPTool.get(ArtItemAty.this,"TOKEN","");
                            commentRequest.getArtChildComment(CommentID,Page,UserID,Token,ArtItemAty.this);
                        }else{
                            tvnodata.setVisibility(View.VISIBLE);
                            tvnodata.setText("没有更多了");
                        }
                    }
                },2000);

            }
        });

       listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           @Override
           public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              // Row 0 is the parent comment itself and the footer row comes after the data, so
              // tapping either does not open a reply dialog.
              if(position==0||position>=datas.size()){
                  return;
              }
               // With no list header, a ListView position equals the datas index, so this reads
               // the tapped reply.
               CommentBean.DataBean itemDatabean=datas.get(position);
               CommentDialog commentDialog=new CommentDialog();
               Bundle bundle=new Bundle();
               bundle.putInt("ID",itemDatabean.getID());
               commentDialog.setArguments(bundle);
               commentDialog.setListener(new CommentDialog.CommentUncleListener() {
                   @Override
                   public void commentSuccess( String content, int id,int position) {
                       // A LOGTYPE of 1, also the default when nothing is stored, sends the user
                       // to LoginActivity instead of posting.
                       int LogType=(int)SPTool.get(ArtItemAty.this,"LOGTYPE",1);
                       if(LogType==1){
                           startActivity(new Intent(ArtItemAty.this,LoginActivity.class));
                       }else{
                           if(TextUtils.isEmpty(content)){
                               ToastUtil.showToast(ArtItemAty.this,"评论内容不能为空");
                           }else{
                               String Token=(String)SPTool.get(ArtItemAty.this,"TOKEN","");
                               // The id handed back by the dialog fills the reply-target slot,
                               // next to the article and parent comment ids.
                               praiseComment.insertChildComment(content,ArtID,CommentID,id,UserID,Token,ArtItemAty.this);
                               dialog= LoadingDialog.createLoadingDialog(ArtItemAty.this,"正咋发布");
                               LoadingDialog.showLoadingDialog(dialog);
                           }

                       }

                   }
               });
               // The tapped position is used as the fragment tag.
               commentDialog.show(getSupportFragmentManager(),String.valueOf(position));
           }
       });
    }
    @Override
    public void onClick(View v) {
      switch (v.getId()){
          case R.id.onback:
              onBackPressed();
              break;
          case R.id.tv_postcomment:
              int Type=(int)SPTool.get(this,"LOGTYPE",1);
              if(Type==1){
                  startActivity(new Intent(this,LoginActivity.class));
              }else{
                  String CommentContent=edit_comment.getText().toString();
                  if(TextUtils.isEmpty(CommentContent)){
                      ToastUtil.showToast(this,"评论内容不能为空");
                  }else{
                      String Token=(String)SPTool.get(this,"TOKEN","");
                      // Unlike the list dialog, which passes the tapped reply's id, this passes 0
                      // in that slot; the answer arrives in getCollectSuccess or getCollectFailed.
                      praiseComment.insertChildComment(CommentContent,ArtID,CommentID,0,UserID,Token,this);
                      dialog=LoadingDialog.createLoadingDialog(this,"正在发布");
                      LoadingDialog.showLoadingDialog(dialog);
                  }
              }
              break;
          default:
              break;
      }
    }

    @Override
    public void getCommentSuccess(CommentBean commentBean) {
        tvnodata.setVisibility(View.GONE);
        // Only the first load and the post flows create a dialog; refreshes and load-more arrive
        // with dialog null, so the check skips hiding.
        if(dialog!=null){
            LoadingDialog.hideLoadingDialog(dialog);
            dialog=null;
        }
        if(commentBean.getResult()==1){
            // Example: a first response with 10 replies gives datas [parent, r1..r10] and Page 2;
            // a load-more then asks for page 2 and appends its replies after r10.
            if(Page==1){
                datas.clear();
                datas.add(dataBean); //评论列表第一条 为该评论详细信息
            }
            List<CommentBean.DataBean> lists=commentBean.getData();
            datas.addAll(lists);
            Page++;
        }else if(commentBean.getResult()==2){
            isCanLoadMore=false;
            tvnodata.setVisibility(View.VISIBLE);
            tvnodata.setText("没有更多了");
        }
        childAdapter.notifyDataSetChanged();
    }

    @Override
    public void getCommentFailed(String errormsg) {
        if(dialog!=null){
            LoadingDialog.hideLoadingDialog(dialog);
            dialog=null;
        }
        tvnodata.setVisibility(View.VISIBLE);
        tvnodata.setText("加载失败请重试");
    }

    @Override
    public void praiseAction(int position) {
        int LogType=(int)SPTool.get(this,"LOGTYPE",1);
        if(LogType==1){
            startActivity(new Intent(this,LoginActivity.class));
        }else{
            // position is the adapter row, which equals the datas index; row 0 is the parent
            // comment object itself, so liking it also changes the state returned by
            // onBackPressed.
            CommentBean.DataBean dataBean=datas.get(position);
            int id=dataBean.getID();
            String Token=(String)SPTool.get(this,"TOKEN","");
            // The like is sent with no callback argument, and the count and flag are bumped
            // locally at once rather than from a server reply.
            praiseComment.praiseArtComment(id,UserID,Token,true);
            dataBean.setLikeCount(dataBean.getLikeCount()+1);
            dataBean.setHasLike(true);
            childAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void getCollectSuccess(String result) { //评论
        ToastUtil.showLog("TAG","insertComment="+result);
        if(dialog!=null){
            LoadingDialog.hideLoadingDialog(dialog);
            dialog=null;
        }
        ToastUtil.colseSoftKeyboard(this);
        edit_comment.setText("");
        // The parent's reply count rises before the response is parsed, so it grows even when
        // result is not 1 or parsing fails.
        dataBean.setCommentCount(dataBean.getCommentCount()+1);
        try {
            JSONObject jsonObject=new JSONObject(result);
            if(jsonObject.getInt("result")==1){
                JSONObject dataJson=jsonObject.getJSONObject("data");
                JSONObject commentJSON=dataJson.getJSONObject("Comment_Comment");
                // This local dataBean shadows the parent comment field; only the new reply is
                // built here.
                CommentBean.DataBean dataBean=new CommentBean.DataBean();
                dataBean.setID(commentJSON.getInt("ID"));
                dataBean.setNickName(commentJSON.getString("NickName"));
                dataBean.setHeadImage(commentJSON.getString("HeadImage"));
                dataBean.setContent(commentJSON.getString("Content"));
                dataBean.setCreateDateTime(commentJSON.getString("CreateDateTime"));
                dataBean.setHasLike(false);
                dataBean.setHasUnLike(false);
                JSONObject parentJSON=commentJSON.getJSONObject("ParentComment");
                CommentBean.DataBean.ParentCommentBean parentCommentBean=new CommentBean.DataBean.ParentCommentBean();
                parentCommentBean.setID(parentJSON.getInt("ID"));
                parentCommentBean.setNickName(parentJSON.getString("NickName"));
                dataBean.setParentComment(parentCommentBean);
                // Index 1 places the new reply directly under the parent row, ahead of older
                // replies.
                datas.add(1,dataBean);
                childAdapter.notifyDataSetChanged();
                // CT401 feeds jingyan and CT402 jifen; example: values 5 and 2 build the success
                // prefix, then the jingyan part with 5 and the jifen part with 2, and the image
                // toast appears because both are positive. If either is 0 no toast is shown.
                JSONObject getJIfen=dataJson.getJSONObject("RTASK").getJSONObject("Dic_Wallet_Gain");
                int jifen=getJIfen.getInt("CT402");
                int jingyan=getJIfen.getInt("CT401");
                StringBuilder  sb=new StringBuilder();
                sb.append("评论成功，获得");
                if(jingyan!=0){
                    sb.append("经验："+jingyan);
                }
                if(jifen!=0){
                    sb.append("积分："+jifen);
                }
                if(jingyan>0&&jifen>0){
                    ToastView toastView=new ToastView();
                    toastView.showImgToast(this,sb.toString());
                }

            }
        } catch (JSONException e) {
            // A malformed response is only logged; the list stays as it was, though the reply
            // count above has already risen.
            e.printStackTrace();
        }
    }

    @Override
    public void getCollectFailed(String errormsg) { //评论
        if(dialog!=null){
            LoadingDialog.hideLoadingDialog(dialog);
            dialog=null;
        }
        ToastUtil.colseSoftKeyboard(this);
        ToastUtil.showToast(this,"发送失败，请重试");
    }

    @Override
    public void onBackPressed() {
        if(dataBean!=null){
            Intent intent=new Intent();
            intent.putExtra("position",position);
            intent.putExtra("islike",dataBean.isHasLike());
            intent.putExtra("likeCount",dataBean.getLikeCount());
            intent.putExtra("commentCount",dataBean.getCommentCount());
            // Result code 10 carries the caller's row position plus the parent's like flag and
            // counts, so the opening screen can update that row without reloading.
            setResult(10,intent);
        }

        super.onBackPressed();
    }
}
