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
import com.yd.wayward.fragment.Fragment_main;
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
    private StubServer server;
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

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout tabs = (LinearLayout) main.findViewById(R.id.root_tag);
        TestSupport.idleUntil(() -> tabs.getChildCount() > 1);
        return main;
    }

    /** A list's rows without its headers and footers. */
    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static ListView list(Fragment f, int id) {
        return (ListView) f.getView().findViewById(id);
    }

    /** Scrolls the list to its end as the user does: the last row in view, then the scroll stops. */
    private static void scrollToEnd(ListView list) throws Exception {
        Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
        f.setAccessible(true);
        AbsListView.OnScrollListener l = (AbsListView.OnScrollListener) f.get(list);
        int count = list.getAdapter().getCount();
        l.onScroll(list, 1, count - 1, count);
        l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
    }

    private static TextView tab(MainActivity main, String name) {
        LinearLayout tabs = (LinearLayout) main.findViewById(R.id.root_tag);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tv = (TextView) tabs.getChildAt(i);
            if (tv.getText().toString().equals(name)) {
                return tv;
            }
        }
        throw new AssertionError("no tab " + name);
    }

    /** Logged in as LandActivity leaves it: landInfo and userInfo. */
    private String loginAs(String userId) {
        String token = "token" + userId;
        old.tokens.put(token, userId);
        JsonObject u = old.users.get(userId);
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

    /** A signed GET as the older screens send it; answers the body. */
    private static String get(String address, String query, String sign) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(address + "?" + query + "&Sign=" + sign).openConnection();
        try (InputStream in = c.getInputStream(); Scanner sc = new Scanner(in, "UTF-8")) {
            return sc.useDelimiter("\\A").next();
        }
    }

    // ---- J1, J13: home feed and the update check at start ----

    @Test
    public void homeFeedShowsCarouselAndArticlesAndRandomPostsOnPull() {
        MainActivity main = startMain();
        Fragment_main home = (Fragment_main) main.currFragment;
        ListView list = list(home, R.id.article_listview);
        TestSupport.idleUntil(() -> rows(list) == 10);
        TextView carouselTitle = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_title);
        android.support.v4.view.ViewPager carousel = (android.support.v4.view.ViewPager) ((View) carouselTitle.getParent().getParent())
                .findViewById(R.id.atticle_vp);
        TestSupport.idleUntil(() -> carousel.getAdapter().getCount() == 3);
        assertTrue(carouselTitle.getText().toString().matches("今日头条：吃瓜指南|本周最热|编辑推荐"));
        // the top article first; the rows show title and read count
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("精选文章12", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());

        in.srain.cube.views.ptr.PtrClassicFrameLayout ptr = (in.srain.cube.views.ptr.PtrClassicFrameLayout)
                home.getView().findViewById(R.id.artcile_pull_resh);
        ptr.autoRefresh(true);
        TestSupport.idleUntil(() -> server.log.stream().anyMatch(l -> l.startsWith("/OldApi/Article/MainArticle_Random")));
        TestSupport.idleUntil(() -> !ptr.isRefreshing());
        assertEquals(10, rows(list));
    }

    @Test
    public void newerVersionAtStartOffersTheDownload() {
        startMain();
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("有新版本是否更新", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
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
        TestSupport.idleUntil(() -> rows(list) == 14);
        scrollToEnd(list);
        TextView foot = (TextView) list.findViewById(R.id.tv_load);
        TestSupport.idleUntil(() -> foot.getText().toString().equals("没有更多了"));
        assertEquals(14, rows(list));
    }

    // ---- rules of the server ----

    @Test
    public void serverChecksTheSignatureOverTheDecodedQuery() throws Exception {
        String query = "AppSource=1&Mac=m1&Token=null&PageIndex=1&ArticleID=112";
        String good = EncryptData.SignString(query + "&ApiSecret=" + UrlContant.ApiSecret);
        assertTrue(get(UrlContant.Comment_list, query, good).contains("\"result\":1"));
        assertTrue(get(UrlContant.Comment_list, query, good.substring(1) + "0").contains("\"result\":-1"));
        // a value sent encoded is signed in its plain form
        String plain = "AppSource=1&Mac=m1&Token=null&PageIndex=1&Tag=人物";
        String sign = EncryptData.SignString(plain + "&ApiSecret=" + UrlContant.ApiSecret);
        String sent = "AppSource=1&Mac=m1&Token=null&PageIndex=1&Tag=" + EncryptData.URLCodeContent("人物");
        assertTrue(get(UrlContant.Journal_taglist, sent, sign).contains("\"result\":1"));
        // an unknown token is refused
        String bad = "AppSource=1&Mac=m1&Token=nosuch&PageIndex=1&ArticleID=112";
        assertTrue(get(UrlContant.Comment_list, bad, EncryptData.SignString(bad + "&ApiSecret=" + UrlContant.ApiSecret)).contains("\"result\":-2"));
    }
}
