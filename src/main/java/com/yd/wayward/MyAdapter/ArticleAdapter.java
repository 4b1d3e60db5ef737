/*
 * Feeds a ListView with article rows and picks one of three row layouts for each item from how
 * many cover images its entry reports. getView asks getItemViewType for the layout. It then either
 * inflates that layout with a fresh holder tagged on it, or reuses the holder tagged on a recycled
 * view, and hands off to one of three binders. Each binder fills the title, read count and any
 * images, and installs a click listener that opens InfoActivity for a result with request code 2.
 * Images load only when a stored picture preference is on or the device is on Wi-Fi without a
 * mobile connection.
 */
package com.yd.wayward.MyAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.yd.wayward.Activity.InfoActivity;
import com.yd.wayward.Activity.MyApplication;
import com.yd.wayward.Entriy.Essence;
import com.yd.wayward.R;
import com.yd.wayward.util.VolleyUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ArticleAdapter extends BaseAdapter {
    /** text 类型 */
    public static final int TYPE_TEXT = 2;
    public static final int UNNORMALHOLDER = 3;
    public static final int NORMALHOLDER = 2;
    /**
     * Row layout ids returned by getItemViewType; with TYPE_TEXT they are 0, 1 and 2, which keeps
     * them inside the range 0 to getViewTypeCount()-1 that ListView recycling requires.
     */
    private final int TYPE_NORMAL = 0;
    private final int TYPE_UNNORMAL = 1;
    private Context context;
    private VolleyUtil volleyUtil;
    private LayoutInflater inflater;
    /**
     * The list is stored by reference, not copied, so changes the owner makes to it appear here
     * after notifyDataSetChanged.
     */
    private ArrayList<Essence> essences;
    /**
     * Sent to InfoActivity under the "Title" extra on every row click.
     */
    private String tagName;



    public ArticleAdapter(Context context, ArrayList<Essence> essences,String tagName) {
        this.context = context;
        this.essences = essences;
        volleyUtil = MyApplication.getVolleyUtil();
        inflater = LayoutInflater.from(context);
        this.tagName = tagName;
    }

    @Override
    public int getCount() {
        return essences == null?0:essences.size();
    }

    @Override
    public Object getItem(int position) {
        return essences.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Covers the three values getItemViewType can return, so ListView keeps a separate recycle
        // pool for each layout.
        return 3;
    }

    /**
     * Three or more cover images pick the three-image layout, one or two pick the single-image
     * layout, and anything else picks the text-only layout; for example, counts 5, 2 and 0 give 1,
     * 0 and 2.
     */
    @Override
    public int getItemViewType(int position) {
        return essences.get(position).getFaceImageListCount() >= 3?TYPE_UNNORMAL:essences.get(position).getFaceImageListCount() < 3&&
                essences.get(position).getFaceImageListCount() > 0?TYPE_NORMAL:TYPE_TEXT;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int type = getItemViewType(position);
        UnnormalViewHolder unviewHolder = null;
        NormalViewHolder norviewHolder = null;
        TextHolder textholder = null;
        // A new view gets a holder of the matching class stored as its tag; a recycled convertView
        // comes from the same type's pool, so casting its tag to that type's holder matches what
        // was stored.
        if(convertView == null){
            if(type == TYPE_NORMAL){
                convertView = inflater.inflate(R.layout.artcile_itemone,parent,false);
                norviewHolder = new NormalViewHolder();
                convertView.setTag(norviewHolder);
            }else if (type == TYPE_UNNORMAL){
                convertView = inflater.inflate(R.layout.artcule_itemtwo,parent,false);
                unviewHolder = new UnnormalViewHolder();
                convertView.setTag(unviewHolder);
            }else {
                convertView = inflater.inflate(R.layout.article_itemthree,parent,false);
                textholder = new TextHolder();
                convertView.setTag(textholder);
            }

        }else {
            if(type == TYPE_NORMAL){
                norviewHolder = (NormalViewHolder) convertView.getTag();
            }else if (type == TYPE_UNNORMAL){
                unviewHolder = (UnnormalViewHolder) convertView.getTag();
            }else {
                textholder = (TextHolder) convertView.getTag();
            }
        }

        // Binding runs for both new and recycled views; each binder looks up its child views again
        // and replaces the click listener, so the listener captures the current item's entry and
        // position.
        if(type == TYPE_NORMAL){
            findVewNormal(norviewHolder,convertView,essences.get(position),position);
        }else if(type == TYPE_UNNORMAL){
            findViewUnnormal(unviewHolder,convertView,essences.get(position),position);
        }else {
            findViewTextHolder(textholder,convertView,essences.get(position),position);
        }
        return convertView;
    }

    /**
     * 绑定item 3
     * @param textholder
     * @param essence
     * @param position
     */
    private void findViewTextHolder(TextHolder textholder, View view, final Essence essence, final int position) {
        textholder.title = (TextView) view.findViewById(R.id.tv_title);
        textholder.Content = (TextView) view.findViewById(R.id.tv_content);
        textholder.Content.setText(essence.getSimpleDescribe());
        String title = essence.getTitle();
        // A title that is empty or the literal string "null" falls back to the short description,
        // so "null" from the data is not shown as a title.
        if(!TextUtils.isEmpty(title) && !title.equals("null")){
            textholder.title.setText(title);
        }else {
            textholder.title.setText(essence.getSimpleDescribe());
        }
        textholder.ReadCount = (TextView) view.findViewById(R.id.ReadCount);
        // Prefixing an empty string makes the value a String, so the CharSequence overload of
        // setText is used rather than the int overload that treats its argument as a resource id.
        textholder.ReadCount.setText(""+essence.getViewCount());

        // The click requires context to be an Activity, because startActivityForResult is called
        // on the cast; request code 2 lets that activity recognise the result coming back from
        // InfoActivity.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, InfoActivity.class);
                intent.putExtra("position",position);
                intent.putExtra("ArticleID",essence.getID());
                intent.putExtra("Title",tagName);
                intent.putExtra("ArticleTitle",essence.getTitle());
                intent.putExtra("ArticleContent",essence.getSimpleDescribe());
                // optString(0) returns an empty string when the array has no first element, so
                // text-only rows still send an ImageUrl extra instead of throwing.
                intent.putExtra("ImageUrl",essence.getFaceImageList().optString(0));
                ((Activity)context).startActivityForResult(intent,2);
            }
        });

    }

    /**
     *绑定item 2
     * @param unviewHolder
     * */
    private void findViewUnnormal(UnnormalViewHolder unviewHolder, View view, final Essence essence, final int position) {
        unviewHolder.article_title2 = (TextView) view.findViewById(R.id.article_title2);
        unviewHolder.iv1 = (ImageView) view.findViewById(R.id.iv1);
        unviewHolder.iv2 = (ImageView) view.findViewById(R.id.iv2);
        unviewHolder.iv3 = (ImageView) view.findViewById(R.id.iv3);
        // Unlike the text row, a missing or "null" title leaves the title view as it is and does
        // not substitute the description.
        String title = essence.getTitle();
        if(!TextUtils.isEmpty(title) && !title.equals("null")){
            unviewHolder.article_title2.setText(title);
        }
        // Images load when the "isLoadPic" preference is on; otherwise they load only when
        // isWIFIReminde reports Wi-Fi without mobile data.
        if(isSwitchOn()){
            JSONArray urls = essence.getFaceImageList();
            try {
                // This layout is chosen only when the entry reports at least three images, so
                // indices 0 to 2 are read; a shorter array makes get throw JSONException, which is
                // caught and printed before any image is requested.
                String url1 = (String) urls.get(0);
                String url2 = (String) urls.get(1);
                String url3 = (String) urls.get(2);
                // Each image is center-cropped and its transformed result is cached on disk
                // (DiskCacheStrategy.RESULT); the same error drawable serves as both placeholder
                // and failure image.
                Glide.with(context).load(url1).asBitmap()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .placeholder(R.drawable.error)
                        .error(R.drawable.error)
                        .into(unviewHolder.iv1);
                Glide.with(context).load(url2).asBitmap()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .placeholder(R.drawable.error)
                        .error(R.drawable.error)
                        .into(unviewHolder.iv2);
                Glide.with(context).load(url3).asBitmap()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .placeholder(R.drawable.error)
                        .error(R.drawable.error)
                        .into(unviewHolder.iv3);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else{
            // Repeats the three loads above and is reached when the picture preference is off but
            // the device is on Wi-Fi.
            if(isWIFIReminde()){
                JSONArray urls = essence.getFaceImageList();
                try {
                    String url1 = (String) urls.get(0);
                    String url2 = (String) urls.get(1);
                    String url3 = (String) urls.get(2);
                    Glide.with(context).load(url1).asBitmap()
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .placeholder(R.drawable.error)
                            .error(R.drawable.error)
                            .into(unviewHolder.iv1);
                    Glide.with(context).load(url2).asBitmap()
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .placeholder(R.drawable.error)
                            .error(R.drawable.error)
                            .into(unviewHolder.iv2);
                    Glide.with(context).load(url3).asBitmap()
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .placeholder(R.drawable.error)
                            .error(R.drawable.error)
                            .into(unviewHolder.iv3);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        unviewHolder.ReadCount = (TextView) view.findViewById(R.id.ReadCount);
        unviewHolder.ReadCount.setText(""+essence.getViewCount());

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, InfoActivity.class);
                intent.putExtra("position",position);
                intent.putExtra("ArticleID",essence.getID());
                intent.putExtra("Title",tagName);
                intent.putExtra("ArticleTitle",essence.getTitle());
                intent.putExtra("ArticleContent",essence.getSimpleDescribe());
                intent.putExtra("ImageUrl",essence.getFaceImageList().optString(0));
                ((Activity)context).startActivityForResult(intent,2);
            }
        });
    }

    /**
     *绑定item 1
     * @param norviewHolder
     * */
    private void findVewNormal(NormalViewHolder norviewHolder, View view, final Essence essence, final int position) {

        norviewHolder.article_image = (ImageView) view.findViewById(R.id.article_image);
        norviewHolder.artcile_title = (TextView) view.findViewById(R.id.artcile_title);
        String title = essence.getTitle();
        if(!TextUtils.isEmpty(title) && !title.equals("null")){
            norviewHolder.artcile_title.setText(title);
        }
        try {
            // Only the first cover URL is shown, even when the entry has two.
            String utl = (String) essence.getFaceImageList().get(0);
            // Wi-Fi is checked first and the preference second; the image loads when either check
            // holds, the same condition as the three-image row in the reverse order.
            if(isWIFIReminde()){
                Glide.with(context).load(utl).asBitmap()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .placeholder(R.drawable.error)
                        .error(R.drawable.error)
                        .into(norviewHolder.article_image);
            }else if(isSwitchOn()){
                Glide.with(context).load(utl).asBitmap()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .placeholder(R.drawable.error)
                        .error(R.drawable.error)
                        .into(norviewHolder.article_image);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        norviewHolder.ReadCount = (TextView) view.findViewById(R.id.ReadCount);
        norviewHolder.ReadCount.setText(""+essence.getViewCount());

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, InfoActivity.class);
                intent.putExtra("position",position);
                intent.putExtra("ArticleID",essence.getID());
                intent.putExtra("Title",tagName);
                intent.putExtra("ArticleTitle",essence.getTitle());
                intent.putExtra("ArticleContent",essence.getSimpleDescribe());
                intent.putExtra("ImageUrl",essence.getFaceImageList().optString(0));
                ((Activity)context).startActivityForResult(intent,2);
            }
        });
    }

    /**
     * Holder for the text-only layout; findViewTextHolder reassigns its fields on every bind.
     */
    public class TextHolder{
        TextView title;
        TextView Content;
        TextView ReadCount;
    }

    /**
     * Holder for the three-image layout; findViewUnnormal looks up the title, read count and three
     * image views again on each bind.
     */
    public class UnnormalViewHolder{
        public TextView article_title2;
        public TextView ReadCount;
        public TextView article_commentcount2;
        public ImageView iv1;
        public ImageView iv2;
        public ImageView iv3;
    }

    /**
     * Holder for the single-image layout, filled the same way by findVewNormal.
     */
    public class NormalViewHolder{
        public ImageView article_image;
        public TextView artcile_title;
        public TextView artcile_commentcount;
        public TextView ReadCount;

    }
    /**
     * 是否开启图片加载在wifi无提醒下
     * @return      true --> 图片就加载
     *              false --> 图片不加载
     */
    private boolean isSwitchOn() {
        SharedPreferences spf = context.getSharedPreferences("WIFI",Context.MODE_PRIVATE);
        // Reads "isLoadPic" from the private "WIFI" preferences; a value that was never written
        // counts as true, so images load by default.
        boolean isLoadPic = spf.getBoolean("isLoadPic",true);
        return isLoadPic;
    }
    /**
     * 是否开启wifi无提醒
     * @return  true  ：当前的网络连接类型是wifi连接
     *          false ：当前的网络连接类型是其他连接
     */
    public boolean isWIFIReminde(){
        ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = conMan.getActiveNetworkInfo();
        NetworkInfo mobileNetworkInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetworkInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // True only when there is an active network, the mobile network is absent or disconnected,
        // and Wi-Fi exists and is connected; for example, Wi-Fi plus connected mobile data gives
        // false.
        if(info != null && (mobileNetworkInfo == null || !mobileNetworkInfo.isConnected()) && wifiNetworkInfo != null && wifiNetworkInfo.isConnected())
        {
            return  true ;
        }

        return false;
    }
}
