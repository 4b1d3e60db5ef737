/*
 * Supplies grid cells from ImageInfo items, loading each thumbnail URL with Glide and showing a
 * GIF marker when the URL ends with "gif". Cells are recycled through a NineImgHolder stored as
 * the view's tag.
 */
package com.yd.wayward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.ninegrid.ImageInfo;
import com.yd.wayward.R;

import java.util.List;

public class NineImgAdapter extends BaseAdapter{
    Context context;
    List<ImageInfo> infos;

    public NineImgAdapter(Context context, List<ImageInfo> infos) {
        this.context = context;
        this.infos = infos;
    }

    @Override
    public int getCount() {
        // The cell count equals the size of the given list, which is kept by reference.
        return infos.size();
    }

    @Override
    public Object getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NineImgHolder imgHolder;
        if (convertView==null){
            imgHolder=new NineImgHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.nineimg_view,
                    null);
            imgHolder.nineimg= (ImageView) convertView.findViewById(R.id.imageview);
            imgHolder.gif_img= (ImageView) convertView.findViewById(R.id.gif_img);
            convertView.setTag(imgHolder);
        }else {
            imgHolder= (NineImgHolder) convertView.getTag();
        }
        ImageInfo info = infos.get(position);
        // The field is read directly and must be non-null, since endsWith is called on it next.
        String imgUrl = info.thumbnailUrl;
        // The suffix check is case-sensitive. "a.gif" shows the marker, "a.GIF" does not, and any
        // URL ending in the letters "gif" matches even without a dot.
        if (imgUrl.endsWith("gif")){
            imgHolder.gif_img.setVisibility(View.VISIBLE);
        }else {
            imgHolder.gif_img.setVisibility(View.GONE);
        }

        // asBitmap decodes a still image, so GIFs appear as one frame and the overlay marks them.
        Glide.with(context).load(imgUrl).asBitmap().placeholder(R.mipmap.defaultbg).into(imgHolder.nineimg);
        return convertView;
    }

    /**
     * Holds the cell's image and its GIF overlay, found once at inflation.
     */
    private class NineImgHolder{
        ImageView nineimg;
        ImageView gif_img;
    }
}
