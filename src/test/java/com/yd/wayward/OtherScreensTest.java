/*
 * Robolectric tests for the app's screens that no tab opens: the older home fragment, hot
 * articles, search, a forum area and post with rewards, the album-purchase dialog, the two picture
 * browsers and collected forum posts. There is no shared setup; most tests start a fresh
 * TestSupport.server() and call signIn with the gold amount the screen should see. Screens are
 * built from intents carrying the extras they read, and bare fragments are placed in a plain
 * FragmentActivity by host(). Results are checked against the rendered views, toasts and the state
 * of the stub's MainApi, OtherApi and CoreApi modules, and waits go through TestSupport.idleUntil,
 * or settle() when nothing visible changes.
 */
package com.yd.wayward;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yd.wayward.activity.ArtDetailActivity;
import com.yd.wayward.activity.ForumDetailActivity;
import com.yd.wayward.activity.HotArtActivity;
import com.yd.wayward.activity.HotModelActivity;
import com.yd.wayward.activity.PicListActivity;
import com.yd.wayward.activity.ScanImgActivity;
import com.yd.wayward.activity.SearchArtActivity;
import com.yd.wayward.fragment.BuyAlbumDialog;
import com.yd.wayward.fragment.CollectCommuFrg;
import com.yd.wayward.fragment.OldMainFragment;
import com.yd.wayward.toolutil.SPTool;
import com.yd.wayward.view.AutoScrollViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import stub.CoreApi;
import stub.MainApi;
import stub.OtherApi;
import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The current version's screens that no tab opens, started as their code expects. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    /** Signs in user 1 (as LoginActivity leaves it) with the gold the Mine tab would have stored. */
    private static void signIn(int gold) {
        // Writes the same session keys as a login, plus GoldCount. Tests call it again in the
        // middle to change the stored gold without touching the server's wallet.
        Context a = RuntimeEnvironment.getApplication();
        SPTool.put(a, "USERID", 1);
        SPTool.put(a, "TOKEN", "token-user-1");
        SPTool.put(a, "LOGTYPE", 2);
        SPTool.put(a, "TIME", System.currentTimeMillis());
        SPTool.put(a, "GoldCount", gold);
    }

    private static FragmentActivity host(Fragment f) {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously under the tag "f", so its views can be
        // found as soon as this returns.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f, "f").commitNow();
        return a;
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static int rows(ListView list) {
        // Adapter count minus headers and footers; for example, 1 header, 3 comments and 1 footer
        // give 5 - 1 - 1 = 3.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** A text view of the list row at position (headers included), as the list draws it. */
    private static String rowText(ListView list, int position, int id) {
        // Takes the raw adapter position, so where the list has a header, position 1 is the first
        // data row.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static Intent clickRow(Activity a, ListView list, int position) {
        // Clicks with a freshly bound view and returns the next activity started from a, or null
        // when the click started none.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return shadowOf(a).getNextStartedActivity();
    }

    /** The user lets the list settle at its end, as the list reports it to its scroll listener. */
    private static void scrollToEnd(ListView list) {
        // Reads AbsListView's private mOnScrollListener by reflection and reports a scroll where
        // all items are visible: with 16 items the call is onScroll(list, 0, 16, 16). The idle
        // state then follows, so a listener that loads more on settle triggers.
        AbsListView.OnScrollListener l = ReflectionHelpers.getField(list, "mOnScrollListener");
        int total = list.getAdapter().getCount();
        l.onScroll(list, 0, total, total);
        l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /**
     * Matches the path only when it is followed by a space, so a longer path that shares the
     * prefix does not count.
     */
    private static boolean logged(StubServer s, String path) {
        synchronized (s.log) {
            for (String line : s.log) {
                if (line.startsWith(path + " ")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Waits until the server has had the request and the app its answer. */
    private static void settle(StubServer s, String path) {
        // A logged request only shows that the server got it. The extra 300 ms of wall-clock
        // idling gives the app time to handle the answer, and is used where no view change can be
        // waited on.
        TestSupport.idleUntil(() -> logged(s, path));
        long end = System.currentTimeMillis() + 300;
        TestSupport.idleUntil(() -> System.currentTimeMillis() > end);
    }

    private static DialogFragment dialog(FragmentActivity a, String tag) {
        // Runs pending transactions first so that a DialogFragment shown by the last click can
        // already be found by its tag.
        a.getSupportFragmentManager().executePendingTransactions();
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    // ---- the older home page, hot articles, search ----

    @Test
    public void oldHomePageTurnsTheBannerListsArticlesWithAdvertsAndLoadsMore() {
        TestSupport.server();
        signIn(0);
        FragmentActivity a = host(new OldMainFragment());
        ListView list = (ListView) a.findViewById(R.id.mainlist);
        TextView banner = (TextView) a.findViewById(R.id.tvbannerMsg);
        // Waits for the first page of 10 articles and the banner caption together, because both
        // are loaded separately.
        TestSupport.idleUntil(() -> rows(list) == 10 && banner.getText().length() > 0);

        assertEquals("看看大家都在笑什么", banner.getText().toString());
        // Advancing the looper 5 s moves the auto-scrolling banner to page 1, and the caption
        // follows the page.
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
        assertEquals(1, ((AutoScrollViewPager) a.findViewById(R.id.mainvip)).getCurrentItem());
        assertEquals("新人福利", banner.getText().toString());

        assertEquals("办公室里最会摸鱼的猫", rowText(list, 1, R.id.mainTitle));
        // Adapter position 5 is an advert row: its image shows and the article body is hidden.
        // Clicking it still opens an article, with ID 104.
        View advert = list.getAdapter().getView(5, null, list);
        assertEquals(View.VISIBLE, advert.findViewById(R.id.advImg).getVisibility());
        assertEquals(View.GONE, advert.findViewById(R.id.rlcontent).getVisibility());
        Intent detail = clickRow(a, list, 5);
        assertEquals(ArtDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(104, detail.getIntExtra("ID", 0));

        // The first settle at the end loads a second page, from 10 to 15 rows; the second finds no
        // more and shows tvnodata.
        scrollToEnd(list);
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        TestSupport.idleUntil(() -> rows(list) == 15);
        scrollToEnd(list);
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        TextView noMore = (TextView) a.findViewById(R.id.tvnodata);
        TestSupport.idleUntil(() -> noMore.getVisibility() == View.VISIBLE);
        assertEquals("没有更多了", noMore.getText().toString());
        // Clicking the footer starts no activity.
        list.performItemClick(null, list.getCount() - 1, 0);  // the footer row
        assertEquals(null, shadowOf(a).getNextStartedActivity());

        a.findViewById(R.id.hotsearch).performClick();
        assertEquals(HotArtActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.searchArt).performClick();
        assertEquals(SearchArtActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hotArticlesComeMostReadFirstAndOpenTheArticle() {
        MainApi articles = TestSupport.server().module(MainApi.class);
        signIn(0);
        HotArtActivity a = start(HotArtActivity.class, new Intent());
        ListView list = (ListView) a.findViewById(R.id.listhotart);
        // Waits for 10 hot articles; row 0 is the most read, at 2100 views.
        TestSupport.idleUntil(() -> rows(list) == 10);

        assertEquals("过年回家被问工资", rowText(list, 0, R.id.hotArtTitle));
        assertEquals("2100", rowText(list, 0, R.id.hotArtViewCount));
        Intent open = clickRow(a, list, 0);
        assertEquals(107, open.getIntExtra("ID", 0));

        // the article the list names is the one the detail shows, and the read counts there
        ListView comments = (ListView) start(ArtDetailActivity.class, open).findViewById(R.id.listcomment);
        TextView content = (TextView) comments.getAdapter().getView(0, null, comments).findViewById(R.id.artContent);
        // Opening the detail loads article 107's content, and the server's read count rises from
        // 2100 to 2101.
        TestSupport.idleUntil(() -> content.getText().toString().equals(articles.article(107).get("MainRichContent").getAsString()));
        assertEquals(2101, articles.article(107).get("ViewCount").getAsInt());
    }

    @Test
    public void searchFindsArticlesByKeywordAndKeepsTheHistory() {
        TestSupport.server();
        signIn(0);
        SearchArtActivity a = start(SearchArtActivity.class, new Intent());
        ((EditText) a.findViewById(R.id.editsearch)).setText("猫");
        a.findViewById(R.id.tvsearch).performClick();
        ListView results = (ListView) a.findViewById(R.id.listsearch);
        TestSupport.idleUntil(() -> results.getVisibility() == View.VISIBLE);

        // The keyword matches two articles; tapping result 1 opens article 104.
        assertEquals(2, results.getAdapter().getCount());
        assertEquals("我家的猫会开冰箱", rowText(results, 1, R.id.searchTitle));
        assertEquals(104, clickRow(a, results, 1).getIntExtra("ID", 0));

        // the next visit offers the keyword again; a tap on it searches once more
        SearchArtActivity again = start(SearchArtActivity.class, new Intent());
        ListView history = (ListView) again.findViewById(R.id.listhistory);
        assertEquals(1, history.getAdapter().getCount());
        View row = history.getAdapter().getView(0, null, history);
        assertEquals("猫", ((TextView) row.findViewById(R.id.searchMsg)).getText().toString());
        row.performClick();
        ListView results2 = (ListView) again.findViewById(R.id.listsearch);
        TestSupport.idleUntil(() -> results2.getVisibility() == View.VISIBLE);
        assertEquals(2, results2.getAdapter().getCount());
        history.getAdapter().getView(0, null, history).findViewById(R.id.deleteMsg).performClick();
        assertEquals(0, history.getAdapter().getCount());
    }

    @Test
    public void searchWithNoMatchSaysSo() {
        TestSupport.server();
        signIn(0);
        SearchArtActivity a = start(SearchArtActivity.class, new Intent());
        ((EditText) a.findViewById(R.id.editsearch)).setText("火星人");
        a.findViewById(R.id.tvsearch).performClick();
        TextView none = (TextView) a.findViewById(R.id.tvnoresult);
        // With no match, the list stays empty and the tvnoresult view is shown.
        TestSupport.idleUntil(() -> none.getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) a.findViewById(R.id.listsearch)).getAdapter().getCount());
    }

    // ---- forum area and post ----

    @Test
    public void forumAreaListsPostsAndThePostTakesCommentsLikesReportsAndRewards() {
        StubServer s = TestSupport.server();
        OtherApi other = s.module(OtherApi.class);
        CoreApi core = s.module(CoreApi.class);
        // Both the stored gold and user 1's wallet on the stub are 35, so the comment reward below
        // takes the wallet to 37.
        signIn(35);
        Intent area = new Intent().putExtra("Title", "灌水区").putExtra("ID", 1);
        HotModelActivity list = start(HotModelActivity.class, area);
        ListView posts = (ListView) list.findViewById(R.id.hotmodelList);
        // The area screen reads its Title and ID extras and lists 3 posts; row 0 opens post 203
        // through the artID extra.
        TestSupport.idleUntil(() -> rows(posts) == 3);
        assertEquals("灌水区", ((TextView) list.findViewById(R.id.hotmodelTitle)).getText().toString());
        assertEquals("今天的晚霞", rowText(posts, 0, R.id.actContent));
        Intent open = clickRow(list, posts, 0);
        assertEquals(203, open.getIntExtra("artID", 0));

        ForumDetailActivity a = start(ForumDetailActivity.class, open);
        TextView praise = (TextView) a.findViewById(R.id.praiseCount);
        TextView title = (TextView) a.findViewById(R.id.forumTitle);
        TextView noComments = (TextView) a.findViewById(R.id.tvnodata);
        // Waits until the post has loaded and the no-comments view shows, which means the comment
        // request has also been answered.
        TestSupport.idleUntil(() -> title.getText().length() > 0 && noComments.getVisibility() == View.VISIBLE);
        assertEquals("今天的晚霞", title.getText().toString());
        assertEquals("段子手", ((TextView) a.findViewById(R.id.userName)).getText().toString());
        assertEquals("2", praise.getText().toString());

        ((EditText) a.findViewById(R.id.editComment)).setText("真好看");
        a.findViewById(R.id.tvPost).performClick();
        ListView comments = (ListView) a.findViewById(R.id.listComment);
        // The new comment appears at position 1, below a header, and the count shows 1. The reward
        // dialog under the tag "Comment" reports 2 gold, matching 35 + 2 = 37 on the server.
        TestSupport.idleUntil(() -> rows(comments) == 1);
        assertEquals("真好看", rowText(comments, 1, R.id.forumCotent));
        assertEquals("1", ((TextView) a.findViewById(R.id.comment)).getText().toString());
        assertEquals("获得奖励，金币+2", ((TextView) dialog(a, "Comment").getDialog().findViewById(R.id.signgetGold)).getText().toString());
        assertEquals(37, core.wallet(1, CoreApi.POINTS));

        praise.performClick();  // user 1 liked it already: the tap takes the like back
        assertEquals("1", praise.getText().toString());
        // The like count drops from 2 to 1, and user 1 is removed from post 203's likes on the
        // server.
        TestSupport.idleUntil(() -> !other.likes.get(203).contains(1));

        a.findViewById(R.id.handMore).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The more button opens a popup window; its report entry opens the dialog tagged "Report",
        // whose button files user 1's report on post 203.
        pop.getContentView().findViewById(R.id.thornlninform).performClick();
        dialog(a, "Report").getDialog().findViewById(R.id.btninform).performClick();
        TestSupport.idleUntil(() -> other.reports.get(203).contains(1));

        a.findViewById(R.id.reward).performClick();
        // Rewarding 5 gold takes user 1 from 37 to 32, and user 2's wallet reads 13 afterwards.
        DialogFragment reward = dialog(a, "");
        ((EditText) reward.getDialog().findViewById(R.id.editMoney)).setText("5");
        reward.getDialog().findViewById(R.id.btnSure).performClick();
        TestSupport.idleUntil(() -> "打赏成功， 花费5金币".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(32, core.wallet(1, CoreApi.POINTS));
        assertEquals(13, core.wallet(2, CoreApi.POINTS));
    }

    @Test
    public void aPostThatFailedToLoadTakesNoLikeOrMenuAndStillCloses() {
        StubServer s = TestSupport.server();
        signIn(0);
        // Post 999 fails to load. After the model request has been answered, a like tap and a more
        // tap show no popup, and back still finishes the screen.
        ForumDetailActivity a = start(ForumDetailActivity.class, new Intent().putExtra("artID", 999));
        settle(s, "/Forum/Article_Model");
        a.findViewById(R.id.praiseCount).performClick();
        a.findViewById(R.id.handMore).performClick();
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void theMineTabStoresTheGoldTheRewardDialogChecks() {
        TestSupport.server();
        signIn(0);
        FragmentActivity mine = host(new com.yd.wayward.fragment.MineFragment());
        // The Mine tab itself stores the server's 35 gold. A reward of the full 35 then passes
        // both the dialog's check and the server.
        TestSupport.idleUntil(() -> (int) SPTool.get(mine, "GoldCount", 0) == 35);

        ForumDetailActivity a = start(ForumDetailActivity.class, new Intent().putExtra("artID", 201));
        a.findViewById(R.id.reward).performClick();
        DialogFragment reward = dialog(a, "");
        ((EditText) reward.getDialog().findViewById(R.id.editMoney)).setText("35");
        reward.getDialog().findViewById(R.id.btnSure).performClick();
        TestSupport.idleUntil(() -> "打赏成功， 花费35金币".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void rewardIsRefusedWhenTheGoldIsShort() {
        StubServer s = TestSupport.server();
        CoreApi core = s.module(CoreApi.class);
        signIn(3);
        ForumDetailActivity a = start(ForumDetailActivity.class, new Intent().putExtra("artID", 201));
        a.findViewById(R.id.reward).performClick();
        DialogFragment reward = dialog(a, "");
        ((EditText) reward.getDialog().findViewById(R.id.editMoney)).setText("5");
        // With 3 gold stored, a reward of 5 is refused in the dialog and no reward request is
        // sent.
        reward.getDialog().findViewById(R.id.btnSure).performClick();
        assertEquals("您的金币不足", ShadowToast.getTextOfLatestToast());
        assertFalse(logged(s, "/Forum/Article_ActReward_Action"));

        // a stale stored amount passes the dialog, but the server holds only 35 and refuses 50
        SPTool.put(a, "GoldCount", 100);
        ((EditText) reward.getDialog().findViewById(R.id.editMoney)).setText("50");
        reward.getDialog().findViewById(R.id.btnSure).performClick();
        settle(s, "/Forum/Article_ActReward_Action");
        assertEquals(35, core.wallet(1, CoreApi.POINTS));
        assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("打赏成功"));
    }

    // ---- buying an album ----

    private static BuyAlbumDialog buy(int journalId, int price, boolean[] bought) {
        // The price and JournalID reach the dialog only through its arguments. The listener
        // records in the array that the download step began, because a lambda can only write to an
        // effectively final holder.
        BuyAlbumDialog d = new BuyAlbumDialog();
        android.os.Bundle args = new android.os.Bundle();
        args.putInt("JournalID", journalId);
        args.putInt("price", price);
        d.setArguments(args);
        d.setBeginDownLoadListener(() -> bought[0] = true);
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        d.show(a.getSupportFragmentManager(), "buy");
        // Executing the pending transactions makes getDialog() return the shown dialog when the
        // caller uses it.
        a.getSupportFragmentManager().executePendingTransactions();
        return d;
    }

    @Test
    public void buyingAnAlbumTakesItsPriceFromTheGold() {
        StubServer s = TestSupport.server();
        signIn(35);
        boolean[] bought = {false};
        // A price of 10 against 35 gold makes the button label the download action. The purchase
        // is stored as "1 1" (user 1, journal 1) and the wallet drops to 35 - 10 = 25.
        BuyAlbumDialog d = buy(1, 10, bought);
        assertEquals("扣除：10金币", ((TextView) d.getDialog().findViewById(R.id.needGold)).getText().toString());
        TextView sure = (TextView) d.getDialog().findViewById(R.id.sureBuy);
        assertEquals("立即下载", sure.getText().toString());
        sure.performClick();
        TestSupport.idleUntil(() -> bought[0]);
        assertTrue(s.module(OtherApi.class).bought.contains("1 1"));
        assertEquals(25, s.module(CoreApi.class).wallet(1, CoreApi.POINTS));
    }

    @Test
    public void buyingIsRefusedWhenTheGoldIsShort() {
        StubServer s = TestSupport.server();
        signIn(35);
        boolean[] bought = {false};
        // A price of 100 against 35 gold shows the shortage message and a different button label;
        // tapping it only toasts and sends no buy request.
        BuyAlbumDialog d = buy(3, 100, bought);
        assertEquals("金币不足", ((TextView) d.getDialog().findViewById(R.id.goldmsg)).getText().toString());
        TextView sure = (TextView) d.getDialog().findViewById(R.id.sureBuy);
        assertEquals("立即前往", sure.getText().toString());
        sure.performClick();
        assertEquals("金币不足", ShadowToast.getTextOfLatestToast());
        assertFalse(logged(s, "/Journal/Journal_ActBuy_Action"));

        // the server checks the wallet itself: 35 gold does not buy a 100 gold album
        signIn(500);
        buy(3, 100, bought).getDialog().findViewById(R.id.sureBuy).performClick();
        settle(s, "/Journal/Journal_ActBuy_Action");
        assertFalse(s.module(OtherApi.class).bought.contains("1 3"));
        assertEquals(35, s.module(CoreApi.class).wallet(1, CoreApi.POINTS));
    }

    // ---- a downloaded album's pictures, an album's thumbnails ----

    @Test
    public void downloadedAlbumShowsItsPicturesOneByOne() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album1");
        dir.mkdirs();
        // Three pictures plus one text file; the counter shows 1/3, so the text file is not
        // counted.
        for (String name : new String[]{"1.png", "2.png", "3.png", "note.txt"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                out.write(1);
            }
        }
        PicListActivity a = start(PicListActivity.class, new Intent().putExtra("path", dir.getPath()));
        TextView current = (TextView) a.findViewById(R.id.tvCurrent);
        assertEquals("1/3", current.getText().toString());
        // The previous button is hidden on the first picture and the next button on the last.
        assertEquals(View.GONE, a.findViewById(R.id.imgpre).getVisibility());
        a.findViewById(R.id.next).performClick();
        a.findViewById(R.id.next).performClick();
        assertEquals("3/3", current.getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.next).getVisibility());
        RecyclerView strip = (RecyclerView) a.findViewById(R.id.imgrey);
        assertEquals(3, strip.getAdapter().getItemCount());
        // Builds and binds a holder for strip position 1 directly, with view type 0, because the
        // strip is not laid out; tapping its picture jumps to 2/3.
        RecyclerView.ViewHolder second = strip.getAdapter().createViewHolder(strip, 0);
        strip.getAdapter().bindViewHolder(second, 1);
        second.itemView.findViewById(R.id.imgPic).performClick();
        assertEquals("2/3", current.getText().toString());
    }

    @Test
    public void albumThumbnailsShowTheTappedPicture() {
        TestSupport.server();
        signIn(0);
        ScanImgActivity a = start(ScanImgActivity.class, new Intent().putExtra("ID", 1));
        TextView current = (TextView) a.findViewById(R.id.tvscancurrent);
        // Waits until album 1 has loaded and the counter is filled; the album has 4 pictures.
        TestSupport.idleUntil(() -> current.getText().length() > 0);
        assertEquals("1/4", current.getText().toString());
        RecyclerView strip = (RecyclerView) a.findViewById(R.id.scanrecycler);
        // Binding strip position 2 and tapping it moves the counter to 3/4.
        RecyclerView.ViewHolder third = strip.getAdapter().createViewHolder(strip, 0);
        strip.getAdapter().bindViewHolder(third, 2);
        third.itemView.findViewById(R.id.imgPic).performClick();
        assertEquals("3/4", current.getText().toString());
    }

    // ---- collected forum posts ----

    @Test
    public void collectedForumPostsOpenThePost() {
        TestSupport.server();
        signIn(0);
        FragmentActivity a = host(new CollectCommuFrg());
        ListView list = (ListView) a.findViewById(R.id.commucollectlist);
        // Two collected posts are listed; row 1 opens ForumDetailActivity for post 201.
        TestSupport.idleUntil(() -> rows(list) == 2);
        assertEquals("有没有一起追剧的", rowText(list, 0, R.id.tvContent));
        assertEquals("吃瓜群众", rowText(list, 0, R.id.tvName));
        Intent open = clickRow(a, list, 1);
        assertEquals(ForumDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(201, open.getIntExtra("artID", 0));
    }
}
