/*
 * Binds Essence posts to rows of the puppy_item layout, showing author, time, text and counts, and
 * hands all per-row binding to dealWithEvent. The like view sends a signed like or unlike request
 * through the shared VolleyUtil, after isLand loads the current Token into the Token, UserID and
 * PhoneNumber fields. The server's reply updates the post, and also the view if it still shows
 * that post. Tapping a row opens InfoActivity for that article, and RefreshCount lets the host
 * push new counts into a visible row's holder.
 */
package com.yd.wayward.MyAdapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.yd.wayward.Activity.InfoActivity;
import com.yd.wayward.Activity.MainActivity;
import com.yd.wayward.Activity.MyApplication;
import com.yd.wayward.Entriy.Essence;
import com.yd.wayward.R;
import com.yd.wayward.util.EncryptData;
import com.yd.wayward.util.UrlContant;
import com.yd.wayward.util.VolleyUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PuppyAdapter extends BaseAdapter {
    private   String TAG = "zgsPuppyAdapter";
    private Context context;
    /**
     * Held by reference. getCount tolerates null, but getItem and getView need a non-null list.
     */
    private ArrayList<Essence> essences;
    private LayoutInflater inflater;
    private VolleyUtil util;
    /**
     * Filled by isLand before each like request; only the values from the latest call remain.
     */
    private String Token;
    private String UserID;
    private String PhoneNumber;

    public PuppyAdapter(Context context, ArrayList<Essence> essences) {
        this.context = context;
        this.essences = essences;
        inflater = LayoutInflater.from (context);
        util = MyApplication.getVolleyUtil ();
    }

    @Override
    public int getCount() {
        return essences == null ? 0 : essences.size ();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        PuppyViewHolder viewHolder;

        // The holder is stored as the view's tag so recycled rows reuse it, and dealWithEvent
        // refreshes its fields on every bind.
        if (convertView == null) {
            viewHolder = new PuppyViewHolder ();
            convertView = inflater.inflate (R.layout.puppy_item, parent, false);
            convertView.setTag (viewHolder);
        } else {
            viewHolder = (PuppyViewHolder) convertView.getTag ();
        }

        dealWithEvent (viewHolder, convertView, essences.get (position));
        return convertView;

    }

    /**
     * Public so a caller can rebind a row directly. It looks each view up again on every call, so
     * the holder always matches the given convertView.
     */
    public void dealWithEvent(PuppyViewHolder viewHolder, View convertView, final Essence essence) {
        viewHolder.user_head = (ImageView) convertView.findViewById (R.id.user_head);
        // Only null falls back to the bundled head drawable; an empty string still goes to Glide.
        // Setting the fallback explicitly replaces any image left over from a recycled row.
        if (essence.getHeadImage () != null) {
            Glide.with (context).load (essence.getHeadImage ())
                    .diskCacheStrategy (DiskCacheStrategy.RESULT)
                    .into(viewHolder.user_head);
        } else {
            viewHolder.user_head.setImageResource (R.drawable.head);
        }
        viewHolder.user_name = (TextView) convertView.findViewById (R.id.user_name);
        viewHolder.user_name.setText (essence.getNickName ());

        viewHolder.time = (TextView) convertView.findViewById (R.id.time);
        viewHolder.time.setText (essence.getCreateDateTime ());

        viewHolder.puppy_content = (TextView) convertView.findViewById (R.id.puppy_content);
        // Unlike JokeAdapter, the text is shown as it is, with no emoji conversion.
        viewHolder.puppy_content.setText (essence.getSimpleDescribe ());

        viewHolder.pray_puppy = (TextView) convertView.findViewById (R.id.puppy_pray);
        // The selected state mirrors hasLiked, and PrayOncliclk reads it to pick the endpoint.
        viewHolder.pray_puppy.setSelected (essence.isHasLiked ());
        // DoPray's reply compares the view's tag against its post before touching the view.
        viewHolder.pray_puppy.setTag (essence);
        // A fresh listener on each bind keeps the click tied to the post now shown.
        PrayOncliclk prayOncliclk = new PrayOncliclk ();
        prayOncliclk.setData (essence);
        viewHolder.pray_puppy.setOnClickListener (prayOncliclk);
        viewHolder.pray_puppy.setText (""+essence.getLikeCount ());

        viewHolder.puppy_comment = (TextView) convertView.findViewById (R.id.puppy_comment);
        viewHolder.puppy_comment.setText (""+essence.getCommentCount ());

        viewHolder.puppy_share = (TextView) convertView.findViewById (R.id.puppy_share);
        viewHolder.puppy_share.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {

            }
        });


        // A tap on the row opens the article detail for this post's ID.
        convertView.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent (context, InfoActivity.class);
                intent.putExtra ("ArticleID",essence.getID ());
                context.startActivity (intent);
            }
        });

    }


    public class PuppyViewHolder {
        ImageView user_head;//头像
        TextView user_name;//名字
        TextView time;//发布时间
        TextView puppy_content;//内容
        TextView pray_puppy;//赞
        TextView puppy_comment;//评论
        TextView puppy_share;//分享
    }



    //刷新计数
    public void RefreshCount(PuppyViewHolder holder, boolean ispray, int praycount, int commentcount,int shareCount) {
        //如果计数都不为-1说明参数有数据，如果為-1 说明参数无数据
        if (holder != null && praycount != -1 && commentcount != -1 ) {
            // Runs only when praycount and commentcount carry data, while shareCount is written as
            // given. For example, (false, 4, 2, 1) deselects the like view and shows 4, 2 and 1.
            holder.pray_puppy.setSelected (ispray);
            holder.pray_puppy.setText (""+praycount);
            holder.puppy_comment.setText (""+commentcount);
            holder.puppy_share.setText (""+shareCount);

        }
    }

    //赞
    class PrayOncliclk implements View.OnClickListener {

        private Essence essence;
        public void setData(Essence essence) {
            this.essence = essence;
        }
        @Override
        public void onClick(View v) {
            // Selected means the post is already liked, so the cancel endpoint is used; otherwise
            // the like endpoint is used.
            if (v.isSelected ()){
                //取消赞
                DoPray (UrlContant.Article_Canclepray,(TextView) v,essence);
            } else {
                //赞
                DoPray (UrlContant.Article_pray,(TextView) v,essence);
            }
        }
    }


    //点赞和取消点赞
    private void DoPray(String apiurl, final TextView textView, final Essence essence){
        // This must run first so the query carries the current Token.
        isLand ();
        String Mac = UrlContant.initMac (context);
        String mapData = "AppSource=" + UrlContant.AppSource +
                "&Mac=" + Mac +
                "&Token=" + Token +
                "&ArticleID=" + essence.getID ();
        // Sign covers the parameter string with the API secret appended. The secret goes only into
        // SignString and is not added to the URL.
        final String signUrl = EncryptData.SignString (mapData+"&ApiSecret=" + UrlContant.ApiSecret);
        String s = apiurl+"?" + mapData + "&Sign=" + signUrl;
        Log.e (TAG + "点赞操作地址",apiurl);
        util.getDataFromService (s, new VolleyUtil.Success () {
            @Override
            public void doSuccess(String success) {
                Log.e (TAG+"点赞操作数据",success);
                try {
                    JSONObject object = new JSONObject (success);
                    // getInt and getJSONObject throw on missing keys, which ends in the catch with
                    // nothing changed. Only result 1 flips hasLiked.
                    if (object.getInt ("result")==1){
                        essence.setHasLiked (!essence.isHasLiked ());
                        // The shown count is the server's value, not a local plus or minus one.
                        int LikeCount = object.getJSONObject ("data").getInt ("LikeCount");
                        essence.setLikeCount (LikeCount);
                        // The row is only written while it still shows this post.
                        if (textView.getTag () == essence) {
                            textView.setSelected (essence.isHasLiked ());//点赞成功后修改 激活状态
                            textView.setText (""+LikeCount);
                        }
                            }
                } catch (JSONException e) {
                    e.printStackTrace ();
                }
            }
        }, new VolleyUtil.Error () {
            @Override
            public void doError(VolleyError error) {
                // A failure only shows a toast through the main activity's static instance.
                MainActivity.Instance.showShortToast ("网络故障！！");
            }
        });

    }


    //判断用户是否登陆,如果没有，读取mac登陆的Token
    private boolean isLand(){
        // A logged-in user gets the stored login token. Otherwise the token is read from the
        // MacLandInfo store.
        SharedPreferences landinfo = context.getSharedPreferences ("landInfo", Context.MODE_PRIVATE);
        boolean isLand = landinfo.getBoolean ("isLand", false);
        if (isLand) {
            Token = landinfo.getString ("Token", null);
            UserID = landinfo.getString ("UserID", null);
            PhoneNumber = landinfo.getString ("PhoneNumber", null);
        } else {
            SharedPreferences MacLandInfo = context.getSharedPreferences ("MacLandInfo", Context.MODE_APPEND);
            Token = MacLandInfo.getString ("Token", null);
            UserID = MacLandInfo.getString ("UserID", null);

        }
        // DoPray ignores the result and uses only the fields set here.
        return  isLand;
    }

}
