/*
 * Shows a post's image addresses as a list with one picture per row. Glide loads each picture into
 * the row's single ImageView, which is cached in a ForumContentHolder tag.
 */
package com.yd.wayward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.yd.wayward.R;

import java.util.List;

/**
 * 论坛内容
 */

public class ForumContentAdapter extends BaseAdapter {
    private Context context;
    /**
     * Each entry is one image address, and getCount is the list's size.
     */
    private List<String> imgLists;

    public ForumContentAdapter(Context context, List<String> imgLists) {
        this.context = context;
        this.imgLists = imgLists;
    }

    @Override
    public int getCount() {
        return imgLists.size();
    }

    @Override
    public Object getItem(int position) {
        return imgLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ForumContentHolder  holder;
        if (convertView == null){
            holder = new ForumContentHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.forumimgitem,null);
            holder.picImg = (ImageView) convertView.findViewById(R.id.imgList);
            convertView.setTag(holder);
        }else{
            holder = (ForumContentHolder) convertView.getTag();
        }

        String ImgUrl = imgLists.get(position);

        // override asks Glide for a 600 by 300 pixel bitmap whatever the view's size, with
        // defaultbg shown until it loads.
        Glide.with(context).load(ImgUrl)
                .asBitmap()
                .override(600,300)
                .placeholder(R.mipmap.defaultbg)
                .into(holder.picImg);
        return convertView;
    }

    class ForumContentHolder{
        ImageView picImg;

    }
}
