/*
 * RecyclerView adapter for a strip of album thumbnails, each a center-cropped Glide load of one
 * image URL. onCreateViewHolder sizes every cell from the screen width. onBindViewHolder loads the
 * image and forwards taps to the OnItemClickListener set by the caller, which must be set before
 * the first tap.
 */
package com.yd.wayward.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.yd.wayward.R;
import com.yd.wayward.activity.ScanImgActivity;
import com.yd.wayward.model.AlbumListBean;

import java.util.List;

public class ScanImgAdapter extends RecyclerView.Adapter<ScanImgAdapter.ScanImgHolder>{
    private Context context;
    private List<AlbumListBean.PicDataBean.RefImagesBean> datas;
    OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }
    public ScanImgAdapter(Context context,List<AlbumListBean.PicDataBean.RefImagesBean> datas){
        this.context=context;
        this.datas=datas;
    }
    @Override
    public ScanImgHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(context).inflate(R.layout.scanimgitemview,null);
        DisplayMetrics displayMetrics=new DisplayMetrics();
        // The context is cast to ScanImgActivity to read the display, so the adapter only works
        // inside that activity.
        ScanImgActivity activity=(ScanImgActivity)context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int wid=displayMetrics.widthPixels;
        // Cells are a fifth of the screen wide and the width divided by 3.5 high. On a 1080 px
        // screen that gives 216 by 308 px, with 308.57 truncated. The params are set here because
        // the layout is inflated without a parent.
        RecyclerView.LayoutParams layoutParams=new RecyclerView.LayoutParams(wid/5,(int)(wid/3.5));
        view.setLayoutParams(layoutParams);
        ScanImgHolder scanImgHolder=new ScanImgHolder(view);
        return scanImgHolder;
    }

    @Override
    public void onBindViewHolder(ScanImgHolder holder, final int position) {
        AlbumListBean.PicDataBean.RefImagesBean refImagesBean=datas.get(position);
        String imgUrl=refImagesBean.getImage();
        Glide.with(context)
                .load(imgUrl)
                .asBitmap()
                .centerCrop()
                .placeholder(R.mipmap.defaultbg)
                .into(holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the position given at bind time, not the holder's current adapter
                // position.
                onItemClickListener.OnItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class ScanImgHolder extends RecyclerView.ViewHolder{
        ImageView imageView;
        public ScanImgHolder(View itemView) {
            super(itemView);
            imageView=(ImageView)itemView.findViewById(R.id.imgPic);
        }
    }
    public interface OnItemClickListener{
        void OnItemClick(int position);
    }
}
