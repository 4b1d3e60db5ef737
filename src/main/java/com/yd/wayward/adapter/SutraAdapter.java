/*
 * Shows posts as list rows: the author's avatar, name, time and text, then no image, one image or
 * a grid of images, then four counters with like and dislike icons, then the post's first comment.
 * A marker is drawn on the row whose post ID equals ScanID. Row views are inflated once and reused
 * through a SutraHolder kept in the view's tag. Taps on the like, dislike, share and comment
 * counters go to PraiseOrStampListener as action codes 0 to 3 with the row position, and marker
 * taps go to Refreshquest. Image taps open BigImageActivity directly. Both callbacks must be set
 * before any row can be tapped.
 */
package com.yd.wayward.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.preview.BigImageActivity;
import com.lzy.widget.ExpandGridView;
import com.yd.wayward.R;
import com.yd.wayward.model.SutraBean;
import com.yd.wayward.view.CenterText;
import com.yd.wayward.view.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 类的说明：佛法适配器
 */

public class SutraAdapter extends BaseAdapter {
    /**
     * Held by reference; getCount, getItem and getView read it directly, so any change in size
     * must be followed by a data-set-changed notification.
     */
    private List<SutraBean.SutraDataBean> datas;
   private Context context;
    PraiseOrStampListener praiseOrStampListener;
    Refreshquest refreshquest;
    /**
     * ID of the post that gets the marker; it is 0 until setScanID is called, so until then only a
     * post with ID 0 is marked.
     */
    int ScanID=0;
    public SutraAdapter(List<SutraBean.SutraDataBean> datas, Context context){
        this.datas=datas;
        this.context=context;
    }

    public void setPraiseOrStampListener(PraiseOrStampListener praiseOrStampListener) {
        this.praiseOrStampListener = praiseOrStampListener;
    }

    public void setRefreshquest(Refreshquest refreshquest) {
        this.refreshquest = refreshquest;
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

    public void setScanID(int scanID) {
        // Only stores the value; rows already on screen keep their old marker state until they are
        // bound again.
        ScanID = scanID;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SutraHolder holder=null;
        // A new row builds its holder once; every later bind of a recycled row reuses it from the
        // tag.
        if (convertView==null){
            holder=new SutraHolder();
            convertView=LayoutInflater.from(context).inflate(R.layout.sutra_view,null);
            holder.user_Head=(CircleImageView)convertView.findViewById(R.id.userHead);
            holder.TV_Name=(TextView)convertView.findViewById(R.id.sutra_Name);
            holder.TV_Time=(TextView)convertView.findViewById(R.id.sutra_Time);
            holder.TV_Content=(TextView)convertView.findViewById(R.id.sutra_Content);
            holder.TV_Praise=(CenterText)convertView.findViewById(R.id.sutra_Praise);
            holder.TV_Stamp=(CenterText)convertView.findViewById(R.id.sutra_stamp);
            holder. TV_Share=(CenterText)convertView.findViewById(R.id.sutra_Share);
            holder.TV_Comment=(CenterText)convertView.findViewById(R.id.sutra_Comment);
            holder.rl_Img=(RelativeLayout)convertView.findViewById(R.id.sinlgImg);
            holder.ninegridImg=(ExpandGridView)convertView.findViewById(R.id.gridpic);
            holder.singleImg=(ImageView)convertView.findViewById(R.id.img_single);
            holder.gif_imgType=(ImageView)convertView.findViewById(R.id.img_giftype);
            holder.tv_last_scane = (ImageView) convertView.findViewById(R.id.scanthere);
            holder.best_comment_view=convertView.findViewById(R.id.sutra_comment_best);
            // The comment views are searched inside the best-comment block, so ids like head_img
            // and tv_name resolve to that block's children.
            holder.comment_headimg=(CircleImageView)holder.best_comment_view.findViewById(R.id.head_img);
            holder.tv_comment_name=(TextView)holder.best_comment_view.findViewById(R.id.tv_name);
            holder.tv_comment_praise=(TextView)holder.best_comment_view.findViewById(R.id.tv_praise);
            holder.tv_comment_content=(TextView)holder.best_comment_view.findViewById(R.id.tv_comment_content);
            convertView.setTag(holder);

        }else {
            holder=(SutraHolder)convertView.getTag();
        }
        final SutraBean.SutraDataBean dataBean=datas.get(position);
        final String HeadImg=dataBean.getHeadImage();
        Glide.with(context).load(HeadImg).asBitmap().placeholder(R.mipmap.headdefault).into(holder.user_Head);
        final String Name=dataBean.getNickName();
        holder.TV_Name.setText(Name);
        String Time=dataBean.getCreateDateTime();
        holder.TV_Time.setText(Time);
        String Content=dataBean.getMainRichContent();
        holder.TV_Content.setText(Content);
        final List<String> imgs=dataBean.getMainImageList();
        // Each URL becomes one ImageInfo used as both thumbnail and full-size image. The list is
        // rebuilt on every bind and captured by the image click handlers, so a recycled row opens
        // the images of the post it now shows.
        final List<ImageInfo> infos=new ArrayList<>();
        for (int i=0;i<imgs.size();i++){
            ImageInfo imageInfo=new ImageInfo();
            imageInfo.setThumbnailUrl(imgs.get(i));
            imageInfo.setBigImageUrl(imgs.get(i));
            infos.add(imageInfo);
        }

        // Picks the layout by image count: 0 hides the whole image area, 1 uses the single
        // ImageView, 2 or more use the grid; for example, three URLs give a grid backed by three
        // ImageInfo entries.
        if (infos.size()==0){

            holder.rl_Img.setVisibility(View.GONE);
        }else {
            holder.rl_Img.setVisibility(View.VISIBLE);
            if (infos.size()==1){
                holder.singleImg.setVisibility(View.VISIBLE);
                holder.ninegridImg.setVisibility(View.GONE);
                //图片加载
                String imgUrl=infos.get(0).getBigImageUrl();
                // The GIF badge depends only on the URL suffix and is case-sensitive, so "a.gif"
                // shows it and "a.GIF" does not; the image itself is loaded as a still bitmap.
                if(imgUrl.endsWith("gif")){
                    holder.gif_imgType.setVisibility(View.VISIBLE);
                }else {
                    holder.gif_imgType.setVisibility(View.GONE);
                }
                Glide.with(context).load(imgUrl).asBitmap().placeholder(R.mipmap.defaultbg).into(holder.singleImg);
            }else {
                holder.singleImg.setVisibility(View.GONE);
               holder.ninegridImg.setVisibility(View.VISIBLE);
                // The badge is also hidden in the grid case, because a recycled row may still show
                // it from an earlier single-GIF post.
                holder.gif_imgType.setVisibility(View.GONE);
                // A new grid adapter is built on every bind; the grid cell index is an index into
                // infos, and it becomes CURRENT_ITEM when a cell is tapped.
                NineImgAdapter adapter=new NineImgAdapter(context,infos);
                holder.ninegridImg.setAdapter(adapter);
            }
        }
//单张图片点击
        holder.singleImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the viewer with the whole list at index 0; the handler is set even when
                // the single image is GONE, where it cannot receive taps.
                Intent intent = new Intent(context, BigImageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("IMAGE_INFO", (Serializable) infos);
                bundle.putInt("CURRENT_ITEM", 0);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        //监听九宫图图片的点击事件
        holder.ninegridImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, BigImageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("IMAGE_INFO", (Serializable) infos);
                // This position is the tapped grid cell, which shadows the row position, so the
                // viewer opens at that image.
                bundle.putInt("CURRENT_ITEM", position);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        // Counts are turned into text by concatenation with an empty string, so 12 likes show as
        // "12".
        String  PraiseCount= dataBean.getLikeCount()+"";
        holder.TV_Praise.setText(PraiseCount);
        String Stamp=dataBean.getUnLikeCount()+"";
        holder.TV_Stamp.setText(Stamp);
        String ShareCount=dataBean.getShareCount()+"";
        holder.TV_Share.setText(ShareCount);
        String CommentCount=dataBean.getCommentCount()+"";
        holder.TV_Comment.setText(CommentCount);
        Drawable dw_Like;
        // The filled or outline icon depends on whether the user has liked this post; both
        // branches assign it, so a recycled row never keeps the previous post's icon.
        if (dataBean.isHasLike()){
             dw_Like= context.getResources().getDrawable(R.mipmap.like2);
        }else {
               dw_Like= context.getResources().getDrawable(R.mipmap.like1);
        }
        if (dw_Like!=null){
            // setCompoundDrawables draws with the drawable's own bounds, so bounds are first set
            // to a square of the picwid dimension, in pixels truncated to int.
            dw_Like.setBounds(0,0,(int)context.getResources().getDimension(R.dimen.picwid),(int)context.getResources().getDimension(R.dimen.picwid));
            holder.TV_Praise.setCompoundDrawables(dw_Like,null,null,null);
        }
//不好图标
        Drawable dw_Stamp;
        if (dataBean.isHasUnLike()){
            dw_Stamp= context.getResources().getDrawable(R.mipmap.hate2);
        }else {
            dw_Stamp= context.getResources().getDrawable(R.mipmap.hate1);
        }
        if (dw_Stamp!=null){
            dw_Stamp.setBounds(0,0,(int)context.getResources().getDimension(R.dimen.picwid),(int)context.getResources().getDimension(R.dimen.picwid));
            holder.TV_Stamp.setCompoundDrawables(dw_Stamp,null,null,null);
        }
        // Click handlers are replaced on every bind, so the captured position is the row's current
        // one, not the position it had when the view was created.
        holder.TV_Praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Action codes by view: 0 like, 1 dislike, 2 share, 3 comment; the position
                // indexes this adapter's list.
                praiseOrStampListener.praiseAction(0,position);
            }
        });
        holder.TV_Stamp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                praiseOrStampListener.praiseAction(1,position);
            }
        });
        holder.TV_Share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                praiseOrStampListener.praiseAction(2,position);
            }
        });
        holder.TV_Comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                praiseOrStampListener.praiseAction(3,position);
            }
        });
        int ID=dataBean.getID();
        // Both branches set visibility because the marker view is reused across rows.
        if (ScanID==ID){
            holder.  tv_last_scane.setVisibility(View.VISIBLE);
        }else {
            holder.  tv_last_scane.setVisibility(View.GONE);
        }
      List<SutraBean.SutraDataBean.CommentsBean> commentLists=  dataBean.getComments();
        // Only the first comment is shown, and an empty list hides the block; getComments must
        // return a list here, even if empty.
        if (commentLists.size()==0){
              holder.best_comment_view.setVisibility(View.GONE);
        }else{
             SutraBean.SutraDataBean.CommentsBean commentsBean=commentLists.get(0);
            holder.best_comment_view.setVisibility(View.VISIBLE);
            String comment_name=commentsBean.getNickName();
            holder.tv_comment_name.setText(comment_name);
            commentsBean.getCreateDateTime();
            String comment_head=commentsBean.getHeadImage();
            Glide.with(context).load(comment_head).asBitmap().placeholder(R.mipmap.headdefault).into(holder.comment_headimg);
            int comment_praise=commentsBean.getLikeCount();
            holder.tv_comment_praise.setText(String.valueOf(comment_praise));
           String  comment_content=commentsBean.getContent();
            holder.tv_comment_content.setText(comment_content);
        }
        holder.tv_last_scane.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the marker asks the host to reload; setRefreshquest must have been
                // called first.
                refreshquest.onRefreshLists();
            }
        });
        return convertView;
    }

    /**
     * Child views found once per inflated row and reused on every bind of that row.
     */
    class  SutraHolder{
        CircleImageView user_Head;
        TextView TV_Name;
        TextView TV_Time;
        TextView TV_Content;
        CenterText TV_Praise;
        CenterText TV_Stamp;
        CenterText TV_Share;
        CenterText TV_Comment;
        RelativeLayout rl_Img;
        ExpandGridView ninegridImg;
        ImageView singleImg;
        ImageView gif_imgType;
        ImageView tv_last_scane;
        View best_comment_view;
        CircleImageView comment_headimg;
        TextView tv_comment_name;
        TextView tv_comment_praise;
        TextView tv_comment_content;
    }
    /**
     * Implemented by the host; action is a code from 0 to 3 as sent by the counter handlers, and
     * position indexes the adapter's list.
     */
    public  interface  PraiseOrStampListener{
        void praiseAction(int action,int position);
    }
    public interface  Refreshquest{
        void onRefreshLists();
    }
}
