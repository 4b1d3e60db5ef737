/*
 * Fills a RecyclerView grid with albums, each cell showing a title and a cover image. Tapping a
 * cell opens BigImgActivity with the album's ID as an int extra named "ID". The ViewHolder looks
 * up its three views once in its constructor, and onBindViewHolder only fills them and attaches
 * the click handler.
 */
package com.yd.wayward.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yd.wayward.R;
import com.yd.wayward.activity.BigImgActivity;
import com.yd.wayward.model.AlbunBean;

import java.util.List;

/**
 * 类的说明：刺GridView的適配器
 */

public class ThornGridAdapter extends RecyclerView.Adapter<ThornGridAdapter.ThornHodler> {
    private Context context;
    private List<AlbunBean.AlbumData> lists;
    public ThornGridAdapter(Context context,List<AlbunBean.AlbumData> lists){
       this.context=context;
        this.lists=lists;
    }
    @Override
    public ThornHodler onCreateViewHolder(ViewGroup parent, int viewType) {

     // Inflated with no parent, so the layout attributes on the cell's root in XML are not applied
     // by the inflater.
     View  view=LayoutInflater.from(context).inflate(R.layout.thorngridview,null);
        ThornHodler hodler=new ThornHodler(view);
        return  hodler;
    }

    @Override
    public void onBindViewHolder(ThornHodler holder, int position) {
        final AlbunBean.AlbumData albumData=lists.get(position);
      final   String FaceImg=albumData.getFaceImage();
      final  String Title=albumData.getTitle();
        // Captured as final so the handler sends the ID of the album bound at that moment; each
        // rebind installs a new handler.
        final int  ID=albumData.getID();
       holder.albumTitle.setText(Title);
        Glide.with(context).load(FaceImg).asBitmap().placeholder(R.mipmap.defaultbg).into(holder.albumFace);
       // The click target is the inner LinearLayout with id linear, not the holder's root item
       // view.
       holder.view.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               Intent intent=new Intent(context,BigImgActivity.class);
               // The receiving activity reads this as an int under the key "ID".
               intent.putExtra("ID",ID);
               context.startActivity(intent);
           }
       });
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    public class ThornHodler extends RecyclerView.ViewHolder{
      LinearLayout view;
    TextView albumTitle;
     ImageView albumFace;

    public ThornHodler(View itemView) {
        super(itemView);
        // Each holder does these lookups once, and every bind then reuses the stored views.
        view=(LinearLayout) itemView.findViewById(R.id.linear);
        albumFace=(ImageView)itemView.findViewById(R.id.albumFace);
        albumTitle=(TextView)itemView.findViewById(R.id.albumtitle);
    }
}
}
