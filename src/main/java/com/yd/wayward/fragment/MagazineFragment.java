/*
 * Shows journal covers one per page in a ViewPager and opens MagazineActivity with a journal's
 * pictures when its cover is tapped. Once the view exists, getImageUrls fetches the journal list
 * into Journals and notifies the adapter. The adapter loads a cover only for the page the pager
 * makes primary and attaches a click listener there. A click calls getMagazineFaceImage with that
 * journal's ID, which refills magazinePictures and starts the activity. Both requests refresh
 * Token through isLand first and sign their query the same way, and network errors leave the
 * screen unchanged.
 */
package com.yd.wayward.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.yd.wayward.Activity.MagazineActivity;
import com.yd.wayward.Activity.MainActivity;
import com.yd.wayward.Activity.MyApplication;
import com.yd.wayward.Entriy.Journal;
import com.yd.wayward.Entriy.MagazinePicture;
import com.yd.wayward.R;
import com.yd.wayward.util.EncryptData;
import com.yd.wayward.util.UrlContant;
import com.yd.wayward.util.VolleyUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Use the {@link MagazineFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MagazineFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String TAG="zgsMagazineFragment";
    /**
     * Page of the journal list to request; nothing in this class changes it, so only the first
     * page is fetched.
     */
    private int page=1;
    private String mParam1;
    private String mParam2;
    private Context context;

  private VolleyUtil util;
    private ViewPager vp;
    private MazineViewPagerAdapter adapter;

    private String Token;
    private String UserID;
    private String PhoneNumber;
    /**
     * Refilled on each click by getMagazineFaceImage and handed to MagazineActivity; it is created
     * in onCreate, before any request can use it.
     */
    private ArrayList<MagazinePicture> magazinePictures;
    /**
     * Data source for the pager: getCount reads its size and setPrimaryItem indexes it by page
     * position.
     */
    private ArrayList<Journal> Journals=new ArrayList<Journal>();
    private String FaceImage;
    private int GroupID;
    private int mScreenWith;
    private int mScreenHeigth;
    public MagazineFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MagazineFragment.
     */
    public static MagazineFragment newInstance(String param1, String param2) {
        MagazineFragment fragment = new MagazineFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       mScreenWith=getActivity().getResources().getDisplayMetrics().widthPixels;
       mScreenHeigth=getActivity().getResources().getDisplayMetrics().heightPixels;
        context=getActivity();
        ((MainActivity)context).initRightSlingMenu();
        magazinePictures=new ArrayList<>();
        util= MyApplication.getVolleyUtil();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_magazine, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
      initView(view);
      initEvent();
    }
    private void initView(View view) {
        vp= (ViewPager) view.findViewById(R.id.vp);
        adapter=new MazineViewPagerAdapter();
        vp.setAdapter(adapter);
    }

    private void initEvent() {
        // Keeps one page on each side attached, besides the current one.
        vp.setOffscreenPageLimit(1);
        // Runs once each time the view is created; the pager has zero pages until this answer
        // arrives.
        getImageUrls();
    }

    /**
     * Fetches the journal list for the current page. The query with ApiSecret appended is signed
     * by EncryptData.SignString, and only the query and the Sign value go into the URL.
     */
    private void getImageUrls() {
        isLand();
        String apiurl= UrlContant.Journal_info;
        String url="AppSource="+UrlContant.AppSource+"&Mac="+UrlContant.initMac(context)+"&Token="+Token+
                "&PageIndex="+page;
        String signUrl= EncryptData.SignString(url+"&ApiSecret="+UrlContant.ApiSecret);
        apiurl=apiurl+"?"+url+"&Sign="+signUrl;
        Log.e(TAG+"专辑列表地址",UrlContant.Journal_info);
        util.getDataFromService(apiurl, new VolleyUtil.Success() {
            @Override
            public void doSuccess(String success) {
                Log.e(TAG+"专辑列表数据",success);
                try {
                    JSONObject object=new JSONObject(success);
                    if (object.getInt("result")==1) {
                        JSONArray datas = object.getJSONArray("data");
                        int len = datas.length();
                        for (int i = 0; i < len; i++) {
                            JSONObject data = datas.getJSONObject(i);
                            Journal journal=new Journal();
                            journal.parseJournal(data);
                            // Entries are appended without clearing first, so each successful call
                            // adds to the pages already shown.
                            Journals.add(journal);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        }, new VolleyUtil.Error() {
            @Override
            public void doError(VolleyError error) {

            }
        });
    }
    /*根据JournalID获取当前专辑图片列表*/
    private void getMagazineFaceImage(int JournalID) {
        // Uses the same signing scheme as getImageUrls, keyed by JournalID instead of a page.
        isLand();
        String apiurl= UrlContant.Journal_list;
        String url="AppSource="+UrlContant.AppSource+"&Mac="+UrlContant.initMac(context)+"&Token="+Token+
                "&JournalID="+JournalID;
        String signUrl= EncryptData.SignString(url+"&ApiSecret="+UrlContant.ApiSecret);
        apiurl=apiurl+"?"+url+"&Sign="+signUrl;
        Log.e(TAG+"当前专辑数据地址",UrlContant.Journal_list);
        util.getDataFromService(apiurl, new VolleyUtil.Success() {
            @Override
            public void doSuccess(String success) {
                Log.e(TAG+"当前专辑数据",success);
                try {

                    JSONObject object=new JSONObject(success);
                    if (object.getInt("result")==1){
                        // Cleared only when the result is 1, so a failed answer keeps the previous
                        // journal's pictures.
                        magazinePictures.clear();
                        JSONArray datas=object.getJSONArray("data");
                        int length=datas.length();
                        for (int i=0;i<length;i++){
                            JSONObject data=datas.getJSONObject(i);
                            MagazinePicture picture=new MagazinePicture();
                            picture.parseMagazinePicture(data);
                            magazinePictures.add(picture);
                        }
                        // The answer can arrive after the fragment has left its activity; in that
                        // case no activity is started.
                        if (getActivity()==null){
                            return;
                        }
                        Intent intent_pic=new Intent(getActivity(),MagazineActivity.class);
                        // With an empty data array the activity still starts, just without the
                        // MagazineInfo extra.
                        if (magazinePictures!=null&&magazinePictures.size()!=0){
                            intent_pic.putParcelableArrayListExtra("MagazineInfo",magazinePictures);
                        }
                        startActivity(intent_pic);
                    }
                }catch (JSONException e){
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
     * Same credential lookup as the list fragment: landInfo when its isLand flag is true,
     * otherwise MacLandInfo for Token and UserID.
     */
    private boolean isLand(){
        SharedPreferences spf=context.getSharedPreferences("landInfo", Context.MODE_PRIVATE);
        boolean isLand=spf.getBoolean("isLand",false);
        if (isLand){
            Token=spf.getString("Token",null);
            UserID=spf.getString("UserID",null);
            PhoneNumber=spf.getString("PhoneNumber",null);
        }else {
            SharedPreferences macspf=context.getSharedPreferences("MacLandInfo", Context.MODE_APPEND);
            Token=macspf.getString("Token",null);
            UserID=macspf.getString("UserID",null);
        }
        return isLand;
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    class MazineViewPagerAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            // The page count follows Journals, so the pager grows when notifyDataSetChanged runs
            // after the list answer arrives.
            return Journals.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough.
            return view==object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages start as empty ImageViews; setPrimaryItem fills in the cover.
            ImageView pic=new ImageView(context);
            container.addView(pic);
            return pic;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        /**
         * ViewPager calls this for the current page each time it updates its pages, so the cover
         * of the page the user settles on is loaded, and the load is issued again on later calls.
         * A neighbour kept alive by the offscreen limit stays blank until it becomes current.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, final int position, Object object) {
            super.setPrimaryItem(container, position, object);
            ImageView imageView=(ImageView)object;
            if (Journals!=null&&Journals.size()!=0){
                // Glide ties the load to this fragment's lifecycle, decodes the image as a bitmap,
                // center-crops it and caches the transformed result on disk.
                Glide.with(MagazineFragment.this).load(Journals.get(position).getFaceImage())
                        .asBitmap()
                        .skipMemoryCache(false)
                        .dontAnimate().centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(imageView);
                /*添加点击监听，获取当前FaceImage对应的JournalID，再获取专辑下图片*/
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                     // position is final and captured on each call, so each page's listener opens
                     // the journal at that page.
                     getMagazineFaceImage(Journals.get(position).getID());
                    }
                });
            }


        }
    }
}
