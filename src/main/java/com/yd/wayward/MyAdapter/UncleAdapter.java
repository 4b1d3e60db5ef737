/*
 * Binds Essence articles to uncle_item rows showing a cover image, title, date and view count.
 * Tapping a row starts InfoActivity for a result with request code 3. It passes the article's ID,
 * title, summary, cover URL, its list position and this list's tagName. ResfreshViewCount takes a
 * row's holder and position and shows and stores one more view.
 */
package com.yd.wayward.MyAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.yd.wayward.Activity.InfoActivity;
import com.yd.wayward.Entriy.Essence;
import com.yd.wayward.R;

import java.util.ArrayList;

public class UncleAdapter extends BaseAdapter {

    private Context context;
    /**
     * Must be non-null, because getCount has no null guard.
     */
    private ArrayList<Essence> essences;
    /**
     * Passed on to InfoActivity as the Title extra.
     */
    private String tagName;

    public UncleAdapter(Context context, ArrayList<Essence> essences, String tagName) {
        this.context = context;
        this.essences = essences;
        this.tagName = tagName;
    }

    @Override
    public int getCount() {
        return essences.size ();
    }

    @Override
    public Object getItem(int position) {
        return essences.get (position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Essence essence = essences.get (position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder ();
            convertView = LayoutInflater.from (context).inflate (R.layout.uncle_item, parent, false);
            convertView.setTag (holder);
        } else {
            holder = (ViewHolder) convertView.getTag ();
        }

        // Views are looked up again on each bind, so the reused holder always points at this
        // convertView's children.
        holder.image = (ImageView) convertView.findViewById (R.id.image);
        holder.title = (TextView) convertView.findViewById (R.id.title);
        holder.date = (TextView) convertView.findViewById (R.id.date);
        holder.ReadCount = (TextView) convertView.findViewById (R.id.ReadCount);

        // The first FaceImageList entry is the cover. optString yields an empty string when there
        // is none, and a failed load shows R.drawable.error.
        Glide.with (context).load (essence.getFaceImageList ().optString (0))
                .centerCrop ()
                .diskCacheStrategy (DiskCacheStrategy.RESULT)
                .error (R.drawable.error)
                .into (holder.image)
                ;

        holder.title.setText (essence.getTitle ());
        // Requires CreateDateTime to have at least 11 characters, and only the first 11 are shown.
        holder.date.setText (essence.getCreateDateTime ().substring (0,11));
        holder.ReadCount.setText (""+essence.getViewCount ());


        convertView.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent (context, InfoActivity.class);
                intent.putExtra ("ArticleID",essence.getID ());
                // The list position and the share fields ride along as extras alongside the
                // article ID.
                intent.putExtra ("position",position);//列表中的位置
                intent.putExtra ("Title",tagName);//标题
                intent.putExtra ("ArticleTitle",essence.getTitle ());//文章标题
                intent.putExtra ("ArticleContent",essence.getSimpleDescribe ());//文章简述
                intent.putExtra ("ImageUrl",essence.getFaceImageList ().optString (0));//分享图片
                ((Activity)context).startActivityForResult (intent,3);
            }
        });

        return convertView;
    }


    public class ViewHolder {
        ImageView image;
        TextView title;
        TextView date;
        TextView ReadCount;
    }


    //Adapter View阅读量+1方法
    public void ResfreshViewCount(Object object,int position){
        // position must be within the list.
        Essence essence = essences.get (position);
        int viewCount = essence.getViewCount ();
        // Only a ViewHolder triggers the update; for anything else, neither the text nor the
        // stored count changes. For example, a viewCount of 41 shows "42" and stores 42.
        if (object instanceof ViewHolder){
            ((ViewHolder)object).ReadCount.setText (""+(viewCount + 1));
            essence.setViewCount (viewCount + 1);
        }
    }

}
