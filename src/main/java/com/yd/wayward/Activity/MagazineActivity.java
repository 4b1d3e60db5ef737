/*
 * Shows a swipeable gallery of magazine pictures passed in through the launching Intent. onCreate
 * copies the parcelled list, initView builds one ImageView per picture, and initEvent puts a
 * MyPageAdapter over those views and jumps to the requested start page. Pictures are not loaded up
 * front: each time the pager makes a page primary, setPrimaryItem loads that picture's URL with
 * Glide and wraps the view in a PhotoViewAttacher. getImageUrls and getMagazineFaceImage form a
 * signed two-step request chain that first picks a journal ID and then appends that journal's
 * pictures to the same list, using credentials that isLand reads.
 */
package com.yd.wayward.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.yd.wayward.Entriy.MagazinePicture;
import com.yd.wayward.MyView.TitleBack;
import com.yd.wayward.R;
import com.yd.wayward.util.EncryptData;
import com.yd.wayward.util.UrlContant;
import com.yd.wayward.util.VolleyUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoViewAttacher;

public class MagazineActivity extends BaseActivity {

	String TAG = "zgsMagazineActivity";
	private TitleBack title;
	private int currentitem;
	private VolleyUtil util;
	private ViewPager viewPager;
	private MyPageAdapter pageAdapter;
	/**
	 * One view per entry of magazinePictures, index-aligned with it, because the adapter reads
	 * both lists by the same position.
	 */
	private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
	/**
	 * Replaced by a new attacher every time a page becomes primary, so it only refers to the view
	 * most recently shown.
	 */
	private PhotoViewAttacher mViewAttacher;

	private String Token;
	private String UserID;
	private String PhoneNumber;
	/**
	 * Written by getImageUrls from the first journal in its response and read by
	 * getMagazineFaceImage when it builds its query.
	 */
	private int currJournalID;
	private ArrayList<MagazinePicture> magazinePictures = new ArrayList<MagazinePicture>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_magazine);
		addActivity(this);
		Intent intent = getIntent();
		// The pictures are copied in before initView runs, because initView sizes its view list
		// from magazinePictures.
		if (intent != null) {
			ArrayList<MagazinePicture> pictures = intent
					.getParcelableArrayListExtra("MagazineInfo");
			magazinePictures.addAll(pictures);
			initView();
			initEvent();
		}

	}

	private void initEvent() {
		title.setTitle("色即是空");
		title.setPopmenuModeGone();
		viewPager.setAdapter(pageAdapter);
		// ViewPager raises a limit below 1 to its default of 1, so the pages beside the current
		// one are still created.
		viewPager.setOffscreenPageLimit(0);
		// The grid of a theme opens the pager at the tapped picture; other callers at the first.
		viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
	}

	private void initView() {
		title = (TitleBack) findViewById(R.id.mageactivity_title);
		viewPager = (ViewPager) findViewById(R.id.viewpager);

		int length = magazinePictures.size();
		// With an empty list no adapter is built, so initEvent hands the pager a null adapter and
		// only the toast appears.
		if (length != 0) {
			for (int i = 0; i < length; i++) {
				ImageView imageView = new ImageView(this);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageViews.add(imageView);
			}
			pageAdapter = new MyPageAdapter(imageViews);
		} else {
			showShortToast("请检查网络配置!");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Serves the pre-built ImageViews instead of inflating pages. instantiateItem adds the view at
	 * position and returns that same view as the page key, which isViewFromObject matches by
	 * identity.
	 */
	class MyPageAdapter extends PagerAdapter {

		private ArrayList<ImageView> imageViews;

		MyPageAdapter(ArrayList<ImageView> imageViews) {
			this.imageViews = imageViews;
		}

		@Override
		public int getCount() {
			return imageViews == null ? 0 : imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == (object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = imageViews.get(position);
			container.addView(imageViews.get(position));
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same view that instantiateItem added, so it has no parent when the pager
			// instantiates that position again.
			container.removeView(imageViews.get(position));
		}

		/**
		 * Runs whenever the pager settles on a page, so each picture's image is requested only
		 * once its page becomes current. For position 2, view 2 gets a fresh attacher and the URL
		 * of magazinePictures entry 2.
		 */
		@Override
		public void setPrimaryItem(ViewGroup container, int position,
				Object object) {
			super.setPrimaryItem(container, position, object);
			ImageView imageView = imageViews.get(position);
			mViewAttacher = new PhotoViewAttacher(imageView);
			String url = magazinePictures.get(position).getImage();
			Glide.with(MagazineActivity.this)
					.load(url)
					.asBitmap().skipMemoryCache(false).dontAnimate().centerCrop()
					.diskCacheStrategy(DiskCacheStrategy.RESULT)
					.into(imageView);
			mViewAttacher.update();
		}
	}


	private void getImageUrls() {
		isLand();
		int page = 1;
		String apiurl = UrlContant.Journal_info;
		String url = "AppSource=" + UrlContant.AppSource + "&Mac="
				+ UrlContant.initMac(MagazineActivity.this) + "&Token=" + Token + "&PageIndex=" + page;
		// The signature covers the query plus the appended ApiSecret; the secret itself is not
		// sent, only the resulting Sign value.
		String signUrl = EncryptData.SignString(url + "&ApiSecret="
				+ UrlContant.ApiSecret);
		apiurl = apiurl + "?" + url + "&Sign=" + signUrl;
		Log.e("zgs专辑列表地址", UrlContant.Journal_info);
		util.getDataFromService(apiurl, new VolleyUtil.Success() {
			@Override
			public void doSuccess(String success) {
				Log.e("zgs专辑列表", success);
				try {
					JSONObject object = new JSONObject(success);
					int result = object.getInt("result");
					JSONArray datas;
					// Only result 1 is handled; other values and network errors leave the state
					// unchanged.
					if (result == 1) {
						datas = object.getJSONArray("data");
						// An empty data array throws JSONException here, which is caught and
						// printed, so the second request is never made.
						JSONObject data = datas.getJSONObject(0);
						currJournalID = data.getInt("ID");
						// Called from inside the callback because the next query needs
						// currJournalID, which is only set at this point.
						getMagazineFaceImage();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new VolleyUtil.Error() {
			@Override
			public void doError(VolleyError error) {

			}
		});
	}

	private void getMagazineFaceImage(){
		isLand();
		String apiurl = UrlContant.Journal_list;
		String url = "AppSource=" + UrlContant.AppSource + "&Mac="
				+ UrlContant.initMac(MagazineActivity.this) + "&Token=" + Token + "&JournalID=" + currJournalID;
		String signUrl = EncryptData.SignString(url + "&ApiSecret="
				+ UrlContant.ApiSecret);
		apiurl = apiurl + "?" + url + "&Sign=" + signUrl;
		Log.e("zgs当前专辑数据地址", UrlContant.Journal_list);
		util.getDataFromService(apiurl, new VolleyUtil.Success() {
			@Override
			public void doSuccess(String success) {
				Log.e("zgs当前专辑数据", success);
				try {
					JSONObject object = new JSONObject(success);
					int result = object.getInt("result");
					JSONArray datas;
					if (result == 1) {
						datas = object.getJSONArray("data");
						int length = datas.length();
						for(int i=0;i<length;i++) {
							JSONObject data = datas.getJSONObject(i);
							MagazinePicture picture = new MagazinePicture();
							picture.parseMagazinePicture(data);
							// Appended after any pictures that came with the Intent.
							magazinePictures.add(picture);
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new VolleyUtil.Error() {
			@Override
			public void doError(VolleyError error) {

			}
		});
	}

	/**
	 * Loads Token and UserID from the "landInfo" preferences when their isLand flag is true,
	 * otherwise from "MacLandInfo". Each request method calls it first so the query carries the
	 * latest token.
	 */
	private boolean isLand() {
		SharedPreferences spf = getSharedPreferences("landInfo",
				Context.MODE_PRIVATE);
		boolean isLand = spf.getBoolean("isLand", false);
		if (isLand == true) {
			Token = spf.getString("Token", null);
			UserID = spf.getString("UserID", null);
			PhoneNumber = spf.getString("PhoneNumber",null);
		} else {
			SharedPreferences macspf = getSharedPreferences("MacLandInfo",
					Context.MODE_APPEND);
			Token = macspf.getString("Token", null);
			UserID = macspf.getString("UserID", null);
		}
		return isLand;
	}
}
