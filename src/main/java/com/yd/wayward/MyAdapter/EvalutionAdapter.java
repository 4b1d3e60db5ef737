/*
 * Binds a list of Essence article entries to ListView rows and handles the like and report actions
 * on them. getView inflates or reuses a row and passes it to dealWithEvent, which fills in the
 * avatar, name, title, emoticon text, up to three thumbnails, date and counts, and attaches the
 * click listeners. A like tap goes through MyPrayOncliclk to DoPray, and a report tap goes through
 * a confirmation dialog to DoAdted. Both first call isLand to load Token and UserID from shared
 * preferences into fields, then send a signed query through the shared VolleyUtil and update the
 * Essence on success. Row and report clicks cast the Context to Activity, so the adapter must be
 * built with one.
 */
package com.yd.wayward.MyAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.yd.wayward.Activity.InfoActivity;
import com.yd.wayward.Activity.MainActivity;
import com.yd.wayward.Activity.MyApplication;
import com.yd.wayward.Entriy.Essence;
import com.yd.wayward.R;
import com.yd.wayward.face.FaceConversionUtil;
import com.yd.wayward.util.BitmapUtil;
import com.yd.wayward.util.EncryptData;
import com.yd.wayward.util.UIUtils;
import com.yd.wayward.util.UrlContant;
import com.yd.wayward.util.VolleyUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class EvalutionAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The caller's list is kept by reference; the adapter mutates its Essence elements but never
	 * replaces the list.
	 */
	private ArrayList<Essence> essences;
	private LayoutInflater inflater;
	private VolleyUtil util;
	private String TAG = "zgs";
	/**
	 * Token and UserID are rewritten by isLand before each request, so they always reflect the
	 * preferences at the time of the last like or report.
	 */
	private String Token;
	private String UserID;
	private String PhoneNumber;
	private String tagName;

	public EvalutionAdapter(ArrayList<Essence> essences, Context context,
			String tagName) {
		this.essences = essences;
		this.context = context;
		this.tagName = tagName;
		this.inflater = LayoutInflater.from(context);
		util = MyApplication.getVolleyUtil();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for a row.
		return essences == null ? 0 : essences.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the Essence, so callers must index the list to get the
		// entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Only a fresh inflation creates a holder; a recycled row brings its holder back through
		// the view tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.evalution_item, parent,
					false);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// dealWithEvent rebinds every view and replaces every listener on each call, so a recycled
		// row shows only the entry at its new position.
		dealWithEvent(viewHolder, convertView, essences.get(position), position);
		return convertView;
	}

	/**
	 * listview控件事件处理
	 * 
	 * @param viewHolder
	 * @param convertView
	 * @param essence
	 * @param position
	 */
	public void dealWithEvent(ViewHolder viewHolder, View convertView,
			final Essence essence, final int position) {
		if (viewHolder != null) {
			viewHolder.user_head = ((CircleImageView) convertView
					.findViewById(R.id.user_head));

			// A null or empty avatar URL falls back to the bundled head drawable, so a recycled
			// row never keeps the previous user's picture.
			if (!TextUtils.isEmpty(essence.getHeadImage())) {
				Glide.with(context).load(essence.getHeadImage()) // 加载网络图片的地址
						// 或本地的图片地址
						.diskCacheStrategy(DiskCacheStrategy.RESULT)
						.into(viewHolder.user_head);

			} else {
				viewHolder.user_head.setImageResource(R.drawable.head);
			}
			viewHolder.username = (TextView) convertView
					.findViewById(R.id.username);
			viewHolder.username.setText(essence.getNickName());

			viewHolder.evalution_content = (TextView) convertView
					.findViewById(R.id.evalution_content);
			String content = essence.getSimpleDescribe();
			// The description is turned into a SpannableString by FaceConversionUtil, so the
			// content view shows its spans instead of the plain text.
			SpannableString spannableString = FaceConversionUtil.getInstace()
					.getExpressionString(context, content);
			viewHolder.evalution_content.setText(spannableString);

			viewHolder.evalution_title = (TextView) convertView
					.findViewById(R.id.evalution_title);
			String title = essence.getTitle();
			// 判断文章标题
			if (title.equals("null") || TextUtils.isEmpty(title)) {
				viewHolder.evalution_title.setText(content);
			} else {
				viewHolder.evalution_title.setText(title);
			}
		}
		viewHolder.evalution_image1 = (ImageView) convertView
				.findViewById(R.id.evalution_image1);
		viewHolder.evalution_image2 = (ImageView) convertView
				.findViewById(R.id.evalution_image2);
		viewHolder.evalution_image3 = (ImageView) convertView
				.findViewById(R.id.evalution_image3);

		viewHolder.report = (ImageView) convertView.findViewById(R.id.report);
		// HasAdted is set by DoAdted after a successful report, so later taps on the same entry
		// show a toast instead of the dialog.
		viewHolder.report.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(!essence.isHasAdted()){
					showAlertDialog(essence);
				}else{
					Toast.makeText(context , "你已举报过！", Toast.LENGTH_SHORT).show();
				}
			}
		});

		viewHolder.imageRoot = (LinearLayout) convertView
				.findViewById(R.id.imageRoot);
		// Only counts 1, 2 and 3 have loading branches. A larger count leaves imageRoot visible,
		// but all three image views stay cleared.
		int count = essence.getFaceImageListCount();

		// imageRoot is made visible when there are images and hidden otherwise; the image views
		// are cleared first, so a recycled row keeps no earlier pictures.
		Glide.clear(viewHolder.evalution_image1);
		Glide.clear(viewHolder.evalution_image2);
		Glide.clear(viewHolder.evalution_image3);
		if (count != 0) {
			if (viewHolder.imageRoot.getVisibility() != View.VISIBLE) {
				viewHolder.imageRoot.setVisibility(View.VISIBLE);
			}
		} else {
			viewHolder.imageRoot.setVisibility(View.GONE);
		}
			/**
			 * 加载显示图片
			 */
		if (count == 3) {
			try {
				// get throws JSONException when the list is shorter than count, and the catch then
				// leaves the remaining image views empty.
				String url1 = (String) essence.getFaceImageList().get(0);
				if (url1 != null) {
					Glide.with(context).load(url1)
							.crossFade().centerCrop() // 图片的展示的样式
							.diskCacheStrategy(DiskCacheStrategy.RESULT)
							.into(viewHolder.evalution_image1);
				}
				String url2 = (String) essence.getFaceImageList().get(1);
				if (url2 != null) {
					Glide.with(context).load(url2).crossFade().centerCrop()
							.diskCacheStrategy(DiskCacheStrategy.RESULT)
							.into(viewHolder.evalution_image2);
				}
				String url3 = (String) essence.getFaceImageList().get(2);
				if (url3 != null) {
					Glide.with(context).load(url3).crossFade().centerCrop()
							.diskCacheStrategy(DiskCacheStrategy.RESULT)
							.into(viewHolder.evalution_image3);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (count == 2) {
			try {
				String url1 = (String) essence.getFaceImageList().get(0);
				if (url1 != null) {
					Glide.with(context).load(url1).crossFade().centerCrop()
							.diskCacheStrategy(DiskCacheStrategy.NONE)
							.into(viewHolder.evalution_image1);
				}
				String url2 = (String) essence.getFaceImageList().get(1);
				if (url2 != null) {
					Glide.with(context).load(url2).crossFade().centerCrop()
							.diskCacheStrategy(DiskCacheStrategy.NONE)
							.into(viewHolder.evalution_image2);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (count == 1) {
			try {
				String url1 = (String) essence.getFaceImageList().get(0);
				if (url1 != null) {
					Glide.with(context).load(url1).crossFade().centerCrop()
							.diskCacheStrategy(DiskCacheStrategy.NONE)
							.into(viewHolder.evalution_image1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		viewHolder.evalution_time = (TextView) convertView
				.findViewById(R.id.sub_date);
		viewHolder.evalution_time.setText(essence.getCreateDateTime());
		viewHolder.tv_label = (TextView) convertView
				.findViewById(R.id.tv_label);
		// ----------------------------------点赞---------------
		MyPrayOncliclk prayOncliclk;
		viewHolder.evalution_pray = (TextView) convertView
				.findViewById(R.id.evalution_pray);
		Drawable[] drawables = viewHolder.evalution_pray
				.getCompoundDrawables();
		// Index 0 is the left compound drawable, which the layout must supply. It is resized to a
		// 30dp square before being set back.
		drawables[0].setBounds(0, 0, BitmapUtil.dip2px(context, 30),
				BitmapUtil.dip2px(context, 30));
		viewHolder.evalution_pray.setCompoundDrawables(drawables[0], null,
				null, null);
		// The selected state mirrors HasLiked; MyPrayOncliclk reads it to choose between liking
		// and cancelling.
		viewHolder.evalution_pray.setSelected(essence.isHasLiked());
		// The tag lets the DoPray callback check that this view still shows the same Essence after
		// the list has scrolled.
		viewHolder.evalution_pray.setTag(essence);
		viewHolder.evalution_pray.setText("" + essence.getLikeCount());
		// A new listener is made on each bind, so it always holds the entry currently shown.
		prayOncliclk = new MyPrayOncliclk();
		prayOncliclk.setData(essence);
		viewHolder.evalution_pray.setOnClickListener(prayOncliclk);
		// ---------------------------------评论
		viewHolder.evalution_comment = (TextView) convertView
				.findViewById(R.id.evalution_comment);
		Drawable[] drawables1 = viewHolder.evalution_comment
				.getCompoundDrawables();
		// The comment icon is sized to 20dp, smaller than the 30dp like icon.
		drawables1[0].setBounds(0, 0, BitmapUtil.dip2px(context, 20),
				BitmapUtil.dip2px(context, 20));
		viewHolder.evalution_comment.setCompoundDrawables(drawables1[0],
				null, null, null);
		viewHolder.evalution_comment.setText("" + essence.getCommentCount());

		// The detail screen is opened for a result with request code 5, so the hosting Activity
		// receives it in onActivityResult.
		convertView.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, InfoActivity.class);
				intent.putExtra("ArticleID", essence.getID());
				intent.putExtra("position", position);
				intent.putExtra("Title", tagName);
				intent.putExtra("ArticleTitle", essence.getTitle());
				intent.putExtra("ArticleContent",
						essence.getSimpleDescribe());
				// optString does not throw when the image list is empty, unlike the get calls used
				// for the thumbnails.
				intent.putExtra("ImageUrl",
						essence.getFaceImageList().optString(0));
				((Activity) context).startActivityForResult(intent, 5);
			}
		});

	}

	/**
	 * Stored as the row's tag. Its fields are looked up again on every bind, so it carries only
	 * the view references of the last bind.
	 */
	public class ViewHolder {
		CircleImageView user_head;
		TextView type_evalution_tv;
		TextView evalution_title;
		ImageView evalution_image1;
		ImageView evalution_image2;
		ImageView evalution_image3;
		TextView evalution_content;
		TextView ReadCount;// 阅读数量
		TextView evalution_pray;
		TextView evalution_time;
		TextView label;
		TextView username;
		TextView tv_label;
		ImageView report;
		LinearLayout imageRoot;
		TextView evalution_comment;
		TextView to_evalution;
	}

	/**
	 * The query is AppSource, Mac, Token and ArticleID. The sign input adds "&ApiSecret=" plus the
	 * constant and goes through SignString, and only the Sign result is appended to the sent URL.
	 * For example, "AppSource=A&Mac=M&Token=T&ArticleID=7" is signed as that string with the
	 * ApiSecret pair added, and the request goes to apiurl +
	 * "?AppSource=A&Mac=M&Token=T&ArticleID=7&Sign=" plus the signature.
	 */
	@SuppressWarnings("deprecation")
	private void DoPray(String apiurl, final TextView textView,
			final Essence essence) {
		// Called only to refresh Token; its return value is ignored, so a user who is not logged
		// in sends the token from MacLandInfo.
		isLand();
		String url = "AppSource=" + UrlContant.AppSource + "&"
				+ "Mac="
				+ UrlContant.initMac(context)
				+ "&Token=" + Token + "&ArticleID="
				+ essence.getID();
		String urlEncode = url + "&ApiSecret=" + UrlContant.ApiSecret;
		String signUrl = EncryptData.SignString(urlEncode);
		url = apiurl + "?" + url + "&Sign=" + signUrl;
		Log.e(TAG + "点赞操作地址", apiurl);
		util.getDataFromService(url, new VolleyUtil.Success() {

			@Override
			public void doSuccess(String success) {
				Log.e(TAG + "点赞操作数据", success);
				JSONObject object = null;
				try {
					object = new JSONObject(success);
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}
				// If the body is not valid JSON, the response is ignored above.
				if (object.optInt("result") == 1) {
					JSONObject data = object.optJSONObject("data");
					// The new liked state is the inverse of the old one, not read from the
					// response, so HasLiked follows the toggle that was sent; a like and an unlike
					// both flip it. The row is only written while it still shows this article.
					boolean liked = !essence.isHasLiked();
					essence.setHasLiked(liked);
					// The count shown comes from the server's LikeCount, not from adding or
					// subtracting one locally.
					essence.setLikeCount(data.optInt("LikeCount"));
					if (textView.getTag() == essence) {
						textView.setText("" + data.optInt("LikeCount"));
						textView.setSelected(liked);
					}
				}

			}
		}, new VolleyUtil.Error() {

			@Override
			public void doError(VolleyError error) {
				// Errors are reported through the static MainActivity.Instance, which must be set
				// when the request fails.
				MainActivity.Instance.showShortToast("网络故障！！");
			}

		});

	}

	/**
	 * Holds one Essence per bind. The view's selected state sends a liked entry to the cancel URL
	 * and any other entry to the like URL.
	 */
	class MyPrayOncliclk implements View.OnClickListener {
		private Essence essence;

		public void setData(Essence essence) {
			this.essence = essence;
		}

		@Override
		public void onClick(View v) {
			if (v.isSelected()) {
				DoPray(UrlContant.Article_Canclepray, (TextView) v,
						essence);
			} else {
				DoPray(UrlContant.Article_pray, (TextView) v, essence);
			}

		}
	}

	// 判断是否登录
	private boolean isLand() {
		SharedPreferences spf = context.getSharedPreferences(
				"landInfo", Context.MODE_PRIVATE);
		boolean isLand = spf.getBoolean("isLand", false);
		if (isLand) {
			Token = spf.getString("Token", null);
			UserID = spf.getString("UserID", null);
			PhoneNumber = spf.getString("PhoneNumber", null);
		} else {
			SharedPreferences macspf = context.getSharedPreferences(
					"MacLandInfo", Context.MODE_APPEND);
			Token = macspf.getString("Token", null);
			UserID = macspf.getString("UserID", null);
		}
		return isLand;
	}
	/**
	 * Increments the stored view count only when the object passed in is a ViewHolder. Only the
	 * model changes, and the adapter is not notified.
	 */
	public void RefreshTextCount(Object object, int position) {
		Essence essence = essences.get(position);
		int viewCount = essence.getViewCount();
		if (object instanceof ViewHolder) {
			essence.setViewCount(viewCount + 1);
		}
	}
	/**
	 * Uses the same query and signing scheme as DoPray, but with the report endpoint.
	 */
	private void DoAdted(String apiurl,final Essence essence){
		isLand();
		String url = "AppSource=" + UrlContant.AppSource + "&"
				+ "Mac="
				+ UrlContant.initMac(context)
				+ "&Token=" + Token + "&ArticleID="
				+ essence.getID();
		String urlEncode = url + "&ApiSecret=" + UrlContant.ApiSecret;
		String signUrl = EncryptData.SignString(urlEncode);
		url = apiurl + "?" + url + "&Sign=" + signUrl;
		Log.e(TAG + "举报的数据地址", apiurl);
		util.getDataFromService(url, new VolleyUtil.Success() {

			@Override
			public void doSuccess(String success) {
				Log.e(TAG + "举报的数据返回", success);
				try {
					JSONObject object = new JSONObject(success);
					// getInt and getJSONObject throw on missing keys, so a reply without result or
					// data is only logged and HasAdted stays unchanged.
					if(object.getInt("result") == 1){
						JSONObject data = object.getJSONObject("data");
						// HasAdted becomes the inverse of HasCancle. A missing or false HasCancle
						// marks the entry as reported.
						essence.setHasAdted(data.optBoolean("HasCancle")?false:true);
						Toast.makeText(context , "举报成功！" , Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}, new VolleyUtil.Error() {

			@Override
			public void doError(VolleyError error) {
				Toast.makeText(context , "举报失败！" , Toast.LENGTH_SHORT).show();
			}

		});
	}

	/**
	 * Only the positive button sends the report; cancelling the dialog changes nothing.
	 */
	private void showAlertDialog(final Essence essence) {
		UIUtils.showAlertDialog(((Activity) context), "提示", "你确认要举报吗？", "确定",
				"取消", new UIUtils.DialogClickListener() {

					@Override
					public void onDialogClick(int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							DoAdted(UrlContant.DoAdted , essence);
						}
					}
				});
	}
}
