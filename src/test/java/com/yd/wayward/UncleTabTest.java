/*
 * Robolectric tests that drive the thorn (album) and funny (video feed) tabs of MainActivity, and
 * the activities those tabs open, against a StubServer. The helpers at the top do the setup and
 * the waiting. server writes user 1's login into SPTool, so each test calls it before building any
 * activity. tab and funnyList open a tab and wait for its content, row and scrollToEnd move
 * through the feed, and network switches the active connection and broadcasts the change. Tests
 * check views, toasts, started intents, the server's request log through count, and the server's
 * JSON through item.
 */
package com.yd.wayward;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.shuyu.gsyvideoplayer.GSYVideoPlayer;
import com.yd.wayward.activity.BigImgActivity;
import com.yd.wayward.activity.CommentItemAty;
import com.yd.wayward.activity.FunnyDetailAty;
import com.yd.wayward.activity.PlayVedeoActivity;
import com.yd.wayward.activity.PraiseArtAty;
import com.yd.wayward.fragment.FunnyFragment;
import com.yd.wayward.fragment.ThornFragment;
import com.yd.wayward.fragment.WifiFragment;
import com.yd.wayward.toolutil.HandleUncle;
import com.yd.wayward.toolutil.SPTool;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import stub.CoreApi;
import stub.StubServer;
import stub.UncleApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The thorn tab (albums) and the funny tab (videos, likes, saves, comments, likers, rules). */
@RunWith(RobolectricTestRunner.class)
public class UncleTabTest {

    // ---- the way there ----

    /** Logs in user 1 (小污) as a phone user, with a fresh token time so no refresh runs. */
    private static StubServer server(Context c) {
        // TestSupport.server() supplies the server, and the SPTool writes that follow put the
        // login state in preferences before any activity reads it.
        StubServer s = TestSupport.server();
        SPTool.put(c, "USERID", 1);
        SPTool.put(c, "TOKEN", "token-user-1");
        SPTool.put(c, "LOGTYPE", 2);
        SPTool.put(c, "TIME", System.currentTimeMillis());
        SPTool.put(c, "Name", "小污");
        return s;
    }

    /**
     * Robolectric's application is the one context used for preferences, the connectivity service
     * and broadcasts.
     */
    private static Context app() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    /**
     * setup() takes the new activity through create, start and resume, so its views exist and its
     * first requests are already sent; each call builds a separate MainActivity.
     */
    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Opens a tab of MainActivity as the user does and answers the tab fragment's view. */
    private static View tab(MainActivity main, int button, Class<? extends Fragment> type) {
        ((RadioButton) main.findViewById(button)).performClick();
        // The click only posts the fragment transaction, so the looper must run before the
        // fragment can be found.
        idle(0);
        // The tab fragment is looked up under its class name as the tag; if no fragment has that
        // tag the lookup yields null and getView throws.
        return main.getSupportFragmentManager().findFragmentByTag(type.getName()).getView();
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms and runs the tasks that fall due, so idle(3000)
        // lets delayed refresh and load-more callbacks fire.
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    private static String text(View root, int id) {
        // The view must exist and be a TextView, otherwise this throws instead of returning a
        // string.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity a, int id) {
        // Searches the whole window's decor view, so views in the activity's layout and header are
        // all found.
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Counts the log lines that start with the path followed by a space, so a longer path sharing
     * the same prefix is not counted.
     */
    private static int count(StubServer s, String path) {
        int n = 0;
        // Iteration holds the lock on s.log, so any append that takes the same lock cannot change
        // the list mid-loop.
        synchronized (s.log) {
            for (String line : s.log) {
                n += line.startsWith(path + " ") ? 1 : 0;
            }
        }
        return n;
    }

    private static Intent next(FragmentActivity a, Class<?> type) {
        // getNextStartedActivity removes the intent from the queue, so each started activity can
        // be taken only once; if none was started, i is null and getComponent throws.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    private static ListView funnyList(View v) {
        // The feed counts as ready at 12 adapter entries or more; the tests below then expect 14
        // after one load-more and 12 again after a refresh.
        ListView list = (ListView) v.findViewById(R.id.funnylist);
        TestSupport.idleUntil(() -> list.getAdapter().getCount() >= 12);
        // A short idle lets the ListView lay out its rows before row() reads them.
        idle(50);
        return list;
    }

    /** A funny-feed row as the ListView shows it (header is position 0), scrolled into view. */
    private static View row(ListView list, int item) {
        // The feed header takes position 0, so item 0 sits at list position 1.
        int pos = item + 1;
        // Scrolls only when the position is off screen; setSelection needs a looper pass before
        // the new children exist.
        if (pos < list.getFirstVisiblePosition() || pos > list.getLastVisiblePosition()) {
            list.setSelection(pos);
            idle(50);
        }
        // getChildAt indexes only the visible children. With first visible position 3, item 5
        // gives pos 6 and child index 3.
        return list.getChildAt(pos - list.getFirstVisiblePosition());
    }

    /** Scrolls the funny feed to its end the way the fragment's scroll listener hears it. */
    private static void scrollToEnd(ListView list) {
        // Reads ListView's private scroll-listener field to reach the listener the fragment
        // installed, so the listener can be called without a real scroll.
        AbsListView.OnScrollListener l = ReflectionHelpers.getField(list, "mOnScrollListener");
        int total = list.getAdapter().getCount();
        // Reports first visible total-3 and three visible rows. With 14 entries that is rows 11 to
        // 13, which ends on the last entry.
        l.onScroll(list, total - 3, 3, total);
        // The idle state change follows the scroll report, in the same order a real fling ends,
        // and the 3000 ms idle lets any delayed load run.
        l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        idle(3000);
    }

    private static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Arguments are detailed state, network type, subtype 0, available true and state
        // CONNECTED, so only the type changes between calls.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
        // Receivers only learn about the change from this broadcast, and idle(0) lets those queued
        // on the main looper run.
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(0);
    }

    /**
     * Returns the first WifiFragment whose dialog is currently showing. A dismissed one still in
     * the manager counts as absent, so a null result means no prompt is visible.
     */
    private static WifiFragment wifiDialog(FragmentActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof WifiFragment && ((WifiFragment) f).getDialog() != null && ((WifiFragment) f).getDialog().isShowing()) {
                return (WifiFragment) f;
            }
        }
        return null;
    }

    private static JsonObject item(StubServer s, int id) {
        // Returns the UncleApi module's JSON for the item with this id; tests read its Likes and
        // Saves arrays and may add to them before the app asks.
        return s.module(UncleApi.class).items.get(id);
    }

    private static boolean likedBy(JsonArray likes, int user) {
        for (JsonElement e : likes) {
            // Entries can be objects carrying UserID or bare ids. Both [{"UserID":1}] and [1]
            // match user 1.
            JsonElement id = e.isJsonObject() ? e.getAsJsonObject().get("UserID") : e;
            if (id.getAsInt() == user) {
                return true;
            }
        }
        return false;
    }

    /**
     * detail() sets this static field, and a later receiveResult passes it back. Each detail()
     * call overwrites it.
     */
    private static Intent detailIntent;

    /** Opens the detail of the first row's item (12) from the feed; waits for its header and comments. */
    private static FunnyDetailAty detail(MainActivity main, ListView list) {
        // Clicking row 0 starts FunnyDetailAty; next() then takes and checks that intent.
        row(list, 0).performClick();
        detailIntent = next(main, FunnyDetailAty.class);
        // Built from the exact intent the feed started, so the detail gets the feed's extras.
        FunnyDetailAty d = Robolectric.buildActivity(FunnyDetailAty.class, detailIntent).setup().get();
        ListView comments = (ListView) d.findViewById(R.id.video_comment);
        // Ready means the author name is filled and the comment list has five entries, the count
        // the detail tests start from.
        TestSupport.idleUntil(() -> !text(d, R.id.video_Name).isEmpty() && comments.getAdapter().getCount() == 5);
        return d;
    }

    // ---- albums ----

    @Test
    public void thornTabShowsTheBannerAndNineAlbumsAPageWithLoadMoreAndRefresh() {
        // First page, a load-more and a refresh should add up to three pagination requests.
        StubServer s = server(app());
        View v = tab(main(), R.id.rbthron, ThornFragment.class);
        RecyclerView grid = (RecyclerView) v.findViewById(R.id.thornrecy);
        // The first page yields 10 grid entries.
        TestSupport.idleUntil(() -> grid.getAdapter().getItemCount() == 10);
        ViewPager banner = (ViewPager) v.findViewById(R.id.thornvip);
        TestSupport.idleUntil(() -> banner.getAdapter() != null);
        assertEquals(3, banner.getAdapter().getCount());
        // The grid must bind before findViewHolderForAdapterPosition returns a holder.
        idle(50);
        assertEquals("海边日落", text(grid.findViewHolderForAdapterPosition(1).itemView, R.id.albumtitle));

        TwinklingRefreshLayout refresh = (TwinklingRefreshLayout) v.findViewById(R.id.twRefrsh);
        refresh.startLoadMore();
        idle(3000);
        // One load-more adds two entries, 10 to 12.
        TestSupport.idleUntil(() -> grid.getAdapter().getItemCount() == 12);
        refresh.startRefresh();
        idle(3000);
        // The count drops back to 10, not 22, so a refresh replaces the list instead of appending
        // to it.
        TestSupport.idleUntil(() -> grid.getAdapter().getItemCount() == 10);
        assertEquals(3, count(s, "/Journal/Journal_Pagination"));
    }

    /**
     * At 12 albums a second load-more shows the no-more toast, and a third neither asks the server
     * nor changes the grid.
     */
    @Test
    public void albumsEndWithNoMoreDataAndAskNoFurther() {
        StubServer s = server(app());
        View v = tab(main(), R.id.rbthron, ThornFragment.class);
        RecyclerView grid = (RecyclerView) v.findViewById(R.id.thornrecy);
        TestSupport.idleUntil(() -> grid.getAdapter().getItemCount() == 10);
        TwinklingRefreshLayout refresh = (TwinklingRefreshLayout) v.findViewById(R.id.twRefrsh);
        refresh.startLoadMore();
        idle(3000);
        TestSupport.idleUntil(() -> grid.getAdapter().getItemCount() == 12);
        refresh.startLoadMore();
        idle(3000);
        TestSupport.idleUntil(() -> "暂无更多数据".equals(ShadowToast.getTextOfLatestToast()));
        int asked = count(s, "/Journal/Journal_Pagination");
        // Clearing the toasts means the assertion below can only pass if the third load-more shows
        // its toast again.
        ShadowToast.reset();
        refresh.startLoadMore();
        idle(3000);
        assertEquals("暂无更多数据", ShadowToast.getTextOfLatestToast());
        // An unchanged count shows the third load-more sent no request.
        assertEquals(asked, count(s, "/Journal/Journal_Pagination"));
        assertEquals(12, grid.getAdapter().getItemCount());
    }

    @Test
    public void albumsFailingShowTheErrorPageAndReloadBringsThem() {
        StubServer s = server(app());
        // Every album page request now throws on the server side, so the first load fails.
        s.route("/Journal/Journal_Pagination", r -> {
            throw new IllegalStateException("down");
        });
        View v = tab(main(), R.id.rbthron, ThornFragment.class);
        // A failure shows the error page and hides the refresh layout.
        TestSupport.idleUntil(() -> v.findViewById(R.id.thorn_net_error).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, v.findViewById(R.id.twRefrsh).getVisibility());

        // After reset the route is expected to answer normally again, which the grid count below
        // depends on.
        s.reset();
        v.findViewById(R.id.img_reload).performClick();
        // 1500 ms covers any delay before the reload request goes out.
        idle(1500);
        RecyclerView grid = (RecyclerView) v.findViewById(R.id.thornrecy);
        TestSupport.idleUntil(() -> grid.getAdapter().getItemCount() == 10);
        assertEquals(View.GONE, v.findViewById(R.id.thorn_net_error).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.twRefrsh).getVisibility());
    }

    // ---- an album's pictures ----

    @Test
    public void albumCellAndAlbumBannerOpenTheAlbumsPictures() {
        StubServer s = server(app());
        // Sets Link to "4" on the first entry of adverts.get(2), so a tap on the banner below
        // should open album 4.
        s.module(CoreApi.class).adverts.get(2).get(0).getAsJsonObject().addProperty("Link", "4");
        MainActivity main = main();
        View v = tab(main, R.id.rbthron, ThornFragment.class);
        RecyclerView grid = (RecyclerView) v.findViewById(R.id.thornrecy);
        ViewPager banner = (ViewPager) v.findViewById(R.id.thornvip);
        TestSupport.idleUntil(() -> grid.getAdapter().getItemCount() == 10 && banner.getAdapter() != null);
        idle(50);

        // The click goes to the cell's inner linear view; the album at grid position 2 opens with
        // ID 2.
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.linear).performClick();
        Intent open = next(main, BigImgActivity.class);
        assertEquals(2, open.getIntExtra("ID", 0));
        BigImgActivity pics = Robolectric.buildActivity(BigImgActivity.class, open).setup().get();
        // The counter reads current index plus one over the picture count, so "1/5" at start and
        // "3/5" after setCurrentItem(2).
        TestSupport.idleUntil(() -> "1/5".equals(text(pics, R.id.curImg_Text)));
        ViewPager pager = (ViewPager) pics.findViewById(R.id.img_vip);
        assertEquals(5, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        assertEquals("3/5", text(pics, R.id.curImg_Text));

        // A tap is built from raw touch events, a down and an up at the same point 50 ms apart,
        // because the banner reacts to touches and not to performClick.
        long t = SystemClock.uptimeMillis();
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        // The ID comes from the Link set above, "4" read as 4.
        assertEquals(4, next(main, BigImgActivity.class).getIntExtra("ID", 0));
    }

    // ---- the funny feed ----

    @Test
    public void funnyFeedShowsRowsWithLikersAndCommentsAndLoadsMore() {
        StubServer s = server(app());
        MainActivity main = main();
        View v = tab(main, R.id.rbfunny, FunnyFragment.class);
        ListView list = funnyList(v);
        View first = row(list, 0);
        // Row 0 shows user 1's article; its praise line lists the liker names and then the total.
        assertEquals("小污", text(first, R.id.uncleName));
        assertEquals("孩子的作业我辅导不了了", text(first, R.id.uncleContent));
        assertEquals("[smile]吃瓜群众、段子手等2人觉得很赞", text(first, R.id.unclePraise));
        // Each row holds its own comment list; entries read as name, full-width colon, content.
        ListAdapter comments = ((ListView) first.findViewById(R.id.lv_comments)).getAdapter();
        assertEquals(2, comments.getCount());
        assertEquals("吃瓜群众：我家孩子也这样", ((TextView) comments.getView(0, null, list)).getText().toString());

        scrollToEnd(list);
        // Reaching the end loads two more entries, 12 to 14.
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 14);
        PtrFrameLayout pull = (PtrFrameLayout) v.findViewById(R.id.unclerefresh);
        // Takes the pull-to-refresh layout's private handler to start a refresh without a drag;
        // checkCanDoRefresh must allow it for the list.
        PtrHandler handler = ReflectionHelpers.getField(pull, "mPtrHandler");
        assertTrue(handler.checkCanDoRefresh(pull, list, null));
        handler.onRefreshBegin(pull);
        idle(3000);
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 12);
        // Three index requests: the first page, the load-more and the refresh.
        assertEquals(3, count(s, "/Uncle/Article_Pagination_Index"));

        // The header image gets its click listener only after its data arrives, so the test waits
        // for it; the click opens article 1.
        TestSupport.idleUntil(() -> v.findViewById(R.id.advFace).hasOnClickListeners());
        v.findViewById(R.id.advFace).performClick();
        assertEquals(1, next(main, FunnyDetailAty.class).getIntExtra("ArtID", 0));
    }

    /**
     * The feed fails first and recovers on reload; then the first end-scroll loads 12 to 14, the
     * second shows "没有更多了", and a third sends no request.
     */
    @Test
    public void funnyFeedEndsWithNoMoreAndFailingShowsTheReloadPage() {
        StubServer s = server(app());
        s.route("/Uncle/Article_Pagination_Index", r -> {
            throw new IllegalStateException("down");
        });
        View v = tab(main(), R.id.rbfunny, FunnyFragment.class);
        TestSupport.idleUntil(() -> v.findViewById(R.id.funny_net_error).getVisibility() == View.VISIBLE);
        // On failure the error page replaces the pull-to-refresh layout.
        assertEquals(View.GONE, v.findViewById(R.id.unclerefresh).getVisibility());

        s.reset();
        v.findViewById(R.id.img_reload).performClick();
        idle(1500);
        ListView list = funnyList(v);
        assertEquals(View.GONE, v.findViewById(R.id.funny_net_error).getVisibility());
        scrollToEnd(list);
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 14);
        scrollToEnd(list);
        TestSupport.idleUntil(() -> v.findViewById(R.id.tvnodata).getVisibility() == View.VISIBLE);
        assertEquals("没有更多了", text(v, R.id.tvnodata));
        int asked = count(s, "/Uncle/Article_Pagination_Index");
        scrollToEnd(list);
        // No new index request on the third end-scroll.
        assertEquals(asked, count(s, "/Uncle/Article_Pagination_Index"));
    }

    // ---- playing, and the Wi-Fi rule ----

    @Test
    public void videoCoverPlaysTheVideoOnWifi() {
        server(app());
        MainActivity main = main();
        ListView list = funnyList(tab(main, R.id.rbfunny, FunnyFragment.class));
        // The cover click opens the player with item 12's video URL.
        row(list, 0).findViewById(R.id.videoFace).performClick();
        Intent open = next(main, PlayVedeoActivity.class);
        assertTrue(open.getStringExtra("videoUrl").endsWith("files/funny12.mp4"));
        PlayVedeoActivity play = Robolectric.buildActivity(PlayVedeoActivity.class, open).setup().get();
        // The active network is set after setup, and the Wi-Fi broadcast starts playback with no
        // prompt.
        network(ConnectivityManager.TYPE_WIFI);
        GSYVideoPlayer player = (GSYVideoPlayer) play.findViewById(R.id.video_item_player);
        assertEquals(GSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
        assertTrue(wifiDialog(play) == null);
    }

    @Test
    public void onMobileDataTheVideoWaitsAndAsksBeforePlaying() {
        StubServer s = server(app());
        // Opens the player directly with a URL on the server's base address, skipping the feed.
        Intent open = new Intent(app(), PlayVedeoActivity.class).putExtra("videoUrl", s.baseUrl() + "files/funny1.mp4");
        PlayVedeoActivity play = Robolectric.buildActivity(PlayVedeoActivity.class, open).setup().get();
        // On mobile data the player stays in NORMAL state until the user agrees in the prompt.
        network(ConnectivityManager.TYPE_MOBILE);
        GSYVideoPlayer player = (GSYVideoPlayer) play.findViewById(R.id.video_item_player);
        assertEquals(GSYVideoPlayer.CURRENT_STATE_NORMAL, player.getCurrentState());
        WifiFragment ask = wifiDialog(play);
        assertNotNull(ask);
        // goPlay in the prompt starts playback.
        ask.getDialog().findViewById(R.id.goPlay).performClick();
        idle(0);
        assertEquals(GSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());

        // Another mobile broadcast during playback pauses it and shows the prompt again.
        network(ConnectivityManager.TYPE_MOBILE);
        assertEquals(GSYVideoPlayer.CURRENT_STATE_PAUSE, player.getCurrentState());
        // stopplay keeps the video paused and closes the prompt, so wifiDialog finds none.
        wifiDialog(play).getDialog().findViewById(R.id.stopplay).performClick();
        idle(0);
        assertEquals(GSYVideoPlayer.CURRENT_STATE_PAUSE, player.getCurrentState());
        assertTrue(wifiDialog(play) == null);

        // network() is not called again, so the connection is still mobile when the detail opens
        // and its player prompts too.
        MainActivity main = main();
        ListView list = funnyList(tab(main, R.id.rbfunny, FunnyFragment.class));
        FunnyDetailAty d = detail(main, list);
        assertNotNull("the detail's player asks too", wifiDialog(d));
    }

    @Test
    public void aNetworkChangeWhileTheVideoIsAwayWaitsForTheReturn() {
        StubServer s = server(app());
        Intent open = new Intent(app(), PlayVedeoActivity.class).putExtra("videoUrl", s.baseUrl() + "files/funny1.mp4");
        // The controller is kept so the test can drive pause, stop, restart and resume itself.
        org.robolectric.android.controller.ActivityController<PlayVedeoActivity> c = Robolectric.buildActivity(PlayVedeoActivity.class, open).setup();
        network(ConnectivityManager.TYPE_MOBILE);
        wifiDialog(c.get()).getDialog().findViewById(R.id.stopplay).performClick();
        idle(0);
        GSYVideoPlayer player = (GSYVideoPlayer) c.get().findViewById(R.id.video_item_player);

        // The activity is moved to the background, the state in which broadcasts must not start
        // playback.
        c.pause().stop().saveInstanceState(new android.os.Bundle());
        network(ConnectivityManager.TYPE_WIFI);
        // A Wi-Fi change while stopped leaves the player in NORMAL.
        assertEquals(GSYVideoPlayer.CURRENT_STATE_NORMAL, player.getCurrentState());
        network(ConnectivityManager.TYPE_MOBILE);
        network(ConnectivityManager.TYPE_WIFI);
        // The changes that came while stopped do not play; only the Wi-Fi broadcast after restart
        // and resume does.
        c.restart().resume();
        network(ConnectivityManager.TYPE_WIFI);
        assertEquals(GSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());

        // Going back to mobile first means the detail's player does not start as it opens.
        network(ConnectivityManager.TYPE_MOBILE);
        MainActivity main = main();
        row(funnyList(tab(main, R.id.rbfunny, FunnyFragment.class)), 0).performClick();
        org.robolectric.android.controller.ActivityController<FunnyDetailAty> d =
                Robolectric.buildActivity(FunnyDetailAty.class, next(main, FunnyDetailAty.class)).setup();
        // The detail's player is read from its private videoPlayer field.
        GSYVideoPlayer detailPlayer = ReflectionHelpers.getField(d.get(), "videoPlayer");
        d.pause().stop();
        network(ConnectivityManager.TYPE_WIFI);
        // After pause and stop, a Wi-Fi broadcast leaves the detail's player unstarted.
        assertEquals(GSYVideoPlayer.CURRENT_STATE_NORMAL, detailPlayer.getCurrentState());
    }

    // ---- quick like and save ----

    private static PopupWindow popup(ListView list, int item) {
        // The row's comment button opens the quick popup, and the application shadow hands back
        // the most recent PopupWindow.
        row(list, item).findViewById(R.id.comment).performClick();
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void rowPopupLikesAndSavesAndUnsaves() {
        StubServer s = server(app());
        ListView list = funnyList(tab(main(), R.id.rbfunny, FunnyFragment.class));
        popup(list, 0).getContentView().findViewById(R.id.praise).performClick();
        // The toast is checked before idling, so it appears during the click itself.
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        idle(0);
        // The row puts user 1's name first in the praise line and raises the count to 3.
        assertEquals("[smile]小污、吃瓜群众、段子手等3人觉得很赞", text(row(list, 0), R.id.unclePraise));
        TestSupport.idleUntil(() -> likedBy(item(s, 12).getAsJsonArray("Likes"), 1));

        popup(list, 0).getContentView().findViewById(R.id.collect).performClick();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        TestSupport.idleUntil(() -> likedBy(item(s, 12).getAsJsonArray("Saves"), 1));
        // A fresh popup shows "已收藏" once the item is saved, and a second click on collect unsaves
        // it.
        PopupWindow again = popup(list, 0);
        assertEquals("已收藏", text(again.getContentView(), R.id.collect));
        again.getContentView().findViewById(R.id.collect).performClick();
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        // Unsaving empties the item's Saves on the server.
        TestSupport.idleUntil(() -> item(s, 12).getAsJsonArray("Saves").size() == 0);
    }

    @Test
    public void aRepeatLikeIsRefusedByTheRowAndByTheServer() {
        StubServer s = server(app());
        ListView list = funnyList(tab(main(), R.id.rbfunny, FunnyFragment.class));
        // Row 1's item is already liked by user 1, so its popup reads "已赞" and refuses a second
        // like.
        PopupWindow p = popup(list, 1);
        assertEquals("已赞", text(p.getContentView(), R.id.praise));
        p.getContentView().findViewById(R.id.praise).performClick();
        assertEquals("不能重复点赞", ShadowToast.getTextOfLatestToast());

        // Calls praiseUncle for article 11 directly, bypassing the row's check, to show the server
        // also refuses the duplicate: one request, and Likes still holds one entry.
        new HandleUncle(app()).praiseUncle(11, 1, "token-user-1");
        TestSupport.idleUntil(() -> count(s, "/Uncle/Article_ActLike_Action") == 1);
        assertEquals(1, item(s, 11).getAsJsonArray("Likes").size());
    }

    // ---- the detail ----

    @Test
    public void detailLikesAndSavesAndHandsTheLikerBackToTheFirstRow() {
        StubServer s = server(app());
        network(ConnectivityManager.TYPE_WIFI);
        MainActivity main = main();
        ListView list = funnyList(tab(main, R.id.rbfunny, FunnyFragment.class));
        FunnyDetailAty d = detail(main, list);
        assertEquals("小污", text(d, R.id.video_Name));
        // The header shows two likers, both as a count and as two avatars in the grid.
        assertEquals("2人赞过", text(d, R.id.praiseCount));
        assertEquals(2, ((android.widget.GridView) d.findViewById(R.id.headImg_grid)).getAdapter().getCount());

        d.findViewById(R.id.ln_praise).performClick();
        // The count goes up during the click; a second click only shows the repeat toast.
        assertEquals("3人赞过", text(d, R.id.praiseCount));
        d.findViewById(R.id.ln_praise).performClick();
        assertEquals("不能重复点赞", ShadowToast.getTextOfLatestToast());
        d.findViewById(R.id.ln_collect).performClick();
        TestSupport.idleUntil(() -> likedBy(item(s, 12).getAsJsonArray("Likes"), 1)
                && likedBy(item(s, 12).getAsJsonArray("Saves"), 1));

        // Back sets the detail's result, and receiveResult matches detailIntent to the request
        // that started it, so the feed gets the result as it would in the app.
        d.onBackPressed();
        shadowOf(main).receiveResult(detailIntent, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        idle(0);
        // The result updates row 0's praise line with user 1 first.
        assertEquals("[smile]小污、吃瓜群众、段子手等3人觉得很赞", text(row(list, 0), R.id.unclePraise));
    }

    @Test
    public void detailThatFailedToLoadRefusesTheLikeAndTheSave() {
        StubServer s = server(app());
        // Article 999 is opened directly; the test expects its load to fail.
        Intent open = new Intent(app(), FunnyDetailAty.class).putExtra("ArtID", 999);
        FunnyDetailAty d = Robolectric.buildActivity(FunnyDetailAty.class, open).setup().get();
        TestSupport.idleUntil(() -> count(s, "/Uncle/Article_Model") == 1);
        // The request goes out on a server thread, so the test waits 300 ms of wall-clock time for
        // the answer before clicking.
        long answered = System.currentTimeMillis() + 300;
        TestSupport.idleUntil(() -> System.currentTimeMillis() > answered);
        d.findViewById(R.id.ln_praise).performClick();
        assertEquals("无法获取文章信息", ShadowToast.getTextOfLatestToast());
        int shown = ShadowToast.shownToastCount();
        d.findViewById(R.id.ln_collect).performClick();
        // Saving is refused too: exactly one more toast.
        assertEquals(shown + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void detailShowsHotAndNewCommentsAndPostsRepliesAndLikes() {
        StubServer s = server(app());
        network(ConnectivityManager.TYPE_WIFI);
        MainActivity main = main();
        FunnyDetailAty d = detail(main, funnyList(tab(main, R.id.rbfunny, FunnyFragment.class)));
        ListView comments = (ListView) d.findViewById(R.id.video_comment);
        ListAdapter a = comments.getAdapter();
        // Adapter position 1 heads the hot comments and position 2 heads all comments, which
        // starts with the newest.
        assertEquals("热门评论", text(a.getView(1, null, comments), R.id.tv_comment_type));
        assertEquals("全部评论", text(a.getView(2, null, comments), R.id.tv_comment_type));
        assertEquals("我家孩子也这样", text(a.getView(2, null, comments), R.id.tvCommentContent));
        assertEquals("查看2条回复", text(a.getView(1, null, comments), R.id.tv_comment));

        ((EditText) d.findViewById(R.id.edit_funny)).setText("太逗了");
        d.findViewById(R.id.btn_funny).performClick();
        UncleApi u = s.module(UncleApi.class);
        // Posting adds a sixth comment on the server, and it becomes the first comment under all
        // comments.
        TestSupport.idleUntil(() -> u.comments.size() == 6);
        assertEquals("太逗了", text(a.getView(2, null, comments), R.id.tvCommentContent));
        assertEquals("全部评论", text(a.getView(2, null, comments), R.id.tv_comment_type));

        // Clicking hot comment 1 opens a reply dialog tagged "1".
        comments.performItemClick(a.getView(1, null, comments), 1, 1);
        idle(0);
        DialogFragment reply = (DialogFragment) d.getSupportFragmentManager().findFragmentByTag("1");
        ((EditText) reply.getDialog().findViewById(R.id.editComment)).setText("说得对");
        reply.getDialog().findViewById(R.id.handComment).performClick();
        // The reply count rises from 2 to 3 on the page as soon as the reply is sent.
        assertEquals("查看3条回复", text(a.getView(1, null, comments), R.id.tv_comment));

        a.getView(3, null, comments).findViewById(R.id.praiseComment).performClick();
        // Liking the comment at position 3 shows "1" on its button straight away.
        assertEquals("1", text(a.getView(3, null, comments), R.id.praiseComment));
        // comments is read by key: key 6 holds the new comment, key 7 the reply with ThreadID 1,
        // and comment 2's Likes gains user 1.
        TestSupport.idleUntil(() -> u.comments.size() == 7 && likedBy(u.comments.get(2).getAsJsonArray("Likes"), 1));
        assertEquals("太逗了", u.comments.get(6).get("Content").getAsString());
        assertEquals(1, u.comments.get(7).get("ThreadID").getAsInt());
        assertEquals("说得对", u.comments.get(7).get("Content").getAsString());
    }

    @Test
    public void commentRepliesOpenAndTakeAReply() {
        StubServer s = server(app());
        network(ConnectivityManager.TYPE_WIFI);
        MainActivity main = main();
        FunnyDetailAty d = detail(main, funnyList(tab(main, R.id.rbfunny, FunnyFragment.class)));
        ListView comments = (ListView) d.findViewById(R.id.video_comment);
        // The reply link on hot comment 1 opens its thread in CommentItemAty.
        comments.getAdapter().getView(1, null, comments).findViewById(R.id.ln_comment).performClick();
        Intent open = next(d, CommentItemAty.class);
        CommentItemAty item = Robolectric.buildActivity(CommentItemAty.class, open).setup().get();
        ListView list = (ListView) item.findViewById(R.id.list_comment);
        // The thread list shows four entries: the parent comment at position 0, then replies
        // written as "回复name：content".
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 4);
        assertEquals("哈哈哈笑死我了", text(list.getAdapter().getView(0, null, list), R.id.tv_comment_content));
        assertEquals("回复吃瓜群众：握手", text(list.getAdapter().getView(1, null, list), R.id.tv_comment_content));

        ((EditText) item.findViewById(R.id.edit_comment)).setText("顶一个");
        item.findViewById(R.id.tv_postcomment).performClick();
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 5);
        // The new reply is placed straight after the parent, with user 1's name, and is stored as
        // comment 6 in thread 1.
        assertEquals("顶一个", text(list.getAdapter().getView(1, null, list), R.id.tv_comment_content));
        assertEquals("小污", text(list.getAdapter().getView(1, null, list), R.id.tv_comment_name));
        assertEquals(1, s.module(UncleApi.class).comments.get(6).get("ThreadID").getAsInt());

        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_praisecomment).performClick();
        item.onBackPressed();
        // Liking the parent and going back returns result code 10 with likeCount 2 and islike
        // true.
        assertEquals(10, shadowOf(item).getResultCode());
        assertEquals(2, shadowOf(item).getResultIntent().getIntExtra("likeCount", 0));
        assertTrue(shadowOf(item).getResultIntent().getBooleanExtra("islike", false));
    }

    // ---- likers ----

    @Test
    public void likersListTenAPage() {
        StubServer s = server(app());
        network(ConnectivityManager.TYPE_WIFI);
        CoreApi core = s.module(CoreApi.class);
        // Ten new users named 路人0 to 路人9 like item 12, which already had two likers, so it has
        // twelve.
        for (int i = 0; i < 10; i++) {
            JsonObject like = new JsonObject();
            like.addProperty("UserID", core.newUser(null, null, "路人" + i));
            like.addProperty("ActionDateTime", "2017-08-14 10:00:00");
            item(s, 12).getAsJsonArray("Likes").add(like);
        }
        MainActivity main = main();
        FunnyDetailAty d = detail(main, funnyList(tab(main, R.id.rbfunny, FunnyFragment.class)));
        d.findViewById(R.id.praiseMsg).performClick();
        PraiseArtAty likers = Robolectric.buildActivity(PraiseArtAty.class, next(d, PraiseArtAty.class)).setup().get();
        ListView list = (ListView) likers.findViewById(R.id.praise_list);
        // The first page lists ten likers, one fewer than the adapter count of 11, and the newest
        // (路人9) comes first.
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 11);
        assertEquals("路人9", text(list.getAdapter().getView(0, null, list), R.id.tv_praisename));
        assertEquals(View.GONE, likers.findViewById(R.id.noMoreData).getVisibility());

        ((TwinklingRefreshLayout) likers.findViewById(R.id.praise_refresh)).startLoadMore();
        idle(2000);
        // Load-more brings the last two likers: the count reaches 13, 段子手 is at position 11, and
        // "没有更多了" appears.
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 13);
        assertEquals("段子手", text(list.getAdapter().getView(11, null, list), R.id.tv_praisename));
        assertEquals("没有更多了", text(likers, R.id.noMoreData));
    }

    // ---- rules ----

    @Test
    public void publishShowsTheContributionRules() {
        server(app());
        MainActivity main = main();
        View v = tab(main, R.id.rbfunny, FunnyFragment.class);
        v.findViewById(R.id.publish).performClick();
        idle(0);
        Fragment funny = main.getSupportFragmentManager().findFragmentByTag(FunnyFragment.class.getName());
        // The rules dialog is added to FunnyFragment's child fragment manager under tag "1", not
        // to the activity's manager.
        DialogFragment rules = (DialogFragment) funny.getChildFragmentManager().findFragmentByTag("1");
        View dialog = rules.getDialog().getWindow().getDecorView();
        assertEquals("投稿说明", text(dialog, R.id.title));
        assertEquals(main.getString(R.string.publishRule), text(dialog, R.id.rule));
        // knowRule dismisses the dialog and removes its fragment.
        rules.getDialog().findViewById(R.id.knowRule).performClick();
        idle(0);
        assertFalse(rules.isAdded());
    }
}
