/*
 * Shows comments in a ListView and likes or unlikes them through a signed HTTP API. getView fills
 * each row with avatar, name, time, text passed through FaceConversionUtil, and like and reply
 * counts, then attaches a PrayOclick carrying that row's Comment. A click picks the like or cancel
 * URL from the button's selected state and calls Pray. Pray refreshes the Token through isLand,
 * signs the query and sends it through the shared VolleyUtil. A successful response updates the
 * Comment, and updates the button only if the button still shows that Comment.
 */
package com.yd.wayward.MyAdapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.yd.wayward.Activity.InfoActivity;
import com.yd.wayward.Activity.MyApplication;
import com.yd.wayward.Entriy.Comment;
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

public class CommentAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Comment> comments;
    private LayoutInflater inflater;
    private VolleyUtil util;
    /**
     * Credentials cached by isLand, which Pray calls before it builds each request.
     */
    private String Token;
    private String UserID;
    private String PhoneNumber;
    String TAG = "zgsCommentAdapter";


    public CommentAdapter(ArrayList<Comment> comments, Context context) {
        this.context = context;
        this.comments = comments;
        inflater = LayoutInflater.from(context);
        util = MyApplication.getVolleyUtil();
    }

    @Override
    public int getCount() {
        return comments == null?0:comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Comment comment = comments.get(position);
        CommentViewHolder holder = null;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.comment_item,parent,false);
            holder = new CommentViewHolder();
            convertView.setTag(holder);
        }else {
            holder = (CommentViewHolder) convertView.getTag();
        }

        holder.iv_userPic = (CircleImageView) convertView.findViewById(R.id.iv_userPic);
        String HeadImage = comment.getHeadImage();

        // A missing avatar URL or the literal "null" skips loading and clears the recycled row's
        // previous avatar.
        if(!TextUtils.isEmpty(HeadImage) && !HeadImage.equals("null")){
            Glide.with(context).load(comment.getHeadImage()).diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.iv_userPic);
        }else{
            Glide.clear(holder.iv_userPic);
            holder.iv_userPic.setImageDrawable(null);
        }

        holder.tv_userName = (TextView) convertView.findViewById(R.id.tv_userName);
        holder.tv_userName.setText(comment.getNickName());
        holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
        holder.tv_time.setText(comment.getCreateDateTime());
        holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
        String content = comment.getC_Content();
        // When a quoted comment body is present, it is appended after the reply text as
        // "@nickname:body"; for example, content "x", C_NickName "n" and C_Content "y" give
        // "x@n:y".
        if(!TextUtils.isEmpty(content) && !content.equals("null")){
            content = comment.getContent()+"@"+comment.getC_NickName()+":"+comment.getC_Content();
        }else{
            content = comment.getContent();
        }

        SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(context, content);
        holder.tv_content.setText(spannableString);
        holder.tv_dianzan = (TextView) convertView.findViewById(R.id.tv_dianzan);
        // getCompoundDrawables returns left, top, right and bottom, so index 1 is the icon above
        // the text; it is given a 25 dp square via BitmapUtil.dip2px and set back, since
        // setCompoundDrawables uses the bounds as given.
        Drawable[] drawables = holder.tv_dianzan.getCompoundDrawables();
        drawables[1].setBounds(0,0, BitmapUtil.dip2px(context,25),BitmapUtil.dip2px(context,25));
        holder.tv_dianzan.setCompoundDrawables(null,drawables[1],null,null);
        holder.tv_dianzan.setText(""+comment.getLikeCount());
        // The selected state mirrors whether this comment is already liked; PrayOclick reads it to
        // choose between the like and cancel calls.
        holder.tv_dianzan.setSelected(comment.isHasLiked());
        // The tag records which Comment the button currently shows, so a late response in Pray can
        // tell whether the row was rebound to another comment.
        holder.tv_dianzan.setTag(comment);
        // A new listener is made on each bind, so the Comment it carries matches this position.
        PrayOclick p = new PrayOclick();
        p.setData(comment);
        holder.tv_dianzan.setOnClickListener(p);
        holder.tv_pinglun = (TextView) convertView.findViewById(R.id.tv_pinglun);
        Drawable[] drawables2 = holder.tv_pinglun.getCompoundDrawables();
        // Same top-icon sizing as the like button, at 11 dp for the reply count.
        drawables2[1].setBounds(0,0,BitmapUtil.dip2px(context,11),BitmapUtil.dip2px(context,11));
        holder.tv_pinglun.setCompoundDrawables(null,drawables2[1],null,null);
        holder.tv_pinglun.setText(""+comment.getCommentCount());
        holder.tv_pinglun.setText(""+comment.getCommentCount());
        // The reply click requires context to be an InfoActivity, which receives the tapped
        // comment.
        holder.tv_pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InfoActivity) context).CommenttoComment(comment);
            }
        });

        return convertView;
    }


    private void Pray(String apiurl, final TextView tv, final Comment comment){

        isLand();
        // The query carries app source, MAC, token and comment id; if no token is stored, string
        // concatenation inserts the text "null".
        String url = "AppSource="+ UrlContant.AppSource+"&Mac="+ UrlContant.initMac(context)
                +"&Token="+Token+"&CommentID="+comment.getID();
        // The signature is computed over the query plus "&ApiSecret=" and the secret, but the sent
        // URL carries only the query and "&Sign=" with the signature.
        String signUrl = EncryptData.SignString(url + "&ApiSecret=" + UrlContant.ApiSecret);
        String s = null;

        s = apiurl+"?"+url+"&Sign="+signUrl;
        Log.e(TAG+"点赞操作地址",apiurl);

        util.getDataFromService(s,new VolleyUtil.Success(){
            @Override
            public void doSuccess(String success) {
                Log.e(TAG+"点赞操做数据",success);
                try {
                    JSONObject object = new JSONObject(success);
                    // Only result 1 changes state; the liked flag is toggled locally, while
                    // LikeCount is taken from the server's data object.
                    if(object.getInt("result")==1){
                        int LikeCount = object.getJSONObject("data").getInt("LikeCount");
                        boolean liked = !comment.isHasLiked();
                        comment.setHasLiked(liked);
                        comment.setLikeCount(LikeCount);
                        // Identity check against the tag: if the row was rebound to another
                        // comment while the request ran, only the model changes and the next bind
                        // shows it.
                        if(tv.getTag() == comment){
                            tv.setText(""+LikeCount);
                            tv.setSelected(liked);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new VolleyUtil.Error() {
            // Network errors are ignored, leaving the comment and its button unchanged.
            @Override
            public void doError(VolleyError error) {

            }
        });

    }

    /**
     * 检查用户是否登录,若已登录则获得Token, UserID, PhoneNumber,否则从MacLandInfo中获得Token, UserID
     * @return boolean   true --已登录,false --未登录
     */
    private boolean isLand(){

        SharedPreferences spf = context.getSharedPreferences("landInfo", Context.MODE_PRIVATE);
        // The logged-in state comes from "landInfo"; otherwise Token and UserID come from
        // "MacLandInfo", and any missing key yields null.
        boolean isLand = spf.getBoolean("isLand", false);
        if(isLand){
            Token = spf.getString("Token", null);
            UserID = spf.getString("UserID", null);
            PhoneNumber = spf.getString("PhoneNumber", null);
        }else{
            SharedPreferences macspf = context.getSharedPreferences("MacLandInfo", Context.MODE_APPEND);
            Token = macspf.getString("Token",null);
            UserID = macspf.getString("UserID",null);
        }

        return isLand;
    }

    class CommentViewHolder{
        CircleImageView iv_userPic;
        TextView tv_userName;
        TextView tv_time;
        TextView tv_content;
        TextView tv_dianzan;
        TextView tv_pinglun;
    }

    /**
     * Holds the Comment for one bind of the like button; the view passed to onClick is that
     * button, cast to TextView for Pray.
     */
    class PrayOclick implements View.OnClickListener{

        private Comment comment;

        public void setData(Comment comment){
            this.comment = comment;
        }

        @Override
        public void onClick(View v) {

            if(v.isSelected()){
                Pray(UrlContant.Comment_CanclePray,(TextView) v,comment);
            }else {
                Pray(UrlContant.Comment_pray,(TextView) v,comment);
            }
        }
    }
}
