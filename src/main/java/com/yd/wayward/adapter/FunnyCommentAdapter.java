/*
 * Binds each comment in a list to a reusable row showing an optional section header, author name,
 * shortened timestamp, avatar, a reply-count link and a like count with an icon. Rows are inflated
 * once and their child views are cached in a holder kept in the view's tag, so recycled views only
 * get rebound. Taps go to two callbacks supplied by the host. The reply link calls StarAtyListener
 * with the row position and type 1. The like count calls PraiseAction only when the comment is not
 * already liked; otherwise it shows a toast.
 */
package com.yd.wayward.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yd.wayward.R;
import com.yd.wayward.model.FunnyCommentListBean;
import com.yd.wayward.toolutil.ToastUtil;
import com.yd.wayward.view.CircleImageView;

import java.util.List;

public class FunnyCommentAdapter extends BaseAdapter {

    /**
     * Kept by reference, not copied, so the host can change this list and then call
     * notifyDataSetChanged to refresh the rows.
     */
    private List<FunnyCommentListBean.FunnyCommentBean> datas;
    private Context context;
    /**
     * Both callbacks are read only when a click happens. The host must set them through the
     * setters before the user taps a reply link or a like count.
     */
    StarAtyListener starAtyListener;
    PraiseAction praiseAction;



    public void setStarAtyListener(StarAtyListener starAtyListener) {
        this.starAtyListener = starAtyListener;
    }

    public void setPraiseAction(PraiseAction praiseAction) {
        this.praiseAction = praiseAction;
    }

    public interface PraiseAction{
        void actionPraise(int i);
    }

    public  interface StarAtyListener {
        /**
         * i is the row position. In this adapter type is always 1, and it comes only from the
         * reply link.
         */
        void starttAtyOrPraise(int i,int type);
    }

    public FunnyCommentAdapter(Context context, List<FunnyCommentListBean.FunnyCommentBean> datas) {
        this.context = context;
        this.datas = datas;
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
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // Final so the click listeners created below can read the holder for this bind.
        final FunnyCommentHolder holder;
        if(view==null){
            holder=new FunnyCommentHolder();
            view= LayoutInflater.from(context).inflate(R.layout.funcomview,null);
            holder.img_head= (CircleImageView) view.findViewById(R.id.user_head);
            holder.tv_name= (TextView) view.findViewById(R.id.tv_username);
            holder.tv_time= (TextView) view.findViewById(R.id.tv_createTime);
            holder.tv_praise= (TextView) view.findViewById(R.id.praiseComment);
            holder.tv_Content= (TextView) view.findViewById(R.id.tvCommentContent);
            holder.tv_commentCount= (TextView) view.findViewById(R.id.tv_comment);
            holder.ln_commentCount= (LinearLayout) view.findViewById(R.id.ln_comment);
            holder.tv_comment_type= (TextView) view.findViewById(R.id.tv_comment_type);
            view.setTag(holder);
        }else {
            holder = (FunnyCommentHolder) view.getTag();
        }
        final FunnyCommentListBean.FunnyCommentBean data=datas.get(i);
        String CommentType=data.getHotMsg();
        // A null or empty hot flag hides the section header; any value other than "hot0" or "new0"
        // hides it as well.
        if (null==CommentType||TextUtils.isEmpty(CommentType)){
            holder.tv_comment_type.setVisibility(View.GONE);
        }else {
            holder.tv_comment_type.setVisibility(View.VISIBLE);
            if ("hot0".equals(CommentType)){
                holder.tv_comment_type.setText("热门评论");
            }else if ("new0".equals(CommentType)){
                holder.tv_comment_type.setText("全部评论");
            }else {
                holder.tv_comment_type.setVisibility(View.GONE);
            }
        }
        String NickName=data.getNickName();
        holder.tv_name.setText(NickName);
        String time=data.getCreateDateTime();
        // Drops the first five characters of the timestamp. A 16-character value keeps indices 5
        // to 15, so 11 characters are shown. A value of five characters or fewer is shown
        // unchanged.
        if(time.length()>5){
            time=time.substring(5,time.length());
        }
        holder.tv_time.setText(time);
        String Content=data.getContent();
        holder.tv_Content.setText(Content);
        String HeadImg=data.getHeadImage();
        Glide.with(context).load(HeadImg).asBitmap().placeholder(R.mipmap.headdefault).into(holder.img_head);
        //查看评论
        holder.ln_commentCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                starAtyListener.starttAtyOrPraise(i,1);
            }
        });
        int commentCount=data.getCommentCount();
        // With zero replies the link is hidden. Otherwise the count goes inside the label: 3
        // replies gives "查看3条回复".
        if(commentCount==0){
            holder.ln_commentCount.setVisibility(View.GONE);
        }else{
            holder.ln_commentCount.setVisibility(View.VISIBLE);
            holder.tv_commentCount.setText("查看"+commentCount+"条回复");
        }

        int praiseCount=data.getLikeCount();
        final boolean isPraise=data.isHasLike();
        Drawable dw;
        // The icon shows the liked or not-liked image depending on the comment's hasLike flag.
        if(isPraise){
            dw = context.getResources().getDrawable(R.mipmap.like2);
        }else{
            dw = context.getResources().getDrawable(R.mipmap.like1);
        }
        // setCompoundDrawables uses the drawable's existing bounds, so both sides are set to the
        // picwid17 dimension to make a square icon.
        int wid = (int) context.getResources().getDimension(R.dimen.picwid17);
        if (dw != null) {
            dw.setBounds(0, 0, wid, wid);
        }
        holder.tv_praise.setCompoundDrawables(dw, null, null, null);
        holder.tv_praise.setText(String.valueOf(praiseCount));


        holder.tv_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isPraise is captured when the row is bound. A liked comment only shows the
                // toast, and the icon and count change only after the row is rebound with updated
                // data.
                if (isPraise){
                    ToastUtil.showToast(context,"不可重复点赞");
                }else {
                    praiseAction.actionPraise(i);
                }

            }
        });

        return view;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    class FunnyCommentHolder{
        CircleImageView img_head;
        TextView tv_name;
        TextView tv_time;
        TextView tv_praise;
        TextView tv_Content;
        TextView tv_commentCount;
        LinearLayout ln_commentCount;
        TextView tv_comment_type;
    }


}
