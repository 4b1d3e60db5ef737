/*
 * Feedback screen: the non-empty text of one field is sent to Post_Suggest as a signed GET query,
 * and a result of 1 clears the field. Touching the root layout pulls focus off the edit field,
 * whose focus-loss listener then hides the keyboard through UIUtils.hide. isLand reloads the token
 * before each submit.
 */
package com.yd.wayward.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.yd.wayward.MyView.TitleBack;
import com.yd.wayward.R;
import com.yd.wayward.util.EncryptData;
import com.yd.wayward.util.UIUtils;
import com.yd.wayward.util.UrlContant;
import com.yd.wayward.util.VolleyUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：意见反馈的界面
 * 
 */
public class SuggestActivity extends BaseActivity {

	private TitleBack title;
	private EditText suggest_edit;
	private Button suggest_sub;

	private String TAG = "zgsSuggestActivity";
	private String Token;// 登录Token
	private String UserID;
	private String PhoneNumber;

	private VolleyUtil util;
	private LinearLayout root;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_fankui);
		addActivity(this);

		util = MyApplication.getVolleyUtil();
		initView();
		initEvent();

	}

	private void initEvent() {
		title.setTitle("\u53cd\u9988");
		title.setPopmenuModeGone();

		// Making the root focusable and requesting focus takes focus from the edit field;
		// returning false leaves the touch unconsumed.
		root.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				root.setFocusable(true);
				root.setFocusableInTouchMode(true);
				root.requestFocus();
				return false;
			}
		});

		suggest_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Runs after the root takes focus, hiding the keyboard for the edit field.
				if (!hasFocus) {
					UIUtils.hide(SuggestActivity.this, suggest_edit);
				}
			}
		});

		suggest_sub.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String content = getEditContent();
				// Only an empty string is rejected; whitespace-only text is submitted.
				if (!TextUtils.isEmpty(content)) {
					SubSuggest(content);
				} else {
					showShortToast("\u5f53\u524d\u63d0\u4ea4\u5185\u5bb9\u4e3a\u7a7a\uff01");
				}
			}
		});
	}

	/**
	 * 提交建议
	 */
	private void SubSuggest(String content) {
		isLand();
		String apiurl = UrlContant.Post_Suggest;
		String url = null;
		String contentsing;

		url = "AppSource=" + UrlContant.AppSource + "&Mac="
				+ UrlContant.initMac(this) + "&Token=" + Token
				+ "&QuestionTitle=&QuestionContent=" + content
				+ "&QuestionImageList=";

		contentsing = "AppSource=" + UrlContant.AppSource
				+ "&Mac=" + UrlContant.initMac(this) + "&Token=" + Token
				+ "&QuestionTitle=&QuestionContent="
				+ EncryptData.URLCodeContent(content) + "&QuestionImageList=";

		// The signature covers the query with raw content plus ApiSecret, while the sent query
		// uses the URL-encoded content, e.g. a space in the text stays raw in the signed string.
		String signUrl = EncryptData.SignString(url + "&ApiSecret="
				+ UrlContant.ApiSecret);
		url = contentsing + "&Sign=" + signUrl;
		apiurl = apiurl + "?" + url;
		Log.e(TAG + "\u63d0\u4ea4\u5efa\u8bae\u5730\u5740", UrlContant.Post_Suggest);

		util.getDataFromService(apiurl, new VolleyUtil.Success() {
			@Override
			public void doSuccess(String success) {
				Log.e(TAG + "\u63d0\u4ea4\u5efa\u8bae\u8fd4\u56de\u5730\u5740", success);
				try {
					JSONObject object = new JSONObject(success);
					int result = object.getInt("result");
					if (result == 1) {
						showShortToast("\u63d0\u4ea4\u5efa\u8bae\u6210\u529f,\u8c22\u8c22\u60a8\u7684\u53cd\u9988\uff01");
						suggest_edit.setText("");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showShortToast("\u7f51\u7edc\u6545\u969c\uff01");
				}

			}
		}, new VolleyUtil.Error() {
			// Request errors show nothing and keep the text.
			@Override
			public void doError(VolleyError error) {
			}
		});

	}

	private void initView() {
		root = (LinearLayout) findViewById(R.id.root);
		title = (TitleBack) findViewById(R.id.fankui_title);
		suggest_edit = (EditText) findViewById(R.id.suggest_edit);
		suggest_sub = (Button) findViewById(R.id.suggest_sub);
	}

	/**
	 * 获取输入内容
	 */
	private String getEditContent() {
		return suggest_edit.getText().toString();
	}

	/**
	 * 判断是否已经登录
	 */
	private boolean isLand() {
		// A logged-in user's token and ids come from landInfo; otherwise Token and UserID come
		// from MacLandInfo.
		SharedPreferences spf = SuggestActivity.this.getSharedPreferences(
				"landInfo", MODE_PRIVATE);
		boolean isLand = spf.getBoolean("isLand", false);
		if (isLand) {
			Token = spf.getString("Token", null);
			UserID = spf.getString("UserID", null);
			PhoneNumber = spf.getString("PhoneNumber", null);
		} else {
			SharedPreferences macspf = getSharedPreferences("MacLandInfo",
					MODE_APPEND);
			Token = macspf.getString("Token", null);
			UserID = macspf.getString("UserID", null);

		}
		return isLand;
	}

}
