/*
 * Shows the avatars of users who liked an item, with at most five entries. Each row is a circular
 * image loaded with Glide. Rows are recycled through a holder kept in the view tag, and because
 * the count is capped only the first five list entries are ever bound.
 */
package com.yd.wayward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.yd.wayward.R;
import com.yd.wayward.model.UncleArtContentBean;
import com.yd.wayward.view.CircleImageView;

import java.util.List;

public class VideoPraiseAdapter extends BaseAdapter {

    private List<UncleArtContentBean.DataBean.LikesBean> datas;
    private Context context;

    public VideoPraiseAdapter(Context c, List<UncleArtContentBean.DataBean.LikesBean> list) {
        this.context = c;
        this.datas = list;
    }

    @Override
    public int getCount() {
        // The count is capped at five. For example, 8 likes give 5 rows, 3 likes give 3, and an
        // empty list gives none.
        if (datas.size()<=5){
            return datas.size();
        }else {
            return 5;
        }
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        PraiseHolder holder;
        // The row is inflated once, and its image view is kept in the tag for later binds.
        if (view == null){
            holder = new PraiseHolder();
            view = LayoutInflater.from(context).inflate(R.layout.praise_vider_img,null);
            holder.cirImg = (CircleImageView) view.findViewById(R.id.cir_praisehead);
            view.setTag(holder);
        } else {
            holder = (PraiseHolder) view.getTag();
        }
        UncleArtContentBean.DataBean.LikesBean likesBean = datas.get(i);
        String headImg = likesBean.getHeadImage();
        // The avatar loads as a bitmap with headdefault shown until it is ready.
        Glide.with(context).load(headImg).
                asBitmap().placeholder(R.mipmap.headdefault).into(holder.cirImg);
        return view;
    }

    class PraiseHolder {
        CircleImageView cirImg;
    }
}
