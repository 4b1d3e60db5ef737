/*
 * Drives the app's main tab under Robolectric against a stub server, checking both what the
 * screens show and what reached the server. Before each test, signedInUser1 starts a fresh
 * StubServer and stores a signed-in session for user 1 in SPTool. Tests then open MainActivity
 * through feed(), tap views, run the main looper with idle or TestSupport.idleUntil, and compare
 * rows, toasts and started intents with the state of the stub's MainApi module and its request
 * log. The fields main and mainController are filled by the first feed() call in a test and reused
 * afterwards, so mainFragment() and the activity-result hand-backs only work after a feed has been
 * opened.
 */
package com.yd.wayward;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.preview.BigImageActivity;
import com.yd.wayward.activity.ArtDetailActivity;
import com.yd.wayward.activity.ArtItemAty;
import com.yd.wayward.activity.LoginActivity;
import com.yd.wayward.activity.PostArtActivity;
import com.yd.wayward.activity.PublishArtActivity;
import com.yd.wayward.fragment.MainFragment;
import com.yd.wayward.fragment.PicFragment;
import com.yd.wayward.fragment.SutraFragment;
import com.yd.wayward.fragment.TalkFragment;
import com.yd.wayward.fragment.ThroughFragment;
import com.yd.wayward.model.CommentBean;
import com.yd.wayward.request.ArtCommentRequest;
import com.yd.wayward.toolutil.SPTool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stub.MainApi;
import stub.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main tab (four feeds, article detail with comments and replies, publishing). */
@RunWith(RobolectricTestRunner.class)
public class MainTabTest {
    /**
     * Fresh for each test; its log holds one line per request, starting with the request path, and
     * route/reset let a test make a path fail and then restore it.
     */
    private StubServer s;
    /**
     * The stub's article module; tests read articles, likes, saves, reports and comments from it
     * to see what the app actually sent.
     */
    private MainApi api;
    private Application app;
    /**
     * Null until the first feed() call in a test, then reused, so every tab switch within a test
     * happens in the same activity.
     */
    private MainActivity main;
    private ActivityController<MainActivity> mainController;

    /**
     * LOGTYPE 2 with a user id, token and current TIME is the session every test starts from;
     * guestActionsOpenTheLogin overwrites LOGTYPE with 1 to act as a guest.
     */
    @Before
    public void signedInUser1() {
        s = TestSupport.server();
        api = s.module(MainApi.class);
        app = RuntimeEnvironment.getApplication();
        SPTool.put(app, "USERID", 1);
        SPTool.put(app, "TOKEN", "token-user-1");
        SPTool.put(app, "TIME", System.currentTimeMillis());
        SPTool.put(app, "LOGTYPE", 2);
        SPTool.put(app, "Name", "小污");
    }

    // ---- helpers ----

    /** MainActivity as the start opens it, on the main tab; the child feed of the given kind once loaded. */
    private <T extends Fragment> T feed(Class<T> type, int tab) {
        // setup() takes the activity through create, start, resume and visible, so the main
        // fragment and its first feed exist when this returns.
        if (main == null) {
            mainController = Robolectric.buildActivity(MainActivity.class).setup();
            main = mainController.get();
        }
        // A tab of 0 keeps the current tab; any other value is the id of a radio button in the
        // main fragment's view, and clicking it switches the feed.
        if (tab != 0) {
            ((RadioButton) mainFragment().getView().findViewById(tab)).performClick();
        }
        // Runs the pending main-looper work, so the fragment transaction started by the tab click
        // has committed before the child fragments are searched.
        idle(0);
        // Returns the first child of the requested class; if the main fragment holds no such
        // child, the test fails with an AssertionError.
        for (Fragment f : mainFragment().getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type);
    }

    private MainFragment mainFragment() {
        return (MainFragment) main.getSupportFragmentManager().findFragmentById(R.id.mainfrg);
    }

    /**
     * Waits for at least the given number of data rows rather than exactly that many; tests that
     * need an exact count assert it separately.
     */
    private static ListView list(View root, int id, int rows) {
        ListView list = (ListView) root.findViewById(id);
        TestSupport.idleUntil(() -> dataRows(list) >= rows);
        return list;
    }

    private static int dataRows(ListView l) {
        // The adapter count includes header and footer views, so a list with one header, ten posts
        // and one footer gives 12 - 1 - 1 = 10.
        return l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    /** A freshly bound view of data row i (headers not counted). */
    private static View row(ListView l, int i) {
        // Shifts by the header count so that row(l, 0) is the first data row, and passes no
        // convertView, so the view is bound from the adapter's current data rather than being an
        // old on-screen copy.
        return l.getAdapter().getView(i + l.getHeaderViewsCount(), null, l);
    }

    private static View footer(ListView l) {
        // Takes the last adapter position, which is the footer in lists that have one; tests use
        // it to read the noMoreData label.
        return l.getAdapter().getView(l.getAdapter().getCount() - 1, null, l);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void click(View v, int id) {
        // Idling right after the click lets handlers and transactions posted by the click run
        // before the test asserts.
        v.findViewById(id).performClick();
        idle(0);
    }

    private static void idle(long ms) {
        // idleFor moves the looper clock forward by ms and runs tasks that fall due; idle() then
        // runs whatever is still queued at the new time. The 2000 ms calls let delayed load-more
        // and refresh work complete.
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the latest toast, plain or with the reward picture (ToastView). */
    private static String toast() {
        // A toast with a custom ViewGroup view yields its first TextView child's text; any other
        // toast falls back to ShadowToast's plain text.
        Toast t = ShadowToast.getLatestToast();
        if (t != null && t.getView() instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) t.getView();
            for (int i = 0; i < g.getChildCount(); i++) {
                if (g.getChildAt(i) instanceof TextView) {
                    return ((TextView) g.getChildAt(i)).getText().toString();
                }
            }
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Counts only lines where the path is followed by a space, so a path never counts requests to
     * a longer path it is a prefix of.
     */
    private int count(String path) {
        int n = 0;
        // Iterates while holding the log's own monitor.
        synchronized (s.log) {
            for (String line : s.log) {
                if (line.startsWith(path + " ")) {
                    n++;
                }
            }
        }
        return n;
    }

    private Intent started() {
        // Each call takes the next start off the application shadow's queue, so consecutive calls
        // return consecutive starts.
        return shadowOf(app).getNextStartedActivity();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Fails on an intent aimed at another activity before anything is built from it.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static View dialogView(FragmentManager fm, String tag) {
        // Idles first so that a dialog shown by the preceding click is attached. The share and
        // publish sheets are looked up with the tag "" and the reply dialog with the tag "1".
        idle(0);
        return ((DialogFragment) fm.findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
    }

    private static int num(JsonObject o, String key) {
        return o.get(key).getAsInt();
    }

    // ---- the four feeds ----

    @Test
    public void choiceFeedPagesToTheEndAndARefreshWithNothingNewAddsRandomPostsAboveTheLastSeen() {
        SutraFragment sutra = feed(SutraFragment.class, 0);
        ListView list = list(sutra.getView(), R.id.sutraList, 10);
        assertEquals(10, dataRows(list));
        assertEquals(api.article(22).get("MainRichContent").getAsString(), text(row(list, 0), R.id.sutra_Content));
        assertEquals("这个可以", text(row(list, 1), R.id.tv_comment_content));
        // The sutra_comment_best view is hidden on the first row.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.sutra_comment_best).getVisibility());

        TwinklingRefreshLayout refresh = (TwinklingRefreshLayout) sutra.getView().findViewById(R.id.sutraRefresh);
        refresh.startLoadMore();
        // Advances the clock 2 s so the delayed load-more completes; the second page brings the
        // list from 10 to 13 rows, and the footer then shows the end-of-list text.
        idle(2000);
        TestSupport.idleUntil(() -> dataRows(list) == 13);
        TextView end = (TextView) footer(list).findViewById(R.id.noMoreData);
        assertEquals(View.VISIBLE, end.getVisibility());
        assertEquals("没有更多了", end.getText().toString());

        // A refresh that finds nothing new makes exactly one Article_Pagination_Random request and
        // takes the list to 20 rows. The scanthere view is visible on row 10 and hidden on row 11.
        refresh.startRefresh();
        idle(2000);
        TestSupport.idleUntil(() -> dataRows(list) == 20);
        assertEquals(1, count("/Article/Article_Pagination_Random"));
        assertEquals(View.VISIBLE, row(list, 10).findViewById(R.id.scanthere).getVisibility());
        assertEquals(View.GONE, row(list, 11).findViewById(R.id.scanthere).getVisibility());
    }

    @Test
    public void textPictureAndHistoryFeedsShowTheirOwnPosts() {
        ListView talk = list(feed(TalkFragment.class, R.id.crossTalk).getView(), R.id.crossList, 10);
        assertEquals(api.article(23).get("MainRichContent").getAsString(), text(row(talk, 0), R.id.Talk_Describe));
        // Tab 0 keeps the text tab, so this returns the same TalkFragment whose list is checked
        // above.
        TalkFragment talkFrg = feed(TalkFragment.class, 0);
        ((TwinklingRefreshLayout) talkFrg.getView().findViewById(R.id.crossRefresh)).startLoadMore();
        idle(2000);
        TestSupport.idleUntil(() -> dataRows(talk) == 14);
        assertEquals("没有更多了", text(footer(talk), R.id.noMoreData));

        ListView pic = list(feed(PicFragment.class, R.id.crossPic).getView(), R.id.picList, 10);
        assertEquals("下雨天和泡面更配哦", text(row(pic, 0), R.id.pic_describe));
        assertEquals(View.VISIBLE, row(pic, 0).findViewById(R.id.img_single).getVisibility());
        // Row 1 of the picture feed is a multi-picture post whose grid adapter holds 5 pictures,
        // while row 0 uses the single-image view.
        assertEquals(5, ((GridView) row(pic, 1).findViewById(R.id.picgridview)).getAdapter().getCount());

        ThroughFragment through = feed(ThroughFragment.class, R.id.through);
        ListView hot = list(through.getView(), R.id.throughList, 6);
        assertEquals(6, dataRows(hot));
        assertEquals("没有更多了", text(footer(hot), R.id.noMoreData));
        // The history feed has 6 posts in one page; only the first and last praise counts are
        // compared, as first >= last.
        int first = Integer.parseInt(text(row(hot, 0), R.id.through_praise));
        assertTrue(first >= Integer.parseInt(text(row(hot, 5), R.id.through_praise)));
    }

    @Test
    public void failedFirstLoadShowsTheErrorViewAndReloadBringsThePosts() {
        // Every request to the choice-feed path throws, so the first load fails and the error view
        // replaces the refresh layout.
        s.route("/Article/Article_Pagination_Choice", r -> {
            throw new IOException("server down");
        });
        SutraFragment sutra = feed(SutraFragment.class, 0);
        View error = sutra.getView().findViewById(R.id.rl_net_error);
        TestSupport.idleUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, sutra.getView().findViewById(R.id.sutraRefresh).getVisibility());

        // Resetting the stub before the reload tap lets the retry reach a working route; the
        // following list() wait depends on that.
        s.reset();
        click(error, R.id.img_reload);
        idle(1500);
        list(sutra.getView(), R.id.sutraList, 10);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, sutra.getView().findViewById(R.id.sutraRefresh).getVisibility());
    }

    // ---- like and stamp ----

    @Test
    public void likeAndStampFromARowCountOnceAndTheRewardIsShown() {
        // The feed is built while the stored id is 4. The id is then set to 1 and the activity is
        // taken through pause and resume before the first tap.
        SPTool.put(app, "USERID", 4); // the device user's id; user 1 logs in after the feed is made
        ListView list = list(feed(SutraFragment.class, 0).getView(), R.id.sutraList, 10);
        SPTool.put(app, "USERID", 1);
        mainController.pause().resume();
        int likes = num(api.article(22), "LikeCount");
        click(row(list, 0), R.id.sutra_Praise);
        // The row's count rises as soon as the tap is handled, before the server answers; the
        // server's LikeCount is checked once the reward toast has appeared.
        assertEquals(String.valueOf(likes + 1), text(row(list, 0), R.id.sutra_Praise));
        TestSupport.idleUntil(() -> "点赞成功，获得经验：2积分：1".equals(toast()));
        assertEquals(likes + 1, num(api.article(22), "LikeCount"));

        // A second like and a stamp on an already liked row are both refused on the device: the
        // log shows one like request and no unlike request.
        click(row(list, 0), R.id.sutra_Praise);
        assertEquals("赞过了", toast());
        click(row(list, 0), R.id.sutra_stamp);
        assertEquals("赞过了", toast());
        assertEquals(1, count("/Article/Article_ActLike_Action"));
        assertEquals(0, count("/Article/Article_ActUnLike_Action"));

        // The same rule holds the other way round: a stamped row (article 21) refuses a later
        // like.
        int stamps = num(api.article(21), "UnLikeCount");
        click(row(list, 1), R.id.sutra_stamp);
        TestSupport.idleUntil(() -> "点踩成功，获得经验：2积分：1".equals(toast()));
        assertEquals(stamps + 1, num(api.article(21), "UnLikeCount"));
        click(row(list, 1), R.id.sutra_Praise);
        assertEquals("踩过了", toast());
    }

    @Test
    public void serverRefusesARepeatedLikeAndRewardsAnActionOnce() {
        // Calls the request class directly, with no screen, twice for article 23 and once for
        // article 21. The wait covers all three requests being logged and the like on 21 being
        // stored.
        int before = num(api.article(23), "LikeCount");
        new ArtCommentRequest().praiseArt(23, 1, "token-user-1", app);
        new ArtCommentRequest().praiseArt(23, 1, "token-user-1", app);
        new ArtCommentRequest().praiseArt(21, 1, "token-user-1", app);
        TestSupport.idleUntil(() -> count("/Article/Article_ActLike_Action") == 3 && num(api.article(21), "LikeCount") > 0
                && api.likes.contains("1:21"));
        // Article 23 gains a single like, and the EXP and POINTS totals are the stub's starting
        // wallet for user 1 plus one rewarded action per article.
        assertEquals(before + 1, num(api.article(23), "LikeCount"));
        assertTrue(api.likes.contains("1:23"));
        assertEquals(122, s.module(stub.CoreApi.class).wallet(1, stub.CoreApi.EXP));
        assertEquals(36, s.module(stub.CoreApi.class).wallet(1, stub.CoreApi.POINTS));
    }

    // ---- save and report from the share sheet ----

    @Test
    public void saveUnsaveAndReportFromTheShareSheet() {
        SutraFragment sutra = feed(SutraFragment.class, 0);
        ListView list = list(sutra.getView(), R.id.sutraList, 10);
        // The share button opens a sheet DialogFragment in the fragment's child manager; its
        // collect and report labels reflect the server state for the article.
        click(row(list, 0), R.id.sutra_Share);
        View sheet = dialogView(sutra.getChildFragmentManager(), "");
        assertEquals("收藏", text(sheet, R.id.collect));
        click(sheet, R.id.collectArt);
        // The toast is checked straight after the tap, and the save is then awaited on the server
        // as the key "1:22" (user 1, article 22).
        assertEquals("收藏成功", toast());
        TestSupport.idleUntil(() -> api.saves.contains("1:22"));

        // Reopening the sheet builds it again, so its label now shows the saved state, and a
        // second tap unsaves.
        click(row(list, 0), R.id.sutra_Share);
        sheet = dialogView(sutra.getChildFragmentManager(), "");
        assertEquals("已收藏", text(sheet, R.id.collect));
        click(sheet, R.id.collectArt);
        assertEquals("取消收藏成功", toast());
        TestSupport.idleUntil(() -> !api.saves.contains("1:22"));

        click(row(list, 0), R.id.sutra_Share);
        click(dialogView(sutra.getChildFragmentManager(), ""), R.id.reportArt);
        assertEquals("举报成功", toast());
        TestSupport.idleUntil(() -> api.reports.contains("1:22"));
        // After a report, the sheet shows the reported label and a repeat report is refused on the
        // device; only one report request is logged.
        click(row(list, 0), R.id.sutra_Share);
        sheet = dialogView(sutra.getChildFragmentManager(), "");
        assertEquals("已举报", text(sheet, R.id.report));
        click(sheet, R.id.reportArt);
        assertEquals("请勿重复举报", toast());
        assertEquals(1, count("/Article/Article_ActAdt_Action"));
    }

    // ---- pictures full screen ----

    @Test
    public void picturesOpenFullScreenAtTheTappedOne() {
        ListView pic = list(feed(PicFragment.class, R.id.crossPic).getView(), R.id.picList, 10);
        // A single picture opens the full-screen viewer with the counter at 1/1.
        click(row(pic, 0), R.id.img_single);
        BigImageActivity big = start(BigImageActivity.class, started());
        assertEquals("1/1", text(big.getWindow().getDecorView(), R.id.tv_curItem));

        GridView grid = (GridView) row(pic, 1).findViewById(R.id.picgridview);
        // Clicking grid position 2 sends the whole picture list in the intent and opens the viewer
        // at the third of five pictures. The counter is 1-based, so page index 4 reads 5/5.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        Intent intent = started();
        @SuppressWarnings("unchecked")
        List<ImageInfo> infos = (List<ImageInfo>) intent.getSerializableExtra(BigImageActivity.IMAGE_INFO);
        assertEquals(api.article(20).getAsJsonArray("MainImageList").get(2).getAsString(), infos.get(2).getBigImageUrl());
        big = start(BigImageActivity.class, intent);
        View root = big.getWindow().getDecorView();
        assertEquals("3/5", text(root, R.id.tv_curItem));
        ((android.support.v4.view.ViewPager) root.findViewById(R.id.viewPager)).setCurrentItem(4);
        assertEquals("5/5", text(root, R.id.tv_curItem));

        ListView hot = list(feed(ThroughFragment.class, R.id.through).getView(), R.id.throughList, 6);
        // The history feed's nine-picture grid opens the viewer at its first picture when its
        // first child is tapped.
        ViewGroup nine = (ViewGroup) row(hot, 1).findViewById(R.id.through_grid);
        nine.getChildAt(0).performClick();
        big = start(BigImageActivity.class, started());
        assertTrue(text(big.getWindow().getDecorView(), R.id.tv_curItem).startsWith("1/"));
    }

    // ---- jobs 5 and 2: the article, liked from the detail; back updates the row ----

    private Intent detailIntent;

    /**
     * The detail screen is started for result by main, so the test builds it from the intent
     * Robolectric recorded. It passes the raw position as both position and id.
     */
    private ArtDetailActivity openFromTalk(int position) {
        TalkFragment talk = feed(TalkFragment.class, R.id.crossTalk);
        ListView list = list(talk.getView(), R.id.crossList, 10);
        list.performItemClick(row(list, position), position, position);
        detailIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        return start(ArtDetailActivity.class, detailIntent);
    }

    @Test
    public void articleShowsHotThenNewestCommentsLoadsMoreAndBackHandsTheCountsToTheFeed() {
        ArtDetailActivity detail = openFromTalk(0);
        // Adapter position 0 is the article header, followed by the comments. Rows 0 to 3 are the
        // hot comments, labelled once on row 0, and row 4 starts the all-comments section with its
        // own label.
        ListView comments = list(detail.getWindow().getDecorView(), R.id.listcomment, 14);
        View head = comments.getAdapter().getView(0, null, comments);
        TestSupport.idleUntil(() -> text(head, R.id.artComment).equals("12"));
        assertEquals("吃瓜群众", text(head, R.id.userName));
        assertEquals(api.article(23).get("MainRichContent").getAsString(), text(head, R.id.artContent));
        assertEquals("热门评论", text(row(comments, 0), R.id.commentType));
        assertEquals("哈哈哈哈笑死我了", text(row(comments, 0), R.id.commentCotent));
        assertEquals(View.VISIBLE, row(comments, 0).findViewById(R.id.bestComment).getVisibility());
        assertEquals("查看3条回复", text(row(comments, 0), R.id.tv_comment));
        assertEquals(View.GONE, row(comments, 1).findViewById(R.id.commentType).getVisibility());
        assertEquals("全部评论", text(row(comments, 4), R.id.commentType));
        assertEquals("沙发", text(row(comments, 4), R.id.commentCotent));

        // The first load-more brings the list from 14 to 16 comments; a second one loads nothing
        // more and shows the end label in the footer.
        TwinklingRefreshLayout refresh = (TwinklingRefreshLayout) detail.findViewById(R.id.artRefresh);
        refresh.startLoadMore();
        idle(2000);
        TestSupport.idleUntil(() -> dataRows(comments) == 16);
        refresh.startLoadMore();
        idle(2000);
        View end = footer(comments).findViewById(R.id.noMoreData);
        TestSupport.idleUntil(() -> end.getVisibility() == View.VISIBLE);
        assertEquals("没有更多了", ((TextView) end).getText().toString());

        int likes = num(api.article(23), "LikeCount");
        // A like from the header raises its count at once. A stamp afterwards is refused, with a
        // toast text that differs from the feeds' refusal.
        click(head, R.id.artPraise);
        assertEquals(String.valueOf(likes + 1), text(head, R.id.artPraise));
        TestSupport.idleUntil(() -> num(api.article(23), "LikeCount") == likes + 1 && "点赞成功，获得经验：2积分：1".equals(toast()));
        click(head, R.id.artStamp);
        assertEquals("已赞", toast());

        // onBackPressed sets the detail screen's result. receiveResult delivers it to main as an
        // activity result for the original intent, after which the feed row shows the new like
        // count and refuses a further like.
        detail.onBackPressed();
        shadowOf(main).receiveResult(detailIntent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        ListView talk = (ListView) feed(TalkFragment.class, 0).getView().findViewById(R.id.crossList);
        assertEquals(String.valueOf(likes + 1), text(row(talk, 0), R.id.Talk_praise));
        click(row(talk, 0), R.id.Talk_praise);
        assertEquals("赞过了", toast());
    }

    // ---- post a comment ----

    @Test
    public void commentIsRefusedWhenEmptyAndOtherwiseShowsFirstUnderAllComments() {
        ArtDetailActivity detail = openFromTalk(0);
        View root = detail.getWindow().getDecorView();
        ListView comments = list(root, R.id.listcomment, 14);
        // An empty comment is refused with a toast, and no insert request is sent.
        click(root, R.id.postComment);
        assertEquals("请输入内容", toast());
        assertEquals(0, count("/Article/Article_Comment_Insert"));

        ((EditText) root.findViewById(R.id.editComment)).setText("楼主说得对");
        click(root, R.id.postComment);
        // The new comment becomes the first row of the all-comments section at row 4, taking the
        // section label from the old row 4. The header's comment count goes from 12 to 13, the
        // author is the stored Name, and the input is cleared.
        TestSupport.idleUntil(() -> dataRows(comments) == 15);
        assertEquals("楼主说得对", text(row(comments, 4), R.id.commentCotent));
        assertEquals("全部评论", text(row(comments, 4), R.id.commentType));
        assertEquals(View.GONE, row(comments, 5).findViewById(R.id.commentType).getVisibility());
        assertEquals("小污", text(row(comments, 4), R.id.username));
        assertEquals("13", text(comments.getAdapter().getView(0, null, comments), R.id.artComment));
        assertEquals("评论成功经验：5积分：2", toast());
        assertEquals("", ((EditText) root.findViewById(R.id.editComment)).getText().toString());
        // The server's newest comment carries the posted text and article 23.
        JsonObject last = api.comments.get(api.comments.size() - 1);
        assertEquals("楼主说得对", last.get("Content").getAsString());
        assertEquals(23, num(last, "ArticleID"));
    }

    // ---- comment likes, replies, the replies screen ----

    @Test
    public void commentLikeReplyAndTheRepliesScreen() {
        ArtDetailActivity detail = openFromTalk(0);
        View root = detail.getWindow().getDecorView();
        ListView comments = list(root, R.id.listcomment, 14);
        // Liking comment row 4 raises its count from 0 to 1, and a stamp on the same comment is
        // then refused. The server records the like as "1:12" (user 1, comment 12).
        click(row(comments, 4), R.id.likeComment);
        assertEquals("1", text(row(comments, 4), R.id.likeComment));
        click(row(comments, 4), R.id.unLikeComment);
        assertEquals("赞过了", toast());
        TestSupport.idleUntil(() -> api.commentLikes.contains("1:12"));

        // Tapping the reply link of hot comment row 0 opens the replies screen for result and
        // passes the parent comment as a parcelable.
        click(row(comments, 0), R.id.ln_comment);
        Intent open = shadowOf(detail).getNextStartedActivityForResult().intent;
        CommentBean.DataBean parent = open.getParcelableExtra("comment");
        assertEquals("哈哈哈哈笑死我了", parent.getContent());
        ArtItemAty item = start(ArtItemAty.class, open);
        View itemRoot = item.getWindow().getDecorView();
        // Row 0 is the parent comment and rows 1 to 3 are its three replies. Clicking the footer
        // position opens no reply dialog under the tag "1".
        ListView replies = list(itemRoot, R.id.list_comment, 4);
        replies.performItemClick(null, replies.getCount() - 1, 0);  // the footer below the replies
        idle(0);
        assertEquals(null, item.getSupportFragmentManager().findFragmentByTag("1"));
        assertEquals("哈哈哈哈笑死我了", text(row(replies, 0), R.id.tv_comment_content));
        // Liking the parent on this screen raises it from 12 to 13.
        click(row(replies, 0), R.id.tv_praisecomment);
        assertEquals("13", text(row(replies, 0), R.id.tv_praisecomment));
        assertEquals("回复吃瓜群众：你不懂", text(row(replies, 1), R.id.tv_comment_content));
        assertEquals("同意楼上", text(row(replies, 3), R.id.tv_comment_content));

        ((EditText) itemRoot.findViewById(R.id.edit_comment)).setText("顶");
        click(itemRoot, R.id.tv_postcomment);
        // A new reply is inserted at row 1, directly under the parent, taking the list from 4 to 5
        // rows.
        TestSupport.idleUntil(() -> dataRows(replies) == 5);
        assertEquals("顶", text(row(replies, 1), R.id.tv_comment_content));
        assertEquals("评论成功，获得经验：3积分：1", toast());

        // Tapping a reply opens the reply dialog with tag "1". The answer is shown at row 1 with a
        // prefix naming the user it answers.
        replies.performItemClick(row(replies, 1), 1, 1);
        View answer = dialogView(item.getSupportFragmentManager(), "1");
        ((EditText) answer.findViewById(R.id.editComment)).setText("顶你");
        click(answer, R.id.handComment);
        TestSupport.idleUntil(() -> dataRows(replies) == 6);
        assertEquals("回复小污：顶你", text(row(replies, 1), R.id.tv_comment_content));

        // Liking reply row 3 raises it from 2 to 3, and a second like is refused. Three
        // comment-like requests in total are expected: comment 12, the parent and this reply.
        click(row(replies, 3), R.id.tv_praisecomment);
        assertEquals("3", text(row(replies, 3), R.id.tv_praisecomment));
        click(row(replies, 3), R.id.tv_praisecomment);
        assertEquals("不能重复点赞", toast());
        TestSupport.idleUntil(() -> count("/Article/Article_Comment_ActLike_Action") == 3);
        assertEquals(13, num(api.comments.get(0), "LikeCount"));

        // The replies screen finishes with result code 10. Delivering it to the detail screen
        // updates hot row 0 to 5 replies and 13 likes.
        item.onBackPressed();
        assertEquals(10, shadowOf(item).getResultCode());
        shadowOf(detail).receiveResult(open, 10, shadowOf(item).getResultIntent());
        assertEquals("查看5条回复", text(row(comments, 0), R.id.tv_comment));
        assertEquals("13", text(row(comments, 0), R.id.likeComment));

        // Position 1 counts the header, so this taps data row 0 and opens the reply dialog; an
        // empty reply is refused.
        comments.performItemClick(row(comments, 0), 1, 1);
        View reply = dialogView(detail.getSupportFragmentManager(), "1");
        click(reply, R.id.handComment);
        assertEquals("请输入内容", toast());
        ((EditText) reply.findViewById(R.id.editComment)).setText("我也觉得");
        click(reply, R.id.handComment);
        // The reply count rises to 6 before the server answers. On the server, the parent comment
        // 1 now has 3 original replies plus the 3 added in this test.
        assertEquals("查看6条回复", text(row(comments, 0), R.id.tv_comment));
        TestSupport.idleUntil(() -> "我也觉得".equals(api.comments.get(api.comments.size() - 1).get("Content").getAsString()));
        assertEquals(1, num(api.comments.get(api.comments.size() - 1), "CommentID"));
        assertEquals(6, api.comments.stream().filter(c -> num(c, "CommentID") == 1).count());
    }

    // ---- publish a text post ----

    @Test
    public void textPostIsPublishedAndShowsAtTheTopOfTheTextFeed() {
        TalkFragment talk = feed(TalkFragment.class, R.id.crossTalk);
        ListView list = list(talk.getView(), R.id.crossList, 10);
        // The publish button opens a sheet with tag "" in the main fragment's child manager; its
        // publishArt entry starts the text editor.
        click(mainFragment().getView(), R.id.btn_publish);
        click(dialogView(mainFragment().getChildFragmentManager(), ""), R.id.publishArt);
        PostArtActivity post = start(PostArtActivity.class, started());
        ((EditText) post.findViewById(R.id.editContent)).setText("新段子：今天没什么好笑的");
        click(post.getWindow().getDecorView(), R.id.postArt);
        // Posting finishes the editor; after idling, the new post is the first row of the text
        // feed, with the just-now time and the stored user name.
        TestSupport.idleUntil(post::isFinishing);
        assertEquals("发布成功", toast());
        idle(0);
        assertEquals("新段子：今天没什么好笑的", text(row(list, 0), R.id.Talk_Describe));
        assertEquals("刚刚", text(row(list, 0), R.id.Talk_CreateTime));
        assertEquals("小污", text(row(list, 0), R.id.Talk_UserName));
        // Opening the new post's share sheet shows it as not saved. The server's newest article
        // has the TEXT type and user id 1.
        click(row(list, 0), R.id.Talk_share);
        assertEquals("收藏", text(dialogView(talk.getChildFragmentManager(), ""), R.id.collect));
        JsonObject art = api.articles.get(api.articles.size() - 1);
        assertEquals(MainApi.TEXT, num(art, "Type"));
        assertEquals(1, num(art, "UserID"));
    }

    // ---- publish a picture post ----

    /** The gallery: answers the file path of a picked picture. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, so the test can set it before Robolectric creates the provider; it must point to
         * an existing file before the picked uri is handed back.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{path});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static byte[] picture() throws IOException {
        // Decodes a fixed Base64 text into the bytes that are written as picture files; the
        // server's copy is compared byte for byte against them.
        return java.util.Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC");
    }

    private static void write(File f, byte[] bytes) throws IOException {
        // Creates the parent directories first, because neither the camera output directory nor
        // the cache path has to exist yet.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(bytes);
        }
    }

    @Test
    public void picturePostNeedsAPictureThenShotAndPickedPicturesAreUploadedAndPosted() throws IOException {
        // Grants the camera and external storage permissions before the publish screen is opened.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PicFragment picFrg = feed(PicFragment.class, R.id.crossPic);
        ListView list = list(picFrg.getView(), R.id.picList, 10);
        click(mainFragment().getView(), R.id.btn_publish);
        click(dialogView(mainFragment().getChildFragmentManager(), ""), R.id.publishPic);
        PublishArtActivity publish = start(PublishArtActivity.class, started());
        View root = publish.getWindow().getDecorView();
        ((EditText) root.findViewById(R.id.editContent)).setText("随手拍");
        // Posting with text but no picture is refused, and no picture-article request is made.
        click(root, R.id.btn_postArt);
        assertEquals("请上传图片", toast());
        assertEquals(0, count("/Article/Article_Insert_Pic"));

        GridView grid = (GridView) root.findViewById(R.id.selectpicGrid);
        // Grid item 0 opens a chooser AlertDialog; its item 0 starts ACTION_IMAGE_CAPTURE with an
        // EXTRA_OUTPUT uri, and its item 1 starts ACTION_PICK.
        grid.performItemClick(null, 0, 0);
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choose).clickOnItem(0);
        Intent camera = shadowOf(publish).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] shot = picture();
        // The output uri's path is mapped onto the external storage directory by dropping a
        // leading "/external"; for example "/external/a/b.jpg" becomes <external storage>/a/b.jpg.
        // The shot is written there before the OK result is delivered.
        write(new File(Environment.getExternalStorageDirectory(), out.getPath().replaceFirst("^/external", "")), shot);
        shadowOf(publish).receiveResult(camera, Activity.RESULT_OK, null);
        // With one picture the grid holds two items. Item 0 is a string that s.file resolves to
        // the uploaded bytes, which must equal the written shot.
        TestSupport.idleUntil(() -> grid.getAdapter().getCount() == 2);
        String first = (String) grid.getAdapter().getItem(0);
        assertArrayEquals(shot, s.file(first));

        Gallery.path = new File(app.getCacheDir(), "picked.png").getPath();
        write(new File(Gallery.path), picture());
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        grid.performItemClick(null, 1, 1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent album = shadowOf(publish).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // The picked uri points to the gallery provider, whose query yields the cached file's
        // path. The grid grows to 3, and two PostImage uploads are logged.
        shadowOf(publish).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/1")));
        TestSupport.idleUntil(() -> grid.getAdapter().getCount() == 3);
        assertEquals(2, count("/Main/PostImage"));

        // The post carries the PICTURE type, the text and both images, and it shows first in the
        // picture feed with two thumbnails.
        click(root, R.id.btn_postArt);
        TestSupport.idleUntil(publish::isFinishing);
        idle(0);
        JsonObject art = api.articles.get(api.articles.size() - 1);
        assertEquals(MainApi.PICTURE, num(art, "Type"));
        assertEquals("随手拍", art.get("MainRichContent").getAsString());
        assertEquals(2, art.getAsJsonArray("MainImageList").size());
        assertEquals("随手拍", text(row(list, 0), R.id.pic_describe));
        assertEquals(2, ((GridView) row(list, 0).findViewById(R.id.picgridview)).getAdapter().getCount());
    }

    // ---- login gate ----

    @Test
    public void guestActionsOpenTheLogin() {
        // LOGTYPE 1 is treated as a guest: like, save and comment each open LoginActivity instead
        // of acting. The like intent carries isLog set to true.
        SPTool.put(app, "LOGTYPE", 1);
        SutraFragment sutra = feed(SutraFragment.class, 0);
        ListView list = list(sutra.getView(), R.id.sutraList, 10);
        click(row(list, 0), R.id.sutra_Praise);
        Intent login = started();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("isLog", false));
        click(row(list, 0), R.id.sutra_Share);
        click(dialogView(sutra.getChildFragmentManager(), ""), R.id.collectArt);
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        // Nothing reached the server: no like or save for article 22, and no comment insert.
        assertFalse(api.likes.contains("1:22"));
        assertFalse(api.saves.contains("1:22"));

        ArtDetailActivity detail = openFromTalk(0);
        ((EditText) detail.findViewById(R.id.editComment)).setText("游客评论");
        click(detail.getWindow().getDecorView(), R.id.postComment);
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        assertEquals(0, count("/Article/Article_Comment_Insert"));
    }
}
