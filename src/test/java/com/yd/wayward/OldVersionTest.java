/*
 * Robolectric tests for the screens of the com.yd.wayward.Activity package and their fragments,
 * run against the OldApi module of a StubServer: the home feed and its paging, channel tabs, the
 * magazine and its menus, the left menu, tag editing, posting, an article's comments and likes,
 * sharing, log in, password reset, profile editing and feedback. setUp gets a server and its
 * OldApi module, whose users, tokens, articles, follows, comments, likes, reports, codes and
 * suggestions tests seed and inspect. Helpers start activities through setup(), wait for the tab
 * bar that the server's reply fills, find tabs by label, count list rows without headers and
 * footers, and drive scrolling and pull to refresh through the lists' own handlers. The last two
 * tests skip the screens and send signed GET requests to check the server's rules.
 */
package com.yd.wayward;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yd.wayward.Activity.MainActivity;
import com.yd.wayward.Activity.InfoActivity;
import com.yd.wayward.Activity.InfroFilldataActivity;
import com.yd.wayward.Activity.LandActivity;
import com.yd.wayward.Activity.ResetActivity;
import com.yd.wayward.Activity.ShareActivity;
import com.yd.wayward.Activity.SubEvalutionActivity;
import com.yd.wayward.Activity.SuggestActivity;
import com.yd.wayward.Activity.TagChannelActivity;
import com.yd.wayward.Activity.UserInformationActivity;
import com.yd.wayward.Activity.MagazineActivity;
import com.yd.wayward.Activity.MagazineThemeActivity;
import com.yd.wayward.fragment.ArticleFragment;
import com.yd.wayward.fragment.EvalutionFragment;
import com.yd.wayward.fragment.Fragment_RightMenu;
import com.yd.wayward.fragment.Fragment_main;
import com.yd.wayward.fragment.MagazineFragment;
import com.yd.wayward.fragment.UncleFragment;
import com.yd.wayward.service.UpdateService;
import com.yd.wayward.util.EncryptData;
import com.yd.wayward.util.UrlContant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import stub.OldApi;
import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older version's screens (package com.yd.wayward.Activity and its fragments) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OldVersionTest {
    /**
     * The server for this test; its log of request lines is read to count calls.
     */
    private StubServer server;
    /**
     * Holds the data of the older API: users, tokens, articles, follows, likes, reports, comments,
     * SMS codes and suggestions.
     */
    private OldApi old;

    @Before
    public void setUp() {
        server = TestSupport.server();
        old = server.module(OldApi.class);
    }

    // ---- helpers ----

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Builds the activity with the given intent and runs it to resumed, so extras reach it just as
     * a real start would deliver them.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout tabs = (LinearLayout) main.findViewById(R.id.root_tag);
        // The tab bar is filled from a server reply; more than one child means the tabs have
        // arrived and lookups by label can work.
        TestSupport.idleUntil(() -> tabs.getChildCount() > 1);
        return main;
    }

    /** A list's rows without its headers and footers. */
    private static int rows(ListView list) {
        // A missing adapter counts as 0 rows. The adapter's count includes header and footer
        // views, so both are subtracted: an adapter count of 12 with one header and one footer
        // gives 10 rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static ListView list(Fragment f, int id) {
        return (ListView) f.getView().findViewById(id);
    }

    /** Scrolls the list to its end as the user does: the last row in view, then the scroll stops. */
    private static void scrollToEnd(ListView list) throws Exception {
        // The scroll listener is set by the app and has no getter, so it is read from the private
        // AbsListView field.
        Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
        f.setAccessible(true);
        AbsListView.OnScrollListener l = (AbsListView.OnScrollListener) f.get(list);
        int count = list.getAdapter().getCount();
        // First visible 1 with count minus 1 rows visible adds up to the total, which is how
        // reaching the last row looks to the listener.
        l.onScroll(list, 1, count - 1, count);
        l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Two seconds of main looper time let the posted load-more work run.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
    }

    /** Pulls the list down as the user does: the refresh layout hands on to its handler. */
    private static void pull(in.srain.cube.views.ptr.PtrFrameLayout ptr) throws Exception {
        // The refresh layout's handler is private, so it is read by reflection and its
        // onRefreshBegin is called directly, running the same refresh a pull gives without the
        // drag.
        Field f = in.srain.cube.views.ptr.PtrFrameLayout.class.getDeclaredField("mPtrHandler");
        f.setAccessible(true);
        ((in.srain.cube.views.ptr.PtrHandler) f.get(ptr)).onRefreshBegin(ptr);
    }

    private static TextView tab(MainActivity main, String name) {
        LinearLayout tabs = (LinearLayout) main.findViewById(R.id.root_tag);
        // Tabs are matched on their full label; each child of the bar is taken to be a TextView.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tv = (TextView) tabs.getChildAt(i);
            if (tv.getText().toString().equals(name)) {
                return tv;
            }
        }
        // A missing label fails the test here rather than with a null later.
        throw new AssertionError("no tab " + name);
    }

    /** Logged in as LandActivity leaves it: landInfo and userInfo. */
    private String loginAs(String userId) {
        // The token is made from the user id and registered on the server, so requests carrying it
        // are accepted as that user.
        String token = "token" + userId;
        old.tokens.put(token, userId);
        JsonObject u = old.users.get(userId);
        // Writes the landInfo and userInfo values that LandActivity stores after a login; commit
        // writes them before the next activity is created and reads them.
        app().getSharedPreferences("landInfo", Context.MODE_PRIVATE).edit().putBoolean("isLand", true)
                .putString("Token", token).putString("UserID", userId)
                .putString("PhoneNumber", u.get("PhoneNum").getAsString()).commit();
        app().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                .putString("NickName", u.get("NickName").getAsString())
                .putString("HeadImage", u.get("HeadImage").getAsString()).commit();
        return token;
    }

    private static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A GET signed as the older screens sign it; answers the body. */
    private static String call(String address, String query) throws Exception {
        // The signature covers the query followed by the ApiSecret parameter and goes in the Sign
        // parameter, the same scheme the screens use.
        return get(address, query, EncryptData.SignString(query + "&ApiSecret=" + UrlContant.ApiSecret));
    }

    private static String get(String address, String query, String sign) throws Exception {
        // The query and signature are appended to the address unchanged, so callers must pass any
        // value encoding they want.
        HttpURLConnection c = (HttpURLConnection) new URL(address + "?" + query + "&Sign=" + sign).openConnection();
        try (InputStream in = c.getInputStream(); Scanner sc = new Scanner(in, "UTF-8")) {
            // The \A delimiter matches only at the start of input, so the next token is the whole
            // response body.
            return sc.useDelimiter("\\A").next();
        }
    }

    // ---- home feed and the update check at start ----

    @Test
    public void homeFeedShowsCarouselAndArticlesAndRandomPostsOnPull() throws Exception {
        MainActivity main = startMain();
        // The home fragment is the one shown first, read from the activity's currFragment.
        Fragment_main home = (Fragment_main) main.currFragment;
        ListView list = list(home, R.id.article_listview);
        TestSupport.idleUntil(() -> rows(list) == 10);
        // Position 0 is the carousel header; its title view sits two levels below the view that
        // holds the ViewPager.
        TextView carouselTitle = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_title);
        android.support.v4.view.ViewPager carousel = (android.support.v4.view.ViewPager) ((View) carouselTitle.getParent().getParent())
                .findViewById(R.id.atticle_vp);
        TestSupport.idleUntil(() -> carousel.getAdapter().getCount() == 3);
        // The title shown is one of the three carousel items, depending on which page is current.
        assertTrue(carouselTitle.getText().toString().matches("今日头条：吃瓜指南|本周最热|编辑推荐"));
        // the top article first; the rows show title and read count
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("精选文章12", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());

        in.srain.cube.views.ptr.PtrClassicFrameLayout ptr = (in.srain.cube.views.ptr.PtrClassicFrameLayout)
                home.getView().findViewById(R.id.artcile_pull_resh);
        pull(ptr);
        // Pulling asks the server for random posts; the wait ends when that request appears in the
        // log.
        TestSupport.idleUntil(() -> server.log.stream().anyMatch(l -> l.startsWith("/OldApi/Article/MainArticle_Random")));
        // Half a second more lets the reply be put into the list.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // the random posts go to the top; one already listed moves there, so nothing is listed twice
        java.util.Set<Object> shown = new java.util.HashSet<>();
        // Items are read from position 1 to skip the carousel header; a set of the same size as
        // the row count means no item appears twice.
        for (int i = 1; i <= rows(list); i++) {
            shown.add(list.getAdapter().getItem(i));
        }
        // Up to three random posts are added, so the feed holds between 10 and 13 rows.
        assertTrue(rows(list) >= 10 && rows(list) <= 13);
        assertEquals(rows(list), shown.size());
    }

    @Test
    public void newerVersionAtStartOffersTheDownload() {
        startMain();
        // The version check at start answers with a newer version and the activity shows a dialog
        // about it.
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("有新版本是否更新", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Agreeing starts UpdateService with the download address in the DownLoadUrl extra.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
        assertEquals(server.baseUrl() + "files/wayward_old.apk", service.getStringExtra("DownLoadUrl"));
    }

    @Test
    public void homeFeedPagesToTheEndOfTheList() throws Exception {
        MainActivity main = startMain();
        Fragment_main home = (Fragment_main) main.currFragment;
        ListView list = list(home, R.id.article_listview);
        TestSupport.idleUntil(() -> rows(list) == 10);
        scrollToEnd(list);
        // The second page adds four articles; the next scroll finds no more, and the footer says
        // so while the row count stays 14.
        TestSupport.idleUntil(() -> rows(list) == 14);
        scrollToEnd(list);
        TextView foot = (TextView) list.findViewById(R.id.tv_load);
        TestSupport.idleUntil(() -> foot.getText().toString().equals("没有更多了"));
        assertEquals(14, rows(list));
    }

    // ---- the uncle tab and the channels of the followed tags ----

    private static Fragment openTab(MainActivity main, String name) {
        tab(main, name).performClick();
        // Idling lets the tab's fragment transaction run before currFragment is read.
        ShadowLooper.idleMainLooper();
        return main.currFragment;
    }

    @Test
    public void channelListsItsArticlesAndCountsAReadingOnReturn() {
        MainActivity main = startMain();
        ArticleFragment channel = (ArticleFragment) openTab(main, "精选");
        ListView list = list(channel, R.id.article_listview);
        TestSupport.idleUntil(() -> rows(list) == 10);
        View row = list.getAdapter().getView(1, null, list);
        // The first article row of the channel shows a read count of 120.
        assertEquals("120", ((TextView) row.findViewById(R.id.ReadCount)).getText().toString());
        row.performClick();
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        // The row was opened for a result; starting InfoActivity with that intent makes the server
        // count a reading.
        InfoActivity info = start(InfoActivity.class, open);
        TextView title = (TextView) ((ListView) info.findViewById(R.id.info_listView)).getAdapter()
                .getView(0, null, null).findViewById(R.id.tv_Dre);
        // Article 112's ViewCount on the server goes from 120 to 121 once the page has loaded.
        TestSupport.idleUntil(() -> old.article(112).get("ViewCount").getAsInt() == 121);
        info.onBackPressed();
        // The article page's result is handed to the main screen, which is how the row learns the
        // new count without reloading.
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, shadowOf(info).getResultIntent());
        row = list.getAdapter().getView(1, null, list);
        assertEquals("121", ((TextView) row.findViewById(R.id.ReadCount)).getText().toString());
    }

    @Test
    public void evaluationChannelLikesAndReportsAPost() {
        MainActivity main = startMain();
        EvalutionFragment channel = (EvalutionFragment) openTab(main, "评测");
        ListView list = list(channel, R.id.list_evaluation);
        // The evaluation channel lists three posts, with 评测3 first.
        TestSupport.idleUntil(() -> rows(list) == 3);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("评测3", ((TextView) row.findViewById(R.id.evalution_title)).getText().toString());
        // Liking marks the button selected, shows a count of 1, and the server records the like
        // under the device's mac key.
        TextView pray = (TextView) row.findViewById(R.id.evalution_pray);
        pray.performClick();
        TestSupport.idleUntil(pray::isSelected);
        assertEquals("1", pray.getText().toString());
        assertTrue(old.articleLikes.get(203).contains("mac:" + UrlContant.initMac(main)));

        row.findViewById(R.id.report).performClick();
        // Reporting asks for confirmation first; only the positive answer sends the report.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("你确认要举报吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(() -> "举报成功！".equals(latestToast()));
        assertTrue(old.reports.get(203).contains("mac:" + UrlContant.initMac(main)));
    }

    @Test
    public void uncleChannelListsTheTagsArticles() {
        // Follows are seeded before start for the device's mac key, so the tab bar already
        // includes the uncle tab.
        old.follows.put("mac:" + UrlContant.initMac(app()), new java.util.ArrayList<>(java.util.Arrays.asList(1, 4)));
        MainActivity main = startMain();
        UncleFragment uncle = (UncleFragment) openTab(main, "大叔");
        ListView list = list(uncle, R.id.uncle_listview);
        TestSupport.idleUntil(() -> rows(list) == 2);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("大叔说2", ((TextView) row.findViewById(R.id.title)).getText().toString());
        row.performClick();
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        // Opening a row passes the article ID in the ArticleID extra.
        assertEquals(402, open.getIntExtra("ArticleID", 0));
    }

    @Test
    public void magazineShowsCoversPagesHistoryAndCategories() {
        MainActivity main = startMain();
        // The right menu is a fragment of MainActivity; its history and category lists load at
        // start with two entries each.
        Fragment_RightMenu right = (Fragment_RightMenu) main.getSupportFragmentManager().findFragmentById(R.id.right_menu_fragment);
        ListView history = (ListView) right.getView().findViewById(R.id.list_history);
        ListView categories = (ListView) right.getView().findViewById(R.id.list_tag);
        TestSupport.idleUntil(() -> history.getAdapter().getCount() == 2 && categories.getAdapter().getCount() == 2);
        assertEquals("第2期:夏日号", ((TextView) history.getAdapter().getView(0, null, history)
                .findViewById(R.id.magazine_title)).getText().toString());

        MagazineFragment magazine = (MagazineFragment) openTab(main, "杂志");
        android.support.v4.view.ViewPager covers = (android.support.v4.view.ViewPager) magazine.getView().findViewById(R.id.vp);
        // The covers need both the adapter's two pages and at least one child view before a cover
        // can be clicked.
        TestSupport.idleUntil(() -> covers.getAdapter().getCount() == 2 && covers.getChildCount() > 0);
        covers.getChildAt(0).performClick();
        // The click starts the magazine screen only after a reply, so the test waits for the
        // start.
        TestSupport.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        MagazineActivity pages = start(MagazineActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals(2, ((android.support.v4.view.ViewPager) pages.findViewById(R.id.viewpager)).getAdapter().getCount());

        // The history_magazine button opens the right menu; feilei then shows the category view.
        main.findViewById(R.id.history_magazine).performClick();
        right.getView().findViewById(R.id.feilei).performClick();
        assertEquals(View.VISIBLE, right.getView().findViewById(R.id.feilei_shitu).getVisibility());
        View people = categories.getAdapter().getView(0, null, categories);
        people.performClick();
        Intent theme = shadowOf(main).getNextStartedActivity();
        assertEquals("人物", theme.getStringExtra("Tag"));
        // The category screen is started with the Tag extra of the tapped category and shows three
        // pictures.
        MagazineThemeActivity grid = start(MagazineThemeActivity.class, theme);
        android.widget.GridView pictures = (android.widget.GridView) grid.findViewById(R.id.grid_picture);
        TestSupport.idleUntil(() -> pictures.getAdapter().getCount() == 3);
        // Tapping picture 2 opens the magazine screen at page 2.
        pictures.performItemClick(null, 2, 2);
        MagazineActivity tapped = start(MagazineActivity.class, shadowOf(grid).getNextStartedActivity());
        assertEquals(2, ((android.support.v4.view.ViewPager) tapped.findViewById(R.id.viewpager)).getCurrentItem());
    }

    /**
     * Counts requests to the Journal path in the server log; the trailing space keeps one path
     * from matching a longer one that starts the same.
     */
    private int asked(String path) {
        int n = 0;
        for (String line : server.log) {
            n += line.startsWith("/OldApi/Journal/" + path + " ") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void magazineMenuAsksAFailedLoadOnceMoreAndOpensNothingAfterTheScreenCloses() {
        // Both menu requests fail at the server, so each failed load can be seen asking again.
        StubServer.Handler down = r -> {
            throw new java.io.IOException("server down");
        };
        server.route("/OldApi/Journal/Journal_info", down);
        server.route("/OldApi/Journal/Journal_taginfo", down);
        startMain();
        // Each request is made twice, the first try and one retry.
        TestSupport.idleUntil(() -> asked("Journal_info") == 2 && asked("Journal_taginfo") == 2);
        // Waiting half a second more and finding the counts still at 2 shows no further retry
        // happens.
        long end = System.currentTimeMillis() + 500;
        TestSupport.idleUntil(() -> System.currentTimeMillis() > end);
        assertEquals(2, asked("Journal_info"));
        assertEquals(2, asked("Journal_taginfo"));

        // The counts restart at zero after reset, as the later wait for a single Journal_list
        // request relies on, and the menus load normally again.
        server.reset();
        org.robolectric.android.controller.ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        Fragment_RightMenu right = (Fragment_RightMenu) c.get().getSupportFragmentManager().findFragmentById(R.id.right_menu_fragment);
        ListView history = (ListView) right.getView().findViewById(R.id.list_history);
        TestSupport.idleUntil(() -> history.getAdapter().getCount() == 2);
        server.route("/OldApi/Journal/Journal_list", down);
        // Tapping a history entry loads that issue's page list; with the route failing it is asked
        // twice and ends in the network error toast.
        history.performItemClick(null, 0, 0);
        TestSupport.idleUntil(() -> asked("Journal_list") == 2);
        long end2 = System.currentTimeMillis() + 500;
        TestSupport.idleUntil(() -> System.currentTimeMillis() > end2);
        assertEquals(2, asked("Journal_list"));
        assertEquals("网络异常！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // on the magazine tab, no other page cancels the app's requests when the screen closes
        server.reset();
        // After reset the tab bar has to be rebuilt before the magazine tab can be opened.
        TestSupport.idleUntil(() -> ((LinearLayout) c.get().findViewById(R.id.root_tag)).getChildCount() > 1);
        openTab(c.get(), "杂志");
        history.performItemClick(null, 1, 0);
        // The activity is destroyed right after the tap, while the request is still out.
        c.pause().stop().destroy();
        TestSupport.idleUntil(() -> asked("Journal_list") == 1);
        long end3 = System.currentTimeMillis() + 500;
        TestSupport.idleUntil(() -> System.currentTimeMillis() > end3);
        // The request still reaches the server once, but its reply must not start a screen for the
        // closed activity.
        assertTrue(shadowOf(c.get()).getNextStartedActivity() == null);
    }

    @Test
    public void nightSwitchInTheLeftMenuDressesTheScreen() {
        MainActivity main = startMain();
        Fragment left = main.getSupportFragmentManager().findFragmentById(R.id.left_menu_fragment);
        main.findViewById(R.id.head_leftbtn).performClick();
        // The night switch sits in the left menu, which the header button opens first.
        left.getView().findViewById(R.id.root_night).performClick();
        ShadowLooper.idleMainLooper();
        // Night mode is stored as mode 1 in the NightOwlDemo preferences, and the current fragment
        // stays attached after the screen is restyled.
        assertEquals(1, main.getSharedPreferences("NightOwlDemo", Context.MODE_PRIVATE).getInt("mode", 0));
        assertTrue(main.currFragment.isAdded());
    }

    // ---- editing the followed tags ----

    @Test
    public void followingAnotherTagAddsItsTab() {
        MainActivity main = startMain();
        main.findViewById(R.id.add).performClick();
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        // The tag screen was started for a result; its answer is later handed back to the main
        // screen.
        TagChannelActivity channels = start(TagChannelActivity.class, open);
        // the second grid holds the tags that can be added; 大叔 is the first of them
        java.util.List<android.widget.GridView> grids = new java.util.ArrayList<>();
        // Grids are collected in view order, so the first is the followed tags and the second the
        // ones that can be added.
        collectGrids(channels.findViewById(R.id.easytipdragview), grids);
        android.widget.GridView add = grids.get(1);
        assertEquals("大叔", ((com.yd.wayward.Entriy.GroupTip) add.getAdapter().getItem(0)).getTip());
        add.performItemClick(null, 0, 0);
        // Leaving the screen sends the new follow list, stored on the server under the device's
        // mac key.
        channels.onBackPressed();
        String who = "mac:" + UrlContant.initMac(main);
        TestSupport.idleUntil(() -> old.follows.containsKey(who));
        // The added tag 4 joins the default tags 1 to 3.
        assertEquals(java.util.Arrays.asList(1, 2, 3, 4), old.follows.get(who));
        // The main screen rebuilds its tabs from the returned result, and the new tab opens an
        // UncleFragment.
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, shadowOf(channels).getResultIntent());
        assertTrue(openTab(main, "大叔") instanceof UncleFragment);
    }

    /**
     * Walks the view tree depth first and stops at each GridView without looking inside it.
     */
    private static void collectGrids(View v, java.util.List<android.widget.GridView> into) {
        if (v instanceof android.widget.GridView) {
            into.add((android.widget.GridView) v);
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collectGrids(((android.view.ViewGroup) v).getChildAt(i), into);
            }
        }
    }

    // ---- publishing an evaluation post with a picture ----

    /** Answers the gallery pick the screen started with a small picture file. */
    private static void pickPicture(Activity host) throws Exception {
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A 40 by 30 PNG is written to the cache directory and returned as a file uri.
        java.io.File file = new java.io.File(app().getCacheDir(), "picked.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(file)));
    }

    @Test
    public void evaluationPostWithAPictureIsPublished() throws Exception {
        // User 2 is logged in before the screen starts, so the post is sent as that user.
        loginAs("2");
        Intent intent = new Intent(app(), SubEvalutionActivity.class).putExtra("SubTitle", "发布评测").putExtra("GroupID", 2);
        SubEvalutionActivity sub = start(SubEvalutionActivity.class, intent);
        sub.findViewById(R.id.upLoad).performClick();
        pickPicture(sub);
        // The picture is uploaded as soon as it is picked, and the upload's toast is the first one
        // shown.
        TestSupport.idleUntil(() -> ShadowToast.shownToastCount() == 1);
        ((EditText) sub.findViewById(R.id.sub_title)).setText("新评测");
        ((EditText) sub.findViewById(R.id.sub_content)).setText("很好用[赞]");
        sub.findViewById(R.id.title_popmenu).performClick();
        // Publishing goes through a confirmation dialog; its sure button sends the post.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
        // Nineteen articles are seeded, so the new post is the twentieth and sits at index 19.
        TestSupport.idleUntil(() -> old.articles.size() == 20);
        JsonObject post = old.articles.get(19);
        assertEquals("新评测", post.get("Title").getAsString());
        assertEquals("很好用[赞]", post.get("SimpleDescribe").getAsString());
        assertEquals("2", post.get("UserID").getAsString());
        assertNotNull(server.file(post.getAsJsonArray("Images").get(0).getAsString()));
        // The content field is cleared once the post is accepted.
        TestSupport.idleUntil(() -> ((EditText) sub.findViewById(R.id.sub_content)).getText().length() == 0);
    }

    // ---- an article with its comments, replies, like and share ----

    @Test
    public void articlePageTakesCommentsRepliesAndALike() {
        loginAs("1");
        // The extras name the article, its list position and the titles the screen shows.
        Intent intent = new Intent(app(), InfoActivity.class).putExtra("ArticleID", 112).putExtra("position", 0)
                .putExtra("Title", "首页推荐").putExtra("ArticleTitle", "精选文章12");
        InfoActivity info = start(InfoActivity.class, intent);
        ListView list = (ListView) info.findViewById(R.id.info_listView);
        // Article 112 starts with two comments; position 0 is the article header.
        TestSupport.idleUntil(() -> rows(list) == 2);
        View head = list.getAdapter().getView(0, null, list);
        assertEquals("精选文章12", ((TextView) head.findViewById(R.id.tv_Dre)).getText().toString());
        View first = list.getAdapter().getView(1, null, list);
        android.text.Spanned content = (android.text.Spanned) ((TextView) first.findViewById(R.id.tv_content)).getText();
        assertEquals("好文[赞]", content.toString());
        // The comment text keeps the [赞] code in its string but shows it as one ImageSpan.
        assertEquals(1, content.getSpans(0, content.length(), android.text.style.ImageSpan.class).length);

        EditText edit = (EditText) info.findViewById(R.id.et_sendmessage);
        info.findViewById(R.id.btn_face).performClick();
        android.view.ViewGroup faces = (android.view.ViewGroup) info.findViewById(R.id.ll_facechoose);
        assertEquals(View.VISIBLE, faces.getVisibility());
        ((android.widget.GridView) faces.getChildAt(0)).performItemClick(null, 0, 0);
        assertEquals("[微笑]", edit.getText().toString());
        edit.setText("说得好");
        info.findViewById(R.id.btn_send).performClick();
        TestSupport.idleUntil(() -> rows(list) == 3);
        assertEquals("评论成功！", latestToast());
        // After the comment is accepted the list has three rows and the header's comment count
        // reads 3.
        assertEquals("3", ((TextView) head.findViewById(R.id.comment)).getText().toString());

        first.findViewById(R.id.tv_pinglun).performClick();
        // Tapping a comment's reply button names that comment above the input, so the next send is
        // a reply to it.
        assertEquals("@小污:好文[赞]", ((TextView) info.findViewById(R.id.tv_commenttocomment)).getText().toString());
        edit.setText("同意");
        info.findViewById(R.id.btn_send).performClick();
        TestSupport.idleUntil(() -> rows(list) == 4);
        JsonObject reply = old.comments.get(old.comments.size() - 1);
        // The reply is the last stored comment, pointing at comment 1 as its parent and sent by
        // user 1.
        assertEquals(1, reply.get("DirectParentCommentID").getAsInt());
        assertEquals("1", reply.get("UserID").getAsString());

        TextView pray = (TextView) head.findViewById(R.id.pray);
        pray.performClick();
        // The article like marks the header button selected and shows a count of 1.
        TestSupport.idleUntil(pray::isSelected);
        assertEquals("1", pray.getText().toString());
    }

    @Test
    public void shareFromTheArticleGoesToQQAndCloses() {
        Intent intent = new Intent(app(), InfoActivity.class).putExtra("ArticleID", 112).putExtra("ArticleTitle", "精选文章12");
        InfoActivity info = start(InfoActivity.class, intent);
        info.findViewById(R.id.title_popmenu).performClick();
        Intent open = shadowOf(info).getNextStartedActivity();
        ShareActivity share = start(ShareActivity.class, open);
        share.findViewById(R.id.share_qq).performClick();
        ShadowLooper.idleMainLooper();
        // Tencent.last holds the parameters of the last QQ share, so the title sent can be read
        // back.
        assertEquals("精选文章12", com.tencent.tauth.Tencent.last.params.getString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_TITLE));
        assertTrue(share.isFinishing());
    }

    // ---- login, its refusals, and the password reset ----

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Without a login, sending a comment opens LandActivity instead of posting.
     */
    @Test
    public void commentingLoggedOutLeadsToLoginWhichRefusesBadPasswordsAndStoresTheUser() {
        InfoActivity info = start(InfoActivity.class, new Intent(app(), InfoActivity.class).putExtra("ArticleID", 112));
        type(info, R.id.et_sendmessage, "你好");
        info.findViewById(R.id.btn_send).performClick();
        LandActivity land = start(LandActivity.class, shadowOf(info).getNextStartedActivity());

        type(land, R.id.edit_zhanghao, "13900000000");
        type(land, R.id.eidt_mima, "123456");
        land.findViewById(R.id.land).performClick();
        // Each refusal is waited for by its toast before the next attempt: unregistered phone,
        // then wrong password.
        TestSupport.idleUntil(() -> "该手机号未注册".equals(latestToast()));
        type(land, R.id.edit_zhanghao, "13800000001");
        type(land, R.id.eidt_mima, "654321");
        land.findViewById(R.id.land).performClick();
        TestSupport.idleUntil(() -> "密码错误".equals(latestToast()));
        type(land, R.id.eidt_mima, "123456");
        land.findViewById(R.id.land).performClick();
        TestSupport.idleUntil(land::isFinishing);
        SharedPreferences landInfo = land.getSharedPreferences("landInfo", Context.MODE_PRIVATE);
        assertTrue(landInfo.getBoolean("isLand", false));
        assertEquals("13800000001", landInfo.getString("PhoneNumber", null));
        // The stored token is the one the server gave to user 1.
        assertEquals("1", old.tokens.get(landInfo.getString("Token", null)));
        assertEquals("吃瓜大叔", land.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("NickName", null));
    }

    @Test
    public void passwordResetWithTheTextedCode() {
        LandActivity land = start(LandActivity.class, new Intent(app(), LandActivity.class));
        land.findViewById(R.id.reset_mima).performClick();
        ResetActivity reset = start(ResetActivity.class, shadowOf(land).getNextStartedActivity());
        type(reset, R.id.eidt_zhanghao, "13800000002");
        reset.findViewById(R.id.getcode).performClick();
        // The code is read from what the server texted to this phone once it appears.
        TestSupport.idleUntil(() -> old.smsCodes.containsKey("13800000002"));
        type(reset, R.id.new_password, "newpass");
        type(reset, R.id.sure_password, "newpass");
        type(reset, R.id.edit_getcode, old.smsCodes.get("13800000002"));
        reset.findViewById(R.id.sure).performClick();
        TestSupport.idleUntil(reset::isFinishing);
        assertEquals("修改密码成功!", latestToast());
        // The server keeps the new password signed with EncryptData.SignString.
        assertEquals(EncryptData.SignString("newpass"), old.users.get("2").get("Psw").getAsString());
    }

    // ---- the user's own data and the fill-in profile ----

    @Test
    public void profileSavesTheNicknameAndTheLeftMenuUploadsAnAvatarAndLogsOut() throws Exception {
        loginAs("1");
        UserInformationActivity profile = start(UserInformationActivity.class, new Intent(app(), UserInformationActivity.class));
        type(profile, R.id.nickname, "新名字");
        profile.findViewById(R.id.tv_save).performClick();
        TestSupport.idleUntil(profile::isFinishing);
        assertEquals("新名字", old.users.get("1").get("NickName").getAsString());

        // A MainActivity built after the save shows the new name in the left menu.
        MainActivity main = startMain();
        Fragment left = main.getSupportFragmentManager().findFragmentById(R.id.left_menu_fragment);
        assertEquals("新名字", ((TextView) left.getView().findViewById(R.id.tv_land)).getText().toString());
        left.getView().findViewById(R.id.head).performClick();
        String before = old.users.get("1").get("HeadImage").getAsString();
        // Tapping the avatar in the left menu opens a gallery pick for the new picture, which is
        // uploaded after the pick.
        pickPicture(main);
        TestSupport.idleUntil(() -> !old.users.get("1").get("HeadImage").getAsString().equals(before));
        assertNotNull(server.file(old.users.get("1").get("HeadImage").getAsString()));

        // Logging out resets the menu label and clears isLand.
        left.getView().findViewById(R.id.root_esc).performClick();
        assertEquals("点击登陆", ((TextView) left.getView().findViewById(R.id.tv_land)).getText().toString());
        assertFalse(main.getSharedPreferences("landInfo", Context.MODE_PRIVATE).getBoolean("isLand", false));
    }

    @Test
    public void feedbackIsSentAndTheFieldClears() {
        SuggestActivity suggest = start(SuggestActivity.class, new Intent(app(), SuggestActivity.class));
        type(suggest, R.id.suggest_edit, "希望多些杂志");
        suggest.findViewById(R.id.suggest_sub).performClick();
        // The suggestion is stored on the server and the field is emptied afterwards.
        TestSupport.idleUntil(() -> old.suggestions.size() == 1);
        assertEquals("希望多些杂志", old.suggestions.get(0).get("QuestionContent").getAsString());
        TestSupport.idleUntil(() -> ((EditText) suggest.findViewById(R.id.suggest_edit)).getText().length() == 0);
    }

    @Test
    public void fillInProfileSendsAvatarCityAndAddress() throws Exception {
        loginAs("2");
        InfroFilldataActivity fill = start(InfroFilldataActivity.class, new Intent(app(), InfroFilldataActivity.class));
        fill.findViewById(R.id.userhead).performClick();
        pickPicture(fill);
        fill.findViewById(R.id.root_area).performClick();
        android.widget.PopupWindow cityPop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The city popup is closed with its default choice, which sets the shown city.
        cityPop.getContentView().findViewById(R.id.finish).performClick();
        assertEquals("北京 北京", ((TextView) fill.findViewById(R.id.tv_city)).getText().toString());
        type(fill, R.id.et_city, "海淀区");
        // The ampersand in the name checks that the value survives being sent in a query.
        type(fill, R.id.et_name, "猫&狗");
        fill.findViewById(R.id.tv_complete).performClick();
        TestSupport.idleUntil(fill::isFinishing);
        JsonObject user = old.users.get("2");
        assertEquals("猫&狗", user.get("NickName").getAsString());
        assertEquals("海淀区", user.get("Address").getAsString());
        assertNotNull(server.file(user.get("HeadImage").getAsString()));
        // The chosen area is kept locally in userInfo.
        assertEquals("北京 北京", fill.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("Area", null));
    }

    // ---- rules of the server ----

    @Test
    public void serverChecksTheSignatureOverTheDecodedQuery() throws Exception {
        String query = "AppSource=1&Mac=m1&Token=null&PageIndex=1&ArticleID=112";
        String good = EncryptData.SignString(query + "&ApiSecret=" + UrlContant.ApiSecret);
        // A correct signature gives result 1.
        assertTrue(get(UrlContant.Comment_list, query, good).contains("\"result\":1"));
        // Dropping the first character and appending a 0 keeps the length but changes the
        // signature, which must give result -1.
        assertTrue(get(UrlContant.Comment_list, query, good.substring(1) + "0").contains("\"result\":-1"));
        // a value sent encoded is signed in its plain form
        String plain = "AppSource=1&Mac=m1&Token=null&PageIndex=1&Tag=人物";
        String sign = EncryptData.SignString(plain + "&ApiSecret=" + UrlContant.ApiSecret);
        String sent = "AppSource=1&Mac=m1&Token=null&PageIndex=1&Tag=" + EncryptData.URLCodeContent("人物");
        assertTrue(get(UrlContant.Journal_taglist, sent, sign).contains("\"result\":1"));
        // an unknown token is refused
        String bad = "AppSource=1&Mac=m1&Token=nosuch&PageIndex=1&ArticleID=112";
        // A correctly signed request with a token the server does not know gives result -2.
        assertTrue(get(UrlContant.Comment_list, bad, EncryptData.SignString(bad + "&ApiSecret=" + UrlContant.ApiSecret)).contains("\"result\":-2"));
    }

    @Test
    public void repeatedLikesAreRefusedAndASecondReportTakesTheFirstBack() throws Exception {
        String article = "AppSource=1&Mac=m1&Token=null&ArticleID=201";
        // A second like from the same device is refused, and so is cancelling a like that was
        // already cancelled.
        assertTrue(call(UrlContant.Article_pray, article).contains("\"LikeCount\":1"));
        assertTrue(call(UrlContant.Article_pray, article).contains("您已经赞过了"));
        assertTrue(call(UrlContant.Article_Canclepray, article).contains("\"LikeCount\":0"));
        assertTrue(call(UrlContant.Article_Canclepray, article).contains("您还没有赞过"));
        String comment = "AppSource=1&Mac=m1&Token=null&CommentID=3";
        assertTrue(call(UrlContant.Comment_pray, comment).contains("\"LikeCount\":1"));
        // A repeated comment like gives result 0.
        assertTrue(call(UrlContant.Comment_pray, comment).contains("\"result\":0"));
        // A second report from the same device takes the first back, shown by HasCancle turning
        // true.
        assertTrue(call(UrlContant.DoAdted, article).contains("\"HasCancle\":false"));
        assertTrue(call(UrlContant.DoAdted, article).contains("\"HasCancle\":true"));
        // a comment needs a login, and a reply must answer a comment of the same article
        String guest = "AppSource=1&Mac=m1&Token=null&ArticleID=201&Content=hi&Image=&DirectParentCommentID=0";
        // Commenting with a null token is refused until the user logs in.
        assertTrue(call(UrlContant.Comment_add, guest).contains("请先登录"));
        String token = loginAs("1");
        String reply = "AppSource=1&Mac=m1&Token=" + token + "&ArticleID=201&Content=hi&Image=&DirectParentCommentID=1";
        // Comment 1 is not on article 201, so a reply to it from that article is refused.
        assertTrue(call(UrlContant.Comment_add, reply).contains("回复的评论不存在"));
    }
}
