/*
 * Shows the users who liked something, one row per entry with a round avatar and a nickname.
 * getView inflates praise_item once per row and keeps its two views in a PraiseHolder stored as
 * the row's tag. On each bind it sets the name and starts a Glide load of the head image, with a
 * default head shown meanwhile.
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
import com.yd.wayward.model.PraiseBean;
import com.yd.wayward.view.CircleImageView;

import java.util.List;

public class PraiseMsgAdapter extends BaseAdapter {
        private Context context;
        private List<PraiseBean.DataBean> datas;
    public PraiseMsgAdapter(Context context,List<PraiseBean.DataBean>datas){
        this.context=context;
        this.datas=datas;
    }
    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PraiseHolder praiseMsgAdapter=null;
        if(convertView==null){
            praiseMsgAdapter=new PraiseHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.praise_item,null);
            praiseMsgAdapter.cir_headimg=(CircleImageView) convertView.findViewById(R.id.praise_head);
            praiseMsgAdapter.tv_praiseName=(TextView)convertView.findViewById(R.id.tv_praisename);
            convertView.setTag(praiseMsgAdapter);
        }else {
            praiseMsgAdapter=(PraiseHolder)convertView.getTag();
        }
        // Both fields are written on every bind, so a recycled row never keeps the previous user's
        // name. The placeholder covers the avatar until the new image arrives.
        PraiseBean.DataBean dataBean=datas.get(position);
        String headImg=dataBean.getHeadImage();
        String name=dataBean.getNickName();
        praiseMsgAdapter.tv_praiseName.setText(name);
        Glide.with(context)
                .load(headImg)
                .asBitmap()
                .placeholder(R.mipmap.headdefault)
                .into(praiseMsgAdapter.cir_headimg);
        return convertView;
    }

    class PraiseHolder{
        CircleImageView cir_headimg;
        TextView tv_praiseName;
    }
}
