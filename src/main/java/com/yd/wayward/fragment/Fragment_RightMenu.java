/*
 * Drives a side menu with two panels: a paged list of journals and a tag list, each filled by a
 * signed HTTP GET sent through the shared VolleyUtil. Before every request, isLand loads Token and
 * UserID from shared preferences. The query string is then signed with the API secret appended,
 * and the result is added as Sign. Journals grow a page at a time when the list comes to rest at
 * its bottom, and a tapped journal triggers a second request whose pictures are handed to
 * MagazineActivity. Tapping a tag opens MagazineThemeActivity, and the two buttons switch which
 * panel is visible.
 */
package com.yd.wayward.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.yd.wayward.Activity.MagazineActivity;
import com.yd.wayward.Activity.MagazineThemeActivity;
import com.yd.wayward.Activity.MainActivity;
import com.yd.wayward.Activity.MyApplication;
import com.yd.wayward.Entriy.Journal;
import com.yd.wayward.Entriy.MagazinePicture;
import com.yd.wayward.Entriy.Tag;
import com.yd.wayward.R;
import com.yd.wayward.util.EncryptData;
import com.yd.wayward.util.UrlContant;
import com.yd.wayward.util.VolleyUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_RightMenu extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private static final int type_history=0;
    private static final int type_tag=1;
    private String mParam1;
    private String mParam2;
    private VolleyUtil util;
    private Context context;
    private String TAG = "zgsFragment_RightMenu";
    /**
     * Filled by isLand before each request and read by the three request builders; PhoneNumber is
     * only refreshed in the logged-in branch.
     */
    private String Token, UserID,PhoneNumber;
    /**
     * These three lists are shared with the adapters by reference, so filling them and calling
     * notifyDataSetChanged is all it takes to refresh the lists on screen.
     */
    private ArrayList<Tag> tags = new ArrayList<>();
    private ArrayList<MagazinePicture> pictures = new ArrayList<>();
    private ArrayList<Journal> Journals = new ArrayList<>();
    private ListView list_tag,list_history;
    private TagAdapter tagAdapter;
    private HistoryAdapter historyAdapter;
    private Button feilei,history_magazine;
    /**
     * One-based page index sent as PageIndex; it is raised before a request and lowered again when
     * that request yields no data, so it tracks the last page asked for.
     */
    private int page=1;
    // Set when a failed request has been sent once more; a success clears it again.
    private boolean journalRetried, picturesRetried, tagRetried;
    private View feilei_shitu;
    public Fragment_RightMenu() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Fragment_RightMenu.
     */
    public static Fragment_RightMenu newInstance(String param1, String param2) {
        // Arguments go into a Bundle so the platform can rebuild the fragment with the same values
        // through the empty constructor.
        Fragment_RightMenu fragment = new Fragment_RightMenu();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Both the request helper and the context are set here, before onViewCreated starts the
        // first requests that use them.
        util = MyApplication.getVolleyUtil();
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.right_menu, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views and adapters must exist before initEvent, because its first requests complete into
        // historyAdapter and tagAdapter.
        initView(view);
        initEvent();
    }

    private void initView(View view) {
        history_magazine= (Button) view.findViewById(R.id.history_magazine);
        feilei= (Button) view.findViewById(R.id.feilei);
        feilei_shitu=view.findViewById(R.id.feilei_shitu);
        list_tag = (ListView) view.findViewById(R.id.list_tag);
        list_history = (ListView) view.findViewById(R.id.list_history);
        historyAdapter=new HistoryAdapter(Journals);
        list_history.setAdapter(historyAdapter);
        tagAdapter = new TagAdapter(tags);
        list_tag.setAdapter(tagAdapter);
    }

    private void initEvent() {
        // With page still at 1, this first call clears Journals and loads the first page; the tags
        // load in parallel.
        getImageUrls();
        getTagList();
        list_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes Journals directly, since the history adapter is backed by the
                // same list.
                if (Journals.get(position)!=null) {
                    getMagazineImages(Journals.get(position).getID());
                }
            }
        });
        feilei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching only when the other panel is showing leaves exactly one of the two
                // visible after either button is tapped.
                if (list_history.getVisibility()==View.VISIBLE) {
                    list_history.setVisibility(View.GONE);
                    feilei_shitu.setVisibility(View.VISIBLE);
                }
            }
        });
        history_magazine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (feilei_shitu.getVisibility()==View.VISIBLE) {
                    feilei_shitu.setVisibility(View.GONE);
                    list_history.setVisibility(View.VISIBLE);
                }
            }
        });
        list_history.setOnScrollListener(new AbsListView.OnScrollListener() {
            // True while the last row of the list is on screen; set by onScroll and read when
            // scrolling stops.
            boolean isboom=false;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (isboom){
                    // Fetching only when the list settles at the bottom, not on every onScroll,
                    // asks for one page per stop rather than one per scroll frame.
                    if (scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE){//但listview滑动停止时
                        page++;
                        getImageUrls();

                    }

                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, first visible 10, 5 visible and 15 in total gives 10 + 5 = 15, so
                // the last row is visible and isboom becomes true.
                if (firstVisibleItem+visibleItemCount==totalItemCount){
                    isboom=true;
                }else {
                    isboom=false;
                }
            }
        });

    }

    private void getImageUrls(){
        // Called only for its effect of refreshing Token before the URL is built; a missing Token
        // is concatenated as the text "null".
        isLand();
        String apiurl = UrlContant.Journal_info;
        String url = "AppSource=" + UrlContant.AppSource + "&Mac=" + UrlContant.initMac(context) + "&Token=" + Token + "&PageIndex=" + page;
        // The secret takes part only in the signature input and is not added to the URL that is
        // sent.
        String signUrl = EncryptData.SignString(url + "&ApiSecret=" + UrlContant.ApiSecret);
        apiurl = apiurl + "?" + url + "&Sign=" + signUrl;
        Log.e("zgs专辑列表地址", UrlContant.Journal_info);
        util.getDataFromService(apiurl, new VolleyUtil.Success() {
            @Override
            public void doSuccess(String success) {
                Log.e("zgs专辑列表", success);

                try {
                    JSONObject object = new JSONObject(success);
                    if (object.getInt("result")==1){
                        journalRetried = false;
                        // Page 1 replaces the list, so a fresh first load does not stack on old
                        // entries, while later pages append.
                        if (page==1){
                            Journals.clear();
                        }
                        JSONArray datas = object.getJSONArray("data");
                        int length = datas.length();
                        for (int i=0;i<length;i++){
                            JSONObject data = datas.getJSONObject(i);
                            Journal journal=new Journal();
                            journal.parseJournal(data);
                            Journals.add(journal);
                        }
                        // Only the success path refreshes the list; a result other than 1 leaves
                        // Journals as it was.
                        historyAdapter.notifyDataSetChanged();
                    }else {
                        // A result other than 1 undoes the increment made before this request, so
                        // the next bottom stop asks for the same page again instead of skipping
                        // it.
                        if (page!=1) {
                            page--;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new VolleyUtil.Error() {
            @Override
            public void doError(VolleyError error) {
                // A network error asks for the same page once more. When that fails too, the page
                // is rolled back, so the next stop at the bottom asks for it again.
                if (!journalRetried) {
                    journalRetried = true;
                    getImageUrls();
                    return;
                }
                if (page!=1) {
                    page--;
                }
            }
        });
    }

    /**
     * Loads the pictures of one journal and opens MagazineActivity with them. The error path shows
     * a toast and retries once with the same JournalID.
     */
    private void getMagazineImages(final int JournalID) {
        // Refreshes Token first, as every request builder does.
        isLand();
        String apiurl = UrlContant.Journal_list;
        String url = "AppSource=" + UrlContant.AppSource + "&Mac=" + UrlContant.initMac(context) + "&Token=" + Token + "&JournalID=" + JournalID;
        String signUrl = EncryptData.SignString(url + "&ApiSecret=" + UrlContant.ApiSecret);
        apiurl = apiurl + "?" + url + "&Sign=" + signUrl;
        Log.e(TAG + "当前专辑地址", UrlContant.Journal_list);
        util.getDataFromService(apiurl, new VolleyUtil.Success() {
            @Override
            public void doSuccess(String success) {
                Log.e(TAG + "当前专辑图片数据", success);
                try {
                    JSONObject object = new JSONObject(success);
                    if (object.getInt("result") == 1) {
                        picturesRetried = false;
                        // The shared pictures list is emptied before parsing, so the intent
                        // carries only the tapped journal's pictures and not those of an earlier
                        // one.
                        pictures.clear();
                        JSONArray datas = object.getJSONArray("data");
                        int length = datas.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject data = datas.getJSONObject(i);
                            MagazinePicture picture = new MagazinePicture();
                            picture.parseMagazinePicture(data);
                            pictures.add(picture);
                        }
                        // A screen closed before the answer came opens nothing.
                        if (getActivity() == null) {
                            return;
                        }
                        // The list is sent as a Parcelable extra, so MagazinePicture must be
                        // Parcelable for putParcelableArrayListExtra to accept it.
                        Intent intent = new Intent(context, MagazineActivity.class);
                        intent.putParcelableArrayListExtra("MagazineInfo", pictures);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new VolleyUtil.Error() {
            @Override
            public void doError(VolleyError error) {
                // The toast goes through the static MainActivity.Instance, not through this
                // fragment's context, and it is shown on every failure, including the failed
                // retry.
                MainActivity.Instance.showShortToast("网络异常！");
                if (!picturesRetried) {
                    picturesRetried = true;
                    getMagazineImages(JournalID);
                }
            }
        });
    }

    /**
     * Loads the tag list once. Unlike the journal list, tags is never cleared, so a second
     * successful call appends duplicate entries. An error retries once.
     */
    private void getTagList() {
        isLand();
        String apiurl = UrlContant.Journal_taginfo;
        String url = "AppSource=" + UrlContant.AppSource + "&Mac=" + UrlContant.initMac(context) + "&Token=" + Token;
        String signUrl = EncryptData.SignString(url + "&ApiSecret=" + UrlContant.ApiSecret);
        apiurl = apiurl + "?" + url + "&Sign=" + signUrl;
        Log.e(TAG + "Tag列表地址", UrlContant.Journal_taginfo);
        util.getDataFromService(apiurl, new VolleyUtil.Success() {
            @Override
            public void doSuccess(String success) {
                Log.e(TAG + "Tag列表数据", success);
                try {
                    JSONObject object = new JSONObject(success);
                    // A non-1 result is dropped silently here; unlike getImageUrls there is no
                    // page to roll back.
                    if (object.getInt("result") == 1) {
                        tagRetried = false;
                        JSONArray datas = object.getJSONArray("data");
                        int le = datas.length();
                        for (int i = 0; i < le; i++) {
                            JSONObject data = datas.getJSONObject(i);
                            Tag tag = new Tag();
                            tag.parseTag(data);
                            tags.add(tag);
                        }
                        tagAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new VolleyUtil.Error() {
            @Override
            public void doError(VolleyError error) {
                if (!tagRetried) {
                    tagRetried = true;
                    getTagList();
                }
            }
        });
    }

    /**
     * Holds the tag text view of one recycled row; it is stored on the row view with setTag.
     */
    public static class TagHolder {
        TextView tv_tag;
    }

    /**
     * Reads the fragment's tags list by reference and uses the fragment's context to inflate rows
     * and to start activities.
     */
    class TagAdapter extends BaseAdapter {
        private ArrayList<Tag> tags;

        TagAdapter(ArrayList<Tag> tags) {
            this.tags = tags;
        }

        @Override
        public int getCount() {
            return tags.size();
        }

        @Override
        public Object getItem(int position) {
            return tags.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TagHolder tagholder;
            if (convertView == null) {
                tagholder = new TagHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.tagitem, parent, false);
                convertView.setTag(tagholder);
            } else {
                tagholder = (TagHolder) convertView.getTag();
            }
            // The view is looked up again on every bind, not only when the row is inflated, so a
            // recycled row always gets a fresh reference.
            tagholder.tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
            tagholder.tv_tag.setText("" + tags.get(position).getTag());
            // Each bind installs a new listener on the row, so a recycled row opens the tag of the
            // position it currently shows.
            tagholder.tv_tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MagazineThemeActivity.class);
                    // The chosen tag reaches MagazineThemeActivity as the string extra "Tag".
                    intent.putExtra("Tag", tags.get(position).getTag());
                    context.startActivity(intent);
                }
            });
            return convertView;
        }
    }



    public static class ViewHolder{
        TextView magazine_title;

    }
    /**
     * Backs list_history with the fragment's Journals list. getCount treats a null list as empty,
     * but getItem does not.
     */
    class HistoryAdapter extends BaseAdapter{
        private ArrayList<Journal> journals;
        HistoryAdapter(ArrayList<Journal> journals){
            this.journals=journals;
        }
        @Override
        public int getCount() {
            return journals==null?0:journals.size();
        }

        @Override
        public Object getItem(int position) {
            return journals.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // The title view is looked up once, at inflation, and reused from the holder whenever
            // Android recycles the row.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.history_magazine_item, parent,false);
                holder.magazine_title = (TextView) convertView.findViewById(R.id.magazine_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The row reads as issue number plus title: a journal with ID 12 and title "Spring"
            // shows as 第12期:Spring.
            holder.magazine_title.setText("第"+journals.get(position).getID()+"期:"+journals.get(position).getTitle());
            return convertView;
        }
    }



    /**
     * Reads the login state each time it is called, so a login or logout between requests is
     * picked up by the next request; the return value is ignored by every caller here.
     */
    private boolean isLand() {
        SharedPreferences spf = context.getSharedPreferences("landInfo", Context.MODE_PRIVATE);
        boolean isLand = spf.getBoolean("isLand", false);
        // A logged-in user's credentials come from "landInfo". Otherwise Token and UserID come
        // from "MacLandInfo", and either may be null if never stored.
        if (isLand) {
            Token = spf.getString("Token", null);
            UserID = spf.getString("UserID", null);
            PhoneNumber=spf.getString("PhoneNumber",null);
        } else {
            // MODE_MULTI_PROCESS makes the platform reload this file from disk when it is opened
            // here, so values another process wrote are read.
            SharedPreferences macspf = context.getSharedPreferences("MacLandInfo", Context.MODE_MULTI_PROCESS);
            Token = macspf.getString("Token", null);
            UserID = macspf.getString("UserID", null);
        }
        return isLand;
    }
}
