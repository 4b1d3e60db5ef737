/*
 * Robolectric tests that open the app's share sheets from the feed, the funny tab, the article and
 * forum detail screens, the invite dialog and the settings screen, then check what each SDK class
 * last received and what the server's share module counted. Setup signs in user 1 through SPTool
 * and sets every SDK answer to success, and single tests switch an answer to cancel or failure
 * before tapping. pick taps a target in the latest dialog, keeps the intent that tap started in
 * sent and launches that screen through next. counted then waits for the server's share list to
 * grow by one, so shares must be checked in the order they were made.
 */
package com.yd.wayward;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.Tencent;
import com.yd.wayward.Activity.AccessTokenKeeper;
import com.yd.wayward.Activity.SettingActivity;
import com.yd.wayward.activity.ArtDetailActivity;
import com.yd.wayward.activity.ForumDetailActivity;
import com.yd.wayward.activity.MyApplication;
import com.yd.wayward.toolutil.Config;
import com.yd.wayward.toolutil.SPTool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.CoreApi;
import stub.MainApi;
import stub.ShareApi;
import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing through the QQ, WeChat and Weibo stand-ins, and the share statistics. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Built fresh for each test by setup; shares is its share module, whose shares list gets one
     * "UserID:ArticleID" entry per counted share and whose appShares counts app shares.
     */
    private StubServer s;
    private ShareApi shares;

    @Before
    public void signedInUser1() {
        // The stored values make user 1 the signed-in user, which is why every counted entry
        // starts with "1:". PHONE is what the invite dialog later shows as the code.
        s = TestSupport.server();
        shares = s.module(ShareApi.class);
        Context app = RuntimeEnvironment.getApplication();
        SPTool.put(app, "USERID", 1);
        SPTool.put(app, "TOKEN", "token-user-1");
        SPTool.put(app, "TIME", System.currentTimeMillis());
        SPTool.put(app, "LOGTYPE", 2);
        SPTool.put(app, "PHONE", "13800000001");
        // The answer fields are static, so a cancel or failure set by one test would carry into
        // the next unless every answer is reset to success here.
        Tencent.answer = Tencent.COMPLETE;
        WXAPIFactory.answer = BaseResp.ErrCode.ERR_OK;
        WbShareHandler.answer = WbShareHandler.SUCCESS;
        WeiboShareSDK.answer = WeiboShareSDK.COMPLETE;
    }

    /** Starts the activity that from asked for, as the system would. */
    private static Activity next(Activity from) throws ClassNotFoundException {
        // getNextStartedActivity removes the intent from the queue, so each started intent is
        // launched once; the class comes from the intent's component name, and setup() runs the
        // activity up to resumed.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** What the last share sheet handed to the share screen. */
    private Intent sent;

    /** Taps a target of the share sheet or dialog shown last and starts the share screen it asks for. */
    private Activity pick(Activity host, int target) throws ClassNotFoundException {
        // Idling first lets a dialog that was posted to the main looper show before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Clearing older started intents makes sure the peek and the launch below see only the one
        // this tap started.
        shadowOf(host).clearNextStartedActivities();
        sheet.findViewById(target).performClick();
        // peek reads without removing, so next can still take the same intent and launch it.
        sent = shadowOf(host).peekNextStartedActivity();
        return next(host);
    }

    /** Waits until the server counted one more share; answers it ("UserID:ArticleID"). */
    private String counted(int before) {
        // The list grows by appending, so the new entry sits at index before: with before = 2 this
        // waits for size 3 and returns element 2.
        TestSupport.idleUntil(() -> shares.shares.size() == before + 1);
        return shares.shares.get(before);
    }

    /** The text of the latest toast, plain or with the reward picture (ToastView). */
    private static String toast() {
        // The reward toast carries a custom ViewGroup, and its first TextView child holds the
        // message; any other toast falls back to its plain text.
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

    private static String webpage(SendMessageToWX.Req req) {
        // Only valid when the request's media object is a webpage object; any other media type
        // throws ClassCastException.
        return ((WXWebpageObject) req.message.mediaObject).webpageUrl;
    }

    @Test
    public void articleFromAFeedRowAndFromTheDetailReachesEveryTargetAndIsCounted() throws Exception {
        MainApi articles = s.module(MainApi.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView feed = (ListView) main.findViewById(R.id.sutraList);
        // Waits for the feed to load more than one row; row 0 is the one shared below.
        TestSupport.idleUntil(() -> feed.getAdapter() != null && feed.getAdapter().getCount() > 1);
        int[] targets = {R.id.shareQQ, R.id.shareQzone, R.id.shareWX, R.id.sharePYQ, R.id.shareWB};
        // Records each article's ShareCount before any share, keyed by ID, so the growth can be
        // checked at the end.
        java.util.Map<Integer, Integer> before = new java.util.HashMap<>();
        for (com.google.gson.JsonObject a : articles.articles) {
            before.put(a.get("ID").getAsInt(), a.get("ShareCount").getAsInt());
        }
        int id = 0;
        for (int i = 0; i < targets.length; i++) {
            // A fresh view for row 0 is built on each pass and its share button opens the sheet;
            // the check after the loop expects every pass to share the same article.
            feed.getAdapter().getView(0, null, feed).findViewById(R.id.sutra_Share).performClick();
            Activity screen = pick(main, targets[i]);
            id = sent.getIntExtra("ArtID", 0);
            String link = sent.getStringExtra("targeturl");
            // The i-th share is the i-th counted entry: with i = 3 this waits until four shares
            // are recorded.
            assertEquals("1:" + id, counted(i));
            assertTrue(screen.isFinishing());
            // Targets go in the order of the targets array: QQ, Qzone, WeChat session, WeChat
            // timeline, then Weibo.
            if (i == 0) {
                assertEquals("QQ", Tencent.last.target);
                assertEquals("污起来,我们是认真的", Tencent.last.params.getString("title"));
                assertEquals(link, Tencent.last.params.getString("targetUrl"));
                // The success toast is checked only for the first share.
                TestSupport.idleUntil(() -> "分享成功,经验：+5积分：+2".equals(toast()));
            } else if (i == 1) {
                assertEquals("Qzone", Tencent.last.target);
                assertEquals(sent.getStringExtra("Content"), Tencent.last.params.getString("summary"));
            } else if (i < 4) {
                SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.last;
                // Index 2 is the chat target and index 3 the timeline target, so the scene must
                // follow the index.
                assertEquals(i == 2 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline, req.scene);
                assertEquals(link, webpage(req));
                assertNotNull(req.message.thumb);
            } else {
                assertEquals("污起来,我们是认真的", WbShareHandler.last.textObject.text);
                assertEquals(link, WbShareHandler.last.mediaObject.actionUrl);
            }
        }
        // Five counted shares of one article raise its ShareCount by 5.
        assertEquals(before.get(id) + 5, articles.article(id).get("ShareCount").getAsInt());

        // Opens the detail screen straight from an intent that carries the ID of the article
        // shared above.
        Intent open = new Intent(main, ArtDetailActivity.class).putExtra("ID", id);
        ArtDetailActivity detail = Robolectric.buildActivity(ArtDetailActivity.class, open).setup().get();
        // A non-empty author name shows the article data has arrived before the share button is
        // used.
        TestSupport.idleUntil(() -> ((TextView) detail.findViewById(R.id.userName)).getText().length() > 0);
        detail.findViewById(R.id.arthandle).performClick();
        pick(detail, R.id.shareWB);
        // The sixth share overall, so it is the entry at index 5.
        assertEquals("1:" + id, counted(5));
        assertEquals(MyApplication.webUrl + "wwwroot/source/innerPicword.html?Source=Article&ArticleID=" + id,
                WbShareHandler.last.mediaObject.actionUrl);
        // The detail share adds one more, for 6 in all.
        assertEquals(before.get(id) + 6, articles.article(id).get("ShareCount").getAsInt());
    }

    @Test
    public void cancelledAndFailedSharesShowTheirToastsAndAreNotCounted() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView feed = (ListView) main.findViewById(R.id.sutraList);
        TestSupport.idleUntil(() -> feed.getAdapter() != null && feed.getAdapter().getCount() > 1);
        View share = feed.getAdapter().getView(0, null, feed).findViewById(R.id.sutra_Share);

        // Each case below sets one SDK to a non-success answer before its share, and the screen
        // must finish without the server counting anything.
        Tencent.answer = Tencent.CANCEL;
        share.performClick();
        Activity qq = pick(main, R.id.shareQQ);
        TestSupport.idleUntil(qq::isFinishing);
        assertEquals("取消分享", toast());
        WXAPIFactory.answer = BaseResp.ErrCode.ERR_SENT_FAILED;
        share.performClick();
        Activity wx = pick(main, R.id.shareWX);
        TestSupport.idleUntil(wx::isFinishing);
        assertEquals("分享失败", toast());
        WbShareHandler.answer = WbShareHandler.CANCEL;
        share.performClick();
        Activity wb = pick(main, R.id.shareWB);
        TestSupport.idleUntil(wb::isFinishing);
        assertEquals("取消分享", toast());
        // Drains any pending work so that a late count would show up before the check that nothing
        // was counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shares.shares.size());
    }

    @Test
    public void funnyItemAndForumPostAreSharedThroughTheShareSheet() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.rbfunny)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView funny = (ListView) main.findViewById(R.id.funnylist);
        TestSupport.idleUntil(() -> funny.getAdapter().getCount() > 2);
        funny.getAdapter().getView(1, null, funny).findViewById(R.id.share).performClick();
        pick(main, R.id.sharePYQ);
        // This sheet sends no article id, so the entry is "1:0".
        assertEquals("the sheet sends no article id", "1:0", counted(0));
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.last;
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        // This title uses a fullwidth comma, unlike the titles checked in the feed test.
        assertEquals("污起来，我们是认真的", req.message.title);
        assertTrue(webpage(req).contains("?Source=Uncle&ArticleID="));

        // The forum post is opened with artID 201, which also appears in the expected link below.
        Intent open = new Intent(main, ForumDetailActivity.class).putExtra("artID", 201);
        ForumDetailActivity forum = Robolectric.buildActivity(ForumDetailActivity.class, open).setup().get();
        TestSupport.idleUntil(() -> ((TextView) forum.findViewById(R.id.forumTitle)).getText().length() > 0);
        // The more button opens a popup window whose share item opens the share sheet.
        forum.findViewById(R.id.handMore).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.thornlnshare).performClick();
        pick(forum, R.id.shareQzone);
        // The second counted share in this test, so it is index 1.
        assertEquals("1:0", counted(1));
        assertEquals("Qzone", Tencent.last.target);
        assertEquals("晒晒你们的周末", Tencent.last.params.getString("title"));
        assertEquals(MyApplication.webUrl + "wwwroot/source/innerImg.html?Source=Forum&ArticleID=201",
                Tencent.last.params.getString("targetUrl"));
    }

    @Test
    public void appIsSharedWithTheInviteCode() throws Exception {
        CoreApi core = s.module(CoreApi.class);
        // Reads user 1's points before the share so the +2 reward can be checked afterwards.
        int points = core.wallet(1, CoreApi.POINTS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.rbmine)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rl_code).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The invite code shown is the PHONE value stored in setup.
        assertEquals("13800000001", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.shareCode)).getText().toString());
        pick(main, R.id.shareCodeQQ);
        assertEquals("1:0", counted(0));
        // The app share is counted both as a "1:0" entry and in appShares.
        assertEquals(1, shares.appShares);
        assertEquals("QQ", Tencent.last.target);
        assertEquals("污起来,我们是认真的", Tencent.last.params.getString("title"));
        assertEquals("给足你料想笑就笑", Tencent.last.params.getString("summary"));
        assertEquals(Config.shareImg, Tencent.last.params.getString("imageUrl"));
        assertEquals(MyApplication.webUrl + "wwwroot/home/Index.html", Tencent.last.params.getString("targetUrl"));
        TestSupport.idleUntil(() -> "分享成功,经验：+5积分：+2".equals(toast()));
        // The points rise by 2, matching the reward named in the toast.
        assertEquals(points + 2, core.wallet(1, CoreApi.POINTS));
    }

    /** The older share sheet as the settings screen opens it ("share the app"). */
    private static Activity olderSheet(SettingActivity settings) throws ClassNotFoundException {
        // The settings row starts the older sheet as an activity rather than a dialog, so it is
        // launched through next.
        settings.findViewById(R.id.root_shaerFd).performClick();
        return next(settings);
    }

    @Test
    public void olderShareSheetFromTheSettingsSharesTheAppEverywhere() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Activity sheet = olderSheet(settings);
        // The older sheet calls the SDK itself on tap, so no separate share screen is launched.
        sheet.findViewById(R.id.share_qq).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("QQ", Tencent.last.target);
        assertEquals("《吃瓜大叔》——用性创造快乐", Tencent.last.params.getString("title"));
        assertEquals("http://a.app.qq.com/o/simple.jsp?pkgname=com.yd.wayward", Tencent.last.params.getString("targetUrl"));
        assertTrue("the sheet closes on QQ's answer", sheet.isFinishing());
        // A finished sheet cannot be reused, so each target opens a new one.
        olderSheet(settings).findViewById(R.id.share_zoom).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Qzone", Tencent.last.target);

        sheet = olderSheet(settings);
        sheet.findViewById(R.id.share_friend).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.last;
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("原创情趣主题性息分享APP", req.message.description);
        // Launches the activity the sheet started after the WeChat call; only that step records
        // the share.
        next(sheet);
        assertEquals("WeChat answers to WXEntryActivity, which counts the app share", "1:0", counted(0));

        sheet = olderSheet(settings);
        sheet.findViewById(R.id.share_wb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SendMultiMessageToWeiboRequest wb = (SendMultiMessageToWeiboRequest) WeiboShareSDK.last.request;
        assertEquals("吃瓜大叔http://a.app.qq.com/o/simple.jsp?pkgname=com.yd.wayward", wb.multiMessage.textObject.text);
        // The first Weibo share goes out with no kept token.
        assertEquals("", WeiboShareSDK.last.token);
        // After that share a token is stored through AccessTokenKeeper.
        String token = AccessTokenKeeper.readAccessToken(sheet).getToken();
        assertTrue(token.length() > 0);
        olderSheet(settings).findViewById(R.id.share_wb).performClick();
        // A second Weibo share from a new sheet passes the stored token to the SDK.
        assertEquals("the kept token is handed over next time", token, WeiboShareSDK.last.token);
    }
}
