/*
 * Binds column posts to rows that show the author's avatar and nickname, the post text and a cover
 * image taken from the post's image list. getView reuses each recycled row's ColumnHolder and
 * fills it from the DataBean at that position. It also attaches a new click listener to the play
 * button on every bind, so a recycled row always opens the video of the post it now shows. The
 * click starts PlayVedeoActivity with the video address and first image, which requires the
 * context to be an Activity.
 */
package com.yd.wayward.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.ninegrid.ImageInfo;
import com.yd.wayward.R;
import com.yd.wayward.activity.PlayVedeoActivity;
import com.yd.wayward.model.CollectUncleBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 专栏适配器
 */

public class ColumnAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held as passed and read directly by getCount, getItem and getView. getMainImageList of each
     * entry must not be null, because its size is read while binding.
     */
    private List<CollectUncleBean.DataBean> datas;

    public ColumnAdapter(Context context, List<CollectUncleBean.DataBean> datas) {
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
        // Row positions double as ids, so an id follows the row index, not the post.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ColumnHolder holder;
        // A new row is inflated and its child views looked up once; the holder stored as the tag
        // lets later binds skip findViewById.
        if (convertView == null) {
            holder = new ColumnHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.columnitemview, null);
            holder.circleHead = (ImageView) convertView.findViewById(R.id.headImg);
            holder.tvName = (TextView) convertView.findViewById(R.id.headName);
            holder.tvDescripe = (TextView) convertView.findViewById(R.id.Title);
            holder.faceImg = (ImageView) convertView.findViewById(R.id.faceImg);
            holder.playvideo = (ImageView) convertView.findViewById(R.id.play);
            convertView.setTag(holder);
        } else {
            holder = (ColumnHolder) convertView.getTag();
        }

        final CollectUncleBean.DataBean dataBean = datas.get(position);
        String NickName = dataBean.getNickName();
        String HeadImg = dataBean.getHeadImage();
        final List<String> imgLists = dataBean.getMainImageList();
        String content = dataBean.getMainRichContent();

        holder.tvName.setText(NickName);
        holder.tvDescripe.setText(content);

        Glide.with(context).load(HeadImg)
                .asBitmap()
                .placeholder(R.mipmap.headdefault)
                .into(holder.circleHead);
        List<ImageInfo> infos = new ArrayList<>();
        dataBean.getMainVideo();
        dataBean.getType();
        int len = 0;
        // Only the first three images are walked: five images give len 3, two give len 2, none
        // gives 0.
        if (imgLists.size()>3) {
            len = 3;
        }else {
            len = imgLists.size();
        }
        String VedioImg = "";
        for (int i = 0; i < len; i++) {
            // The cover is the first non-empty address among those images. If entry 0 is empty,
            // entry 1 is tried, and so on.
            if (TextUtils.isEmpty(VedioImg)){
                VedioImg = imgLists.get(i);
            }
            ImageInfo info = new ImageInfo();
            info.setBigImageUrl(imgLists.get(i));
            info.setThumbnailUrl(imgLists.get(i));
            infos.add(info);
        }

        Glide.with(context).load(VedioImg)
                .asBitmap()
                .placeholder(R.mipmap.defaultbg)
                .into(holder.faceImg);
        // A final copy of the holder lets the anonymous listener below reach faceImg.
        final ColumnHolder holder1 = holder;

        holder.playvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String FaceImg  = "";
                // The thumbnail passed to the player reads the full list and takes entry 0 as it
                // is. It stays empty only when the list has no entries.
                List<String> FaceImgList = dataBean.getMainImageList();
                if (FaceImgList.size()>0){
                    FaceImg = FaceImgList.get(0);
                }

                String vedioUrl = dataBean.getMainVideo();
                Intent intent = new Intent(context, PlayVedeoActivity.class);
                intent.putExtra("videoUrl", vedioUrl);
                intent.putExtra("thumbUrl", FaceImg);
                intent.putExtra("TRANSITION", true);
                // From API 21 the cover view is shared with the started activity under the name
                // IMG_TRANSITION. Older versions start the activity plainly and then override the
                // pending transition with fade animations.
                if (Build.VERSION.SDK_INT >= 21) {
                    Pair localPair = Pair.create(holder1.faceImg,
                            "IMG_TRANSITION");
                    ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, localPair);
                    ActivityCompat.startActivity(context, intent, activityOptionsCompat.toBundle());
                } else {
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            }
        });

        return convertView;
    }


    class ColumnHolder{
        ImageView  circleHead;
        TextView tvName;
        TextView  tvDescripe;
        ImageView  faceImg;
        ImageView  playvideo;

    }
}
