/*
 * Lists the pictures under one tag in a grid and opens the tapped one in MagazineActivity.
 * onCreate reads the tag from the Intent, findView wires the views and the click handler, and
 * initEvent attaches GirdAdapter over the shared pictures list before getImages sends a signed
 * request for that tag. The success callback appends parsed MagazinePicture entries to pictures
 * and notifies the adapter, so the grid starts empty and fills once the response arrives. A tap
 * hands the whole list and the tapped index to MagazineActivity and closes this screen.
 */
package com.yd.wayward.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.yd.wayward.Entriy.MagazinePicture;
import com.yd.wayward.MyView.TitleBack;
import com.yd.wayward.R;
import com.yd.wayward.util.BitmapUtil;
import com.yd.wayward.util.EncryptData;
import com.yd.wayward.util.UrlContant;
import com.yd.wayward.util.VolleyUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MagazineThemeActivity extends BaseActivity {

    private GridView gridView;
    /**
     * Comes from the "Tag" extra; when the extra is absent it stays null and is concatenated into
     * the query as the text "null".
     */
    private String tag;
    private int mScreenWidth;
    private int mScreenHeight;
    private TitleBack title_MagazineTheme;
    private GirdAdapter adapter;
    private VolleyUtil volleyUtil;
    private ArrayList<MagazinePicture> pictures = new ArrayList<>();
    private String TAG = "zgsMagazineThemeActivity";
    /**
     * Sent as PageIndex; nothing changes it, so only page 1 of the tag is requested.
     */
    private int page = 1;

    private  String Token;
    private  String UserID;
    private  String PhoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magazinetheme);
        Intent intent = getIntent();
        if(intent != null) {
            tag = intent.getStringExtra("Tag");
        }
        // Height and Width are inherited from BaseActivity; the width sets the decoded image size
        // in getView.
        mScreenHeight = Height;
        mScreenWidth = Width;
        findView();
        initEvent();
    }

    private void initEvent() {
        title_MagazineTheme.setTitle("色即是空");
        title_MagazineTheme.setPopmenuModeGone();
        // The adapter must exist before getImages runs, since the request callback calls
        // adapter.notifyDataSetChanged.
        adapter = new GirdAdapter();
        gridView.setAdapter(adapter);
        getImages();
    }

    private void findView() {
        volleyUtil = MyApplication.getVolleyUtil();
        gridView = (GridView) findViewById(R.id.grid_picture);
        title_MagazineTheme = (TitleBack) findViewById(R.id.title_MagazineTheme);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps before any pictures arrive are ignored.
                if(pictures == null || pictures.size() == 0) return;
                Intent intent = new Intent(MagazineThemeActivity.this,MagazineActivity.class);
                // The full list goes along with the index, so MagazineActivity can page through
                // every picture of the tag starting at the tapped one.
                intent.putParcelableArrayListExtra("MagazineInfo",pictures);
                intent.putExtra("position",position);
                startActivity(intent);
                finish();
            }
        });
    }

    class GirdAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return pictures == null ? 0 : pictures.size();
        }

        @Override
        public Object getItem(int position) {
            return pictures.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Reuses the holder attached to a recycled row and creates one only for freshly
            // inflated rows.
            if(convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.girdview_item, parent, false);
                holder = new ViewHolder();
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.imageView = (ImageView) convertView.findViewById(R.id.image);
            String url = pictures.get(position).getImage();
            // The decode size is one third of the screen width after subtracting two 3dp gaps, by
            // 200dp. For example, with a width of 1080 and dip2px returning 9 for 3dp, the width
            // is (1080 - 18) / 3 = 354.
            Glide.with(MagazineThemeActivity.this)
                    .load(url)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.drawable.error)
                    .error(R.drawable.error)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .override((mScreenWidth-BitmapUtil.dip2px(MagazineThemeActivity.this,3)*2) / 3,BitmapUtil.dip2px(MagazineThemeActivity.this,200))
                    .into(holder.imageView);
            return convertView;
        }

        class ViewHolder {
            ImageView imageView;
        }
    }

    /**
     * Fetches the first page of pictures for tag and appends them to pictures. Nothing is cleared
     * first, so each call adds to the list.
     */
    private void getImages() {
        isLand();
        String apiurl = UrlContant.Journal_taglist;
        String url = "AppSource=" + UrlContant.AppSource + "&Mac=" + UrlContant.initMac(MagazineThemeActivity.this) +
                "&Token=" + Token + "&PageIndex=" + page + "&Tag=" + tag;
        // The signature is computed over the raw tag, while the query sent below carries the
        // URL-encoded tag in url2.
        String signUrl = EncryptData.SignString(url + "&ApiSecret="
                + UrlContant.ApiSecret);

        //中文必须转码
        String url2 = "AppSource=" + UrlContant.AppSource + "&Mac=" + UrlContant.initMac(MagazineThemeActivity.this) +
                "&Token=" + Token + "&PageIndex=" + page + "&Tag="+ EncryptData.URLCodeContent(tag);
        apiurl = apiurl + "?" + url2 + "&Sign=" +signUrl;
        Log.e(TAG+"Tag下所有图片地址", UrlContant.Journal_taglist);
        volleyUtil.getDataFromService(apiurl, new VolleyUtil.Success() {
            @Override
            public void doSuccess(String success) {
                Log.e(TAG + "Tag下所有图片地址数据", success);
                try {
                    JSONObject object = new JSONObject(success);
                    int result = object.getInt("result");
                    JSONArray datas;
                    // Only result 1 is handled. A malformed entry throws and stops the loop, and
                    // the entries added before it stay in the list without a notify.
                    if (result == 1) {
                        datas = object.getJSONArray("data");
                        int len = datas.length();
                        for(int i=0;i<len;i++) {
                            JSONObject data = datas.getJSONObject(i);
                            MagazinePicture magazinePicture = new MagazinePicture();
                            magazinePicture.parseMagazinePicture(data);
                            pictures.add(magazinePicture);
                        }
                        adapter.notifyDataSetChanged();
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
     * Loads Token and UserID from "landInfo" when its isLand flag is true, otherwise from
     * "MacLandInfo". getImages calls it just before building the query.
     */
    private boolean isLand() {
        SharedPreferences spf = getSharedPreferences("landInfo", Context.MODE_PRIVATE);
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
