/*
 * Feeds the image grid of the publish screen. Each path in the list shows as a thumbnail, and the
 * last cell is the add button. getView reuses a PublishHolder from the row's tag and only decides
 * which image to load.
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

public class PublishGridAdapter extends BaseAdapter {
    private Context context;
    private List<String> pathList;
    public PublishGridAdapter(Context context,List<String>pathList){
        this.context=context;
        this.pathList=pathList;
    }
    @Override
    public int getCount() {
        return pathList.size();
    }

    @Override
    public Object getItem(int position) {
        return pathList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PublishHolder publishHolder=null;
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.publishitem,null);
            publishHolder=new PublishHolder();
            publishHolder.imageView=(ImageView)convertView.findViewById(R.id.publishImg);
            convertView.setTag(publishHolder);
        }else {
            publishHolder=(PublishHolder)convertView.getTag();
        }
        // The last entry is never shown as an image, and its value is not read. The placeholder
        // and the error image are both the add icon, so the cell shows it however the load ends.
        // With three entries, cells 0 and 1 show pictures and cell 2 is the add button. An empty
        // list gives no cells at all.
        if(position==pathList.size()-1){
            Glide.with(context)
                    .load("")
                    .asBitmap()
                    .placeholder(R.mipmap.addpic)
                    .error(R.mipmap.addpic)
                    .into(publishHolder.imageView);
        }else {
            String path=pathList.get(position);
            Glide.with(context)
                    .load(path)
                    .asBitmap()
                    .placeholder(R.mipmap.defaultbg)
                    .into(publishHolder.imageView);
        }
        return convertView;
    }

    public class PublishHolder{
        ImageView imageView;
    }
}
