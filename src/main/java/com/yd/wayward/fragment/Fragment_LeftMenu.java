/*
 * Backs the app's left slide-out menu. It shows login state and the saved avatar and nickname, and
 * routes menu taps to other screens, the night-mode switch, logout or avatar replacement. Each
 * resume reads the profile from the "userInfo" preferences and the login flag and token from
 * "landInfo", falling back to "MacLandInfo". Replacing the avatar runs gallery pick, file-path
 * lookup, downsampled decode, saving to temp slot 6, then a signed multipart upload. If the upload
 * succeeds, a signed profile-update request follows, and on its success the new avatar is loaded
 * into the header.
 */
package com.yd.wayward.fragment;

import android.app.Activity;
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
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.asha.nightowllib.NightOwl;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.yd.wayward.Activity.LandActivity;
import com.yd.wayward.Activity.MainActivity;
import com.yd.wayward.Activity.MyApplication;
import com.yd.wayward.Activity.SettingActivity;
import com.yd.wayward.Activity.SuggestActivity;
import com.yd.wayward.Activity.UserInformationActivity;
import com.yd.wayward.R;
import com.yd.wayward.util.EncryptData;
import com.yd.wayward.util.IconUtils;
import com.yd.wayward.util.UrlContant;
import com.yd.wayward.util.VolleyUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_LeftMenu extends Fragment {
    private Context context;
    private static final String TAG = "zgsFragment_LeftMenu";
    private TextView tv_land;
    private RelativeLayout root_setting;
    private RelativeLayout root_suggest;
    private VolleyUtil util;
    private LinearLayout root_esc;
    private LinearLayout root_night;
    private TextView night_mode;
    private CircleImageView head;
    private RelativeLayout root_userInfo;
    /**
     * Set by isLand() from "landInfo" when logged in, otherwise from "MacLandInfo". Both signed
     * requests read it, and each one calls isLand() first so it holds the current value.
     */
    private String Token;
    /**
     * Either the avatar URL read from "userInfo" or, after a successful upload, the URL returned
     * in the response's "data" field.
     */
    String HeadImage;
    String UserID;
    private String PhoneNumber;
    String NickName;
    String Address;
    private boolean IsSexMan;
    String Birthday;
    private boolean Issave;
    String Area;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        util = MyApplication.getVolleyUtil();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.left_menu, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initEvent();
    }

    private void initView(View view) {
        head = (CircleImageView) view.findViewById(R.id.head);
        tv_land = (TextView) view.findViewById(R.id.tv_land);
        root_suggest = (RelativeLayout) view.findViewById(R.id.root_suggest);
        root_esc = (LinearLayout) view.findViewById(R.id.root_esc);
        root_night = (LinearLayout) view.findViewById(R.id.root_night);
        root_userInfo = (RelativeLayout) view.findViewById(R.id.root_userInfo);
        root_setting = (RelativeLayout) view.findViewById(R.id.root_setting);
        night_mode = (TextView) view.findViewById(R.id.night_mode);
    }

    /**
     * Each clickable view gets its own MyOnClick instance. They all share one switch on the view
     * id.
     */
    private void initEvent() {
        tv_land.setOnClickListener(new MyOnClick());
        night_mode.setText("日夜模式切换");
        root_suggest.setOnClickListener(new MyOnClick());
        root_setting.setOnClickListener(new MyOnClick());
        root_night.setOnClickListener(new MyOnClick());
        root_esc.setOnClickListener(new MyOnClick());
        root_userInfo.setOnClickListener(new MyOnClick());
        head.setOnClickListener(new MyOnClick());
    }

    @Override
    public void onResume() {
        super.onResume();
        getUserInfo();
        if (!isLand()) {
            tv_land.setText("点击登陆");
        } else {
            if (!TextUtils.isEmpty(HeadImage)) {
                // RESULT caches only the decoded, transformed bitmap on disk, not the original
                // download.
                Glide.with(this).load(HeadImage).asBitmap().diskCacheStrategy(DiskCacheStrategy.RESULT).into(head);
            }
            if (!TextUtils.isEmpty(NickName)) {
                tv_land.setText(NickName);
            }else {
                // A logged-in user with no saved nickname gets a blank label rather than the login
                // prompt.
                tv_land.setText("");
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Reads the "isLand" flag from "landInfo", defaulting to false, and refreshes Token and UserID
     * as a side effect. PhoneNumber is only reassigned in the logged-in branch.
     */
    private boolean isLand() {
        SharedPreferences spf = context.getSharedPreferences("landInfo", Context.MODE_PRIVATE);
        boolean isLand = spf.getBoolean("isLand", false);
        if (isLand) {
            Token = spf.getString("Token", null);
            UserID = spf.getString("UserID", null);
            PhoneNumber = spf.getString("PhoneNumber", null);
        } else {
            // When logged out, the token and user id come from the separate "MacLandInfo" store.
            // Logout never clears that store, so these values survive it.
            SharedPreferences macspf = context.getSharedPreferences("MacLandInfo", Context.MODE_APPEND);
            Token = macspf.getString("Token", null);
            UserID = macspf.getString("UserID", null);
        }
        return isLand;
    }

    /**
     * Handles every menu tap. Login-gated entries call isLand() at tap time, so they always see
     * the latest stored flag.
     */
    class MyOnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Does nothing when already logged in. The label then shows the nickname and is
                // not a login button.
                case R.id.tv_land://登录
                    if (!isLand()) {
                        Intent intent_land = new Intent(getContext(), LandActivity.class);
                        startActivity(intent_land);
                    }
                    break;
                case R.id.root_userInfo://用户信息编辑
                    if (isLand()) {
                        Intent intent = new Intent(getContext(), UserInformationActivity.class);
                        startActivity(intent);
                    } else {
                        // The toast goes through the static MainActivity.Instance, so a
                        // MainActivity instance must already exist.
                        MainActivity.Instance.showShortToast("请先登录！");
                    }
                    break;
                case R.id.root_suggest://建议与反馈
                    Intent intent_suggest = new Intent(getContext(), SuggestActivity.class);
                    startActivity(intent_suggest);
                    break;
                case R.id.root_setting://设置
                    Intent intent_setting = new Intent(getContext(), SettingActivity.class);
                    startActivity(intent_setting);
                    break;
                case R.id.root_night://日夜切换
                    // NightOwl swaps the theme on the hosting activity.
                    // MainActivity.Instance.AddCurrFragment() is then called on the static
                    // instance.
                    NightOwl.owlNewDress(getActivity());
                    MainActivity.Instance.AddCurrFragment();
                    break;
                case R.id.root_esc://退出登录状态
                    if (isLand()) {
                        // Clears both "landInfo" and "userInfo" completely with synchronous
                        // commit(), so the next isLand() and getUserInfo() read empty stores. The
                        // on-screen label and avatar are reset by hand because onResume does not
                        // run here.
                        SharedPreferences spf = context.getSharedPreferences("landInfo", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = spf.edit();
                        editor.clear();
                        editor.commit();
                        SharedPreferences userspf = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                        SharedPreferences.Editor userinfo = userspf.edit();
                        userinfo.clear().commit();
                        Toast.makeText(context, "您已退出登录！", Toast.LENGTH_SHORT).show();
                        tv_land.setText("点击登陆");
                        head.setImageBitmap(null);
                    } else {
                        Toast.makeText(context, "您没有登录！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.head://更换头像
                    if (isLand()) {
                        // Request code 2 is the value onActivityResult checks for to recognise the
                        // gallery result.
                        Intent intent_pic = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent_pic.setType("image/*");
                        startActivityForResult(intent_pic, 2);
                    } else {
                        Intent intent_land = new Intent(getContext(), LandActivity.class);
                        startActivity(intent_land);
                    }
                default:
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        Bitmap bitmap;
        // Only a confirmed pick for request 2 goes on. A cancelled pick or a path that fails to
        // decode leaves the stored avatar unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            Uri uri = data.getData();//Intent的getData()方法获取的是Uri
            if (uri != null) {
                String picPath = getRealFilePath(context, uri);
                bitmap = compressImageFromFile(picPath);
                if (bitmap != null) {
                    // The bitmap is saved to slot 6 before submitPic runs, because the upload
                    // reads its file from that same slot.
                    IconUtils.saveBitmapToFile(bitmap, context, 6);
                    submitPic();
                }
            }
        }
    }

    /**
     * Resolves a picked Uri to a filesystem path. With no scheme or a file scheme, the Uri path is
     * returned. With a content scheme, the path comes from the first row's DATA column. Any other
     * scheme, no row or no such column returns null.
     */
    public String getRealFilePath(final Context context, final Uri uri) {
        if (null == uri)
            return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
            }
        }
        return data;
    }

    /**
     * 图片大小压缩
     */
    private Bitmap compressImageFromFile(String picPath) {
        // Holds 2 MB; picSize6 holds 4 MB and picSize10 holds 10 MB.
        int picSize2 = 2 * 1024 * 1024;
        int picSize6 = 4 * 1024 * 1024;
        int picSize10 = 10 * 1024 * 1024;
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;//只读边,不读内容
        // This pass reads only the dimensions into outWidth and outHeight. No pixels are
        // allocated.
        BitmapFactory.decodeFile(picPath, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        // Estimates decoded size at four bytes per pixel. A 3000×2000 photo gives 24,000,000
        // bytes, at or above the 10 MB bound, so both bounds become 200.
        int size = w * h * 4;
        Log.d(TAG, "size" + size);
        float hh = 0;
        float ww = 0;
        // Bigger estimates get smaller target bounds: 200 from 10 MB, 300 above 4 MB, 500 above 2
        // MB, 1000 otherwise.
        if (size >= picSize10) {
            hh = 200;// 设置高度为200f时，可以明显看到图片缩小了
            ww = 200;// 设置宽度为200f，缩放效果很明显
        } else if (size > picSize6) {
            hh = 300;// 设置高度为300f时，可以明显看到图片缩小了
            ww = 300;// 设置宽度为300f，缩放效果很明显
        } else if (size > picSize2) {
            hh = 500;// 设置高度为500f时，可以明显看到图片缩小了
            ww = 500;// 设置宽度为500f，缩放效果很明显
        } else {
            hh = 1000;// 设置高度为1000f
            ww = 1000;// 设置宽度为1000f
        }
        int favorSize = 1;
        // The sample size is the longer side divided by the bound. For example, 4000 / 200 = 20.
        // When width equals height, the width branch runs.
        if (w >= h && w > ww) {
            // Continuing the 3000×2000 case, the width branch gives 3000 / 200 = 15. An image
            // already inside the bound keeps a sample size of 1.
            favorSize = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {//如果高度高的话根据高度固定大小缩放
            favorSize = (int) (newOpts.outHeight / hh);
        }
        if (favorSize <= 0)
            favorSize = 1;
        newOpts.inSampleSize = favorSize;//设置缩放比例
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;// 降低图片从ARGB8888到RGB565
        newOpts.inPurgeable = true;// 同时设置才会有效
        newOpts.inInputShareable = true;// 当系统内存不够时候图片自动被回收
        //重新读入图片，注意这次要把options.inJustDecodeBounds 设为 false
        Bitmap bitmap = BitmapFactory.decodeFile(picPath, newOpts);
        return bitmap;
    }

    /**
     * 上传头像到后台
     */
    private void submitPic() {
        // 刷新 Token
        isLand();
        String apiurl = UrlContant.Pic_up;
        String FileElementName = "FileElementName";
        String url1 = "AppSource=" + UrlContant.AppSource + "&Mac=" + UrlContant.initMac(context) + "&Token=" + Token + "&FileElementName=" + FileElementName;
        String sign = EncryptData.SignString(url1 + "&ApiSecret=" + UrlContant.ApiSecret);
        apiurl = apiurl + "?" + url1 + "&Sign=" + sign;
        HttpUtils httpUtils = new HttpUtils();
        //上传参数
        RequestParams params = new RequestParams();
        // Both body parts use the name "FileElementName": one carries that text and the other
        // carries the image file.
        params.addBodyParameter("FileElementName", FileElementName);
        params.addBodyParameter("FileElementName", IconUtils.getTempImageFile(context, 6));
        //send请求
        httpUtils.send(HttpRequest.HttpMethod.POST, apiurl, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Log.i(TAG, s);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    // Only result == 1 counts as success. Other codes and the failure callback
                    // leave the stored avatar as it was.
                    if (1 == object.getInt("result")) {
                        Toast.makeText(context,"上传成功！",Toast.LENGTH_SHORT).show();
                        HeadImage = object.getString("data");
                        SharedPreferences spf = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit = spf.edit();
                        // The new URL is committed before getUserInfo reloads every profile field.
                        // That way the following update request sends the new HeadImage together
                        // with the current nickname, birthday and address.
                        edit.putString("HeadImage", HeadImage).commit();
                        getUserInfo();
                        subUserInfoUpdate();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        SharedPreferences userspf = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        HeadImage = userspf.getString("HeadImage", "");
        NickName = userspf.getString("NickName", "");
        UserID = userspf.getString("UserID", null);
        PhoneNumber = userspf.getString("PhoneNumber", "");
        Address = userspf.getString("Address", null);
        IsSexMan = userspf.getBoolean("IsSexMan", false);
        Birthday = userspf.getString("Birthday", "2016-8-1");
        Issave = userspf.getBoolean("Issave", false);
        Area = userspf.getString("Area", "北京");
    }
    /**
     * 更新用户资料
     */
    private void subUserInfoUpdate() {
        // 刷新 Token
        isLand();
        String apiurl = UrlContant.user_info_update;
        String url1 = "AppSource=" + UrlContant.AppSource + "&Mac=" + UrlContant.initMac(context) + "&Token=" + Token + "&NickName=" + NickName + "&Birthday=" + Birthday + "&Address=" + Address + "&HeadImage=" + HeadImage + "&IsSexMan=" + IsSexMan;
        String sign = EncryptData.SignString(url1 + "&ApiSecret=" + UrlContant.ApiSecret);
        String url2 = "AppSource=" + UrlContant.AppSource + "&Mac=" + UrlContant.initMac(context) + "&Token=" + Token + "&NickName=" + EncryptData.URLCodeContent(NickName) + "&Birthday=" + EncryptData.URLCodeContent(Birthday) + "&Address=" + EncryptData.URLCodeContent(Address) + "&HeadImage=" + EncryptData.URLCodeContent(HeadImage) + "&IsSexMan=" + IsSexMan;
        apiurl = apiurl + "?" + url2 + "&Sign=" + sign;
        Log.e(TAG + "更新", UrlContant.user_info_update);
        util.getDataFromService(apiurl, new VolleyUtil.Success() {
            @Override
            public void doSuccess(String success) {
                Log.e(TAG + "更新", success);
                try {
                    JSONObject object = new JSONObject(success);
                    if ((object.getInt("result")) == 1) {
                        // The avatar view refreshes from the uploaded URL only after the server
                        // confirms the update with result == 1.
                        Glide.with(Fragment_LeftMenu.this).load(HeadImage).asBitmap().diskCacheStrategy(DiskCacheStrategy.RESULT).into(head);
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
}
