/*
 * Shows collected articles from MineCollectArtBean.DataBean as ListView rows. Each row has the
 * author's avatar, nickname and time, the main content, and counts of likes, dislikes, shares and
 * comments. The row's image URLs feed a NineGridView through NineGridViewClickAdapter, and the
 * like and dislike icons follow the bean's flags. The Context must be an Activity, because getView
 * casts it to read the screen width.
 */
package com.yd.wayward.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.yd.wayward.R;
import com.yd.wayward.model.MineCollectArtBean;
import com.yd.wayward.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ArtCollectAdapter extends BaseAdapter {
    private Context context;
    private List<MineCollectArtBean.DataBean> datas;

    public ArtCollectAdapter(Context context, List<MineCollectArtBean.DataBean> datas) {
        this.context = context;
        this.datas = datas;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArtCollectHolder holder;
        if (convertView == null) {
            holder = new ArtCollectHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.collectartitemview, null);
            holder.headImg = (CircleImageView) convertView.findViewById(R.id.collectart_Head);
            holder.TV_Name = (TextView) convertView.findViewById(R.id.collectart_Name);
            holder.TV_Time = (TextView) convertView.findViewById(R.id.collectart_Time);
            holder.TV_Content = (TextView) convertView.findViewById(R.id.collectart_Content);
            holder.TV_Praise = (TextView) convertView.findViewById(R.id.collectart_praise);
            holder.TV_Stamp = (TextView) convertView.findViewById(R.id.collectart_stamp);
            holder.TV_Share = (TextView) convertView.findViewById(R.id.collect_Share);
            holder.TV_Comment = (TextView) convertView.findViewById(R.id.collect_Comment);
            holder.nineGridView = (NineGridView) convertView.findViewById(R.id.collectart_nineImg);
            convertView.setTag(holder);
        } else {
            holder = (ArtCollectHolder) convertView.getTag();
        }
        MineCollectArtBean.DataBean dataBean = datas.get(position);
        //头像
        String HeadImg = dataBean.getHeadImage();
        Glide.with(context).load(HeadImg).asBitmap().placeholder(R.mipmap.headdefault).into(holder.headImg);
        //昵称
        String Name = dataBean.getNickName();
        holder.TV_Name.setText(Name);
        //日期
        String Time = dataBean.getCreateDateTime();
        holder.TV_Time.setText(Time);
        //内容
        String Content = dataBean.getMainRichContent();
        holder.TV_Content.setText(Content);
        //赞
        int praiseCount = dataBean.getLikeCount();
        // Counts are turned into strings first, because setText(int) would treat the number as a
        // string resource ID.
        holder.TV_Praise.setText(praiseCount + "");
        //踩
        int stampCount = dataBean.getUnLikeCount();
        holder.TV_Stamp.setText(stampCount + "");
        //分享
        int Share = dataBean.getShareCount();
        holder.TV_Share.setText(Share + "");
        //评论
        int Comment = dataBean.getCommentCount();
        holder.TV_Comment.setText(Comment + "");
        //图片
        List<String> imgLists = dataBean.getMainImageList();
        // A fresh ImageInfo list is built on every bind. Each URL serves as both thumbnail and
        // large image, so the preview loads the same source as the grid cell.
        List<ImageInfo> infoList = new ArrayList<>();
        for (int i = 0; i < imgLists.size(); i++) {
            ImageInfo info = new ImageInfo();
            info.setBigImageUrl(imgLists.get(i));
            info.setThumbnailUrl(imgLists.get(i));
            infoList.add(info);
        }
        //图片布局设置  父布局左右各一个padding
        Activity activity = (Activity) context;
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Single-image width is the screen width minus one picwid12 padding on each side. With a
        // 1080 px screen and picwid12 at 30 px, that gives 1080 - 60 = 1020.
        int wid = (int) (metrics.widthPixels - context.getResources().getDimension(R.dimen.picwid12) * 2);
        holder.nineGridView.setSingleImageSize(wid);
        // A new adapter is set on every bind, so a recycled grid shows this row's images rather
        // than the previous row's.
        holder.nineGridView.setAdapter(new NineGridViewClickAdapter(context, infoList));
        //点赞/踩图片设置
        Drawable dw_like;
        // Like icon is like2 when hasLike is set and like1 otherwise. It gets square picwid18
        // bounds, which setCompoundDrawables needs because it draws at the bounds already set.
        if (dataBean.isHasLike()) {
            dw_like = context.getResources().getDrawable(R.mipmap.like2);
        } else {
            dw_like = context.getResources().getDrawable(R.mipmap.like1);
        }
        if (dw_like != null) {
            dw_like.setBounds(0, 0, (int) context.getResources().getDimension(R.dimen.picwid18), (int) context.getResources().getDimension(R.dimen.picwid18));
            holder.TV_Praise.setCompoundDrawables(dw_like, null, null, null);
        }
        Drawable dw_stamp;
        // Dislike icon is hate2 when hasUnLike is set and hate1 otherwise, sized the same way as
        // the like icon.
        if (dataBean.isHasUnLike()) {
            dw_stamp = context.getResources().getDrawable(R.mipmap.hate2);
        } else {
            dw_stamp = context.getResources().getDrawable(R.mipmap.hate1);
        }

        if (dw_stamp != null) {
            dw_stamp.setBounds(0, 0, (int) context.getResources().getDimension(R.dimen.picwid18), (int) context.getResources().getDimension(R.dimen.picwid18));
            holder.TV_Stamp.setCompoundDrawables(dw_stamp, null, null, null);
        }
        return convertView;
    }

    class ArtCollectHolder {
        CircleImageView headImg;
        TextView TV_Name, TV_Time, TV_Content, TV_Praise, TV_Stamp, TV_Share, TV_Comment;
        NineGridView nineGridView;
    }
}
