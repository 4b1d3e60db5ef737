/*
 * Binds forum comments to rows showing the commenter's round avatar, nickname, time and text.
 * getView inflates forumcommentitem only when no recycled row is given and caches its four views
 * in a ForumCommentHolder tag. It then fills them from the comment at that position.
 */
package com.yd.wayward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yd.wayward.R;
import com.yd.wayward.model.ForumArtCommentBean;
import com.yd.wayward.view.CircleImageView;

import java.util.List;

/**
 * 论坛评论
 */

public class ForumCommentAdapter extends BaseAdapter {

    private Context context;
    private List<ForumArtCommentBean.ForumCommentDataBean> datas;


    /**
     * The list is stored as passed, so entries the caller adds to it appear once the adapter is
     * notified of the change.
     */
    public ForumCommentAdapter(Context context, List<ForumArtCommentBean.ForumCommentDataBean> datas) {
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
        ForumCommentHolder  holder;
        if (convertView == null){
          convertView = LayoutInflater.from(context).inflate(R.layout.forumcommentitem,null);
            holder = new ForumCommentHolder();
            holder.Content = (TextView) convertView.findViewById(R.id.forumCotent);
            holder.Time = (TextView) convertView.findViewById(R.id.forumtime);
            holder.NickName = (TextView) convertView.findViewById(R.id.forumname);
            holder.headImg = (CircleImageView) convertView.findViewById(R.id.forumHead);
            convertView.setTag(holder);
        }else{
            holder = (ForumCommentHolder) convertView.getTag();
        }
        ForumArtCommentBean.ForumCommentDataBean dataBean = datas.get(position);
        String name = dataBean.getNickName();
        String Headurl = dataBean.getHeadImage();
        // The time is shown in full, unlike CommentAdapter, which drops its first five characters.
        String time = dataBean.getCreateDateTime();
        String content = dataBean.getContent();
        // Avatars are center-cropped, with headdefault shown until the image loads.
        Glide.with(context).load(Headurl)
                .asBitmap()
                .centerCrop()
                .placeholder(R.mipmap.headdefault)
                .into(holder.headImg);
        holder.NickName.setText(name);
        holder.Time.setText(time);
        holder.Content.setText(content);
        return convertView;
    }

    class ForumCommentHolder{
        CircleImageView headImg;
        TextView  NickName;
        TextView  Time;
        TextView  Content;
    }
}
