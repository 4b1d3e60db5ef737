/*
 * Shows FunnyCommentListBean.FunnyCommentBean comments as ListView rows with an avatar, nickname,
 * shortened time, content and like count. Row 0 gets a white background, and only row 1 shows the
 * count label, which sets the first entry apart from the rest. A comment that answers another gets
 * a reply prefix holding the parent's nickname, each part styled by its own span. A like tap
 * reports the position to PraiseCommentListener, unless the bind-time flag shows the comment is
 * already liked; then a toast is shown instead.
 */
package com.yd.wayward.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yd.wayward.R;
import com.yd.wayward.model.FunnyCommentListBean;
import com.yd.wayward.toolutil.ToastUtil;
import com.yd.wayward.view.CircleImageView;

import java.util.List;

public class ChildCommentAdapter extends BaseAdapter {
    private List<FunnyCommentListBean.FunnyCommentBean> datas;
    private Context context;
    PraiseCommentListener praiseCommentListener;

    /**
     * Must be set before a like is tapped on a comment not yet liked, because the click handler
     * calls it directly.
     */
    public void setPraiseCommentListener(PraiseCommentListener praiseCommentListener) {
        this.praiseCommentListener = praiseCommentListener;
    }

    public ChildCommentAdapter(List<FunnyCommentListBean.FunnyCommentBean> datas, Context context) {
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
        ChildCommentHolder holder;
        if (convertView == null) {
            holder = new ChildCommentHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.child_comment_item, null);
            holder.view = convertView;
            holder.cir_headimg = (CircleImageView) convertView.findViewById(R.id.cir_headimg);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_comment_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_comment_time);
            holder.tv_praise = (TextView) convertView.findViewById(R.id.tv_praisecomment);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_comment_content);
            holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            convertView.setTag(holder);
        } else {
            holder = (ChildCommentHolder) convertView.getTag();
        }
        // Both branches set a colour because a recycled row keeps the background of the position
        // it last showed.
        if (position == 0) {
            holder.view.setBackgroundColor(Color.WHITE);
        } else {
            holder.view.setBackgroundColor(context.getResources().getColor(R.color.defaultbg));
        }
        // Only position 1 shows tv_count. All other positions hide it, which also resets a
        // recycled view that last showed row 1.
        if (position == 1) {
            holder.tv_count.setVisibility(View.VISIBLE);
        } else {
            holder.tv_count.setVisibility(View.GONE);
        }
        FunnyCommentListBean.FunnyCommentBean commentBean = datas.get(position);
        String Headimg = commentBean.getHeadImage();
        Glide.with(context).load(Headimg).asBitmap().placeholder(R.mipmap.headdefault).into(holder.cir_headimg);
        String Name = commentBean.getNickName();
        holder.tv_name.setText(Name);
        String Content = commentBean.getContent();
        String Time = commentBean.getCreateDateTime();
        // Drops the first five characters of the timestamp. A 16-character value keeps its last
        // 11, and a value of five characters or fewer is shown as is.
        if (Time.length() > 5) {
            Time = Time.substring(5, Time.length());
        }
        holder.tv_time.setText(Time);
        //回复人名字不可点击
        //判断是否有回复人
        FunnyCommentListBean.FunnyCommentBean.ParentCommentBean parentCommentBean = commentBean.getParentComment();
        // Content stays plain when the parent is absent or its ID is 0.
        if (parentCommentBean != null) {
            //有回复人
            int parantID = parentCommentBean.getID();
            if (parantID != 0) {
                String parantName = parentCommentBean.getNickName();
                // With parent nickname "abc", the spans cover 0..2 for the two-character reply
                // marker, 2..5 for "abc", and 5..end for the colon and comment body. The offsets
                // assume the marker is exactly two characters long.
                Content = "回复" + parantName + "：" + Content;
                SpannableString string = new SpannableString(Content);
                string.setSpan(new TextAppearanceSpan(context, R.style.funnycommentContent), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                string.setSpan(new TextAppearanceSpan(context, R.style.funnycommentName), 2, parantName.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                string.setSpan(new TextAppearanceSpan(context, R.style.funnycommentContent), parantName.length() + 2, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tv_content.setText(string);
            } else {
                holder.tv_content.setText(Content);
            }
        } else {
            holder.tv_content.setText(Content);
        }
        //判断点赞是否被点击
        int praiseCount = commentBean.getLikeCount();
        // Captured by the click handler below, so a tap acts on the like state from bind time, not
        // on any later change to the bean.
        final boolean isHaslike = commentBean.isHasLike();
        //图片设置
        Drawable dw;
        if (isHaslike) {
            dw = context.getResources().getDrawable(R.mipmap.like2);
        } else {
            dw = context.getResources().getDrawable(R.mipmap.like1);
        }
        int wid = (int) context.getResources().getDimension(R.dimen.picwid17);
        if (dw != null) {
            dw.setBounds(0, 0, wid, wid);
        }
        holder.tv_praise.setText(String.valueOf(praiseCount));
        holder.tv_praise.setCompoundDrawables(dw, null, null, null);
        holder.tv_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //回调点赞事件
                if (isHaslike) {//判断是否已点赞
                    // A repeat like only shows a toast, and the listener is never reached.
                    ToastUtil.showToast(context, "不能重复点赞");
                } else {
                    praiseCommentListener.praiseAction(position);
                }
            }
        });
        return convertView;
    }

    class ChildCommentHolder {
        View view;
        CircleImageView cir_headimg;
        TextView tv_name, tv_time, tv_praise, tv_content;
        TextView tv_count;
    }

    public interface PraiseCommentListener {
        void praiseAction(int position);
    }
}
