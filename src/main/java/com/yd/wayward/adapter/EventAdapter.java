/*
 * List adapter for event entries: each row shows a cover image and a title. The cover is loaded
 * with Glide, center-cropped, with a placeholder. Rows reuse recycled views through a holder kept
 * in each view's tag.
 */
package com.yd.wayward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yd.wayward.R;
import com.yd.wayward.model.EventBean;

import java.util.List;

/**
 * 发现活动适配器
 */
public class EventAdapter extends BaseAdapter {
    private Context context;
    List<EventBean.DataBean> datas;

    public EventAdapter(List<EventBean.DataBean> datas, Context context) {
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
        // The position doubles as the item ID, so IDs do not stay stable when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EventHolder holder;
        if (convertView == null) {
            holder = new EventHolder();
            // Inflated with a null parent, so layout parameters from the row layout's root are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.eventitemview, null);
            holder.eventFace = (ImageView) convertView.findViewById(R.id.eventFace);
            holder.eventTitle = (TextView) convertView.findViewById(R.id.eventTitle);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder, so the view lookups are skipped.
            holder = (EventHolder) convertView.getTag();
        }

        EventBean.DataBean dataBean = datas.get(position);
        // The image is loaded on every bind, recycled rows included; Glide drops any request still
        // pending for the same ImageView, so an old image cannot land on the wrong row.
        Glide.with(context).load(dataBean.getFaceImage())
                .asBitmap()
                .placeholder(R.mipmap.defaultbg)
                .centerCrop()
                .into(holder.eventFace);
        holder.eventTitle.setText(dataBean.getTitle());
        return convertView;
    }

    class EventHolder {
        ImageView eventFace;
        TextView eventTitle;
    }
}
