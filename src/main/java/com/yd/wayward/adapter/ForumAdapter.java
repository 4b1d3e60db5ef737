/*
 * Binds discovery forum entries, held as AdverBean data, to rows that show a round cover image, a
 * title and a description. getView inflates forumitemview only for new rows and keeps the
 * looked-up views in a ForumHolder tag. It then refills those views from the entry at the
 * requested position.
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
import com.yd.wayward.model.AdverBean;
import com.yd.wayward.view.CircleImageView;

import java.util.List;

/**
 * 发现论坛适配器
 */

public class ForumAdapter extends BaseAdapter {
    private Context context;
    List<AdverBean.DataBean> datas;

    /**
     * Takes the list first and the context second, the reverse order of the other adapters in this
     * package.
     */
    public ForumAdapter(List<AdverBean.DataBean> datas, Context context) {
        this.datas = datas;
        this.context = context;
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
        // Ids are row positions, so they change whenever entries are inserted or removed before a
        // row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ForumHolder  holder;
        if (convertView == null){
            holder = new ForumHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.forumitemview,null);
            holder.circleImageView = (CircleImageView) convertView.findViewById(R.id.forumhead);
            holder.forumTitle = (TextView) convertView.findViewById(R.id.forumtitle);
            holder.forumdescrip = (TextView) convertView.findViewById(R.id.forumdescrip);
            convertView.setTag(holder);
        }else{
            holder = (ForumHolder) convertView.getTag();
        }

        AdverBean.DataBean forumDataBean= datas.get(position);
        String  FaceImg = forumDataBean.getFaceImage();
        String forumTitle = forumDataBean.getTitle();
        String descrip = forumDataBean.getDescribe();

        // The cover is center-cropped to the view's size, with headdefault shown until the image
        // loads.
        Glide.with(context).load(FaceImg)
                .asBitmap()
                .placeholder(R.mipmap.headdefault)
                .centerCrop()
                .into(holder.circleImageView);
        holder.forumTitle.setText(forumTitle);
        holder.forumdescrip.setText(descrip);
        return convertView;
    }


    class ForumHolder{
        CircleImageView  circleImageView;
        TextView  forumTitle;
        TextView  forumdescrip;
    }
}
