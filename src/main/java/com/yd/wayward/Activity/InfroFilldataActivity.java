/*
 * Activity screen where a signed-in user edits their profile: avatar, nickname, sex, birthday,
 * city and address. onCreate builds the views and two bottom popups, then fills them from the
 * "userInfo" preferences cache. Picking an image decodes it at reduced size, shows it and saves it
 * for upload. Tapping complete uploads the image with xUtils, then sends a signed profile update
 * through Volley whether or not the upload worked; a result of 1 re-caches the profile and closes
 * the screen. The fields Token, HeadImage, Birthday, Area and IsSexMan are shared: pickers and
 * callbacks write them, and the submit methods read them.
 */
package com.yd.wayward.Activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.yd.wayward.Entriy.UserInfo;
import com.yd.wayward.MyView.CityPicker;
import com.yd.wayward.R;
import com.yd.wayward.util.EncryptData;
import com.yd.wayward.util.IconUtils;
import com.yd.wayward.util.MyDateUtils;
import com.yd.wayward.util.UrlContant;
import com.yd.wayward.util.VolleyUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 填写个人资料
 */
public class InfroFilldataActivity extends BaseActivity {
    private ImageView iv_back;
    /**
     * Created once in findView and shown from MyOnClick; dealDatePicker and dealCityPicker dismiss
     * them after a valid choice.
     */
    private PopupWindow DatePop, CityPop;
    private TextView tv_complete;
    private RelativeLayout root_age, root_area;
    private RadioButton rg_man, rg_woman;
    private CircleImageView userhead;
    //从本地缓存取数据以展示
    private String NickName, Birthday, Area, PhoneNumber, UserID, Address, HeadImage, Token;
    private CityPicker citypicker;
    private DatePicker datepicter;
    private TextView tv_finish, finish, tv_city, tv_age;
    private View DatePopCotentViw, CityPopContentView;
    private EditText et_name, et_phoneNum, et_city;
    /**
     * IsSexMan starts from the cache and is then kept in step with the radio group; it is sent in
     * the query as the text true or false.
     */
    private boolean IsSexMan, Issave;
    private String TAG = "zgsInfroFilldataActivity";
    private RadioGroup user_sex;
    /**
     * Shared Volley helper from MyApplication, used only by subUserInfoUpdate.
     */
    private VolleyUtil util;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filldata);
        util = MyApplication.getVolleyUtil();
        // findView must run before initEvent, because initEvent writes into these views and
        // attaches listeners to the popup content views.
        findView();
        initEvent();
    }


    /**
     * Returns the field's text with leading and trailing whitespace removed, so a field holding
     * only spaces gives an empty string.
     */
    private String getEditContent(EditText editText) {
        String content = editText.getText().toString().trim();
        return content;
    }


    /**
     * Loads the credentials used to sign requests. When "landInfo" marks the user as signed in,
     * Token, UserID and PhoneNumber come from it; otherwise Token and UserID come from
     * "MacLandInfo" and PhoneNumber keeps its value. A missing key gives null, which then enters
     * the query string as the text null. Callers here ignore the return value and rely only on the
     * fields it sets.
     */
    private boolean isLand() {
        SharedPreferences spf = getSharedPreferences("landInfo", MODE_PRIVATE);
        boolean isLand = spf.getBoolean("isLand", false);
        if (isLand) {
            Token = spf.getString("Token", null);
            UserID = spf.getString("UserID", null);
            PhoneNumber = spf.getString("PhoneNumber", null);
        } else {
            SharedPreferences macspf = getSharedPreferences("MacLandInfo", MODE_APPEND);
            Token = macspf.getString("Token", null);
            UserID = macspf.getString("UserID", null);
        }
        return isLand;
    }


    /**
     * Routes clicks by view id. It holds no state, so each view can get its own instance.
     */
    class MyOnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.tv_complete:
                    //上传个人资料
                    submitPic();
                    break;
                case R.id.root_age:
                    // Both popups open at the bottom edge of the root layout with no offset.
                    DatePop.showAtLocation((View) findViewById(R.id.root_filldata), Gravity.BOTTOM, 0, 0);
                    break;
                case R.id.root_area:
                    //调起PopWindow选择城市
                    CityPop.showAtLocation((View) findViewById(R.id.root_filldata), Gravity.BOTTOM, 0, 0);
                    break;
                case R.id.finish:
                    //处理城市选择
                    dealCityPicker();
                    break;
                case R.id.tv_finish:
                    //处理日期选择
                    dealDatePicker();
                    break;
                case R.id.userhead:
                    //选择本地图片
                    Intent intent_pic = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent_pic.setType("image/*");
                    startActivityForResult(intent_pic, CHOOSE_PIC_FROM_LOCATION);
                    break;
            }
        }
    }

    /**
     * Request code linking the image-pick intent to its branch in onActivityResult.
     */
    private final static int CHOOSE_PIC_FROM_LOCATION = 2;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      //选择本地图片
      case CHOOSE_PIC_FROM_LOCATION:
        // If the pick is cancelled, the current avatar stays.
        if (resultCode == RESULT_OK) {
          Uri uri = data.getData();
          if (uri != null) {
            // The URI is turned into a file path so that compressImageFromFile can decode it
            // twice, first for bounds and then with sampling.
            String path = getRealFilePath(this, uri);
              Bitmap bitmap = compressImageFromFile(path);
              userhead.setImageBitmap(bitmap);
            //保存图片
              IconUtils.saveBitmapToFile(bitmap,this, 7);
          }

        }
        break;

    }

  }

  public String getRealFilePath(final Context context, final Uri uri) {
    if (null == uri) return null;
    final String scheme = uri.getScheme();

    String data = null;

    if (scheme == null) data = uri.getPath();
    else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
      data = uri.getPath();
    } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {

      // Only the DATA column is asked for; getColumnIndex returns -1 if the provider lacks it.
      Cursor cursor = context.getContentResolver().query(uri, new String[]{ImageColumns.DATA}, null, null, null);

      if (null != cursor) {

        if (cursor.moveToFirst()) {
          int index =
                  cursor.getColumnIndex(ImageColumns.DATA);

          if (index > -1) {
            data = cursor.getString(index);
          }

        }
        // The cursor is closed whether or not a row was read.
        cursor.close();
      }

    }
    return data;
  }


    /**
     * Decodes an image at a reduced size in two passes. The first pass reads only width and
     * height. The size w*h*4, as ARGB bytes, picks a target edge: 200 at 10 MiB or more, 300 above
     * 4 MiB, 500 above 2 MiB, otherwise 1000. The sample factor is the longer side divided by that
     * edge, cut to an int. For 3000x4000: 48,000,000 bytes gives a target of 200, and be =
     * 4000/200 = 20. An 800x600 image stays under 2 MiB, and since 800 is not above 1000, be stays
     * 1.
     */
    private Bitmap compressImageFromFile(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);//此时返回bm为空
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh;
        float ww;
        int be = 1;
        int pixel = w * h * 4;
        Log.d(TAG, "size" + pixel);
        int picSize2 = 1024 * 1024 * 2;
        int picSize3 = 1024 * 1024 * 4;
        int picSize4 = 1024 * 1024 * 10;
        if (pixel >= picSize4) {
            hh = 200;
            ww = 200;
        } else if (pixel > picSize3) {
            hh = 300;
            ww = 300;
        } else if (pixel > picSize2) {
            hh = 500;
            ww = 500;
        } else {
            hh = 1000f;
            ww = 1000f;
        }

        //缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        if (w >= h && w > ww) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {//如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0)
            be = 1;
        // BitmapFactory treats inSampleSize as a power of two and rounds other values down, so be
        // = 20 decodes at 1/16 scale, giving 250 pixels on the long side.
        newOpts.inSampleSize = be;//设置缩放比例
        //重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
        newOpts.inPurgeable = true;
        newOpts.inInputShareable = true;
        bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        return bitmap;
    }

    //图片上传
    private void submitPic() {
        // Refreshes Token first, because the signed query must carry the current login token.
        isLand();
        String FileElementName = "FileElementName";
        String apiurl = UrlContant.Pic_up;
        // The signature covers these query parameters with ApiSecret appended. Only the resulting
        // Sign goes into the URL, not the secret.
        String url = "AppSource="+UrlContant.AppSource+"&Mac=" + UrlContant.initMac(this) + "&Token=" + Token + "&FileElementName=" + FileElementName;
        String signUrl = EncryptData.SignString(url + "&ApiSecret=" + UrlContant.ApiSecret);
        apiurl = apiurl + "?" + url + "&Sign=" + signUrl;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("FileElementName", FileElementName);
        // The name FileElementName is used for two body parts: a text part holding the name itself
        // and the file part holding the saved avatar.
        params.addBodyParameter("FileElementName", IconUtils.getTempImageFile(this, 7));

        // Both callbacks end in subUserInfoUpdate, so the profile is sent even when the upload
        // fails, with HeadImage still holding its old value.
        httpUtils.send(HttpRequest.HttpMethod.POST, apiurl, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Log.i(TAG, s);
                subUserInfoUpdate();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e(TAG + "上传图片响应信息", responseInfo.result);
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    // The cached head image is only replaced when result is 1; the profile is
                    // submitted in every case.
                    if (1 == object.getInt("result")) {
                        // Setting the field here means the following subUserInfoUpdate sends the
                        // new image URL.
                        HeadImage = object.optString("data");
                        SharedPreferences spf = getSharedPreferences("userInfo", MODE_PRIVATE);
                        SharedPreferences.Editor edit = spf.edit();
                        edit.putString("HeadImage", HeadImage).commit();
                    }

                } catch (JSONException e) {
                    // A response that is not valid JSON is only logged, and the profile update
                    // below still runs.
                    e.printStackTrace();
                }
                //提交用户信息更新
                subUserInfoUpdate();
            }
        });

    }

    //提交用户信息更新
    private void subUserInfoUpdate() {
        // Empty fields are sent as empty strings.
        isLand();
        // The nickname is taken untrimmed and may be empty.
        NickName = et_name.getText().toString();
        Address = et_city.getText().toString();
        if (TextUtils.isEmpty(Address)) {
            Address = "";
        }
        PhoneNumber = et_phoneNum.getText().toString();
        if (TextUtils.isEmpty(PhoneNumber)) {
            PhoneNumber = "";
        }
        String apiurl = UrlContant.user_info_update;
        // The signature is over the raw values; nickname and address are sent URL-encoded so
        // characters such as '&' or spaces do not become part of the query syntax.
        String url = "AppSource="+UrlContant.AppSource+"&Mac=" + UrlContant.initMac(this) + "&Token=" + Token + "&NickName=" + NickName + "&Birthday="
                + Birthday + "&Address=" + Address + "&HeadImage=" + HeadImage + "&IsSexMan=" + IsSexMan;
        // Birthday comes from the cache or from dealDatePicker in yyyy-MM-dd form, and HeadImage
        // from the cache or the upload response.
        String signUrl = EncryptData.SignString(url + "&ApiSecret=" + UrlContant.ApiSecret);
        url = "AppSource="+UrlContant.AppSource+"&Mac=" + UrlContant.initMac(this) + "&Token=" + Token + "&NickName=" + EncryptData.URLCodeContent(NickName) + "&Birthday="
                + Birthday + "&Address=" + EncryptData.URLCodeContent(Address) + "&HeadImage=" + HeadImage + "&IsSexMan=" + IsSexMan;
        apiurl = apiurl + "?" + url + "&Sign=" + signUrl;
        Log.e(TAG + "用户信息修改地址", apiurl);
        // A result other than 1 leaves the screen open with no message, and the error callback
        // does nothing, so a network failure also leaves the screen as it is.
        util.getDataFromService(apiurl, new VolleyUtil.Success() {
            @Override
            public void doSuccess(String success) {
                Log.e(TAG + "用户信息修改返回信息", success);
                try {
                    JSONObject object = new JSONObject(success);
                    if (object.getInt("result") == 1) {
                        UserInfo userInfo = new UserInfo();
                        JSONObject data = object.getJSONObject("data");
                        userInfo.parseUserInfo(data);
                        //缓存用户资料
                        saveUserInfo(userInfo);
                        // The screen closes only after the new profile is cached, so later screens
                        // that read "userInfo" see the updated values.
                        finish();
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


    //缓存用户资料至本地
    private void saveUserInfo(UserInfo userInfo) {
        // Overwrites the cached profile with the server's values and sets Issave. Area is the one
        // value taken from this screen, because the server response does not carry it. commit
        // writes synchronously before the screen closes.
        SharedPreferences userspf = getSharedPreferences("userInfo", MODE_PRIVATE);
        SharedPreferences.Editor editor = userspf.edit();
        editor.putBoolean("Issave", true);
        editor.putString("PhoneNumber", userInfo.getPhoneNum());
        editor.putString("HeadImage", userInfo.getHeadImage());
        editor.putString("NickName", userInfo.getNickName());
        editor.putString("Birthday", userInfo.getBirthday());
        editor.putString("Address", userInfo.getAddress());
        editor.putString("UserID", userInfo.getUserID());
        editor.putBoolean("IsSexMan", userInfo.getSexMan());
        editor.putString("Area", Area);//这个数据是本地的，地区，即城市
        editor.commit();
    }

    /**
     * The chosen city goes only into Area and the label. It is never sent to the server and
     * reaches the cache only through saveUserInfo.
     */
    private void dealCityPicker() {
        Area = citypicker.getCity();
        tv_city.setText(citypicker.getCity());
        CityPop.dismiss();
    }

    /**
     * Builds a zero-padded yyyy-MM-dd string from the picker, whose months run from 0 to 11.
     * Picker month 2 and day 7 in year Y give Y-03-07. A date after the present shows a toast and
     * keeps the popup open. Otherwise the age label shows current year minus birth year, ignoring
     * month and day, so someone born late in a year already shows the full difference in January.
     */
    private void dealDatePicker() {
        int currentDate;
        new MyDateUtils();
        String currntTime = MyDateUtils.getCurrntTime("yyyy");
        currentDate = Integer.parseInt(currntTime);
        int birthYear = datepicter.getYear();
        int month = datepicter.getMonth() + 1;//0-11月
        int day = datepicter.getDayOfMonth();
        String p_date = "";
        p_date += birthYear;
        if (month >= 10) {
            p_date += ("-" + month);
        } else {
            p_date += ("-0" + month);
        }
        if (day >= 10) {
            p_date += ("-" + day);
        } else {
            p_date += ("-0" + day);
        }
        //选择的时间是否大于当前时间

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Birthday is set before the future-date check below.
        Birthday = p_date;
        Date date = null;
        try {
            date = simpleDateFormat.parse(p_date);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        long timeStemp = date.getTime();
        if (timeStemp > (System.currentTimeMillis())) {
            Toast.makeText(this, "请选择正确的出生日期", Toast.LENGTH_SHORT).show();
            return;
        } else {
            tv_age.setText((currentDate - birthYear) + "岁");
        }
        DatePop.dismiss();
    }

    /**
     * Binds the form views and builds both picker popups, each as wide as Width and a third of
     * Height tall. The popups are focusable, and a transparent background is set so that a touch
     * outside dismisses them.
     */
    private void findView() {

        et_city = (EditText) findViewById(R.id.et_city);
        et_phoneNum = (EditText) findViewById(R.id.et_phoneNum);
        tv_age = (TextView) findViewById(R.id.tv_age);
        et_name = (EditText) findViewById(R.id.et_name);
        root_area = (RelativeLayout) findViewById(R.id.root_area);
        tv_city = (TextView) findViewById(R.id.tv_city);
        userhead = (CircleImageView) findViewById(R.id.userhead);

        user_sex = (RadioGroup) findViewById(R.id.user_sex);
        rg_man = (RadioButton) findViewById(R.id.rg_man);
        rg_woman = (RadioButton) findViewById(R.id.rg_woman);
        //返回
        iv_back = (ImageView) findViewById(R.id.iv_back);
        //完成
        tv_complete = (TextView) findViewById(R.id.tv_complete);

        //年龄
        root_age = (RelativeLayout) findViewById(R.id.root_age);
        //日期选择器弹出框
        DatePopCotentViw = getLayoutInflater().inflate(R.layout.popwindow_datepicker, null);
        tv_finish = (TextView) DatePopCotentViw.findViewById(R.id.tv_finish);
        DatePop = new PopupWindow(DatePopCotentViw, Width, Height / 3, true);
        DatePop.setBackgroundDrawable(new ColorDrawable(0));
        DatePop.setOutsideTouchable(true);
        //日期选择控件
        datepicter = (DatePicker) DatePopCotentViw.findViewById(R.id.datepicter);


        //城市选择弹出框
        CityPopContentView = getLayoutInflater().inflate(R.layout.popwindow_citypicker, null);
        finish = (TextView) CityPopContentView.findViewById(R.id.finish);
        citypicker = (CityPicker) CityPopContentView.findViewById(R.id.citypicker);

        CityPop = new PopupWindow(CityPopContentView, Width, Height / 3, true);
        CityPop.setBackgroundDrawable(new ColorDrawable(0));
        CityPop.setOutsideTouchable(true);

    }


    /**
     * getUserInfo must run first because every setter below reads the fields it fills. The radio
     * buttons are checked before the change listener is attached, and IsSexMan already matches
     * them.
     */
    private void initEvent() {
        getUserInfo();
        if (!TextUtils.isEmpty(HeadImage)) {
            // The avatar is loaded by URL only when one is cached. RESULT disk caching stores the
            // decoded, resized bitmap rather than the source file.
            Glide.with(this).load(HeadImage).asBitmap().diskCacheStrategy(DiskCacheStrategy.RESULT).into(userhead);
        }
         et_name.setText(NickName);
        rg_man.setChecked(IsSexMan);
        rg_woman.setChecked(!IsSexMan);
        // Without a cached birthday, getUserInfo's default "2016-8-1" decides the age shown.
        tv_age.setText(getAge(Birthday));
        tv_city.setText(Area);
        et_city.setText(Address);
        et_phoneNum.setText(PhoneNumber);

        userhead.setOnClickListener(new MyOnClick());
        user_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rg_man:
                        IsSexMan = true;
                        break;
                    case R.id.rg_woman:
                        IsSexMan = false;
                        break;
                }
            }
        });

        root_area.setOnClickListener(new MyOnClick());
        root_age.setOnClickListener(new MyOnClick());
        iv_back.setOnClickListener(new MyOnClick());
        tv_complete.setOnClickListener(new MyOnClick());
        tv_finish.setOnClickListener(new MyOnClick());
        finish.setOnClickListener(new MyOnClick());

    }


    /**
     * Works on the Birthday field. It converts the field with MyDateUtils.getNumber, formats the
     * year part, and subtracts that year from the current year, giving text such as "30岁".
     */
    private String getAge(String Birthy) {

        String bity = MyDateUtils.getFoematTime("yyyy", MyDateUtils.getNumber(Birthday));
        int BirAge = Integer.parseInt(bity, 10);

        String nowAge = MyDateUtils.getCurrntTime("yyyy");
        int NowAge = Integer.parseInt(nowAge, 10);
        return String.valueOf(NowAge - BirAge) + "岁";


    }

    /**
     * Fills the shared fields from the "userInfo" cache. Defaults: empty strings for HeadImage,
     * NickName and PhoneNumber; null for UserID and Address; false for IsSexMan; "2016-8-1" for
     * Birthday; "北京" for Area.
     */
    private void getUserInfo() {
        SharedPreferences userspf = getSharedPreferences("userInfo", MODE_PRIVATE);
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

}
