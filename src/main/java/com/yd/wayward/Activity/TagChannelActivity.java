/*
 * Shows the user's followed tags and the remaining tags in a drag-and-edit tag view, then reports
 * the final list back to the caller. getIntentData turns the two TagGroup lists from the launching
 * Intent into Tip lists. InitView seeds tagGroupData with the followed tags, and InitEvent hands
 * both Tip lists to the view. Each change the view reports rebuilds tagGroupData and uploads the
 * tag IDs as a comma-separated list. On back, tagGroupData and any tapped tag are returned as the
 * activity result.
 */
package com.yd.wayward.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.android.volley.VolleyError;
import com.yd.wayward.Entriy.GroupTip;
import com.yd.wayward.Entriy.TagGroup;
import com.yd.wayward.MyView.TitleBack;
import com.yd.wayward.R;
import com.yd.wayward.util.EncryptData;
import com.yd.wayward.util.UrlContant;
import com.yd.wayward.util.VolleyUtil;
import com.dortavia.zgsdragview.easytagdragview.EasyTipDragView;
import com.dortavia.zgsdragview.easytagdragview.bean.Tip;
import com.dortavia.zgsdragview.easytagdragview.widget.TipItemView;

import java.util.ArrayList;

/**
 * 订阅页面
 */
public class TagChannelActivity extends BaseActivity {
	/**
	 * 关注部分和添加部分
	 */
	private EasyTipDragView easyTipDragView;
	/**
	 * 关注部分的Tag列表
	 */
	private ArrayList<Tip> foucesGroupTips = new ArrayList<>();
	/**
	 * 关注部分的原Tag列表
	 */
	private ArrayList<TagGroup> foucesGroups;

	/**
	 * 添加部分的Tag列表
	 */
	private ArrayList<Tip> addGroupsTips = new ArrayList<>();
	/**
	 * 添加部分的原Tag列表
	 */
	private ArrayList<TagGroup> tagGroups;
	/**
	 * 选中的Tag
	 */
	private TagGroup choseTagGroup;
	/**
	 * 已选中的Tag
	 */
	private ArrayList<TagGroup> tagGroupData = new ArrayList<>();
	private VolleyUtil util;
	private TitleBack title;
	/**
	 * Passed to the tag view as its tiles start limit; it is read from the launching bundle and
	 * stays 0 when there is no Intent.
	 */
	private int limitStart = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subscribe_activity);
		addActivity(this);
		util = MyApplication.getVolleyUtil();
		// Order matters: getIntentData fills foucesGroups and both tip lists, InitView copies
		// foucesGroups, and InitEvent gives the tip lists to the view.
		getIntentData();
		InitView();
		InitEvent();
	}
	/**
	 * 获取传过来的数据
	 */
	private void getIntentData() {
		Intent intent = getIntent();
		if (intent != null){
			Bundle data = intent.getBundleExtra("data");
			foucesGroups = data.getParcelableArrayList("FoucesTag");
			tagGroups = data.getParcelableArrayList("AllTag");
			limitStart = data.getInt("limitStart");
			// Followed tips get IDs 0 to len-1, and each wraps its TagGroup so that callbacks can
			// recover it by casting back to GroupTip.
			int len = foucesGroups.size();
			for (int i = 0; i < len; i++) {
				GroupTip groupTip = new GroupTip();
				groupTip.setId(i);
				groupTip.setTip(foucesGroups.get(i).getName());
				groupTip.setTag(foucesGroups.get(i));
				foucesGroupTips.add(groupTip);
			}
			// Drops every entry equal to a followed tag, as judged by TagGroup.equals, so the add
			// section lists only tags that are not followed.
			tagGroups.removeAll(foucesGroups);
			int size= tagGroups.size();
			for (int i = 0; i < size; i++) {
				GroupTip groupTip = new GroupTip();
				// Offsetting by len keeps IDs unique across both lists: with 3 followed and 5
				// other tags, the followed tips are 0-2 and the rest are 3-7.
				groupTip.setId(i+len);
				groupTip.setTip(tagGroups.get(i).getName());
				groupTip.setTag(tagGroups.get(i));
				addGroupsTips.add(groupTip);
			}
		}
	}
	/**
	 * 初始化View
	 */
	private void InitView() {
		easyTipDragView = findViewById(R.id.easytipdragview);
		title = findViewById(R.id.title);
		// Until the view reports a change, the list returned to the caller is the followed list as
		// received.
		tagGroupData.addAll(foucesGroups);
	}

	/**
	 * 初始化事件
	 */
	private void InitEvent() {
		title.setTitle("任性爱");
		title.setPopmenuModeGone();
		easyTipDragView.setTilesStartLimit(limitStart);
		easyTipDragView.setAddData(addGroupsTips);
		easyTipDragView.setDragData(foucesGroupTips);
		easyTipDragView.setSelectedListener(new TipItemView.OnSelectedListener() {
			@Override
			public void onTileSelected(Tip entity, int position, View view) {
				if (!easyTipDragView.isEditing()) {//如果不是在编辑模式下,点击是选中
					// The tapped tag is kept and the page closes at once, so onBackPressed returns
					// it to the caller.
					choseTagGroup = ((GroupTip) entity).getTag();
					onBackPressed();
				}

			}
		});
		// 数据变动的回调,这里要传给关注页面
		easyTipDragView.setDataResultCallback(new EasyTipDragView.OnDataChangeResultCallback() {

			@Override
			public void onDataChangeResult(ArrayList<Tip> result) {
				String s = "";
				// Rebuilt from scratch so that tagGroupData mirrors the view's current followed
				// order.
				tagGroupData.clear();
				int length = result.size();
				for (int i = 0; i < length; i++) {
					GroupTip item = (GroupTip) result.get(i);
					TagGroup tagGroup = new TagGroup();
					tagGroup = item.getTag();
					tagGroupData.add(tagGroup);
					// Commas go only between IDs: IDs 4, 9 and 12 give "4,9,12", and an empty
					// result gives an empty string.
					if(i!=length-1){
						s+=tagGroup.getID()+",";
					}else{
						s+=tagGroup.getID();
					}
				}
				PostTagGroup(s);
			}
		});
		easyTipDragView.setOnDeleteOnClick(new EasyTipDragView.OnDeleteOnClick() {

			@Override
			public void OnDeleteOnClick() {
				onBackPressed();
			}
		});
	}
	private String Token,UserID,PhoneNumber;
	/**
	 * 上传用户关注的Tag列表
	 * @param IDS 以逗号分隔的Tag ID
	 */
	private void PostTagGroup(String IDS) {
		String apiurl = UrlContant.Foucse_TagPostList;
		// Called for its side effect of filling Token; the return value is not used here.
		isLand();
		String url = "AppSource=" + UrlContant.AppSource + "&Mac=" + UrlContant.initMac(this) + "&Token=" + Token +
				"&lTagID=" + IDS ;
		String url2 = "AppSource=" + UrlContant.AppSource + "&Mac=" + UrlContant.initMac(this) + "&Token=" + Token +
				"&lTagID=" + EncryptData.URLCodeContent(IDS) ;
		// The sign is computed over the raw ID list with ApiSecret appended, while the request
		// carries the URL-encoded list from url2.
		String signUrl = EncryptData.SignString(url + "&ApiSecret=" + UrlContant.ApiSecret);
		apiurl = apiurl + "?" + url2 + "&Sign=" + signUrl;
		Log.e("ZGS用户提交关注的标签请求地址", UrlContant.Foucse_TagPostList);
		// Both callbacks are empty, so the page neither waits for nor reacts to the upload result.
		util.getDataFromService(apiurl, new VolleyUtil.Success() {
			@Override
			public void doSuccess(String success) {
			}
		}, new VolleyUtil.Error() {
			@Override
			public void doError(VolleyError error) {
			}
		});
	}

	/**
	 * 判断是否登陆
	 */
	private boolean isLand() {
		// Reads Token, UserID and PhoneNumber from "landInfo" when its isLand flag is true;
		// otherwise Token and UserID come from "MacLandInfo" and PhoneNumber keeps its previous
		// value.
		SharedPreferences spf = getSharedPreferences("landInfo",
				Context.MODE_PRIVATE);
		boolean isLand = spf.getBoolean("isLand", false);
		if (isLand) {
			Token = spf.getString("Token", null);
			UserID = spf.getString("UserID", null);
			PhoneNumber = spf.getString("PhoneNumber", null);
		}else{
			SharedPreferences macspf = getSharedPreferences("MacLandInfo",
					Context.MODE_APPEND);
			Token = macspf.getString("Token", null);
			UserID = macspf.getString("UserID", null);
		}
		return isLand;
	}

	@Override
	public void onBackPressed() {
		// When onKeyBackDown returns true, the view has handled the key and the page stays open;
		// otherwise the result Intent is built and the page closes.
		if (!easyTipDragView.onKeyBackDown()) {
			Intent data = new Intent();
			data.putParcelableArrayListExtra("data", tagGroupData);
			if (choseTagGroup != null) {
				// Added only when a tile was tapped outside edit mode, so the caller can tell the
				// two cases apart by whether this extra is present.
				data.putExtra("choseTagGroup", choseTagGroup);
			}
			setResult(RESULT_OK, data);
			finish();
			overridePendingTransition(0, R.anim.activity_alpha_push_out);
		}
	}
}
