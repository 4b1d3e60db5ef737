/*
 * Lets the user write a post with an optional title, body text and up to three pictures, and sends
 * it to the server. Each picked picture goes through onActivityResult: it is resolved to a file
 * (or copied into the cache), downsampled, shown in the next preview slot, saved by IconUtils and
 * uploaded at once by submitPic. Each confirmed upload adds the returned id to imgsList and imgsUp
 * and advances imagenumber. Publishing starts from the title bar's pop menu and a confirm dialog,
 * which calls subArticle only when the body is non-empty, no upload is pending and no publish is
 * in flight. The flags isPicCompletes and isUp enforce those waits, and isLand reloads the token
 * before every request.
 */
package com.yd.wayward.Activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.yd.wayward.MyView.MyDialog;
import com.yd.wayward.MyView.TitleBack;
import com.yd.wayward.R;
import com.yd.wayward.face.ZgsFaceLayout;
import com.yd.wayward.util.EncryptData;
import com.yd.wayward.util.IconUtils;
import com.yd.wayward.util.UrlContant;
import com.yd.wayward.util.VolleyUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：发测评的界面
 * 
 */
public class SubEvalutionActivity extends BaseActivity {

	private MyDialog dialog;
	private View dialogView;

	private TitleBack subevalution_title;// 标题栏
	private EditText sub_title;//主题
	private EditText sub_content;//内容
	private int Width;// 手机屏幕宽度
	private int Height;// 手机屏幕高度
	private View toastView;// 发表成功后的提示

	private LayoutInflater inflater;
	private TextView upLoad;// 上传图片的布局
	private LinearLayout imagecontainer;// 图片实时的容器
	private String SubTitle;// 进入该页面携带的参数
	private ZgsFaceLayout zgsFaceLayout;
	private Button btn_face;
	private String title;
	private String content;
	private VolleyUtil volleyUtil;
	private int GroupID;

	private String Token;// 登录Token
	private String UserID;
	private String PhoneNumber;// 手机号
	private String TAG = "zgsSubEvalutionActivity";

	/**
	 * Three preview slots; imagenumber indexes the next free one, which is why picking stops at
	 * three.
	 */
	private ImageView[] imageViews = new ImageView[3];
	/**
	 * Advances only after the server confirms an upload, so a failed upload leaves its slot to the
	 * next pick; reset to zero after a successful publish.
	 */
	private int imagenumber = 0;// 当前图片数量
	
	private List<String> imgsList=new ArrayList<String>();
	/**
	 * False from the start of an upload until its callback runs; while false, neither picking
	 * another image nor publishing is allowed.
	 */
	boolean isPicCompletes=true;
	/**
	 * Comma-terminated list of returned image ids, e.g. "a,b," after two uploads; subArticle
	 * strips the final comma before sending.
	 */
	String imgsUp="";
	
	/**
	 * True while a publish request is in flight; both the success and the error callback set it
	 * back to false.
	 */
	private boolean isUp=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sub_evalution2);
		addActivity(this);
		getSubTitle();
		volleyUtil = MyApplication.getVolleyUtil();
		getHieghtWidth();
		inflater = getLayoutInflater();
		findView();
		initEvent();

	}

	private void initEvent() {
		subevalution_title.setTitle(SubTitle);
		subevalution_title.setBackgrooudImage(R.drawable.sub);
		// When SubTitle equals this fixed string the title field is hidden, and getSubData then
		// sends an empty title.
		if(SubTitle.equals("\u53d1\u5e03\u8da3\u4e8b")){
			if(sub_title.getVisibility()!=View.GONE){
				sub_title.setVisibility(View.GONE);
			}
		}else{
			if(sub_title.getVisibility()!=View.VISIBLE){
				sub_title.setVisibility(View.VISIBLE);
			}
		}
		subevalution_title
				.setOnPopMenuClicklistener(new TitleBack.popmenuListener() {

					@Override
					public void popmenushow() {
						initDiolog();
					}
				});

		// The focused field becomes the face layout's edit target, and its face view is hidden, so
		// input goes to the field the user is in.
		sub_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					zgsFaceLayout.setEdit(sub_title);
					zgsFaceLayout.hideFaceView();
				}
			}
		});
		sub_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					zgsFaceLayout.setEdit(sub_content);
					zgsFaceLayout.hideFaceView();
				}
			}
		});
		upLoad.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both limits must hold: fewer than three images and no upload running; the picked
				// result comes back to onActivityResult.
				if(imagenumber<3&&isPicCompletes){
					Intent intent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					intent.setType("image/*");
					startActivityForResult(intent, 2);
				}
			}
		});
	}

	
	private void findView() {
		zgsFaceLayout = (ZgsFaceLayout) findViewById(R.id.boomroot);
		subevalution_title = (TitleBack) findViewById(R.id.subevalution_title);
		sub_title=(EditText) findViewById(R.id.sub_title);
		sub_content=(EditText) findViewById(R.id.sub_content);
		// Inflated once and reused by showToastImage for every success toast.
		toastView = inflater.inflate(R.layout.layout_mytoast, null);
		upLoad = (TextView) zgsFaceLayout.findViewById(R.id.upLoad);
		imagecontainer = (LinearLayout) zgsFaceLayout
				.findViewById(R.id.imagecontainer);
		imageViews[0] = (ImageView) zgsFaceLayout.findViewById(R.id.iv0);
		imageViews[1] = (ImageView) zgsFaceLayout.findViewById(R.id.iv1);
		imageViews[2] = (ImageView) zgsFaceLayout.findViewById(R.id.iv2);
		dialog = new MyDialog(this);
	}

	private void showToastImage() {
		Toast toast = new Toast(getApplicationContext());
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setView(toastView);
		toast.show();
	}
	
	public void initDiolog() {
		dialog.setSureOnclick(new MyDialog.SureOnclick() {

			@Override
			public void sureClick() {
				// Fields are read first so the checks below see the current text; the in-flight
				// check comes before the body and picture checks, and the dialog is dismissed on
				// every branch.
				getSubData();
				if(!isUp){
					if(!TextUtils.isEmpty(content)){
						if(isPicCompletes){
							isUp=true;
							subArticle();
						}else{
							Toast.makeText(SubEvalutionActivity.this, "\u8fd8\u6709\u56fe\u7247\u6b63\u5728\u4e0a\u4f20\u4e2d\uff0c\u8bf7\u7a0d\u540e", 0).show();
						}
					}else{
						Toast.makeText(SubEvalutionActivity.this, "\u53d1\u8868\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a", 0).show();
					}
				}else{
					Toast.makeText(SubEvalutionActivity.this, "\u4e3b\u9898\u6b63\u5728\u4e0a\u4f20\u4e2d", 0).show();
					
				}
				dialog.dismiss();
			}
		});
		dialog.setCaccleOnclick(new MyDialog.CancelOnclick() {

			@Override
			public void cancelClick() {
				dialog.dismiss();
			}
		});
		
		dialog.show();
		// Width is 80% of the screen, e.g. 1080 px gives 864; applied after show().
		dialog.setWidth((int)(Width*0.8), (float)0.7);
	}
	
	private void getSubTitle() {
		Intent intent = getIntent();
		if (intent != null) {
			SubTitle = intent.getStringExtra("SubTitle");

			// GroupID defaults to 0 when the extra is missing and is sent as the post's group or
			// tag id.
			GroupID = intent.getIntExtra("GroupID", 0);

		} else {
			// Fallback title used only when there is no intent.
			SubTitle = "\u53d1\u5e03";
		}
	}

	/**
	 * 返回手机的宽高
	 */
	private void getHieghtWidth() {
		WindowManager wm = this.getWindowManager();
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		Width = outMetrics.widthPixels;
		Height = outMetrics.heightPixels;
	}
	/**
	 * 获取当前数据
	 */
	private void getSubData(){
		// A hidden title field yields an empty title even if it still holds text.
		if (sub_title.getVisibility()!=View.GONE) {
			title = sub_title.getText().toString();
		}else{
			title="";
		}
		content = sub_content.getText().toString();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any successful result is handled; the request code is not checked.
		if (resultCode == RESULT_OK) {
			if(imagecontainer.getVisibility() != View.VISIBLE) {
				imagecontainer.setVisibility(View.VISIBLE);
			}
			Uri uri = data.getData();
			
			if (uri != null) {
				// 读取本地压缩后的图片
				String filePath = getRealFilePath(this, uri);
				// When no path can be read from the uri, the content is copied into the cache so
				// it can still be decoded from a file.
				if (filePath == null) {
					filePath = copyToCache(uri);
				}
				Bitmap  smallBitmap =compressImageFromFile(filePath);
				// Null when decoding fails, e.g. for a null path; the toast names slot
				// imagenumber+1 and no state changes.
				if (smallBitmap == null) {
					showShortToast("\u7b2c"+(imagenumber+1)+"\u5f20\u56fe\u7247\u4e0a\u4f20\u5931\u8d25");
					return;
				}
				imageViews[imagenumber].setImageBitmap(smallBitmap);
				// 保存图片到文件
				IconUtils.saveBitmapToFile(smallBitmap, SubEvalutionActivity.this,imagenumber);
				// 图片上传完成前不允许发表
				isPicCompletes=false;
				// The index is captured by value, so the callbacks report this slot even if
				// imagenumber changes later.
				submitPic(imagenumber);
			}
		}
	}

	/**
	 * 获取图片的文件路径
	 */
	public String getRealFilePath(Context context, Uri imageUri) {
		// No scheme or the file scheme gives the uri path; the content scheme queries the DATA
		// column of the first row; any other scheme or an empty cursor returns null.
		if (null == imageUri)
			return null;
		final String scheme = imageUri.getScheme();
		String data = null;
		if (scheme == null)
			data = imageUri.getPath();
		else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			data = imageUri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = context.getContentResolver().query(imageUri,
					new String[] { ImageColumns.DATA }, null, null, null);
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(ImageColumns.DATA);
					if (index > -1) {
						data = cursor.getString(index);
					}
				}
				cursor.close();
			}
		}
		return data;
	}

	/**
	 * 将图片内容复制到缓存文件
	 */
	private String copyToCache(Uri uri) {
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			if (in == null)
				return null;
			// Fixed name, so each copy overwrites the previous one.
			File file = new File(getCacheDir(), "picked_image");
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int n;
			// read returns -1 at end of stream, which ends the loop.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 图片过大，进行本地压缩
	 */
private Bitmap compressImageFromFile(String filePath){
		
		// Thresholds are compared against an estimated ARGB_8888 size of width × height × 4 bytes.
		int picSize2=1024*1024*2;//2M
		int picSize6=1024*1024*4;//4M
		int picSize10=1024*1024*10;//10M
		
		BitmapFactory.Options newOpts=new BitmapFactory.Options();
	     newOpts.inJustDecodeBounds=true;
	     // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
	     // allocated.
	     BitmapFactory.decodeFile(filePath, newOpts);
	     newOpts.inJustDecodeBounds=false;
	     int w=newOpts.outWidth;
	     int h=newOpts.outHeight;
	     
	     // E.g. 1000×800 gives 3,200,000 bytes, between 2 MB and 4 MB, so the target is 500 px;
	     // 2000×1500 gives 12,000,000, above 10 MB, so 200 px.
	     int size=w*h*4;
	     Log.d(TAG, "size"+size);
	     float hh=1000f;
	     float ww=1000f;
	     if(size<=picSize2){
	     }else if(size<=picSize6){
	    	 hh=500;
	    	 ww=500;
	     }else if(size<picSize10){
	    	 hh=300;
	    	 ww=300;
	     }else{
	    	 hh=200;
	    	 ww=200;
	     }
	     
	     int be=1;//be=1表示不缩放
	     // The scale comes from the longer side; e.g. 3000x2000 with a 200 px target gives
	     // 3000/200 = 15. A square image is scaled by its width.
	     if(w>=h&&w>ww){//如果宽度大的话根据宽度固定大小缩放
	      be=(int)(newOpts.outWidth/ww);
	     }else if(w<h&&h>hh){//如果高度高的话根据高度固定大小缩放
	      be=(int)(newOpts.outHeight/hh);
	     }
	     if(be<=0)be=1;
	     // BitmapFactory rounds inSampleSize down to a power of two, so a computed 15 decodes at
	     // 1/8 per side.
	     newOpts.inSampleSize=be;//设置缩放比例
	     //重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
	     newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
	     newOpts.inPurgeable = true;// 同时设置才会有效
	     newOpts.inInputShareable = true;// 当系统内存不够时候图片自动被回收
	     return BitmapFactory.decodeFile(filePath, newOpts);
	    
		}

	/**
	 * 提交发布的图片
	 */
	private void submitPic(final int imageNum) {
		// Refreshes Token before it is built into the query.
		isLand();
		String apiurl = UrlContant.Pic_up;
		String FileElementName = "FileElementName";
		String url = "AppSource=" + UrlContant.AppSource + "&Mac="
				+ UrlContant.initMac(this) + "&Token=" + Token
				+ "&FileElementName=" + FileElementName;
		// The signature covers the query with ApiSecret appended; only the Sign value, not the
		// secret, goes into the URL.
		String signUrl = EncryptData.SignString(url + "&ApiSecret="
				+ UrlContant.ApiSecret);
		url = url + "&Sign=" + signUrl;
		apiurl = apiurl + "?" + url;
		
		Log.e(TAG + "\u4e0a\u4f20\u56fe\u7247\u5730\u5740", UrlContant.Pic_up);
		
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("FileElementName", "FileElementName");
		// The body file is the temp image saved for this slot in onActivityResult.
		params.addBodyParameter("FileElementName", IconUtils.getTempImageFile(this,imageNum));
		httpUtils.send(HttpRequest.HttpMethod.POST, apiurl, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e(TAG,"\u5931\u8d25");
						showShortToast("\u7b2c"+(imageNum+1)+"\u5f20\u56fe\u7247\u4e0a\u4f20\u5931\u8d25");
						// Resets the flag without advancing imagenumber, so the next pick reuses
						// the same slot.
						isPicCompletes=true;
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e(TAG+"\u4e0a\u4f20\u56fe\u7247\u54cd\u5e94\u4fe1\u606f", responseInfo.result);
						// Reset before parsing, so a malformed response does not block publishing.
						isPicCompletes=true;
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);

							// Only result 1 counts; any other result leaves imagenumber and the id
							// lists unchanged.
							if (1 == jsonObject.getInt("result")) {
								showShortToast("\u7b2c"+(imageNum+1)+"\u5f20\u4e0a\u4f20\u6210\u529f\uff01");
								imagenumber++;
								imgsList.add(jsonObject.getString("data"));
								imgsUp=imgsUp+jsonObject.getString("data")+",";
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	
	/**
	 * 发文章
	 */
	private void subArticle() {
		// Reloads Token from preferences before it goes into the map.
		isLand();
		
		// LinkedHashMap keeps the keys in insertion order when the map is passed to getSignUrl.
		Map<String, String> map = new LinkedHashMap<String,String>();
		map.put("AppSource",UrlContant.AppSource);
		map.put("Mac",UrlContant.initMac(this));
		map.put("Token",Token);
		map.put("GroupID",GroupID+"");
		map.put("Title",title);
		map.put("Content",content);
		if (imgsList == null || imgsList.size() == 0) {
			map.put("ImageList","");
		}else{
			// Strips the trailing comma, e.g. "a,b," becomes "a,b"; imgsUp is non-empty here
			// because it grows and is cleared together with imgsList.
			map.put("ImageList",imgsUp.substring(0, imgsUp.length()-1));
		}
	
		String Sign = UrlContant.getSignUrl(map);
		// Sign is computed before it is added, so it is not part of its own input.
		map.put("Sign",Sign);
		String url;
		if (imgsList != null && imgsList.size() != 0) {
			url=UrlContant.Article_add
					+ "?AppSource=" + UrlContant.AppSource
					+ "&Mac=" + UrlContant.initMac(this)
					+ "&Token=" + Token
					+ "&TagID=" + GroupID
					+ "&Title=" + title
					+ "&Content=" + content
					+ "&ImageList=" + imgsUp.substring(0, imgsUp.length()-1)
					+ "&Sign=" + Sign;
		}
		url=UrlContant.Article_add
				+ "?AppSource=" + UrlContant.AppSource
				+ "&Mac=" + UrlContant.initMac(this)
				+ "&Token=" + Token
				+ "&TagID=" + GroupID
				+ "&Title=" + title
				+ "&Content="+ EncryptData.URLCodeContent(content)
				+ "&ImageList="
				+ "&Sign=" + Sign;
		Log.e(TAG+"\u63d0\u4ea4\u6587\u7ae0\u5730\u5740", UrlContant.Article_add);

			// Sends the signed map to Article_add through VolleyUtil's POST call.
			volleyUtil.postDataFromService(
					UrlContant.Article_add,
					map,
					new VolleyUtil.Success() {
						@Override
						public void doSuccess(String success) {
							// Cleared in both callbacks so the user can publish again after either
							// outcome.
							isUp=false;
							Log.e(TAG+"\u53d1\u8868\u6210\u529f\u6570\u636e!", success);
							try {
								JSONObject jsonObject = new JSONObject(
										success);
								int result = jsonObject.getInt("result");
								if (1 == result) {
									showToastImage();
									// clearall does not reset the slot counter, so it is reset
									// here first.
									imagenumber=0;
									clearall();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new VolleyUtil.Error() {
						@Override
						public void doError(VolleyError error) {
							isUp=false;
						}
					});

	}
	
	/**
	 * 判断是否已经登录
	 */
	private boolean isLand(){
		// A logged-in user's token and ids come from landInfo; otherwise Token and UserID come
		// from MacLandInfo, and PhoneNumber keeps its earlier value.
		SharedPreferences spf=SubEvalutionActivity.this.getSharedPreferences("landInfo", MODE_PRIVATE);
		boolean isLand=spf.getBoolean("isLand", false);
		if(isLand){
			Token=spf.getString("Token", null);
			UserID=spf.getString("UserID", null);
			PhoneNumber=spf.getString("PhoneNumber", null);
		}else{
			SharedPreferences macspf=getSharedPreferences("MacLandInfo", MODE_APPEND);
			Token=macspf.getString("Token", null);
			UserID=macspf.getString("UserID", null);
			
		}
		return isLand;
	}
	/**
	 * 清理当前内容
	 */
	private void clearall() {
		// Empties all three previews, hides the container and drops the uploaded ids so the next
		// post starts fresh.
		imageViews[0].setImageBitmap(null);
		imageViews[1].setImageBitmap(null);
		imageViews[2].setImageBitmap(null);

		imagecontainer.setVisibility(View.GONE);

		sub_title.setText("");
		sub_content.setText("");

		imgsList.clear();
		imgsUp="";
	}
	
	/**
	 * 发文章
	 */
	private void subArticle2() {
		// Same publish flow as subArticle, but as a GET whose signed query carries the fields.
		isLand();
		
		String apiurl=UrlContant.Article_add;
		String url = null;
		String contentsing;
		if (imgsList != null && imgsList.size() != 0) {
			url = "AppSource=" + UrlContant.AppSource
					+ "&Mac=" + UrlContant.initMac(this)
					+ "&Token=" + Token
					+ "&TagID=" + GroupID
					+ "&Title=" + title
					+ "&Content=" + content
					+ "&ImageList=" + imgsUp.substring(0, imgsUp.length()-1);
			
			
			contentsing = "AppSource=" + UrlContant.AppSource
					+ "&Mac=" + UrlContant.initMac(this)
					+ "&Token=" + Token
					+ "&TagID=" + GroupID
					+ "&Title=" + title
					+ "&Content=" + EncryptData.URLCodeContent(content)
					+ "&ImageList=" + imgsUp.substring(0, imgsUp.length()-1);
		} else {
			url = "AppSource=" + UrlContant.AppSource
					+ "&Mac=" + UrlContant.initMac(this)
					+ "&Token=" + Token
					+ "&TagID=" + GroupID
					+ "&Title=" + title
					+ "&Content=" + content
					+ "&ImageList=";
			
			contentsing = "AppSource=" + UrlContant.AppSource
					+ "&Mac=" + UrlContant.initMac(this)
					+ "&Token=" + Token
					+ "&TagID=" + GroupID
					+ "&Title=" + title
					+ "&Content=" + EncryptData.URLCodeContent(content)
					+ "&ImageList=";
		}
		// The signature is computed over the query with raw content, while the sent query carries
		// the URL-encoded content from contentsing.
		String signUrl = EncryptData.SignString(url + "&ApiSecret="
				+ UrlContant.ApiSecret);
		url = contentsing + "&Sign=" + signUrl;
		apiurl = apiurl + "?" + url;
		Log.e(TAG+"\u63d0\u4ea4\u6587\u7ae0\u5730\u5740", UrlContant.Article_add);
		
		volleyUtil.getDataFromService(apiurl,
				new VolleyUtil.Success() {
					@Override
					public void doSuccess(String success) {
						isUp=false;
						Log.e(TAG+"\u53d1\u8868\u6210\u529f\u6570\u636e!", success);
						try {
							JSONObject jsonObject = new JSONObject(
									success);
							int result = jsonObject.getInt("result");
							if (1 == result) {
								showToastImage();
								imagenumber=0;
								clearall();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new VolleyUtil.Error() {
					@Override
					public void doError(VolleyError error) {
						isUp=false;
					}
				});
	}

}
