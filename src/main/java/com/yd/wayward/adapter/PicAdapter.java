/*
 * Binds a list of picture posts to feed rows, each showing author, time, text, one image or an
 * image grid, counts for like, unlike, share and comment, and the first comment if any. getView
 * reuses a PicHolder kept in the row's tag and resets the visibility of every optional view on
 * each bind, since a recycled row keeps whatever the previous item set. Taps on images open
 * BigImageActivity with the post's images. Taps on the four counters go to the PicPraiseAction set
 * by the caller, and a tap on the marker goes to RefreshPiclist. Both listeners must be set before
 * any row is tapped, and setScaneID picks which post carries the marker.
 */
package com.yd.wayward.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.preview.BigImageActivity;
import com.lzy.widget.ExpandGridView;
import com.yd.wayward.R;
import com.yd.wayward.model.PicBean;
import com.yd.wayward.view.CenterText;
import com.yd.wayward.view.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PicAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference as passed in, so edits to this list reach the rows once the caller calls
     * notifyDataSetChanged.
     */
    private List<PicBean.PicDataBean> datas;
    /**
     * Receives counter taps as a type code and a row position. The codes are fixed by the four
     * listeners in getView.
     */
    PicPraiseAction praiseAction;
    RefreshPiclist refreshPiclist;

    public PicAdapter(List<PicBean.PicDataBean> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }
    public void setPraiseAction(PicPraiseAction praiseAction) {
        this.praiseAction = praiseAction;
    }
    public void setRefreshPiclist(RefreshPiclist refreshPiclist) {
        this.refreshPiclist = refreshPiclist;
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

    /**
     * ID of the post that gets the marker icon and its divider line. With the default 0, the
     * marker shows only on a post whose ID is 0.
     */
    int scaneID=0;
    public void setScaneID(int scaneID) {
        this.scaneID = scaneID;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PicHolder picHolder = null;
        // Child views are looked up once, when the row is first inflated. After that the holder in
        // the tag hands them back, so a recycled row skips every findViewById call.
        if (convertView == null) {
            picHolder = new PicHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.pic_view, null);
            picHolder.Pic_userhead = (CircleImageView) convertView.findViewById(R.id.Pic_userhead);
            picHolder.pic_name = (TextView) convertView.findViewById(R.id.pic_userName);
            picHolder.pic_time = (TextView) convertView.findViewById(R.id.pic_time);
            picHolder.pic_describe = (TextView) convertView.findViewById(R.id.pic_describe);
            picHolder.pic_praise = (CenterText) convertView.findViewById(R.id.pic_praise);
            picHolder.pic_stamp = (CenterText) convertView.findViewById(R.id.pic_stamp);
            picHolder.pic_share = (CenterText) convertView.findViewById(R.id.pic_share);
            picHolder.pic_comment = (CenterText) convertView.findViewById(R.id.pic_comment);
            picHolder.img_single = (ImageView) convertView.findViewById(R.id.img_single);
            picHolder.img_giftype=(ImageView) convertView.findViewById(R.id.img_giftype);
            picHolder.expandGridView = (ExpandGridView) convertView.findViewById(R.id.picgridview);
            picHolder.scane_tv = (ImageView) convertView.findViewById(R.id.lastscane);
            picHolder.last_scane_line=convertView.findViewById(R.id.last_scane_line);
            picHolder.comment_view = convertView.findViewById(R.id.pic_comment_best);
            picHolder.comment_head = (CircleImageView) picHolder.comment_view.findViewById(R.id.head_img);
            picHolder.tv_comment_name = (TextView) picHolder.comment_view.findViewById(R.id.tv_name);
            picHolder.tv_comment_praise = (TextView) picHolder.comment_view.findViewById(R.id.tv_praise);
            picHolder.tv_comment_content=(TextView)picHolder.comment_view.findViewById(R.id.tv_comment_content);
            convertView.setTag(picHolder);
        } else {
            picHolder = (PicHolder) convertView.getTag();
        }
        final PicBean.PicDataBean picDataBean = datas.get(position);
        String Name = picDataBean.getNickName();
        picHolder.pic_name.setText(Name);

        String HeadImg = picDataBean.getHeadImage();
        Glide.with(context)
                .load(HeadImg)
                .asBitmap()
                .placeholder(R.mipmap.headdefault)
                .into(picHolder.Pic_userhead);
        String describe = picDataBean.getMainRichContent();
        if (TextUtils.isEmpty(describe)) {
            picHolder.pic_describe.setVisibility(View.GONE);
        } else {
            picHolder.pic_describe.setVisibility(View.VISIBLE);
            picHolder.pic_describe.setText(describe);

        }

        // Each URL serves as both the thumbnail and the full-size image. The bean must return a
        // list here, empty when the post has no pictures, because size() is called on it directly.
        final List<String> faceImgList = picDataBean.getMainImageList();
        final List<ImageInfo> infos = new ArrayList<>();
        for (int i = 0; i < faceImgList.size(); i++) {
            ImageInfo info = new ImageInfo();
            info.setBigImageUrl(faceImgList.get(i));
            info.setThumbnailUrl(faceImgList.get(i));
            infos.add(info);
        }
        // More than one image uses the grid. Exactly one image uses the single view, and an empty
        // list hides both.
        if (infos.size() > 1) {
            picHolder.img_giftype.setVisibility(View.GONE);
            picHolder.img_single.setVisibility(View.GONE);
            picHolder.expandGridView.setVisibility(View.VISIBLE);
            // A fresh NineImgAdapter is built on every bind, so a recycled row always shows this
            // post's images and not the previous one's.
            picHolder.expandGridView.setAdapter(new NineImgAdapter(context, infos));
            picHolder.expandGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(context, BigImageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("IMAGE_INFO", (Serializable) infos);
                    bundle.putInt("CURRENT_ITEM", position);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        } else if (infos.isEmpty()) {
            // The gif flag is hidden in every branch except the single-image one, so a recycled
            // row never keeps a stale flag.
            picHolder.img_giftype.setVisibility(View.GONE);
            picHolder.img_single.setVisibility(View.GONE);
            picHolder.expandGridView.setVisibility(View.GONE);
        } else {
            picHolder.img_single.setVisibility(View.VISIBLE);
            picHolder.expandGridView.setVisibility(View.GONE);
            String imgUrl = faceImgList.get(0);
            // The test reads only the end of the URL text. "a.gif" shows the flag, and so does any
            // URL ending in those three letters.
            if(imgUrl.endsWith("gif")){
                picHolder.img_giftype.setVisibility(View.VISIBLE);
            }else {
                picHolder.img_giftype.setVisibility(View.GONE);
            }
            Glide.with(context)
                    .load(imgUrl)
                    .asBitmap()
                    .placeholder(R.mipmap.defaultbg)
                    .into(picHolder.img_single);

            (picHolder.img_single).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, BigImageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("IMAGE_INFO", (Serializable) infos);
                    // With a single image the viewer always opens at index 0.
                    bundle.putInt("CURRENT_ITEM", 0);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }
        String time = picDataBean.getCreateDateTime();
        picHolder.pic_time.setText(time);

        int LikeCount = picDataBean.getLikeCount();
        int UnLikeCount = picDataBean.getUnLikeCount();
        int ShareCount = picDataBean.getShareCount();
        int CommentCount = picDataBean.getCommentCount();

        // Counts are turned into strings first, because TextView.setText(int) would read the
        // number as a string resource ID.
        picHolder.pic_praise.setText("" + LikeCount);
        picHolder.pic_stamp.setText("" + UnLikeCount);
        picHolder.pic_share.setText("" + ShareCount);
        picHolder.pic_comment.setText("" + CommentCount);

        Drawable dw_praise;
        if (picDataBean.isHasLike()) {
            dw_praise = context.getResources().getDrawable(R.mipmap.like2);
        } else {
            dw_praise = context.getResources().getDrawable(R.mipmap.like1);
        }
        if (dw_praise != null) {
            // setCompoundDrawables draws each icon at the drawable's own bounds, and a drawable
            // with empty bounds draws nothing. So both icons get a square of R.dimen.picwid
            // pixels, for example 40 by 40 if that dimen resolves to 40 px.
            dw_praise.setBounds(0, 0, (int) context.getResources().getDimension(R.dimen.picwid), (int) context.getResources().getDimension(R.dimen.picwid));
            picHolder.pic_praise.setCompoundDrawables(dw_praise, null, null, null);
        }
        Drawable dw_stamp;
        if (picDataBean.isHasUnLike()) {
            dw_stamp = context.getResources().getDrawable(R.mipmap.hate2);
        } else {
            dw_stamp = context.getResources().getDrawable(R.mipmap.hate1);
        }
        if (dw_stamp != null) {
            dw_stamp.setBounds(0, 0, (int) context.getResources().getDimension(R.dimen.picwid), (int) context.getResources().getDimension(R.dimen.picwid));
            picHolder.pic_stamp.setCompoundDrawables(dw_stamp, null, null, null);
        }
        // Type codes are 0 like, 1 unlike, 2 share and 3 comment. The listeners are set again on
        // every bind, so the captured position is this row's and not that of the item the row
        // showed before.
        picHolder.pic_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                praiseAction.praiseAction(0, position);
            }
        });
        picHolder.pic_stamp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                praiseAction.praiseAction(1, position);
            }
        });
        picHolder.pic_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                praiseAction.praiseAction(2, position);
            }
        });
        picHolder.pic_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                praiseAction.praiseAction(3, position);
            }
        });

        int ID = picDataBean.getID();
        // Only the post whose ID equals scaneID shows the marker and its line. Every other row
        // hides both, which also clears a marker left on a recycled row.
        if (ID == scaneID) {
            picHolder.scane_tv.setVisibility(View.VISIBLE);
            picHolder.last_scane_line.setVisibility(View.VISIBLE);
        } else {
            picHolder.scane_tv.setVisibility(View.GONE);
            picHolder.last_scane_line.setVisibility(View.GONE);
        }

        // Only the first comment is shown. The list must be non-null, and an empty list hides the
        // whole comment block.
        List<PicBean.PicDataBean.CommentsBean> commentLits = picDataBean.getComments();
        if (commentLits.size() == 0) {
            picHolder.comment_view.setVisibility(View.GONE);

        } else {
            picHolder.comment_view.setVisibility(View.VISIBLE);
            PicBean.PicDataBean.CommentsBean commentsBean = commentLits.get(0);
            String comment_head = commentsBean.getHeadImage();
            Glide.with(context)
                    .load(comment_head)
                    .asBitmap()
                    .placeholder(R.mipmap.headdefault)
                    .into(picHolder.comment_head);
            String comment_name = commentsBean.getNickName();
            picHolder.tv_comment_name.setText(comment_name);
            String comment_content=commentsBean.getContent();
            picHolder.tv_comment_content.setText(comment_content);
            int praiseCount = commentsBean.getLikeCount();
            picHolder.tv_comment_praise.setText(String.valueOf(praiseCount));
        }
        // This listener is set on every row, but the marker is visible, and so tappable, only on
        // the post matching scaneID. A GONE view gets no clicks.
        picHolder.scane_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshPiclist.onRefresh();
            }
        });

        return convertView;
    }

    /**
     * Caches one row's child views so a rebind only writes data into them.
     */
    class PicHolder {
        CircleImageView Pic_userhead;
        TextView pic_name;
        TextView pic_describe;
        CenterText pic_praise;
        CenterText pic_stamp;
        CenterText pic_share;
        CenterText pic_comment;
        TextView pic_time;
        ImageView img_single;
        ImageView img_giftype;
        ExpandGridView expandGridView;
        ImageView scane_tv;
        View last_scane_line;
        View comment_view;
        CircleImageView comment_head;
        TextView tv_comment_name;
        TextView tv_comment_praise;
        TextView tv_comment_content;
    }

    /**
     * Implemented by the screen that owns the list. type is one of the codes 0 to 3 set in
     * getView, and position indexes datas.
     */
    public interface PicPraiseAction {
        void praiseAction(int type, int position);
    }

    public interface RefreshPiclist {
        void onRefresh();
    }
}
