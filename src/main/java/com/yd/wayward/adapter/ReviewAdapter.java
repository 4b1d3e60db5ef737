/*
 * Lists posts that a user may vote on once, by lao or by chui, within a time window. getView fills
 * a ReviewHolder kept in the row's tag with the author, time, text and a NineGridView of the
 * post's images, then picks each vote icon from the post's flags. A tap on either icon goes to
 * reviewAction. That method checks the window and any earlier vote, sends the request, marks the
 * flag locally and calls notifyDataSetChanged so the icons redraw.
 */
package com.yd.wayward.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.yd.wayward.R;
import com.yd.wayward.model.ReportBean;
import com.yd.wayward.request.ReviewRequest;
import com.yd.wayward.toolutil.DataUtil;
import com.yd.wayward.toolutil.SPTool;
import com.yd.wayward.toolutil.ToastUtil;
import com.yd.wayward.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ReviewAdapter extends BaseAdapter {
    private Context context;
    private List<ReportBean.DataBean>datas;
    public ReviewAdapter(List<ReportBean.DataBean>datas,Context context){
        this.datas=datas;
        this.context=context;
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
        ReviewHolder reviewHolder=null;
        if(convertView==null){
            reviewHolder=new ReviewHolder();
            convertView=LayoutInflater.from(context).inflate(R.layout.review_item,null);
            reviewHolder.headImg=(CircleImageView)convertView.findViewById(R.id.report_headImg);
            reviewHolder.Name=(TextView) convertView.findViewById(R.id.report_Name);
            reviewHolder.Time=(TextView)convertView.findViewById(R.id.report_Time);
            reviewHolder.Content=(TextView)convertView.findViewById(R.id.report_content);
            reviewHolder.imgGrid=(NineGridView)convertView.findViewById(R.id.report_img);
            reviewHolder.cai_Img=(ImageView)convertView.findViewById(R.id.hateart);
            reviewHolder.lao_Img=(ImageView)convertView.findViewById(R.id.likeart);
            convertView.setTag(reviewHolder);
        }else {
            reviewHolder=(ReviewHolder)convertView.getTag();
        }
        ReportBean.DataBean dataBean=datas.get(position);
        dataBean.getID();
        String HeadImg=dataBean.getHeadImage();
        Glide.with(context)
                .load(HeadImg)
                .asBitmap()
                .placeholder(R.mipmap.headdefault)
                .into(reviewHolder.headImg);
        String NickName=dataBean.getNickName();
        reviewHolder.Name.setText(NickName);
        String Time=dataBean.getCreateDateTime();
        reviewHolder.Time.setText(Time);
        String COntent=dataBean.getMainRichContent();
        reviewHolder.Content.setText(COntent);
        List<String>imgList=dataBean.getMainImageList();
        List<ImageInfo>infoList=new ArrayList<>();
        // Each URL serves as both the thumbnail and the full-size image in the grid.
        for(int i=0;i<imgList.size();i++){
            ImageInfo imageInfo=new ImageInfo();
            imageInfo.setBigImageUrl(imgList.get(i));
            imageInfo.setThumbnailUrl(imgList.get(i));
            infoList.add(imageInfo);
        }
        // The context is cast to Activity to read the screen size, so this adapter needs an
        // Activity context. A single image is sized to the screen width minus twice
        // R.dimen.picwid12. On a 1080 px screen with that dimen at 30 px, that gives 1020 px.
        DisplayMetrics displayMetrics=new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int wid=(int)(displayMetrics.widthPixels-context.getResources().getDimension(R.dimen.picwid12)*2);
        reviewHolder.imgGrid.setSingleImageSize(wid);
        // A new click adapter on every bind replaces the previous post's images in a recycled row.
        reviewHolder.imgGrid.setAdapter(new NineGridViewClickAdapter(context, infoList));
        boolean isLao=dataBean.isHasLao();
        boolean isChui=dataBean.isHasChui();
        // Both icons are set on every bind from the post's own flags, so a recycled row never
        // shows another post's vote.
        if(isLao){
            reviewHolder.lao_Img.setImageResource(R.mipmap.likeart1);
        }else {
            reviewHolder.lao_Img.setImageResource(R.mipmap.likeart);
        }
        if(isChui){
            reviewHolder.cai_Img.setImageResource(R.mipmap.hateart);
        }else {
            reviewHolder.cai_Img.setImageResource(R.mipmap.hateart1);
        }
        // Each tap passes the row position bound here, and reviewAction reads the post at that
        // index from datas again.
        reviewHolder.lao_Img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reviewAction(position,true);
            }
        });
        reviewHolder.cai_Img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reviewAction(position,false);
            }
        });
        return convertView;
    }

    /**
     * Works on the bean at position in datas, so the list must still hold that post when the tap
     * arrives.
     */
    public void reviewAction(int position, boolean isLao) {
        ReportBean.DataBean dataBean = datas.get(position);
        boolean HasLao = dataBean.isHasLao();
        boolean HasStamp = dataBean.isHasChui();
        String Time=dataBean.getToChuiOrLaoDateTime();
        long reviewTime=0;
        // An empty, null or literal "null" vote time leaves reviewTime at 0. That places the post
        // far outside the window, so only the expiry toast appears.
        if(!TextUtils.isEmpty(Time)&&Time!=null&&!"null".equals(Time)) {
            reviewTime=DataUtil.getLongTime(Time);
        }
        // The window is 8 hours, 8*3600*1000 = 28,800,000 ms, which fits in an int. For example, a
        // time 9 hours ago gives 32,400,000 ms, which is over the limit, so no vote is sent.
        if(System.currentTimeMillis()-reviewTime>8*3600*1000){
            ToastUtil.showToast(context, "此贴已过公审时间");
        }else {
            // A request goes out only when neither flag is set. With one flag set, a toast reports
            // the vote already cast. With both set, nothing happens.
            if (HasLao && !HasStamp) {
                ToastUtil.showToast(context, "捞过了");
            } else if (!HasLao && HasStamp) {
                ToastUtil.showToast(context, "锤过了");
            } else if (!HasLao && !HasStamp) {
                ReviewRequest reviewRequest = new ReviewRequest();
                // The user ID and token come from SPTool under USERID and TOKEN, with 0 and an
                // empty string passed as defaults.
                int UsetID = (int) SPTool.get(context, "USERID", 0);
                String Token = (String) SPTool.get(context, "TOKEN", "");
                int ID = dataBean.getID();
                // The flag is set right after the request call. The next bind then shows the voted
                // icon, and a second tap falls into one of the already-voted branches.
                if (isLao) {
                    reviewRequest.doLaoOrCai(UsetID, Token, ID, "Article_ActLao_Action", context);
                    dataBean.setHasLao(true);
                } else {
                    reviewRequest.doLaoOrCai(UsetID, Token, ID, "Article_ActChui_Action", context);
                    dataBean.setHasChui(true);
                }
                // Rebinds the visible rows so the changed flag shows at once.
                notifyDataSetChanged();
            }
        }
    }

    class ReviewHolder{
        CircleImageView headImg;
        TextView Name;
        TextView Time;
        TextView Content;
        NineGridView imgGrid;
        ImageView lao_Img;
        ImageView cai_Img;
    }
}
