/*
 * Binds comments to rows showing avatar, nickname, trimmed time, text, like and dislike counts
 * with state icons, an optional section label, a reply-count link and a best-comment badge. Taps
 * on like, dislike and the reply link all go to one PraiseCommentListener, with the row position
 * and two flags telling which view was tapped. The adapter itself never changes the data.
 * setPraiseCommentListener must be called before any of those views is tapped, because the click
 * handlers call the listener without a null check.
 */
package com.yd.wayward.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yd.wayward.R;
import com.yd.wayward.model.CommentBean;
import com.yd.wayward.view.CircleImageView;

import java.util.List;

/**
 * 评论下拉适配器
 */

public class CommentAdapter extends BaseAdapter {

    private Context context;
    private List<CommentBean.DataBean> datas;


    /**
     * Receives every tap from the rows; stays null until setPraiseCommentListener is called.
     */
    PraiseCommentListener praiseCommentListener;

    public void setPraiseCommentListener(PraiseCommentListener praiseCommentListener) {
        this.praiseCommentListener = praiseCommentListener;
    }

    public interface PraiseCommentListener{

        /**
         * Flag pairs sent by getView: like is (true, false), dislike is (false, false), the reply
         * link is (false, true).
         */
        void  praiseCommentAction(int position, boolean isPraise, boolean  isWriteComment);
    }

    public CommentAdapter(Context context, List<CommentBean.DataBean> datas) {
        this.context = context;
        this.datas = datas;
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
        CommentHolder  holder;
        if (convertView == null){
            holder = new CommentHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.commentitemview,null);
            holder.headImg = (CircleImageView) convertView.findViewById(R.id.userhead);
            holder.username = (TextView) convertView.findViewById(R.id.username);
            holder.createTime = (TextView) convertView.findViewById(R.id.createtime);
            holder.commentContent = (TextView) convertView.findViewById(R.id.commentCotent);
            holder.tv_Like = (TextView) convertView.findViewById(R.id.likeComment);
            holder.tv_unLike = (TextView) convertView.findViewById(R.id.unLikeComment);

            /**评论*/
            holder.ln_commentCount = (LinearLayout) convertView.findViewById(R.id.ln_comment);
            holder.tv_commentCount = (TextView) convertView.findViewById(R.id.tv_comment);
            holder.betsImg = (ImageView) convertView.findViewById(R.id.bestComment);
            holder.tv_Type = (TextView) convertView.findViewById(R.id.commentType);
            convertView.setTag(holder);
        }else{
            holder = (CommentHolder) convertView.getTag();
        }

        CommentBean.DataBean dataBean = datas.get(position);
        String userName = dataBean.getNickName();
        String Time = dataBean.getCreateDateTime();
        // Drops the first five characters of the time text, so a 16-character value keeps its last
        // 11. Values of five characters or fewer are shown unchanged. getCreateDateTime must not
        // return null, since its length is read.
        if (Time.length()>5){
           Time= Time.substring(5, Time.length());
        }

        String Content = dataBean.getContent();
        String HeadImg = dataBean.getHeadImage();
        holder.username.setText(userName);
        holder.createTime.setText(Time);
        holder.commentContent.setText(Content);
        Glide.with(context).load(HeadImg)
                .asBitmap()
                .placeholder(R.mipmap.headdefault)
                .into(holder.headImg);
        int likeCount = dataBean.getLikeCount();
        int unLikeCount = dataBean.getUnLikeCount();

        holder.tv_Like.setText(String.valueOf(likeCount));
        holder.tv_unLike.setText(String.valueOf(unLikeCount));

        // 已经点赞了
        boolean isLike = dataBean.isHasLike();
        boolean  isHasUnLike = dataBean.isHasUnLike();

        // Icons follow the two flags: liked only gives like2 and hate1, neither gives like1 and
        // hate1, disliked only gives like1 and hate2. When both flags are true no branch runs and
        // both stay null. The text views then keep the icons already set on the recycled row.
        Drawable dw_like = null;
        Drawable dw_unlike =null;
        if (isLike && !isHasUnLike){   // 已经点赞了
            dw_like  = context.getResources().getDrawable(R.mipmap.like2);
            dw_unlike = context.getResources().getDrawable(R.mipmap.hate1);

        }else if (!isLike && !isHasUnLike){  // 取消点赞了 或者取消踩了
            dw_like  = context.getResources().getDrawable(R.mipmap.like1);
            dw_unlike = context.getResources().getDrawable(R.mipmap.hate1);

        }else if (!isLike && isHasUnLike){  // 已经踩了一下
            dw_like  = context.getResources().getDrawable(R.mipmap.like1);
            dw_unlike = context.getResources().getDrawable(R.mipmap.hate2);

        }

        // 评论类型 特殊的类型为最热或者最新
        String CommentType = dataBean.getHotComment();
        // Only hot0 and new0 set a label text. Any other non-empty value shows the label with
        // whatever text the row held before. A null or empty value hides it.
        if (CommentType!=null && !TextUtils.isEmpty(CommentType)){
            holder.tv_Type.setVisibility(View.VISIBLE);
            if ("hot0".equals(CommentType)){
                holder.tv_Type.setText("热门评论");
            }else if ("new0".equals(CommentType)){
                holder.tv_Type.setText("全部评论");
            }

        }else {
            holder.tv_Type.setVisibility(View.GONE);
        }
        // setCompoundDrawables draws nothing without bounds, so each icon is sized to a square of
        // the picwid dimension, converted to pixels and truncated to int.
        int wid  = (int) context.getResources()
                .getDimension(R.dimen.picwid);
        if (dw_like!=null) {
            dw_like.setBounds(0, 0, wid, wid);
            holder.tv_Like.setCompoundDrawables(dw_like, null, null, null);
        }
        if (dw_unlike!=null){
            dw_unlike.setBounds(0, 0, wid, wid);
            holder.tv_unLike.setCompoundDrawables(dw_unlike, null, null, null);
        }

        // Listeners are replaced on every bind so they carry this row's position, not the one the
        // recycled view was first built for.
        holder.tv_Like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点赞操作
                praiseCommentListener.praiseCommentAction(position, true, false);
            }
        });
        holder.tv_unLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                praiseCommentListener.praiseCommentAction(position, false, false);
            }
        });

        int  commentCount = dataBean.getCommentCount();
        // A count of zero hides the reply link; a count of 3 gives the text 查看3条回复.
        if (commentCount == 0){
            holder.ln_commentCount.setVisibility(View.GONE);
        }else{
            holder.ln_commentCount.setVisibility(View.VISIBLE);
            holder.tv_commentCount
                    .setText("查看"+commentCount+"条回复");

        }

        // The listener is set even when the link is hidden; a gone view receives no taps.
        holder.ln_commentCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                praiseCommentListener.praiseCommentAction(position,false,true);
            }
        });

        // The badge is hidden explicitly in the other case, because a recycled row may still show
        // it from an earlier comment.
        if (dataBean.isIsChoice()){  // 是否是神评论
            holder.betsImg.setVisibility(View.VISIBLE);
        }else {
            holder.betsImg.setVisibility(View.GONE);
        }
        return convertView;
    }

    class CommentHolder{
        CircleImageView headImg;
        TextView username;
        TextView createTime;
        TextView  commentContent;
        TextView tv_Like;
        TextView tv_unLike;
        TextView   tv_Type;

        /**评论*/
        LinearLayout ln_commentCount;
        TextView tv_commentCount;
        ImageView betsImg;

    }
}
