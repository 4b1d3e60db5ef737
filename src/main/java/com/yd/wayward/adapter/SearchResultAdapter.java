/*
 * Shows search results as list rows, each with a result's title, its view count and the first of
 * its face images, loaded through Glide. getView inflates the row layout only when no recycled
 * view is passed in. It caches the three child views in a SearchHolder stored as the view's tag,
 * so later binds skip the lookups.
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
import com.yd.wayward.model.SearchBean;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter{
    private List<SearchBean.DataBean> datas;
    private Context context;
    public SearchResultAdapter(List<SearchBean.DataBean> datas,Context context){
        this.datas=datas;
        this.context=context;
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
        SearchHolder searchHolder=null;
        if (convertView==null){
            searchHolder=new SearchHolder();
            // Inflated with no parent, so the inflater does not apply the layout attributes set on
            // the row's root in XML.
            convertView=LayoutInflater.from(context).inflate(R.layout.searchitem,null);
                  searchHolder.searchTitle=(TextView)convertView.findViewById(R.id.searchTitle);
                  searchHolder.searchViewCount=(TextView)convertView.findViewById(R.id.searchViewCount);
                  searchHolder.searchFaceImg=(ImageView) convertView.findViewById(R.id.searchFace);
            convertView.setTag(searchHolder);
        }else{
            // A recycled row already carries the holder from its first inflation, so the
            // findViewById lookups run once per row view.
            searchHolder=(SearchHolder)convertView.getTag();
        }

        SearchBean.DataBean dataBean=datas.get(position);
        String Title=dataBean.getTitle();
        long viewCount=dataBean.getViewCount();
        // Stays the empty string unless the result has at least one face image; with three images
        // only index 0 is used.
        String FaceImg="";
        List<String> imgLists=dataBean.getFaceImageList();
        if (imgLists.size()>0){
            FaceImg=imgLists.get(0);
        }
        searchHolder.searchTitle.setText(Title);
        searchHolder.searchViewCount.setText(String.valueOf(viewCount));
        // Each bind reloads the image into the reused ImageView, replacing what the recycled row
        // showed, with the default background shown until loading finishes.
        Glide.with(context).load(FaceImg).asBitmap().placeholder(R.mipmap.defaultbg).into(searchHolder.searchFaceImg);
     return  convertView;
    }
    class SearchHolder{
        TextView searchTitle;
        TextView searchViewCount;
        ImageView searchFaceImg;
    }
}
