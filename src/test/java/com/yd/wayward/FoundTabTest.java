/*
 * Robolectric tests for the found tab, run against a StubServer. Each test signs in user 1 through
 * shared preferences, opens the tab in MainActivity and waits until the list and its nested events
 * list have loaded. Platform entries, event links, daily sign-in and public review voting are then
 * checked through the views, the started intents, the toasts, the server's recorded state and its
 * request log. foundTab must run before anything that reads main.
 */
package com.yd.wayward;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.yd.wayward.activity.EventDetailActivity;
import com.yd.wayward.activity.LoginActivity;
import com.yd.wayward.activity.ReviewActivity;
import com.yd.wayward.fragment.FoundFragment;
import com.yd.wayward.toolutil.SPTool;
import com.yd.wayward.x5util.X5WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stub.CoreApi;
import stub.FoundApi;
import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The found tab (platform entries, events, daily sign-in, public review). */
@RunWith(RobolectricTestRunner.class)
public class FoundTabTest {
    private StubServer s;
    /**
     * Set by foundTab; tests read the intents it started from here.
     */
    private MainActivity main;

    @Before
    public void signedInUser1() {
        s = TestSupport.server();
        Context app = RuntimeEnvironment.getApplication();
        // LOGTYPE 2 is what these tests treat as a signed-in user. The guest test overwrites it
        // with 1 before opening the tab.
        SPTool.put(app, "USERID", 1);
        SPTool.put(app, "TOKEN", "token-user-1");
        SPTool.put(app, "TIME", System.currentTimeMillis());
        SPTool.put(app, "LOGTYPE", 2);
    }

    /** MainActivity with the found tab opened from its radio button, once adverts and events are in. */
    private ListView foundTab() {
        // setup runs the activity through create, start and resume.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.rbfound)).performClick();
        // Running the queued main-looper work commits the fragment transaction, so the fragment
        // can then be found by its class-name tag.
        shadowOf(Looper.getMainLooper()).idle();
        FoundFragment found = (FoundFragment) main.getSupportFragmentManager().findFragmentByTag(FoundFragment.class.getName());
        final ListView list = (ListView) found.getView().findViewById(R.id.listforum);
        // Waits until the outer list has four rows, with the header at 0 and the events list in
        // the last row, and that nested list holds three events. Tests index rows on both counts.
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 4 && events(list).getAdapter().getCount() == 3);
        return list;
    }

    private static ListView events(ListView list) {
        ListAdapter a = list.getAdapter();
        // The events list lives inside the last row's view, which the adapter builds fresh here
        // with no view to recycle.
        return (ListView) a.getView(a.getCount() - 1, null, list).findViewById(R.id.eventList);
    }

    private static View header(ListView list) {
        return list.getAdapter().getView(0, null, list);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The text of the latest toast, plain or with the reward picture (ToastView). */
    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // ToastView puts its TextView inside a ViewGroup, so the first TextView child holds the
        // message. Plain toasts fall back to ShadowToast's text.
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

    private static int count(StubServer s, String path) {
        int n = 0;
        // Iterates while holding the log's monitor, so lines added meanwhile do not disturb the
        // loop.
        synchronized (s.log) {
            for (String line : s.log) {
                // Matching the path followed by a space means /A does not also count requests to
                // /AB.
                if (line.startsWith(path + " ")) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void platformEntryOpensItsLinkInTheX5WebView() {
        ListView list = foundTab();
        // Row 1 is the first platform entry after the header.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("消消乐", text(row, R.id.forumtitle));
        assertEquals("休闲益智小游戏", text(row, R.id.forumdescrip));

        list.performItemClick(row, 1, 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The expected link is the server's base URL plus the entry's relative path.
        String link = s.baseUrl() + "wwwroot/game/71.html";
        assertEquals(link, intent.getStringExtra("Link"));

        // The started intent is opened in a real activity so the web view's own URL and settings
        // can be checked.
        EventDetailActivity page = Robolectric.buildActivity(EventDetailActivity.class, intent).setup().get();
        X5WebView web = (X5WebView) page.findViewById(R.id.eventWeb);
        assertEquals(link, web.getUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // a link tapped inside the page stays in the same view
        android.webkit.WebView inner = (android.webkit.WebView) web.getView();
        // getView is cast to the platform WebView so the client its shadow holds can be called
        // directly. Returning true means that client handled the load itself, and getUrl then
        // shows the new address.
        assertTrue(shadowOf(inner).getWebViewClient().shouldOverrideUrlLoading(inner, link + "#next"));
        assertEquals(link + "#next", web.getUrl());
    }

    @Test
    public void eventOpensItsLinkWithTheToken() {
        ListView list = foundTab();
        ListView events = events(list);
        View row = events.getAdapter().getView(1, null, events);
        assertEquals("段子大赛：说出你的囧事", text(row, R.id.eventTitle));

        events.performItemClick(row, 1, 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The event link carries the signed-in user's token from shared preferences as a query
        // parameter.
        assertEquals(s.baseUrl() + "wwwroot/event/2.html?Token=token-user-1", intent.getStringExtra("Link"));
    }

    @Test
    public void dailySignInCountsConsecutiveDaysAndIsRefusedTheSecondTime() {
        CoreApi core = s.module(CoreApi.class);
        ListView list = foundTab();
        View head = header(list);
        assertEquals("点击签到", text(head, R.id.signmsg));

        head.findViewById(R.id.signrl).performClick();
        // Waits on the header text because the sign-in request completes asynchronously.
        TestSupport.idleUntil(() -> text(head, R.id.signmsg).equals("已连续签到5天"));
        assertEquals("获得奖励，积分+30", toast());
        // User 1 starts with 35 points on the server and the sign-in adds the 30 the toast
        // announces.
        assertEquals(35 + 30, core.wallet(1, CoreApi.POINTS));
        // The streak shown in the header is also stored locally under KeepSignDay.
        assertEquals(5, (int) SPTool.get(main, "KeepSignDay", 0));

        head.findViewById(R.id.signrl).performClick();
        // The second click is refused with a toast, and both the points and the server's streak
        // stay unchanged.
        TestSupport.idleUntil(() -> "不能重复签到".equals(toast()));
        assertEquals("no second reward the same day", 65, core.wallet(1, CoreApi.POINTS));
        assertEquals(5, (int) s.module(FoundApi.class).keepDays.get(1));
    }

    @Test
    public void signInAsAGuestOpensTheLoginFirst() {
        // Written before foundTab so the activity reads the guest value.
        SPTool.put(RuntimeEnvironment.getApplication(), "LOGTYPE", 1);
        ListView list = foundTab();
        header(list).findViewById(R.id.signrl).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // No sign-in request reached the server, because the login opens first.
        assertEquals(0, count(s, "/User/User_ActSignIn_Action"));
    }

    // ---- public review ----

    private ReviewActivity review() {
        ListView list = foundTab();
        // Public review opens from the header's review button, and the activity is built from the
        // intent MainActivity started.
        header(list).findViewById(R.id.review).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ReviewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ReviewActivity.class, intent).setup().get();
    }

    /** The list of the review fragment shown now, once it holds n rows (the footer not counted). */
    private static ListView rows(ReviewActivity a, int listId, int n) {
        final ListView list = (ListView) a.findViewById(listId);
        // The adapter counts one extra row for the footer, so n rows means a count of n + 1.
        TestSupport.idleUntil(() -> list.getAdapter().getCount() - 1 == n);
        return list;
    }

    private static void vote(ListView list, int row, int button) {
        // Builds the row view fresh and clicks the button inside it, where the vote handling is
        // attached.
        list.getAdapter().getView(row, null, list).findViewById(button).performClick();
    }

    private static void pick(ReviewActivity a, int id) {
        a.findViewById(R.id.selectData).performClick();
        // The popup is taken from the application shadow as the latest one shown.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((RadioButton) pop.getContentView().findViewById(id)).performClick();
        // Idling lets the chosen list switch in and start loading.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reviewListsSwitchFromTheTitleLoadMoreAndRefresh() {
        ReviewActivity a = review();
        assertEquals("全部", text(a.getWindow().getDecorView(), R.id.reviewTitle));
        ListView all = rows(a, R.id.allData_List, 10);
        assertEquals("公审一：排队时被插队，我默默站到了他前面", text(all.getAdapter().getView(0, null, all), R.id.report_content));

        TwinklingRefreshLayout refresh = (TwinklingRefreshLayout) a.findViewById(R.id.allData_refresh);
        refresh.startLoadMore();
        // Idling two seconds of looper time runs the refresh layout's delayed callbacks.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        // Loading more takes the list from 10 rows to 12.
        rows(a, R.id.allData_List, 12);
        Object first = all.getAdapter().getItem(0);
        refresh.startRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        // A refresh is detected by the first item changing identity. The count of 11 then means
        // the list went back to 10 rows plus the footer.
        TestSupport.idleUntil(() -> all.getAdapter().getItem(0) != first);
        assertEquals(11, all.getAdapter().getCount());

        pick(a, R.id.rbLike);
        assertEquals("捞过的", text(a.getWindow().getDecorView(), R.id.reviewTitle));
        ListView lao = rows(a, R.id.like_List, 1);
        assertEquals("公审四：老板说今天不加班", text(lao.getAdapter().getView(0, null, lao), R.id.report_content));
        pick(a, R.id.rbHate);
        assertEquals("踩过的", text(a.getWindow().getDecorView(), R.id.reviewTitle));
        ListView chui = rows(a, R.id.stamp_List, 1);
        assertEquals("公审六：网购的衣服和图片不一样", text(chui.getAdapter().getView(0, null, chui), R.id.report_content));
    }

    @Test
    public void laoAndChuiAreCountedOnceWithinTheReviewTime() {
        FoundApi found = s.module(FoundApi.class);
        ReviewActivity a = review();
        ListView all = rows(a, R.id.allData_List, 10);
        vote(all, 0, R.id.likeart);
        TestSupport.idleUntil(() -> "成功捞了该篇文章".equals(toast()));
        // Votes are keyed by user id and post id joined by a space, so "1 101" is user 1 on post
        // 101.
        assertEquals("Lao", found.votes.get("1 101"));
        assertEquals(1, found.posts.get(101).get("LaoCount").getAsInt());
        ImageView lao = (ImageView) all.getAdapter().getView(0, null, all).findViewById(R.id.likeart);
        // The row's icon switches to the voted picture after the vote succeeds.
        assertEquals(R.mipmap.likeart1, shadowOf(lao.getDrawable()).getCreatedFromResId());

        vote(all, 0, R.id.hateart);
        // Read without waiting, so this refusal comes from the app and not from a request.
        assertEquals("捞过了", toast());
        vote(all, 1, R.id.hateart);
        TestSupport.idleUntil(() -> "成功踩了该篇文章".equals(toast()));
        assertEquals(1, found.posts.get(102).get("ChuiCount").getAsInt());
        vote(all, 1, R.id.likeart);
        assertEquals("锤过了", toast());
    }

    @Test
    public void repeatedVoteIsRefusedByTheServerAndALateVoteByTheApp() {
        FoundApi found = s.module(FoundApi.class);
        ReviewActivity first = review();
        // The second activity loads before the first one votes, so its rows still show post 105 as
        // not voted.
        ReviewActivity second = review();
        ListView stale = rows(second, R.id.allData_List, 10);
        vote(rows(first, R.id.allData_List, 10), 4, R.id.likeart);
        TestSupport.idleUntil(() -> "成功捞了该篇文章".equals(toast()));

        vote(stale, 4, R.id.hateart);
        // The server refuses a second vote on post 105 even though the stale row allowed it, and
        // the stored Lao vote stands.
        TestSupport.idleUntil(() -> "不能重复操作".equals(toast()));
        assertEquals("Lao", found.votes.get("1 105"));
        assertEquals(0, found.posts.get(105).get("ChuiCount").getAsInt());

        // Request count taken before the late vote, to show that the vote sends nothing.
        int votes = count(s, "/Article/Article_ActLao_Action");
        vote(stale, 2, R.id.likeart);
        // Row 2 is post 103. The app refuses at once because that post is past its review time.
        assertEquals("此贴已过公审时间", toast());
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first gives any request a chance to be sent before the count is compared.
        assertEquals("no request for a post past its 8 hours", votes, count(s, "/Article/Article_ActLao_Action"));
        assertFalse(found.votes.containsKey("1 103"));
    }
}
