/*
 * Robolectric tests drive the welcome screen and MainActivity against the stub HTTP server that
 * each test gets from TestSupport.server(). A test builds an activity and idles the main looper
 * until a view, preference or dialog condition holds. It then checks the server's request log, the
 * users held by the stub CoreApi module, the values stored through SPTool, the started activities
 * and the dialogs shown. The later tests change the stub's version data or point
 * MyApplication.webUrl at a closed port to reach the update and failure paths.
 */
package com.yd.wayward;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yd.wayward.activity.MyApplication;
import com.yd.wayward.activity.WelComeActivity;
import com.yd.wayward.fragment.FoundFragment;
import com.yd.wayward.fragment.MainFragment;
import com.yd.wayward.toolutil.SPTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stub.CoreApi;
import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start from the launcher activity into MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * True when any log entry starts with the path followed by a space, so "/Account/Token" would
     * not match "/Account/Token_Refresh"; the scan runs while holding the log object's monitor.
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

    /**
     * setup() takes the activity through create, start and resume before it is returned.
     */
    private static WelComeActivity welcome() {
        return Robolectric.buildActivity(WelComeActivity.class).setup().get();
    }

    private static TextView skip(WelComeActivity a) {
        return (TextView) a.findViewById(R.id.skiptime);
    }

    @Test
    public void firstStartLogsInTheDeviceAndTheNextStartRefreshesTheToken() {
        StubServer s = TestSupport.server();
        CoreApi core = s.module(CoreApi.class);
        WelComeActivity first = welcome();
        // The skip label turning visible is the point after which the test reads USERID and TOKEN
        // from the stored preferences.
        TestSupport.idleUntil(() -> skip(first).getVisibility() == View.VISIBLE);

        assertTrue(logged(s, "/Version/Server_Current"));
        // After the version request, webUrl is expected to equal the stub server's base URL.
        assertEquals(s.baseUrl(), MyApplication.webUrl);
        int userId = (int) SPTool.get(first, "USERID", 0);
        String token = (String) SPTool.get(first, "TOKEN", "");
        JsonObject user = core.user(userId);
        assertNotNull(user);
        assertEquals(user.get("Token").getAsString(), token);
        assertEquals(1, (int) SPTool.get(first, "LOGTYPE", 0));
        assertEquals("跳过3s", skip(first).getText().toString());

        // A second welcome screen shares the stored preferences, so it must refresh the token
        // instead of logging in again: the token changes, matches the stub user's updated token,
        // and the count of users with a "Mac" field stays at 1.
        WelComeActivity next = welcome();
        TestSupport.idleUntil(() -> skip(next).getVisibility() == View.VISIBLE);
        String newToken = (String) SPTool.get(next, "TOKEN", "");
        assertTrue(logged(s, "/Account/Token_Refresh"));
        assertNotEquals(token, newToken);
        assertEquals(user.get("Token").getAsString(), newToken);
        assertEquals(userId, (int) SPTool.get(next, "USERID", 0));
        assertTrue((long) SPTool.get(next, "TIME", 0L) > 0);
        assertEquals("one device, one device user", 1, countDeviceUsers(core));
    }

    /**
     * Counts stub users that carry a "Mac" field; the first test expects exactly one after two
     * starts.
     */
    private static int countDeviceUsers(CoreApi core) {
        int n = 0;
        for (JsonObject u : core.users.values()) {
            if (u.has("Mac")) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void countdownOpensMainActivityWithTheMainTabAndStoresTheWelcomeAdvert() {
        StubServer s = TestSupport.server();
        WelComeActivity w = welcome();
        TestSupport.idleUntil(() -> skip(w).getVisibility() == View.VISIBLE);
        List<String> labels = new ArrayList<>();
        Intent next = null;
        // At most 12 steps of 500 ms, or 6 s of looper time, stopping as soon as an activity start
        // is seen; each distinct label is kept once, in order, so the countdown must show 3, 2, 1
        // and 0 before MainActivity opens.
        for (int i = 0; i < 12 && next == null; i++) {
            String label = skip(w).getText().toString();
            if (!labels.contains(label)) {
                labels.add(label);
            }
            shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
            next = shadowOf(w).getNextStartedActivity();
        }
        assertEquals(Arrays.asList("跳过3s", "跳过2s", "跳过1s", "跳过0s"), labels);
        assertTrue(w.isFinishing());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // MainActivity is built from the captured intent so it receives the same extras the
        // welcome screen sent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(((RadioButton) main.findViewById(R.id.rbmain)).isChecked());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.mainfrg) instanceof MainFragment);
        // Waits until the background requests store the welcome advert URL, the server base plus
        // "files/adv41.png", and then the two counts of 7 and 2.
        TestSupport.idleUntil(() -> !"".equals(SPTool.get(main, "WelFaceImg", "")));
        assertEquals(s.baseUrl() + "files/adv41.png", SPTool.get(main, "WelFaceImg", ""));
        TestSupport.idleUntil(() -> (int) SPTool.get(main, "游戏平台", 0) == 7);
        assertEquals(2, (int) SPTool.get(main, "秀色轮播", 0));
        assertNull("no update dialog for the current version", ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void recreatedMainActivityKeepsTheMainTabAndStillOpensAnUnvisitedOne() {
        TestSupport.server();
        // recreate() destroys and rebuilds the activity; the restored MainFragment must still be
        // visible, and a click on rbfound must show FoundFragment and hide MainFragment.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(MainFragment.class.getName()).isVisible());
        main.findViewById(R.id.rbfound).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(FoundFragment.class.getName()).isVisible());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag(MainFragment.class.getName()).isVisible());
    }

    @Test
    public void newerVersionOnTheServerAsksToUpdate() {
        StubServer s = TestSupport.server();
        // A version index of 2 with name "1.1" makes the stub report a newer version than the
        // app's.
        s.module(CoreApi.class).version.addProperty("VersionIndex", 2);
        s.module(CoreApi.class).version.addProperty("VersionName", "1.1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本:1.1", shadowOf(d).getMessage().toString());
        assertEquals("取消", d.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertFalse(main.isFinishing());

        // Forcing SDK_INT to M sends the positive click down the runtime-permission path; the
        // finally block restores the real value even if the click throws.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.M);
        try {
            d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // The click must request storage write permission and must not yet start a download
        // service.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertNull("no download before the permission", shadowOf(main).getNextStartedService());
    }

    @Test
    public void serverWithNoAnswerShowsTheRetryDialog() throws Exception {
        TestSupport.server();
        // Binding to port 0 yields a free port that is closed again at once, so requests to it
        // should be refused.
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // Overrides webUrl so the welcome screen's requests go to the closed port and fail.
        MyApplication.webUrl = "http://127.0.0.1:" + port + "/";
        WelComeActivity w = welcome();
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请求服务器失败", shadowOf(d).getMessage().toString());
        assertEquals(View.GONE, skip(w).getVisibility());

        // The positive button of the failure dialog finishes the welcome activity.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(w.isFinishing());
    }
}
