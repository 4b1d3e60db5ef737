/*
 * Adapts a list of forum post beans to list rows, each showing an avatar, nickname, optional
 * title, creation time, view count, like count with a liked or not-liked icon, comment count and
 * an image grid. The adapter keeps the caller's list and context as passed, and getCount, getItem
 * and getView read that list directly. getView inflates a row only when no recycled view is
 * offered, caches its child views in a holder stored as the view's tag, and then rebinds every
 * field from the bean at the requested position.
 */
package com.yd.wayward.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.yd.wayward.R;
import com.yd.wayward.model.ForumListBean;
import com.yd.wayward.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class HotModelAdapter extends BaseAdapter {
    /**
     * The caller's list is stored as the same reference, and positions from the list view index
     * straight into it.
     */
    private List<ForumListBean.ForumListDataBean> datas;
    private Context context;


    public HotModelAdapter(List<ForumListBean.ForumListDataBean> datas, Context context) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        HotModelHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means the root element's layout_* attributes in the XML
            // are not applied to the row.
            convertView = LayoutInflater.from(context).inflate(R.layout.hotmodelitemview, null);
            holder = new HotModelHolder(convertView);
            convertView.setTag(holder);
        } else {
            // The tag is the holder set when the row was first inflated, so a recycled view must
            // come from this adapter.
            holder = (HotModelHolder) convertView.getTag();
        }

        ForumListBean.ForumListDataBean dataBean = datas.get(position);
        //获取头像
        String headImgurl=dataBean.getHeadImage();
        Glide.with(context).load(headImgurl).asBitmap().centerCrop()
                .placeholder(R.mipmap.headdefault).into(holder.headImg);

        //获取用户名
        String userName=dataBean.getNickName();
        holder.tvName.setText(userName);
        //获取内容
        String content=dataBean.getTitle();
        // The title is hidden when it is empty, null or the literal text "null". Both branches set
        // visibility because a recycled row may still carry the other state.
        if (!TextUtils.isEmpty(content) && !"null".equals(content)) {
            holder.tvContent.setVisibility(View.VISIBLE);
            holder.tvContent.setText(content);
        } else {
            holder.tvContent.setVisibility(View.GONE);
        }

        //显示时间
        String Time=dataBean.getCreateDateTime();
        holder.tvTime.setText(Time);
        //显示浏览量
        long lookCount=dataBean.getViewCount();
        // Appending an empty string turns the long into its decimal text, for example 1234 becomes
        // "1234".
        holder.tvLookCount.setText(lookCount+"");
        //显示被点赞的数量
        long likeCount=dataBean.getLikeCount();
        holder.tvPraiseCount.setText(likeCount+"");
        //设置是否点赞
        Drawable drawablepraise=null;
        if (dataBean.isHasLike()) {
            drawablepraise=context.getResources().getDrawable(R.mipmap.praiseed);
        }else {
            drawablepraise=context.getResources().getDrawable(R.mipmap.praise);
        }
        // setCompoundDrawables draws the icon at its current bounds, so the bounds are set first,
        // using picwid for width and pichei for height.
        drawablepraise.setBounds(0,0,(int)context.getResources().getDimension(R.dimen.picwid),
                (int)context.getResources().getDimension(R.dimen.pichei));
        holder.tvPraiseCount.setCompoundDrawables(drawablepraise,null,null,null);


        //设置评论数量
        long comCount=dataBean.getCommentCount();
        holder.tvCommentCount.setText(comCount+"");
        //设置9宫格图片
        List<String> ImgList=dataBean.getMainImageList();
        // Each URL serves as both the thumbnail and the full-size image.
        List<ImageInfo> imageInfos=new ArrayList<>();

        for (int i = 0; i < ImgList.size(); i++) {
            ImageInfo info = new ImageInfo();
            info.setBigImageUrl(ImgList.get(i));
            info.setThumbnailUrl(ImgList.get(i));
            imageInfos.add(info);
        }
        // A fresh grid adapter is set on every bind, so a recycled row shows only this post's
        // images. An empty URL list gives an adapter with no images.
        holder.nineGridView.setAdapter(new NineGridViewClickAdapter(context, imageInfos));


        return convertView;
    }

    /**
     * Holds the row's child views, looked up once at inflation so later binds skip findViewById.
     */
    class  HotModelHolder{
        View view;
        CircleImageView headImg;
        TextView tvName;
        TextView tvContent;
        NineGridView nineGridView;
        TextView tvTime;
        TextView tvLookCount;
        TextView tvPraiseCount;
        TextView tvCommentCount;
        public  HotModelHolder(View view){
            this.view=view;
            headImg= (CircleImageView) view.findViewById(R.id.HeadImg);
            tvName= (TextView) view.findViewById(R.id.userName);
            tvContent= (TextView) view.findViewById(R.id.actContent);
            nineGridView= (NineGridView) view.findViewById(R.id.gridpic);
            tvTime= (TextView) view.findViewById(R.id.createTime);
            tvLookCount= (TextView) view.findViewById(R.id.scanCount);
            tvPraiseCount= (TextView) view.findViewById(R.id.praiseCount);
            tvCommentCount= (TextView) view.findViewById(R.id.commentCount);
        }
    }
}
