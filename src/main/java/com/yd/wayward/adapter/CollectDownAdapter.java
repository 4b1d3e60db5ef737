/*
 * Lists albums from AlbumPicBean entries as ListView rows, each with a cover image loaded from a
 * local file path and the album's name. Rows are recycled through an AlbumHolder stored as the
 * view's tag.
 */
package com.yd.wayward.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yd.wayward.R;
import com.yd.wayward.model.AlbumPicBean;

import java.io.File;
import java.util.List;

public class CollectDownAdapter extends BaseAdapter {
    private Context context;
    private List<AlbumPicBean> lists;

    public CollectDownAdapter(Context context, List<AlbumPicBean> lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumHolder holder;
        if (convertView == null) {
            holder = new AlbumHolder();
            // Inflation and view lookups happen only when no recycled view is offered.
            convertView = LayoutInflater.from(context).inflate(R.layout.downitemview, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.downImg);
            holder.albumNAme = (TextView) convertView.findViewById(R.id.albumName);
            convertView.setTag(holder);
        } else {
            holder = (AlbumHolder) convertView.getTag();
        }
        AlbumPicBean albumPicBean = lists.get(position);
        String path = albumPicBean.getImgPaht();
        // A path is loaded only if it is non-null, non-empty and not the literal text "null". Any
        // other value sets defaultbg directly, which also clears a cover left over in a recycled
        // row.
        if (path != null && !TextUtils.isEmpty(path) && !"null".equals(path)) {
            File file = new File(path);
            // Glide shows defaultbg while the file decodes, then centre-crops the bitmap into the
            // cell.
            Glide.with(context).load(file).asBitmap().centerCrop().placeholder(R.mipmap.defaultbg).into(holder.imageView);
        } else {
            holder.imageView.setImageResource(R.mipmap.defaultbg);
        }
        String albunName = albumPicBean.getName();
        // A null name leaves the TextView untouched, so the row keeps whatever text it already
        // had.
        if (albunName != null) {
            holder.albumNAme.setText(albunName);
        }
        return convertView;
    }

    class AlbumHolder {
        ImageView imageView;
        TextView albumNAme;
    }
}
