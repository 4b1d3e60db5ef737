/*
 * Binds forum posts to rows showing the poster's avatar and nickname, the post title and up to
 * three of its images in a NineGridView. getView reuses the row's CommunityHolder and builds one
 * ImageInfo per shown image, using the same address as thumbnail and full image. It gives the grid
 * a new NineGridViewClickAdapter on each bind, so the grid holds only the current post's images.
 */
package com.yd.wayward.adapter;

import android.content.Context;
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
import com.yd.wayward.model.MineForumCollectBean;
import com.yd.wayward.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛适配器
 */

public class CommunityAdapter extends BaseAdapter {

    private Context context;
    private List<MineForumCollectBean.DataBean> datas;

    public CommunityAdapter(Context context, List<MineForumCollectBean.DataBean> datas) {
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
        CommunityHolder  holder;
        if (convertView == null){
            holder = new CommunityHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.comunityitemview,null);
            holder.tvName= (TextView) convertView.findViewById(R.id.tvName);
            holder.tvContent= (TextView) convertView.findViewById(R.id.tvContent);
            holder.circleHead= (CircleImageView) convertView.findViewById(R.id.headImg);
            holder.nineGridView = (NineGridView) convertView.findViewById(R.id.nineGrid);
            convertView.setTag(holder);
        }else{
            holder = (CommunityHolder) convertView.getTag();
        }

        MineForumCollectBean.DataBean dataBean = datas.get(position);
        String  NickName = dataBean.getNickName();
        String HeadImg = dataBean.getHeadImage();
        // The title, not a body text, is what fills the tvContent view.
        String  Content = dataBean.getTitle();

        List<String> imgLists = dataBean.getMainImageList();
        // Caps the image count at three: seven images give len 3, one gives len 1.
        // getMainImageList must not be null, since its size is read.
        int len = 3;
        if (imgLists.size()<3){
            len = imgLists.size();
        }
        List<ImageInfo> infoList = new ArrayList<>();
        for (int i = 0; i <len ; i++) {
            ImageInfo info = new ImageInfo();
            info.setThumbnailUrl(imgLists.get(i));
            info.setBigImageUrl(imgLists.get(i));
            infoList.add(info);
        }

        holder.tvName.setText(NickName);
        holder.tvContent.setText(Content);
        Glide.with(context).load(HeadImg)
                .asBitmap()
                .placeholder(R.mipmap.headdefault)
                .into(holder.circleHead);

        // A fresh click adapter per bind replaces the previous post's images on a recycled row.
        holder.nineGridView.setAdapter(new NineGridViewClickAdapter(context,infoList));
        return convertView;
    }

    class CommunityHolder{
        CircleImageView circleHead;
        TextView  tvName;
        TextView  tvContent;
        NineGridView nineGridView;
    }

}
