/*
 * Binds a list of Essence posts to rows of the duan_item layout and wires each row's controls.
 * Each row shows the author, the time, emoji-converted text and the like and comment counts.
 * Tapping the like view or the report button sends a signed request through the shared VolleyUtil.
 * Each request first calls isLand, which loads the current Token into the shared Token, UserID and
 * PhoneNumber fields. Tapping the text, the comment count or the row opens InfoActivity, share
 * opens ShareActivity for a result, and RefreshCount lets the hosting screen push fresh counts
 * into a visible row's holder.
 */
package com.yd.wayward.MyAdapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.yd.wayward.Activity.InfoActivity;
import com.yd.wayward.Activity.MainActivity;
import com.yd.wayward.Activity.MyApplication;
import com.yd.wayward.Activity.ShareActivity;
import com.yd.wayward.Entriy.Essence;
import com.yd.wayward.R;
import com.yd.wayward.face.FaceConversionUtil;
import com.yd.wayward.util.BitmapUtil;
import com.yd.wayward.util.EncryptData;
import com.yd.wayward.util.UrlContant;
import com.yd.wayward.util.VolleyUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class JokeAdapter extends BaseAdapter {
    private String TAG = "zgsJokeAdapter";
    private Context context;
    /**
     * Held by reference, not copied. getCount treats null as empty, but getItem and getView need a
     * non-null list and an in-range position.
     */
    private ArrayList<Essence> essences;
    private LayoutInflater inflater;
    private VolleyUtil util;
    /**
     * Credentials loaded by isLand before each request. They hold whatever the most recent call
     * found and are null until the first call.
     */
    private String Token;
    private String UserID;
    private String PhoneNumber;
    /**
     * Values for RefreshCount's refresh_type: REFRESH_SHARE updates only the share count, and
     * REFRESH_ALL updates the like state and all three counts.
     */
    public static final int REFRESH_SHARE = 1;
    public static final int REFRESH_ALL = 2;


    public JokeAdapter(ArrayList<Essence> essences, Context context) {
        this.context = context;
        this.essences = essences;
        inflater = LayoutInflater.from(context);
        // Every network call in this adapter goes through this application-wide VolleyUtil
        // instance.
        util = MyApplication.getVolleyUtil();

    }

    @Override
    public int getCount() {
        // A null list shows zero rows instead of throwing.
        return essences == null ? 0 : essences.size();
    }

    @Override
    public Object getItem(int position) {
        return essences.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an id follows the slot in the list rather than the post.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Essence joke = essences.get(position);
        final JokeViewHolder holder;
        // The holder is created once per inflated row and travels with the view as its tag. A
        // recycled view returns the same holder, whose fields are re-pointed below.
        if (convertView == null) {
            holder = new JokeViewHolder();
            convertView = inflater.inflate(R.layout.duan_item, parent, false);
            convertView.setTag(holder);
        } else {
            holder = (JokeViewHolder) convertView.getTag();
        }


        // Every child view is looked up again on each bind, so the holder always refers to views
        // of the current convertView.
        holder.user_head = (CircleImageView) convertView.findViewById(R.id.user_head);
        if (!TextUtils.isEmpty (joke.getHeadImage ())) {
            Glide.with (context).load (joke.getHeadImage ())
                    .diskCacheStrategy (DiskCacheStrategy.RESULT)
                    .into (holder.user_head);

        }

        holder.user_name = (TextView) convertView.findViewById(R.id.user_name);
        holder.user_name.setText(joke.getNickName());

        holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
        holder.tv_time.setText(joke.getCreateDateTime());

        holder.duan_content = (TextView) convertView.findViewById(R.id.duan_content);
        String content = joke.getSimpleDescribe();
        // Emoji codes in the text are turned into image spans before display.
        SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(context,content);
        holder.duan_content.setText(spannableString);
        holder.duan_content.setOnClickListener(new MyOnclick(joke));


        //赞
        holder.joke_pray = (TextView) convertView.findViewById(R.id.joke_pray);
        // Index 0 is the left compound drawable, so the layout must supply one. It is resized to
        // an 18dp square, converted to pixels by BitmapUtil.dip2px.
        Drawable[] drawables = holder.joke_pray.getCompoundDrawables();
        drawables[0].setBounds(0,0, BitmapUtil.dip2px(context,18),BitmapUtil.dip2px(context,18));
        holder.joke_pray.setCompoundDrawables(drawables[0],null,null,null);
        // The selected state mirrors the liked flag, and JokePrayOncliclk reads it to choose
        // between unlike and like.
        holder.joke_pray.setSelected(joke.isHasLiked());
        // The tag lets DoPray's reply check that this view still shows the same post before
        // writing to it.
        holder.joke_pray.setTag(joke);
        holder.joke_pray.setText(""+joke.getLikeCount());
        // A new listener is made on each bind, so a recycled row acts on the post it now shows.
        JokePrayOncliclk prayOncliclk = new JokePrayOncliclk();
        prayOncliclk.setData(joke);
        holder.joke_pray.setOnClickListener(prayOncliclk);

        //评论
        holder.joke_comment = (TextView) convertView.findViewById(R.id.joke_comment);
        holder.joke_comment.setText(""+joke.getCommentCount());
        holder.joke_comment.setOnClickListener(new MyOnclick(joke));

        //举报
        holder.report = (Button) convertView.findViewById(R.id.report);
        holder.report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is a local guard: once a report succeeds, hasAdted is set and further taps
                // only show a toast.
                if (!joke.isHasAdted()){
                    DoAdted(UrlContant.DoAdted, joke);
                } else {
                    Toast.makeText(context,"你已举报过！",Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.joke_share = (TextView) convertView.findViewById(R.id.joke_share);
        holder.joke_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // context must be an AppCompatActivity for these casts. Request code 9 identifies
                // the share result to the host activity.
                Intent intent = new Intent(context, ShareActivity.class);
                ((AppCompatActivity)context).startActivityForResult( intent,9);
                ((AppCompatActivity)context).overridePendingTransition(R.anim.popwindow_push_in,0);
            }
        });

        // A tap anywhere else on the row also opens the article detail.
        convertView.setOnClickListener(new MyOnclick(joke));
        return convertView;
    }

    public  class JokeViewHolder {
        CircleImageView user_head;
        TextView user_name;
        TextView tv_time;
        TextView duan_content;
        TextView joke_pray;
        TextView joke_comment;
        Button report;
        TextView joke_share;
    }

    //刷新计数
    public void RefreshCount(JokeViewHolder holder, boolean isPray, int praycount, int commentcount, int sharecount, int refresh_type) {
        //如果计数都不为-1说明参数有数据，如果為-1 说明参数无数据
        if (holder != null && praycount != -1 && sharecount !=-1 && refresh_type == REFRESH_ALL) {
            // A full refresh needs praycount and sharecount to carry data, while commentcount is
            // written as given. For example, REFRESH_ALL with (true, 12, 3, 5) selects the like
            // view and shows 12, 3 and 5.
            holder.joke_pray.setSelected(isPray);
            holder.joke_pray.setText(""+praycount);
            holder.joke_comment.setText(""+commentcount);
            holder.joke_share.setText(""+sharecount);
        } else if (holder !=null && refresh_type ==REFRESH_SHARE && sharecount !=-1){
            // REFRESH_SHARE changes only the share text; for example, sharecount 6 shows "6" and
            // leaves likes and comments alone. Any other combination changes nothing.
            holder.joke_share.setText(""+sharecount);
        }
    }

    //点赞和取消点赞
    private void DoPray(String apiurl, final TextView textView, final Essence essence){
        // This must run before the query is built so that Token holds the current login's value
        // rather than null or an older one.
        isLand ();
        String Mac = UrlContant.initMac (context);
        String mapData = "AppSource=" + UrlContant.AppSource +
                "&Mac=" + Mac +
                "&Token=" + Token +
                "&ArticleID=" + essence.getID ();
        // The signature covers the exact parameter string with the API secret appended. The secret
        // goes only into SignString and is not added to the URL; Sign is appended after the other
        // parameters.
        final String signUrl = EncryptData.SignString (mapData+"&ApiSecret=" + UrlContant.ApiSecret);
        String s = apiurl+"?" + mapData + "&Sign=" + signUrl;
        Log.e (TAG + "点赞操作地址",apiurl);
        // A reply that is not valid JSON leaves object null, so nothing changes; only result 1
        // counts as success.
        util.getDataFromService (s, new VolleyUtil.Success () {
            @Override
            public void doSuccess(String success) {
                Log.e (TAG+"点赞操作数据",success);
                JSONObject object = null;
                try {
                    object = new JSONObject (success);
                } catch (JSONException e) {
                    e.printStackTrace ();
                }
                if (object != null && object.optInt ("result")==1){
                        // The state flips only after the server confirms, so a failed request
                        // leaves the button as it was; the row is only written while it still
                        // shows this post.
                        essence.setHasLiked (!essence.isHasLiked ());
                        // The shown count is the server's value rather than a local increment; for
                        // example, data {"LikeCount": 8} shows 8 whatever was displayed before.
                        int LikeCount = object.optJSONObject ("data").optInt ("LikeCount");
                        essence.setLikeCount (LikeCount);
                        if (textView.getTag () == essence) {
                            textView.setSelected (essence.isHasLiked ());//点赞成功后修改 激活状态
                            textView.setText (""+LikeCount);
                        }

                                       }
            }
        }, new VolleyUtil.Error () {
            @Override
            public void doError(VolleyError error) {
                // A network error only shows a toast through the main activity's static instance,
                // and both the post and the view stay unchanged.
                MainActivity.Instance.showShortToast ("网络故障！！");
            }
        });

    }

    //举报操作
    private void DoAdted(String apiurl,final Essence essence){
        // Loads the token and signs the request the same way DoPray does, but against the report
        // endpoint.
        isLand ();
        String Mac = UrlContant.initMac (context);
        String mapData = "AppSource=" + UrlContant.AppSource +
                "&Mac=" + Mac +
                "&Token=" + Token +
                "&ArticleID=" + essence.getID ();
        final String signUrl = EncryptData.SignString (mapData+"&ApiSecret=" + UrlContant.ApiSecret);
        String s = apiurl+"?" + mapData + "&Sign=" + signUrl;
        Log.e (TAG + "举报的数据地址",apiurl);
        util.getDataFromService (s, new VolleyUtil.Success () {
            @Override
            public void doSuccess(String success) {
                Log.e (TAG+"举报的数据返回",success);
                try {
                    JSONObject jsonObject = new JSONObject (success);
                    // getInt throws when result is missing, which lands in the catch with no
                    // toast. Only result 1 updates the post.
                    if (jsonObject.getInt ("result")==1){
                        JSONObject data = jsonObject.getJSONObject ("data");
                        // The post counts as reported unless the server says HasCancle is true. A
                        // missing HasCancle reads as false, so hasAdted becomes true.
                        essence.setHasAdted (!data.optBoolean ("HasCancle"));
                        Toast.makeText (context,"举报成功！",Toast.LENGTH_SHORT).show ();
                    }
                } catch (JSONException e) {
                    e.printStackTrace ();
                }
            }
        }, new VolleyUtil.Error () {
            @Override
            public void doError(VolleyError error) {
                // A transport failure only shows a toast; hasAdted is not set, so the user can tap
                // report again.
                Toast.makeText (context,"举报失败！",Toast.LENGTH_SHORT).show ();
            }
        });

    }

    //打开文章详情
    class MyOnclick implements View.OnClickListener {

        /**
         * The post captured when the listener was created; only its ID is used.
         */
        private Essence essence;
        MyOnclick(Essence essence){
            this.essence = essence;
        }
        @Override
        public void onClick(View v) {
            // Only the article ID is passed as an extra.
            Intent intent = new Intent (context, InfoActivity.class);
            intent.putExtra ("ArticleID",essence.getID ());
            context.startActivity (intent);
        }
    }

    //点赞按钮
    class JokePrayOncliclk implements View.OnClickListener {

        private Essence essence;
        public void setData(Essence essence) {
            this.essence = essence;
        }
        @Override
        public void onClick(View v) {
            // The view's selected state decides the endpoint: selected sends the unlike request,
            // otherwise the like request. That state is set from hasLiked at bind time and after
            // each successful request.
            if (v.isSelected ()){
                DoPray (UrlContant.Article_Canclepray,(TextView) v,essence);
            } else {
                DoPray (UrlContant.Article_pray,(TextView) v,essence);
            }
        }
    }


    //判断用户是否登陆,如果没有，读取mac登陆的Token
    private boolean isLand(){
        // A logged-in user gets the token stored at login. Otherwise the token from the
        // MacLandInfo store is used.
        SharedPreferences landinfo = context.getSharedPreferences ("landInfo", Context.MODE_PRIVATE);
        boolean isLand = landinfo.getBoolean ("isLand", false);
        if (isLand) {
            Token = landinfo.getString ("Token", null);
            UserID = landinfo.getString ("UserID", null);
            PhoneNumber = landinfo.getString ("PhoneNumber", null);
        } else {
            // This branch leaves PhoneNumber untouched, so it keeps any value from an earlier
            // logged-in call.
            SharedPreferences MacLandInfo = context.getSharedPreferences ("MacLandInfo", Context.MODE_APPEND);
            Token = MacLandInfo.getString ("Token", null);
            UserID = MacLandInfo.getString ("UserID", null);

        }
        // Callers in this class ignore the result and rely only on the fields set above.
        return  isLand;
    }

}
