/*
 * Shows text posts as list rows with the author's avatar, name, time and text, four counters with
 * like and dislike icons, and the post's first comment. A marker block is shown on the post whose
 * ID equals scaneID. Rows follow a holder pattern: views are looked up once when a row is
 * inflated, then taken from the view's tag on later binds. Counter taps go to PraiseOrStamp with
 * codes 0 to 3 and the row position, and marker taps go to RefreshListener, so both must be set
 * before rows can be tapped.
 */
package com.yd.wayward.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yd.wayward.R;
import com.yd.wayward.model.TalkWordBean;
import com.yd.wayward.view.CenterText;
import com.yd.wayward.view.CircleImageView;

import java.util.List;

public class TalkAdapter extends BaseAdapter{
    private Context context;
    private List<TalkWordBean.TalkDataBean> datas;
    PraiseOrStamp praiseOrStamp;
    RefreshListener refreshListener;
    /**
     * ID of the post that gets the marker; it is 0 until setScaneID is called, so only a post with
     * ID 0 matches until then.
     */
    int scaneID=0;
    public TalkAdapter( Context context, List<TalkWordBean.TalkDataBean> datas) {
        this.context=context;
        this.datas=datas;

    }

    public void setPraiseOrStamp(PraiseOrStamp praiseOrStamp) {
        this.praiseOrStamp = praiseOrStamp;
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setScaneID(int scaneID) {
        // Only stores the value; visible rows change only when they are bound again.
        this.scaneID = scaneID;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TalkHolder holder=null;
        // A new row builds its holder once; recycled rows reuse it from the tag.
        if (convertView==null){
            holder=new TalkHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.talk_view,null);
            holder.headImg=(CircleImageView)convertView.findViewById(R.id.Talk_UserHead);
            holder.TV_UserName=(TextView)convertView.findViewById(R.id.Talk_UserName);
            holder.TV_CreateTime=(TextView)convertView.findViewById(R.id.Talk_CreateTime);
            holder.TV_Describe=(TextView)convertView.findViewById(R.id.Talk_Describe);
            holder.TV_Praise=(CenterText)convertView.findViewById(R.id.Talk_praise);
            holder.TV_Stamp=(CenterText)convertView.findViewById(R.id.Talk_Stamp);
            holder.TV_Share=(CenterText)convertView.findViewById(R.id.Talk_share);
            holder.TV_Comment=(CenterText)convertView.findViewById(R.id.Talk_comment);
            holder.tv_scanethere=(ImageView) convertView.findViewById(R.id.scanthere);
            holder.scane_view=convertView.findViewById(R.id.scan_view);
            holder.best_commentview=convertView.findViewById(R.id.best_comment);
            // The comment views are searched only inside the best_comment block, so ids like
            // tv_name resolve to that block's children.
            holder.comment_headimg=(CircleImageView)holder.best_commentview.findViewById(R.id.head_img);
            holder. comment_name=(TextView)holder.best_commentview.findViewById(R.id.tv_name);
            holder. comment_praise=(TextView)holder.best_commentview.findViewById(R.id.tv_praise);
            holder.  comment_content=(TextView)holder.best_commentview.findViewById(R.id.tv_comment_content);
            // Uses the same id as comment_praise, so both fields refer to one TextView; binding
            // writes through tv_comment_praise.
            holder.tv_comment_praise=(TextView)holder.best_commentview.findViewById(R.id.tv_praise);

            convertView.setTag(holder);
        }else {
            holder=(TalkHolder)convertView.getTag();
        }
         final TalkWordBean.TalkDataBean dataBean=datas.get(position);
        final String Name=dataBean.getNickName();
        holder.TV_UserName.setText(Name);
        String HeadImg=dataBean.getHeadImage();
        Glide.with(context).load(HeadImg).asBitmap().placeholder(R.mipmap.headdefault).into(holder.headImg);
        String CreateTime=dataBean.getCreateDateTime();
        holder.TV_CreateTime.setText(CreateTime);
        String Describe= dataBean.getMainRichContent();
        holder.TV_Describe.setText(Describe);
     // Each count is shown by concatenating it with an empty string, so 5 becomes "5".
     int LinkCount= dataBean.getLikeCount();
         holder.TV_Praise.setText(""+LinkCount);
     int UnLinkCount= dataBean.getUnLikeCount();
        holder.TV_Stamp.setText(""+UnLinkCount);
     int ShareCount= dataBean.getShareCount();
        holder.TV_Share.setText(""+ShareCount);
     int CommentCount= dataBean.getCommentCount();
        holder.TV_Comment.setText(""+CommentCount);
            Drawable dw_praise;
        // The icon depends on the post's like flag; both branches assign it, so a recycled row
        // never keeps another post's icon.
        if (dataBean.isHasLike()){
              dw_praise= context.getResources().getDrawable(R.mipmap.like2);
        }else {
            dw_praise= context.getResources().getDrawable(R.mipmap.like1);
        }
        if (dw_praise!=null){
            // setCompoundDrawables relies on the drawable's bounds, so a square of the picwid
            // dimension in pixels is set first.
            dw_praise.setBounds(0,0,(int)context.getResources().getDimension(R.dimen.picwid),(int)context.getResources().getDimension(R.dimen.picwid));
            holder.TV_Praise.setCompoundDrawables(dw_praise,null,null,null);
        }
        Drawable dw_stamp;
        if (dataBean.isHasUnLike()){
            dw_stamp= context.getResources().getDrawable(R.mipmap.hate2);
        }else {
            dw_stamp= context.getResources().getDrawable(R.mipmap.hate1);
        }
        if (dw_stamp!=null){
            dw_stamp.setBounds(0,0,(int)context.getResources().getDimension(R.dimen.picwid),(int)context.getResources().getDimension(R.dimen.picwid));
            holder.TV_Stamp.setCompoundDrawables(dw_stamp,null,null,null);
        }
        // Handlers are replaced on every bind, so each one captures the row's current position.
        holder.TV_Praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Action codes by view: 0 like, 1 dislike, 2 share, 3 comment.
                praiseOrStamp.dpdoPraiseAction(0,position);
            }
        });
        holder.TV_Stamp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                praiseOrStamp.dpdoPraiseAction(1,position);
            }
        });

        holder.TV_Share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                praiseOrStamp.dpdoPraiseAction(2,position);
            }
        });

        holder.TV_Comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                praiseOrStamp.dpdoPraiseAction(3,position);
            }
        });
        int ID= dataBean.getID();
        // Both the marker icon and the scan_view block are toggled together, and both branches set
        // them because the views are reused across rows.
        if (scaneID==ID){
            holder.tv_scanethere.setVisibility(View.VISIBLE);
            holder.scane_view.setVisibility(View.VISIBLE);
        }else {
            holder.tv_scanethere.setVisibility(View.GONE);
            holder.scane_view.setVisibility(View.GONE);
        }
      List<TalkWordBean.TalkDataBean.CommentsBean> commentsLists=  dataBean.getComments();
        // A null list and an empty list both hide the comment block; otherwise only the first
        // comment is shown.
        if (commentsLists==null){
            holder.best_commentview.setVisibility(View.GONE);
        }else if (commentsLists.size()==0){
            holder.best_commentview.setVisibility(View.GONE);
        }
        else {
            holder.best_commentview.setVisibility(View.VISIBLE);
            TalkWordBean.TalkDataBean.CommentsBean commentsBean=commentsLists.get(0);
            String comment_head=commentsBean.getHeadImage();
           int likeCount=commentsBean.getLikeCount();
            Glide.with(context).load(comment_head).asBitmap().placeholder(R.mipmap.headdefault).into(holder.comment_headimg);
            String comment_name=commentsBean.getNickName();
            String comment_content=commentsBean.getContent();
            holder.comment_name.setText(comment_name);
            holder.comment_content.setText(comment_content);
            // The like count is converted with String.valueOf, so 0 shows as "0".
            holder.tv_comment_praise.setText(String.valueOf(likeCount));
        }
        holder.tv_scanethere.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the marker asks the host to reload; setRefreshListener must have been
                // called first.
                refreshListener.onRefresh();
            }
        });
        return convertView;
    }

   /**
    * Child views cached per inflated row and reused on every bind.
    */
   class  TalkHolder{
        CircleImageView headImg;
        TextView TV_UserName;
        TextView TV_CreateTime;
        TextView TV_Describe;
        CenterText TV_Praise;
        CenterText TV_Stamp;
        CenterText TV_Share;
        CenterText TV_Comment;
        ImageView tv_scanethere;
        View  scane_view;
        View best_commentview;
         CircleImageView comment_headimg;
         TextView comment_name;
         TextView comment_praise;
         TextView comment_content;
         TextView  tv_comment_praise;
    }
    /**
     * Implemented by the host; action is a code from 0 to 3, and position indexes the adapter's
     * list.
     */
    public  interface  PraiseOrStamp{
        void dpdoPraiseAction(int action,int position);
    }
    public interface  RefreshListener{
        void onRefresh();
    }
}
