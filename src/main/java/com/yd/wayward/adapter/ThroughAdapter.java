/*
 * Supplies the rows of a post list, where each row shows the author name, avatar, time, an image
 * grid, the text and counts for like, dislike, share and comment. getView reuses inflated rows
 * through a holder kept in the view tag, then fills every field from the bean at that position.
 * Taps on the four counters go to the ThroughPraisAction given through setPraisAction, with an
 * action code from 0 to 3 and the row position. The context must be an Activity, because getView
 * casts it to read the screen width.
 */
package com.yd.wayward.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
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
import com.yd.wayward.model.ThroughBean;
import com.yd.wayward.view.CenterText;
import com.yd.wayward.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter keeps the caller's list itself, so later changes to that list appear once
 * notifyDataSetChanged is called.
 */
public class ThroughAdapter extends BaseAdapter {

    private List<ThroughBean.ThroughDataBean> datas;
    private Context context;
    /**
     * Receives the counter taps; it stays null until setPraisAction is called, so it must be set
     * before the user taps a counter.
     */
    ThroughPraisAction praisAction;

    public void setPraisAction(ThroughPraisAction praisAction) {
        this.praisAction = praisAction;
    }

    public ThroughAdapter(List<ThroughBean.ThroughDataBean> datas, Context context) {
        this.datas = datas;
        this.context = context;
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
        // The id is just the position, so it changes when items are inserted or removed above a
        // row.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ThroughHolder holder;
        // A new row is inflated and its views are found only once; recycled rows get the same
        // holder back from the tag.
        if (view == null) {
            holder = new ThroughHolder();
            view = LayoutInflater.from(context).inflate(R.layout.through_view, null);
            holder.through_head = (CircleImageView) view.findViewById(R.id.through_head);
            holder.through_name = (TextView) view.findViewById(R.id.through_name);
            holder.through_time = (TextView) view.findViewById(R.id.through_time);
            holder.through_describe = (TextView) view.findViewById(R.id.through_describe);
            holder.through_praise = (CenterText) view.findViewById(R.id.through_praise);
            holder.through_stamp = (CenterText) view.findViewById(R.id.through_stamp);
            holder.through_share = (CenterText) view.findViewById(R.id.through_share);
            holder.through_comment = (CenterText) view.findViewById(R.id.through_comment);
            holder.through_pic = (NineGridView) view.findViewById(R.id.through_grid);
            view.setTag(holder);
        } else {
            holder = (ThroughHolder) view.getTag();
        }

        ThroughBean.ThroughDataBean dataBean = datas.get(i);
        //1、昵称
        String Name = dataBean.getNickName();
        holder.through_name.setText(Name);
        //2、头像
        String HeadImg = dataBean.getHeadImage();
        // Glide loads the avatar as a bitmap and shows headdefault until it arrives.
        Glide.with(context).load(HeadImg).
                asBitmap().placeholder(R.mipmap.headdefault).into(holder.through_head);
        //3、时间
        String time = dataBean.getCreateDateTime();
        holder.through_time.setText(time);
        /*
        4、图片
        缩略图和大图使用同一地址，采用九宫格的形式
        */
        List<String> imgLists = dataBean.getMainImageList();
        List<ImageInfo> infoList = new ArrayList<>();
        // Builds one ImageInfo per URL and uses the same address for the thumbnail and the large
        // image; an empty URL list gives an empty infoList.
        for (int j = 0; j < imgLists.size(); j++) {
            ImageInfo info = new ImageInfo();
            info.setThumbnailUrl(imgLists.get(j));
            info.setBigImageUrl(imgLists.get(j));
            infoList.add(info);
        }
        // The cast throws ClassCastException if the adapter was built with a Context that is not
        // an Activity.
        Activity activity = (Activity) context;
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        //单张图片显示的宽度：屏幕宽度减去两侧边距
        int wid = metrics.widthPixels- (int) context.getResources().getDimension(R.dimen.picwid12)*2;
        holder.through_pic.setSingleImageSize(wid);
        holder.through_pic.setAdapter(new NineGridViewClickAdapter(context,infoList));
        //5、描述
        String describe = dataBean.getMainRichContent();
        holder.through_describe.setText(describe);
        //6、点赞次数
        int LikeCount = dataBean.getLikeCount();
        // The count is turned into a String first, because setText with a bare int would treat it
        // as a string resource id.
        holder.through_praise.setText(""+LikeCount);
        //7、踩次数
        int unLikeCount = dataBean.getUnLikeCount();
        holder.through_stamp.setText(""+unLikeCount);
        //8、分享次数
        int shareCount = dataBean.getShareCount();
        holder.through_share.setText(""+shareCount);
        //9、评论次数
        int CommentCount = dataBean.getCommentCount();
        holder.through_comment.setText(""+ CommentCount);
        //10、点赞图标
        boolean isLike = dataBean.isHasLike();
        Drawable dw_praise ;
        // like2 marks a post the user already liked and like1 one not yet liked; the dislike icon
        // below follows the same rule with hate2 and hate1.
        if (isLike){
            dw_praise = context.getResources().getDrawable(R.mipmap.like2);
        }else {
            dw_praise = context.getResources().getDrawable(R.mipmap.like1);
        }
        if (dw_praise !=null){
            // setCompoundDrawables draws the drawable with its current bounds, so a picwid square
            // is set here first or the icon would not show.
            dw_praise.setBounds(0,0,(int)context.getResources().getDimension(R.dimen.picwid),
                    (int)context.getResources().getDimension(R.dimen.picwid));
            holder.through_praise.setCompoundDrawables(dw_praise, null, null, null);
        }
        //11、拍砖图标
        boolean isUnLike = dataBean.isHasUnLike();
        Drawable dw_stamp ;
        if (isUnLike){
            dw_stamp = context.getResources().getDrawable(R.mipmap.hate2);
        }else {
            dw_stamp = context.getResources().getDrawable(R.mipmap.hate1);
        }
        if (dw_stamp !=null){
            dw_stamp.setBounds(0,0,(int)context.getResources().getDimension(R.dimen.picwid),
                    (int)context.getResources().getDimension(R.dimen.picwid));
            holder.through_stamp.setCompoundDrawables(dw_stamp, null, null, null);
        }
        // Codes are 0 like, 1 dislike, 2 share, 3 comment. The listeners are set again on every
        // bind, so a recycled row reports its new position i and not the old one.
        holder.through_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                praisAction.actionThrough(0,i);
            }
        });
        holder.through_stamp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                praisAction.actionThrough(1,i);
            }
        });
        holder.through_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                praisAction.actionThrough(2,i);
            }
        });
        holder.through_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                praisAction.actionThrough(3,i);
            }
        });
        return view;
    }


    class ThroughHolder {
        CircleImageView through_head;
        TextView through_name, through_time, through_describe;
        NineGridView through_pic;
        CenterText through_praise, through_stamp, through_share, through_comment;
    }
    /**
     * action is one of the codes 0–3 above, and position is the index into the adapter's list.
     */
    public interface ThroughPraisAction{
        void actionThrough(int action,int position);
    }
}
