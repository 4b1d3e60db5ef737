/*
 * Runs the app's main screen: a horizontal strip of tag tabs above a fragment container, plus one
 * sliding menu that swaps between a left and a right panel. onCreate builds the menu and binds
 * views, and findView puts a local home tag and the home fragment at index 0 of the followed-tag
 * and fragment lists. initEvent then sends three signed requests (version check, followed tags,
 * all tags) and shows the home fragment. When the followed-tag response arrives, setFragment
 * appends one fragment per tag and setOnClick appends one tab per tag, so foucesTagGroups and
 * fragments stay index-aligned and a tab click finds its fragment by its tag's position. The
 * tag-editing screen returns a new followed list through onActivityResult, which rebuilds tabs and
 * fragments and reselects a tab.
 */
package com.yd.wayward.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.yd.wayward.Entriy.Group;
import com.yd.wayward.Entriy.TagGroup;
import com.yd.wayward.Entriy.UpdateInfo;
import com.yd.wayward.R;
import com.yd.wayward.fragment.ArticleFragment;
import com.yd.wayward.fragment.EvalutionFragment;
import com.yd.wayward.fragment.Fragment_LeftMenu;
import com.yd.wayward.fragment.Fragment_RightMenu;
import com.yd.wayward.fragment.Fragment_main;
import com.yd.wayward.fragment.JokeFragment;
import com.yd.wayward.fragment.MagazineFragment;
import com.yd.wayward.fragment.UncleFragment;
import com.yd.wayward.service.UpdateService;
import com.yd.wayward.util.BitmapUtil;
import com.yd.wayward.util.EncryptData;
import com.yd.wayward.util.UIUtils;
import com.yd.wayward.util.UrlContant;
import com.yd.wayward.util.VolleyUtil;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {
    private String TAG = "MainActivity";
    /**
     * lasttime and firsttime hold the times of back presses; onBackPressed compares them to decide
     * between a toast and exiting.
     */
    private Long lasttime = 0L;
    private Long firsttime = 0L;
    private SlidingMenu menu;
    private LayoutInflater inflater;
    private View left_menu;
    /**
     * Assigned the activity in onCreate; public and static so code outside this class can reach
     * it.
     */
    public static MainActivity Instance;
    private Fragment_LeftMenu leftMenu;
    private Fragment_RightMenu rightMenu;
    private View right_menu;
    private LinearLayout add;
    private ImageButton head_left, head_right, sub;
    /**
     * tempview is the tab view currently marked selected; a tab click deselects it first, so
     * initEvent points it at the home tab before any click can happen.
     */
    private View tempview, titleView;
    private FrameLayout fragment_container;
    private FragmentManager fragmentManager;
    private Fragment mainFragment, magazineFragment;
    private HorizontalScrollView hsv;
    private RadioGroup rg;
    private int width, height;
    //左侧边栏是否展开
    private boolean isLeftMenu = true;
    /**
     * Updated by AddMainFragment and AddFragment; showView and the sub button branch on its
     * runtime type.
     */
    public Fragment currFragment = null;//默认选中的fragment
    private ArrayList<Group> groups = new ArrayList<>();   //集团列表
    /**
     * Followed tags in tab order; index 0 is the home tag and each index matches the same index in
     * fragments.
     */
    private ArrayList<TagGroup> foucesTagGroups = new ArrayList<>();
    /**
     * Every tag the server lists, passed to the channel-editing screen.
     */
    private ArrayList<TagGroup> tagGroups = new ArrayList<>();
    private ArrayList<TagGroup> getTagGroupsData;
    /**
     * choseTagGroup is the tag the editing screen asks to open, currentGroup is the last tapped
     * tab's tag, and firstTag is the home tag built in findView.
     */
    private TagGroup choseTagGroup, currentGroup, firstTag;
    private LinearLayout root_tag;
    private ArrayList<Fragment> fragments = new ArrayList<>();      //fragment的集合
    private VolleyUtil util;
    /**
     * Counts followed tags from the server that are fixed and is sent to TagChannelActivity as
     * "limitStart"; it only grows.
     */
    private int limitStart = 0;             //锁死限制
    /**
     * Filled by isLand from shared preferences just before each request is built.
     */
    private String Token, UserID, PhoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Instance = this;
        addActivity(this);
        inflater = LayoutInflater.from(this);
        isWIFIReminde();
        //初始化侧滑菜单
        initSlingMenu();
        util = MyApplication.getVolleyUtil();
        // findView must run before initEvent, which uses root_tag, add and the header buttons, and
        // util must be set first because initEvent sends requests through it.
        findView();
        initEvent();
    }

    /**
     * 初始化侧滑菜单
     */
    public void initSlingMenu() {
        // Both panel layouts are inflated once and swapped in and out of the same SlidingMenu.
        left_menu = inflater.inflate(R.layout.menu, null);
        right_menu = inflater.inflate(R.layout.right_menumain, null);
        menu = new SlidingMenu(this);
        menu.setMode(SlidingMenu.LEFT);// 设置左右滑菜单
        // Swiping is disabled, so the menu opens only through showLeftMenu, showRightMenu or
        // toggle.
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);// 设置要使菜单滑动，触碰屏幕的范围
        menu.setShadowWidthRes(R.dimen.shadow_width); // 设置阴影图片的宽度
        menu.setShadowDrawable(R.drawable.shadow); // 设置阴影图片
        // Leaves 200 pixels of the content visible beside an open menu.
        menu.setBehindOffset(200);
        menu.setFadeDegree(0.35f);// 设置淡入淡出的比例
        // 把滑动菜单添加进所有的Activity中，可选值SLIDING_CONTENT ， SLIDING_WINDOW
        menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        // 为侧滑菜单设置布局
        menu.setMenu(left_menu);
    }

    /**
     * 初始化右侧边栏
     */
    public void initRightSlingMenu() {
        // Guarded because menu stays null until initSlingMenu has run.
        if (menu != null) {
            menu.setMode(SlidingMenu.RIGHT);
            menu.setMenu(right_menu);
        }
    }

    private void initEvent() {
        // The three requests are asynchronous; their callbacks fill the lists later, so the lines
        // below run while only the home tag exists.
        getNetVersionCode();
        getFouceTagFromService();
        getAllTagFromService();
        //默认添加首页fragment
        AddMainFragment();
        // Adds the home tab synchronously, so root_tag has a child 0 to select below; server tabs
        // are appended after it.
        AddTitle(firstTag);
        //选中第0个tag
        tempview = root_tag.getChildAt(0);
        tempview.setSelected(true);
        // The lists sent hold whatever has arrived so far; request code 1 is the one
        // onActivityResult handles.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, TagChannelActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("FoucesTag", foucesTagGroups);
                bundle.putParcelableArrayList("AllTag", tagGroups);
                bundle.putInt("limitStart", limitStart);
                intent.putExtra("data", bundle);
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.activity_alpha_push_in, 0);
            }
        });
        head_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLeftMenu();
            }
        });
        head_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRightMenu();
            }
        });
        sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only evaluation and joke fragments have a popup to show; for any other current
                // fragment the tap does nothing.
                if (currFragment instanceof EvalutionFragment) {
                    ((EvalutionFragment) currFragment).showPopWindow();
                } else if (currFragment instanceof JokeFragment) {
                    ((JokeFragment) currFragment).showPopWindow();
                }
            }
        });
    }

    /**
     * 用户关注的标签
     */
    private void getFouceTagFromService() {
        String apiurl = UrlContant.Foucse_Taglist;
        // Refreshes Token so the query carries the stored login state.
        isLand();
        String url = "AppSource=" + UrlContant.AppSource + "&Mac=" + UrlContant.initMac(this) + "&Token=" + Token;
        // The signature covers the exact query string plus ApiSecret, and only Sign is appended
        // afterwards, so adding or reordering parameters changes the signed text.
        String signUrl = EncryptData.SignString(url + "&ApiSecret=" + UrlContant.ApiSecret);
        url += "&Sign=" + signUrl;
        apiurl += "?" + url;
        util.getDataFromService(apiurl, new VolleyUtil.Success() {
            @Override
            public void doSuccess(String success) {
                try {
                    JSONObject object = new JSONObject(success);
                    int rs = object.optInt("result");
                    // Only result 1 is handled; any other result, a JSON error or a network error
                    // leaves the lists unchanged.
                    if (1 == rs) {
                        JSONArray datas = object.optJSONArray("data");
                        int len = datas.length();
                        for (int i = 0; i < len; i++) {
                            JSONObject data = datas.optJSONObject(i);
                            TagGroup tagGroup = new TagGroup();
                            tagGroup.ParseData(data);
                            // Fixed tags are counted so the editing screen receives their number.
                            if (tagGroup.isFixed()) {
                                limitStart++;
                            }
                            // The home tag already sits at index 0, so server tag i lands at index
                            // i+1; setFragment and setOnClick then build the matching fragments
                            // and tabs.
                            foucesTagGroups.add(tagGroup);
                        }
                        //创建tag对应的fragment
                        setFragment();
                        //加载文字标题
                        setOnClick();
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
     * 所有标签列表
     */
    private void getAllTagFromService() {
        String apiurl = UrlContant.Article_AllTag;
        isLand();
        String url = "AppSource=" + UrlContant.AppSource + "&Mac=" + UrlContant.initMac(this) + "&Token=" + Token + "&PageIndex=1&PageSize=0";
        String signUrl = EncryptData.SignString(url + "&ApiSecret=" + UrlContant.ApiSecret);
        url += "&Sign=" + signUrl;
        apiurl += "?" + url;
        util.getDataFromService(apiurl, new VolleyUtil.Success() {
            @Override
            public void doSuccess(String success) {
                try {
                    JSONObject object = new JSONObject(success);
                    int rs = object.optInt("result");
                    // Same result check as the followed-tag request; the tags are only stored,
                    // with no tabs or fragments built.
                    if (1 == rs) {
                        JSONArray datas = object.optJSONArray("data");
                        int len = datas.length();
                        for (int i = 0; i < len; i++) {
                            JSONObject data = datas.optJSONObject(i);
                            TagGroup tagGroup = new TagGroup();
                            tagGroup.ParseData(data);
                            tagGroups.add(tagGroup);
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
     * Sets the header buttons for the current fragment: the right button for the magazine, the sub
     * button for joke and evaluation, neither otherwise.
     */
    private void showView() {
        if (currFragment instanceof MagazineFragment) {
            head_right.setVisibility(View.VISIBLE);
            sub.setVisibility(titleView.GONE);
        } else if (currFragment instanceof JokeFragment || currFragment instanceof EvalutionFragment) {
            head_right.setVisibility(View.GONE);
            sub.setVisibility(View.VISIBLE);
        } else {
            head_right.setVisibility(View.GONE);
            sub.setVisibility(View.GONE);
        }
    }

    /**
     * 显示右侧边栏
     */
    public void showRightMenu() {
        // Swaps mode and panel only when the left panel is active, so a repeated call just reopens
        // the right one.
        if (menu.getMode() == SlidingMenu.LEFT) {
            menu.setMode(SlidingMenu.RIGHT);
            menu.setMenu(right_menu);
        }
        menu.showMenu();
    }

    /**
     * 显示左侧边栏
     */
    public void showLeftMenu() {
        // Mirror of showRightMenu for the left panel.
        if (menu.getMode() == SlidingMenu.RIGHT) {
            menu.setMode(SlidingMenu.LEFT);
            menu.setMenu(left_menu);
        }
        menu.showMenu();
    }

    private void findView() {
        // Screen width in pixels; onActivityResult uses it to tell whether the selected tab is off
        // screen.
        width = getResources().getDisplayMetrics().widthPixels;
        height = getResources().getDisplayMetrics().heightPixels;
        // setFragment recognises this tag by the name "首页" and adds no fragment for it, because
        // mainFragment already fills index 0.
        firstTag = new TagGroup();
        firstTag.setName("首页");
        firstTag.setID(0);
        firstTag.setCanUserPublish(false);
        firstTag.setCanUserVisit(false);
        firstTag.setHasChecked(true);
        firstTag.setIsDefault(true);
        firstTag.setFixed(true);

        // Both lists are seeded together so they start aligned at index 0.
        Collections.addAll(foucesTagGroups, firstTag);
        mainFragment = new Fragment_main();
        Collections.addAll(fragments, mainFragment);
        root_tag = (LinearLayout) findViewById(R.id.root_tag);
        leftMenu = new Fragment_LeftMenu();
        rightMenu = new Fragment_RightMenu();
        titleView = this.findViewById(R.id.titleview);
        add = (LinearLayout) findViewById(R.id.add);
        head_left = (ImageButton) titleView.findViewById(R.id.head_leftbtn);
        head_right = (ImageButton) titleView.findViewById(R.id.history_magazine);
        sub = (ImageButton) titleView.findViewById(R.id.sub);
        fragment_container = (FrameLayout) findViewById(R.id.frag_container);
        fragmentManager = getSupportFragmentManager();
        hsv = (HorizontalScrollView) findViewById(R.id.hsv);
        rg = (RadioGroup) findViewById(R.id.rg);
    }

    /**
     * 根据加载的tag设置fragment
     */
    private void setFragment() {
        // Walks the followed tags in order and appends one fragment per tag except the home tag,
        // keeping both lists the same length. For example, tags [首页, A type 2, B publishable, C
        // type 102, D] produce [main, Magazine, Evalution, Uncle, Article].
        int size = foucesTagGroups.size();
        for (int i = 0; i < size; i++) {
            TagGroup tagGroup = foucesTagGroups.get(i);
            // A type 2 tag gets a MagazineFragment, even if it is named "首页".
            if (tagGroup.getName().equals("首页") || tagGroup.getType() == 2) {
                if (tagGroup.getType() == 2) {
                    magazineFragment = new MagazineFragment();
                    fragments.add(magazineFragment);
                }
            } else {
                // Tags users can publish to get an EvalutionFragment; otherwise type 102 gets an
                // UncleFragment and the rest get an ArticleFragment, each given GroupID and
                // TagName.
                if (!tagGroup.isCanUserPublish()) {
                    if (tagGroup.getType() != 102) {
                        ArticleFragment fragment = new ArticleFragment();
                        Bundle data = new Bundle();
                        data.putInt("GroupID", tagGroup.getID());
                        data.putString("TagName", tagGroup.getName());
                        fragment.setArguments(data);
                        fragments.add(fragment);
                    } else {  //获取大叔
                        UncleFragment uncleFragment = new UncleFragment();
                        Bundle data = new Bundle();
                        data.putInt("GroupID", tagGroup.getID());
                        data.putString("TagName", tagGroup.getName());
                        uncleFragment.setArguments(data);
                        fragments.add(uncleFragment);
                    }

                } else {
                    EvalutionFragment fragment = new EvalutionFragment();
                    Bundle data = new Bundle();
                    data.putInt("GroupID", tagGroup.getID());
                    data.putString("TagName", tagGroup.getName());
                    fragment.setArguments(data);
                    fragments.add(fragment);
                }
            }
        }
    }

    /**
     * 显示或关闭slidingmenu
     */
    private void showMenu() {
        // Opens or closes whichever panel is set at the moment.
        menu.toggle();
    }

    /**
     * 添加首页Fragment
     */
    private void AddMainFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frag_container, mainFragment);
        transaction.addToBackStack(null);
        transaction.commit();
        // Recorded so showView and the sub button treat the home fragment as current.
        currFragment = mainFragment;
    }

    /**
     * 添加当前选中的Fragment
     */
    public void AddCurrFragment() {
        // Does nothing until a fragment has been made current.
        if (currFragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(currFragment);
            transaction.replace(R.id.frag_container, currFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * Replaces the container content with the given fragment and makes it current; each switch
     * adds a back stack entry.
     */
    public void AddFragment(Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frag_container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
        currFragment = fragment;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // An open menu closes first. Otherwise the first press shows a toast and a second press
        // within 3000 ms exits: a press at 10000 and another at 12000 differ by 2000, so finish
        // runs. super.onBackPressed is never called, so the back key does not pop fragment back
        // stack entries.
        if (menu.isMenuShowing()) {
            menu.toggle();
        } else {

            lasttime = System.currentTimeMillis();
            if (lasttime - firsttime < 3000) {
                finish();
            } else {
                showShortToast("在按一次退出程序！");
                firsttime = lasttime;
            }
        }

    }

    /**
     * 从服务器获取apk最新的version
     */
    private void getNetVersionCode() {
        //获取当前的apk的version
        final int appVersionCode = getVersionCode();
        isLand();
        String apiurl = UrlContant.Version_Check;
        // The query carries the installed version code.
        String url = "AppSource=" + UrlContant.AppSource + "&Mac=" + UrlContant.initMac(this) + "&VersionCode=" + appVersionCode;
        String signUrl = EncryptData.SignString(url + "&ApiSecret=" + UrlContant.ApiSecret);
        url += "&Sign=" + signUrl;
        apiurl += "?" + url;
        Log.e("zgs 查看当前版本url", apiurl);
        util.getDataFromService(apiurl, new VolleyUtil.Success() {
            @Override
            public void doSuccess(String success) {
                try {
                    JSONObject object = new JSONObject(success);
                    int rs = object.optInt("result");
                    if (1 == rs) {
                        JSONObject data = object.optJSONObject("data");
                        final UpdateInfo updateInfo = new UpdateInfo();
                        updateInfo.parseData(data);
                        // The dialog appears only when the server's version code is greater; an
                        // equal or lower code gives no prompt.
                        if (appVersionCode < updateInfo.getVersionCode()) {
                            UIUtils.showAlertDialog(MainActivity.this, "提示", "有新版本是否更新", "是", "否", new UIUtils.DialogClickListener() {
                                @Override
                                public void onDialogClick(int which) {
                                    // Only the positive button starts UpdateService with the
                                    // download URL.
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        Intent intent = new Intent(getApplicationContext(), UpdateService.class);
                                        intent.putExtra("DownLoadUrl", updateInfo.getAppDownloadURL());
                                        startService(intent);
                                    }
                                }
                            });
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
     * 获取当前的apkcode
     */
    private int getVersionCode() {
        // Reads the versionCode of this app's own package.
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        //获取应用版本号版本号
        return packInfo.versionCode;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes first to the visible current fragment, so fragments that started
        // activities get their results; request code 1 is then handled here.
        if (currFragment != null && currFragment.isVisible()) {
            currFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // The returned list replaces the followed list as a whole.
            getTagGroupsData = data.getParcelableArrayListExtra("data");
            foucesTagGroups = getTagGroupsData;
            choseTagGroup = data.getParcelableExtra("choseTagGroup");
            // The order matters: tabs and fragments are cleared, index 0 is reseeded with the home
            // tab and mainFragment, then setFragment and setOnClick rebuild the rest. setOnClick
            // skips index 0, so the returned list is expected to have the home tag first.
            root_tag.removeAllViews();
            fragments.clear();
            Collections.addAll(fragments, mainFragment);
            AddTitle(firstTag);
            setFragment();
            setOnClick();
            // Prefers the chosen tag, then the last tapped tag, and falls back to 0 (home) when
            // indexOf gives -1, for example because that tag is no longer followed.
            int target;
            if (choseTagGroup != null) {
                target = foucesTagGroups.indexOf(choseTagGroup);
                if (target == -1) {
                    target = 0;
                }
            } else {
                target = foucesTagGroups.indexOf(currentGroup);
                if (target == -1) {
                    target = 0;
                }
            }
            // The fragment and the tab at the same index are shown and selected together.
            AddFragment(fragments.get(target));
            showView();
            tempview = root_tag.getChildAt(target);
            tempview.setSelected(true);
            final Rect rect2 = new Rect();
            final Point globalOffset = new Point();
            // Posting waits until the rebuilt tabs are laid out, so the global position is valid.
            tempview.post(new Runnable() {
                @Override
                public void run() {
                    tempview.getGlobalVisibleRect(rect2, globalOffset);
                    int x2 = globalOffset.x;
                    Log.e("zgs x2", x2 + "");
                    Log.e("zgs rect2 left ", rect2.left + "");
                    // Scrolls when the tab starts under or past the add button, or left of the
                    // screen. With width 1080 and add 120 the limit is 960: x2 = 1000 scrolls by
                    // 1000 and x2 = 500 does not scroll.
                    if (x2 > width - add.getWidth() || x2 < 0) {
                        hsv.scrollBy(x2, 0);
                    }
                }
            });
        }
    }

    /**
     * 当前是否登录
     */
    private boolean isLand() {
        // When the "isLand" flag is set, Token, UserID and PhoneNumber come from "landInfo";
        // otherwise Token and UserID come from "MacLandInfo" and PhoneNumber keeps its old value.
        // Callers here use the fields it sets, not the returned flag.
        SharedPreferences spf = getSharedPreferences("landInfo", 0);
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
     * Appends a tab TextView to root_tag with its TagGroup as tag, a 15dp left margin, 16sp text
     * and a colour list that changes with selection.
     */
    public void AddTitle(final TagGroup tagGroup) {
        final TextView tv = new TextView(this);
        tv.setTag(tagGroup);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        params.leftMargin = BitmapUtil.dip2px(this, 15);
        root_tag.addView(tv, params);
        tv.setText(tagGroup.getName());
        tv.setTextColor(getResources().getColorStateList(R.color.radioseler));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setGravity(Gravity.CENTER);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tempview.setSelected(false);
                tempview = v;
                tempview.setSelected(true);
                // The fragment is found at the tag's index in foucesTagGroups; a tag at index 3
                // opens fragments.get(3).
                AddFragment(fragments.get(foucesTagGroups.indexOf(tagGroup)));
                currentGroup = tagGroup;
                showView();
            }
        });
    }

    /**
     * Adds tabs from index 1 because the home tab is added separately through AddTitle(firstTag).
     * The bound is fragments.size(), which equals foucesTagGroups.size() once setFragment has run.
     */
    private void setOnClick() {
        int size = fragments.size();
        for (int i = 1; i < size; i++) {
            TagGroup tagGroup = foucesTagGroups.get(i);
            AddTitle(tagGroup);
        }
    }
}
