/*
 * Binds each post in a feed to a reusable row. The row shows the author, text, time, a cover
 * image, a nested preview of comments and a likes summary. Tapping the cover starts
 * PlayVedeoActivity with the video and thumbnail URLs, using a shared-element transition on API 21
 * and later and a fade otherwise. Comments are handed to a new FunnyExpanComAdapter inside an
 * ExpandListView. Likes become one line of nicknames led by an inline icon. Taps on the comment
 * button, the share area and the whole row are forwarded by position to three callbacks the host
 * must set before any tap.
 */
package com.yd.wayward.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.widget.ExpandListView;
import com.yd.wayward.R;
import com.yd.wayward.activity.PlayVedeoActivity;
import com.yd.wayward.model.FunnyListBean;
import com.yd.wayward.view.VertivleImgSpan;

import java.util.List;

public class FunnyListAdapter extends BaseAdapter {


	private Context context;
	ListView listView;
	private List<FunnyListBean.FunnyDataBean> datas;
	/**
	 * The share, comment and item callbacks are read only inside click listeners, so each setter
	 * must be called before the matching view can be tapped.
	 */
	ShareSDKListener shareSDKListener;

	ClickComment clickComment;

	OnItemClick onItemClick;

	public void setCommentOnclick(ClickComment clickComment){
		this.clickComment=clickComment;
	}

	public void setShareSDKListener(ShareSDKListener sdkListener){
	   this.shareSDKListener=sdkListener;
	}

	public void setOnItemClick(OnItemClick paramOnItemClick){
		this.onItemClick=paramOnItemClick;
	}


	public interface ShareSDKListener {
		public void clickShare(int i);
	}
	public interface ClickComment {
		public void commentOnClick(int i,LinearLayout layout);
	}
	public  interface OnItemClick{
		public void onItemclick(int i);
	}


	public FunnyListAdapter(Context context, List<FunnyListBean.FunnyDataBean> datas,ListView listView) {
		this.context = context;
		this.datas = datas;
		this.listView=listView;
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
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
         final FunnyHolder holder;
		if(convertView==null){
			holder=new FunnyHolder();
			convertView= LayoutInflater.from(context).inflate(R.layout.funnyitemview,null);
			holder.commentimg= (LinearLayout) convertView.findViewById(R.id.comment);
			holder.headImg= (ImageView) convertView.findViewById(R.id.uncleImg);
			holder.name= (TextView) convertView.findViewById(R.id.uncleName);
			holder.content= (TextView) convertView.findViewById(R.id.uncleContent);
			holder.time= (TextView) convertView.findViewById(R.id.uncleTime);
			holder.praise= (TextView) convertView.findViewById(R.id.unclePraise);
			holder.shareLn= (LinearLayout) convertView.findViewById(R.id.share);
			holder.praiseLine=convertView.findViewById(R.id.praiseline);
			holder.commentPraiseLn= (LinearLayout) convertView.findViewById(R.id.lnComment);
			holder.video_FaceImg= (ImageView) convertView.findViewById(R.id.videoFace);
			holder.expandListView= (ExpandListView) convertView.findViewById(R.id.lv_comments);
			// Keeps the row's root view so the whole-row click listener can be attached again when
			// the row is reused.
			holder.view=convertView;
			convertView.setTag(holder);
		}else{
			holder= (FunnyHolder) convertView.getTag();
		}
		final FunnyListBean.FunnyDataBean dataBean = datas.get(position);
		String HeadImg=dataBean.getHeadImage();
		String Name=dataBean.getNickName();
		String Content=dataBean.getMainRichContent();
		String Time=dataBean.getCreateDateTime();
		Glide.with(context).load(HeadImg).asBitmap().centerCrop().placeholder(R.mipmap.headdefault).into(holder.headImg);
		holder.name.setText(Name);
		holder.time.setText(Time);
		holder.content.setText(Content);
		// The cover is the first image of the post. An empty URL is passed to Glide when the post
		// has no images.
		String ImgUrl="";
		final List<String> imgLists=dataBean.getMainImageList();
		if(imgLists.size()>0){
			ImgUrl=imgLists.get(0);
		}
		Glide.with(context).load(ImgUrl).asBitmap().placeholder(R.mipmap.defaultbg).into(holder.video_FaceImg);

		holder.video_FaceImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The thumbnail URL is looked up again at click time from the bound bean, not
				// taken from the value computed during binding.
				String FaceImg="";
				final List<String> FaceImgList=dataBean.getMainImageList();
				if (FaceImgList.size()>0){
					FaceImg =FaceImgList.get(0);
				}
				String vedioUrl=dataBean.getMainVideo();
				Intent intent =new Intent(context, PlayVedeoActivity.class);
				intent.putExtra("videoUrl",vedioUrl);
				intent.putExtra("thumbUrl",FaceImg);
				intent.putExtra("TRANSITION",true);
				// On API 21 and later the cover view is paired with the name "IMG_TRANSITION" for
				// a scene transition. Both branches cast context to Activity, so this adapter
				// needs an Activity context.
				if (Build.VERSION.SDK_INT >= 21) {
					Pair<View, String> p1 = Pair.create((View) holder.video_FaceImg, "IMG_TRANSITION");
					ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, p1);
					ActivityCompat.startActivity(context, intent, options.toBundle());
				} else {
					context.startActivity(intent);
					((Activity) context).overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
				}
			}
		});




		final List<FunnyListBean.FunnyDataBean.CommentsBean> Comments=dataBean.getComments();
		final List<FunnyListBean.FunnyDataBean.LikesBean> likesBeen=dataBean.getLikes();


		// The whole comments-and-likes block is hidden only when a post has neither comments nor
		// likes.
		if(Comments.size()==0&&likesBeen.size()==0){
			holder.commentPraiseLn.setVisibility(View.GONE);
		}else{
			holder.commentPraiseLn.setVisibility(View.VISIBLE);
		}

		if(Comments.size()==0){
			holder.expandListView.setVisibility(View.GONE);
			// The praise divider set here is set again after the likes block, where it shows only
			// if both comments and likes exist.
			holder.praiseLine.setVisibility(View.GONE);
		}else{
			holder.expandListView.setVisibility(View.VISIBLE);
			holder.praiseLine.setVisibility(View.VISIBLE);
			// A new adapter is made on every bind so a recycled row never keeps the previous
			// post's comments.
			holder.expandListView.setAdapter(new FunnyExpanComAdapter(context,Comments));
		}

		if(likesBeen.size()==0){
			holder.praise.setVisibility(View.GONE);
		}else{
			holder.praise.setVisibility(View.VISIBLE);
			StringBuilder stringBuilder=new StringBuilder();
			for(int i=0;i<likesBeen.size();i++){
				stringBuilder.append(likesBeen.get(i).getNickName()+"、");
			}
			String PraiseMsg="";
			// Each nickname is followed by "、", and the last one is cut off. Likes from "A" and
			// "B" build "A、B、", which has length 4 and becomes "A、B".
			if(stringBuilder.length()>1){
				PraiseMsg=stringBuilder.substring(0,stringBuilder.length()-1);
			}

			String img="[smile]";
			// With a like count of 5 the text is "[smile]A、B等5人觉得很赞". The first 7 characters,
			// "[smile]", are covered by the icon span, which is sized from the picwid12 and
			// pichei11 dimensions.
			PraiseMsg=img+PraiseMsg+"等"+dataBean.getLikeCount()+"人觉得很赞";
			SpannableString sps = new SpannableString(PraiseMsg);
			Drawable drawable = context.getResources().getDrawable(R.mipmap.praisepyq);
			drawable.setBounds(0, 0,
					(int) context.getResources().getDimension(R.dimen.picwid12),
					(int) context.getResources().getDimension(R.dimen.pichei11));
			VertivleImgSpan imgSpan = new VertivleImgSpan(drawable);
			sps.setSpan(imgSpan, 0, img.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			holder.praise.setText(sps);
		}

		if(Comments.size()==0||likesBeen.size()==0){
			holder.praiseLine.setVisibility(View.GONE);
		}else{
			holder.praiseLine.setVisibility(View.VISIBLE);
		}


		// The tapped layout is passed to the callback along with the position.
		holder.commentimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				clickComment.commentOnClick(position,holder.commentimg);

			}
		});


		holder.shareLn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				shareSDKListener.clickShare(position);
			}
		});


		holder.view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onItemClick.onItemclick(position);
			}
		});

		return convertView;
	}

	/**
	 * Puts the same like icon before the given text. The icon is a square sized from the
	 * wordsize12 dimension and is aligned to the text baseline through a plain ImageSpan covering
	 * the "[smile]" marker.
	 */
	public void setImgText(TextView paramTextView,String paramString){
		Drawable drawable = context.getResources().getDrawable(R.mipmap.praisepyq);
		int wid= (int) context.getResources().getDimension(R.dimen.wordsize12);
		drawable.setBounds(0, 0, wid, wid);
		String imageString = "[smile]"; //placeholder text replaced by the image
		SpannableString spannedText=new SpannableString(imageString+paramString);
		ImageSpan imageSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
		spannedText.setSpan(imageSpan, 0, imageString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		paramTextView.setText(spannedText);
	}

	/**
	 * Caches the row's child views, plus its root, so findViewById runs only when a row is first
	 * inflated.
	 */
	class FunnyHolder{
		LinearLayout commentimg;
		ImageView headImg;
		TextView name;
		TextView content;
		TextView time;
		TextView praise;
		ImageView video_FaceImg;
		LinearLayout shareLn;
		View praiseLine;
		LinearLayout commentPraiseLn;
		ExpandListView expandListView;
		View view;
	}
}
