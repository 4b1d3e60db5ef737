/*
 * Binds the user's own created posts to rows with avatar, name, time, content, an image area,
 * like, dislike, share and comment counts, and a delete control. The image area depends on the URL
 * count: it is hidden for zero, shows one plain image for one, and shows a grid for two or more.
 * Each bind attaches a click listener that passes the row's position to the DeleteArt callback.
 * setDeleteArt must be called before any delete click, because the listener calls the callback
 * without a null check.
 */
package com.yd.wayward.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.yd.wayward.R;
import com.yd.wayward.model.MineCreateArtBean;
import com.yd.wayward.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MineArtAdapter extends BaseAdapter {
    private List<MineCreateArtBean.DataBean> datas;
    private Context context;
    /**
     * Stays null until setDeleteArt is called.
     */
    DeleteArt deleteArt;

    public void setDeleteArt(DeleteArt deleteArt) {
        this.deleteArt = deleteArt;
    }

    /**
     * Receives the adapter position of the row whose delete control was clicked, as it was at bind
     * time.
     */
    public interface DeleteArt{
        void deleteArt(int position);
    }
    public MineArtAdapter(List<MineCreateArtBean.DataBean> datas, Context context) {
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SutraHolder holder;
        if (convertView==null){
            holder=new SutraHolder();
            convertView=LayoutInflater.from(context).inflate(R.layout.mineart_view,
                    null);
            holder.circleImageView= (CircleImageView) convertView.findViewById(R.id.createart_Head);
            holder.Name= (TextView) convertView.findViewById(R.id.createArt_Name);
            holder.Time= (TextView) convertView.findViewById(R.id.createArt_Time);
            holder.Content= (TextView) convertView.findViewById(R.id.artCreateContent);
            holder.nineGridView= (NineGridView) convertView.findViewById(R.id.imgGrid);
            holder.praise= (TextView) convertView.findViewById(R.id.mine_praiseCount);
            holder.stamp= (TextView) convertView.findViewById(R.id.mine_stampCount);
            holder.share= (TextView) convertView.findViewById(R.id.mine_shareCount);
            holder.comment= (TextView) convertView.findViewById(R.id.mine_commentCount);
            holder.deleteArt= (LinearLayout) convertView.findViewById(R.id.deleteArt);
            holder.frameLayout= (FrameLayout) convertView.findViewById(R.id.fram);
            holder.singleImg= (ImageView) convertView.findViewById(R.id.singleImg);
            convertView.setTag(holder);
        }else {
            holder= (SutraHolder) convertView.getTag();
        }

        //设置数据显示
        MineCreateArtBean.DataBean  dataBean=datas.get(position);
        //设置头像显示
        String HeadImg=dataBean.getHeadImage();
        // The placeholder shows while the avatar loads.
        Glide.with(context).load(HeadImg).asBitmap().placeholder(R.mipmap.headdefault).into(holder.circleImageView);

        String NickName=dataBean.getNickName();
        holder.Name.setText(NickName);
        String CreateTime=dataBean.getCreateDateTime();
        holder.Time.setText(CreateTime);
        String Content=dataBean.getMainRichContent();
        holder.Content.setText(Content);

        //显示图片
        List<String> imgLists=dataBean.getMainImageList();
        // Each branch sets the visibility of every image view because a recycled row may hold the
        // previous layout. For example, one URL shows only the single image, and three URLs show a
        // grid of three.
        if (imgLists.size()==0){
            holder.frameLayout.setVisibility(View.GONE);
        }else if(imgLists.size()==1){
            holder.frameLayout.setVisibility(View.VISIBLE);
            holder.nineGridView.setVisibility(View.GONE);
            holder.singleImg.setVisibility(View.VISIBLE);
            String imgUrl=imgLists.get(0);
            Glide.with(context).load(imgUrl).asBitmap().placeholder(R.mipmap.defaultbg).into(holder.singleImg);
        }else {
            holder.frameLayout.setVisibility(View.VISIBLE);
            holder.singleImg.setVisibility(View.GONE);
            holder.nineGridView.setVisibility(View.VISIBLE);
            //设置图片信息
            List<ImageInfo> infoList=new ArrayList<>();
            for (int i = 0; i < imgLists.size(); i++) {
                ImageInfo imageInfo=new ImageInfo();
                imageInfo.setThumbnailUrl(imgLists.get(i));
                imageInfo.setBigImageUrl(imgLists.get(i));
                infoList.add(imageInfo);
            }
            holder.nineGridView.setAdapter(new NineGridViewClickAdapter(context, infoList));
        }
        //设置点赞数
        int praiseCount=dataBean.getLikeCount();
        holder.praise.setText(praiseCount+"");
        //设置拍砖数
        int stampCount=dataBean.getUnLikeCount();
        holder.stamp.setText(stampCount+"");
        //转发
        int sharecount=dataBean.getShareCount();
        holder.share.setText(sharecount+"");
        //评论
        int commentCount=dataBean.getCommentCount();
        holder.comment.setText(commentCount+"");
        //是否赞了
        boolean isLike=dataBean.isHasLike();
        Drawable dw_like=null;
        // The filled icon marks a post the user has liked, and the outline icon marks one not yet
        // liked.
        if (isLike){
            dw_like=context.getResources().getDrawable(R.mipmap.like2);
        }else {
            dw_like=context.getResources().getDrawable(R.mipmap.like1);
        }

        if (dw_like!=null) {
            // Bounds must be set before setCompoundDrawables, or the icon has no size. Both sides
            // use picwid18, so the icon is square.
            dw_like.setBounds(0,0, (int) context.getResources().getDimension(R.dimen.picwid18), (int) context.getResources().getDimension(R.dimen.picwid18));
            holder.praise.setCompoundDrawables(dw_like,null,null,null);
        }
        //是否拍砖了
        boolean isStamp=dataBean.isHasUnLike();
        Drawable dw_unlike=null;
        // Same pattern as the like icon, using hate2 when the user has already disliked the post
        // and hate1 otherwise.
        if (isStamp){
            dw_unlike=context.getResources().getDrawable(R.mipmap.hate2);
        }else {
            dw_unlike=context.getResources().getDrawable(R.mipmap.hate1);
        }
        if (dw_unlike!=null) {
            dw_unlike.setBounds(0,0, (int) context.getResources().getDimension(R.dimen.picwid18), (int) context.getResources().getDimension(R.dimen.picwid18));
            holder.stamp.setCompoundDrawables(dw_unlike,null,null,null);
        }

        // Each bind replaces the recycled row's listener, so a click reports this row's current
        // position.
        holder.deleteArt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This throws NullPointerException if setDeleteArt was never called.
                deleteArt.deleteArt(position);
            }
        });



        return convertView;
    }

    /**
     * Caches the row's views, looked up once at inflation.
     */
    class  SutraHolder{
        CircleImageView circleImageView;
        TextView Name;
        TextView Time;
        TextView Content;
        NineGridView nineGridView;
        TextView praise;
        TextView stamp;
        TextView share;
        TextView comment;
        LinearLayout  deleteArt;
        FrameLayout frameLayout;
        ImageView singleImg;
    }
}
