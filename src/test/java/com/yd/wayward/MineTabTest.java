/*
 * Robolectric tests that drive the mine tab of MainActivity and every screen it leads to against a
 * StubServer from TestSupport: log in, register, password reset, the header, background and
 * profile uploads, points, albums, collections, own posts, settings and token refresh. setUp gets
 * a server for the test and keeps its CoreApi and MineApi modules, through which tests seed data,
 * read sent codes and inspect what the app stored on the server. A test signs in by writing the
 * same SPTool keys a login stores, opens the tab by clicking its radio button, follows each
 * started intent with open(), and waits for background replies with TestSupport.idleUntil before
 * asserting on views, toasts, preferences or server records.
 */
package com.yd.wayward;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.yd.wayward.activity.AboutUsActivity;
import com.yd.wayward.activity.ArtDetailActivity;
import com.yd.wayward.activity.ConnectUsActivity;
import com.yd.wayward.activity.FindPassActivity;
import com.yd.wayward.activity.FunnyDetailAty;
import com.yd.wayward.activity.IntegralActivity;
import com.yd.wayward.activity.LoginActivity;
import com.yd.wayward.activity.MineAlbumActivity;
import com.yd.wayward.activity.MineCollectActivity;
import com.yd.wayward.activity.MinePublishActivity;
import com.yd.wayward.activity.PicListActivity;
import com.yd.wayward.activity.RegisterActivity;
import com.yd.wayward.activity.UserInfoActivity;
import com.yd.wayward.fragment.CollectAlbumFrag;
import com.yd.wayward.fragment.DownloadFrag;
import com.yd.wayward.listener.DeleteArtListener;
import com.yd.wayward.request.DeleteArtRequest;
import com.yd.wayward.service.UpdateService;
import com.yd.wayward.toolutil.SPTool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stub.CoreApi;
import stub.MainApi;
import stub.MineApi;
import stub.StubServer;
import stub.UncleApi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    /**
     * The server this test talks to; it is set in setUp and its routes can be replaced inside a
     * test to make a call fail.
     */
    private StubServer s;
    /**
     * Holds the server's users and wallets; user(id) answers a JsonObject whose fields (Token,
     * Psw, NickName, HeadImage, BackGroundImage and so on) are asserted directly.
     */
    private CoreApi core;
    /**
     * Exposes the verification codes the server sent, keyed by phone number: registerCodes for
     * sign-up and resetCodes for password reset.
     */
    private MineApi mine;
    private Context app;
    /**
     * Set by mineTab to the controller of the MainActivity it built.
     */
    private ActivityController<MainActivity> mainCtl;

    /**
     * Runs before each test, so every test starts from the objects it creates here.
     */
    @Before
    public void setUp() {
        s = TestSupport.server();
        core = s.module(CoreApi.class);
        mine = s.module(MineApi.class);
        app = RuntimeEnvironment.getApplication();
        // Mounting external storage before any activity starts means screens that check
        // Environment.getExternalStorageState see storage as available, and the picture helpers
        // can write files under its directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    // ---- helpers ----

    private void signIn(int id, long time) {
        SPTool.put(app, "USERID", id);
        // The token comes from the server record rather than a literal, so it always matches what
        // the server checks.
        SPTool.put(app, "TOKEN", core.user(id).get("Token").getAsString());
        // The login time is what the token refresh compares against; signing in with the current
        // time makes the token count as fresh.
        SPTool.put(app, "TIME", time);
        SPTool.put(app, "LOGTYPE", 2);
    }

    /** MainActivity with the mine tab chosen from its radio button. */
    private MainActivity mineTab() {
        // setup() runs create, start and resume, so the views exist before the radio button is
        // looked up.
        mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainCtl.get();
        ((RadioButton) main.findViewById(R.id.rbmine)).performClick();
        // Idling the main looper runs the work the click posted, so the mine fragment is attached
        // before callers look for its views.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The mine tab of user 1 (小污), once the header has loaded. */
    private MainActivity signedInMineTab() {
        // Signing in before mineTab builds the activity lets the header request user 1's data when
        // the tab first shows.
        signIn(1, System.currentTimeMillis());
        MainActivity main = mineTab();
        // The header fills in after a server reply; waiting for the nickname makes later clicks
        // act on a loaded, logged-in header.
        TestSupport.idleUntil(() -> "小污".equals(text(main, R.id.nameText)));
        return main;
    }

    /** The activity the given one started last, created as the system would. */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the queue, so consecutive calls on the same
        // activity walk through the starts in order; a different class than expected fails the
        // assertion here.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The activity is built with the captured intent so the extras the app put in reach the
        // new screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks the view and waits for the toast it leads to (plain or ToastView's). */
    private static String clickForToast(View v) {
        ShadowToast.reset();
        v.performClick();
        TestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null);
        Toast t = ShadowToast.getLatestToast();
        if (t.getView() instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) t.getView();
            return ((TextView) g.getChildAt(g.getChildCount() - 1)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Clicks the view and answers the dialog it opened. */
    private static Dialog dialogOf(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Answers whichever dialog was shown last; if the click opened none, this is an earlier
        // dialog or null.
        return ShadowDialog.getLatestDialog();
    }

    private static String clickForToast(Activity a, int id) {
        return clickForToast(a.findViewById(id));
    }

    /**
     * Writes a tiny 8 by 8 PNG, creating missing parent folders first, and answers the same file
     * so calls can be nested.
     */
    private static File picture(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Makes the gallery answer a picked picture's uri with the path of the file. */
    private static Uri galleryPicture(Activity a, File file) {
        // The uri ends in the file name's hash, so each distinct name normally gets its own uri
        // and its own cursor.
        Uri uri = Uri.parse("content://gallery/images/" + file.getName().hashCode());
        // Any query on this uri gets a cursor that answers column 0 for every column name, reports
        // a first row, and returns the file's absolute path for every string, so code resolving
        // the picked uri to a path gets this file.
        shadowOf(a.getContentResolver()).setCursor(uri, new BaseCursor() {
            @Override
            public int getColumnIndexOrThrow(String column) {
                return 0;
            }

            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public String getString(int column) {
                return file.getAbsolutePath();
            }

            @Override
            public void close() {
            }

            @Override
            public void deactivate() {
            }
        });
        return uri;
    }

    /** Answers the last runtime permission request of the activity with "granted". */
    private static void grantRequested(Activity a) {
        // Only the latest request is answered; a screen that asked for several in a row gets a
        // reply to the last one.
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // requested permission comes back granted.
        int[] granted = new int[req.requestedPermissions.length];
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, granted);
    }

    private static Intent pickPicture(Activity a, File file) {
        // The next for-result start must be a gallery pick; anything else fails the assertion
        // before a result is sent.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The result carries the uri prepared by galleryPicture, so the app's lookup of the picked
        // picture lands on the given file.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(galleryPicture(a, file)));
        return pick.intent;
    }

    /** Scrolls the list to its end, as the user would, and lets the 3 s load-more delay pass. */
    private static void scrollToEnd(ListView list) throws Exception {
        // The list's scroll listener is installed by the app and has no public getter, so it is
        // read from the private AbsListView field.
        Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
        f.setAccessible(true);
        AbsListView.OnScrollListener l = (AbsListView.OnScrollListener) f.get(list);
        int n = list.getAdapter().getCount();
        // With first visible 0 and both visible and total equal to the row count n, first plus
        // visible equals total, which is how the last row being on screen looks to the listener.
        l.onScroll(list, 0, n, n);
        l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Advancing the main looper clock by 3 seconds runs the load-more work that the app posts
        // with a delay.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    // ---- log in ----

    @Test
    public void logInWithPhoneStoresTheTokenAndClosesTheScreen() {
        MainActivity main = mineTab();
        main.findViewById(R.id.rl_login).performClick();
        LoginActivity login = open(main, LoginActivity.class);
        type(login, R.id.edit_logaccount, "13800000001");
        type(login, R.id.edit_logpas, "123456");
        login.findViewById(R.id.login).performClick();
        // The login reply arrives on another thread; finishing is the screen's sign that the login
        // was stored.
        TestSupport.idleUntil(login::isFinishing);

        assertEquals(2, (int) SPTool.get(app, "LOGTYPE", 1));
        assertEquals(1, (int) SPTool.get(app, "USERID", 0));
        assertEquals(core.user(1).get("Token").getAsString(), SPTool.get(app, "TOKEN", ""));
        assertTrue((long) SPTool.get(app, "TIME", 0L) > 0);
    }

    @Test
    public void logInRefusesEmptyOrMalformedPhoneEmptyPasswordWrongPasswordAndUnknownPhone() {
        // One screen is reused and each click fixes one more field, so each refusal shows the next
        // check in the order the screen makes them: empty phone, a 7-digit phone, empty password,
        // wrong password, then an unregistered phone.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("请输入手机号", clickForToast(login, R.id.login));
        type(login, R.id.edit_logaccount, "1380000");
        assertEquals("请输入正确的手机号", clickForToast(login, R.id.login));
        type(login, R.id.edit_logaccount, "13800000001");
        assertEquals("请输入密码", clickForToast(login, R.id.login));
        type(login, R.id.edit_logpas, "000000");
        assertEquals("密码错误", clickForToast(login, R.id.login));
        type(login, R.id.edit_logaccount, "13899999999");
        assertEquals("手机号未注册", clickForToast(login, R.id.login));
        // Replacing the login route with one that throws makes the request itself fail, which must
        // give the retry toast and leave the screen open.
        s.route("/Account/Login_ByPhone", r -> {
            throw new java.io.IOException("server down");
        });
        assertEquals("请求失败，请稍后重试", clickForToast(login, R.id.login));
        assertFalse(login.isFinishing());
        // LOGTYPE still reads the default 1, so none of the refused attempts stored a login.
        assertEquals(1, (int) SPTool.get(app, "LOGTYPE", 1));
    }

    // ---- register ----

    @Test
    public void registerWithTheSentCodeAndAPromotionCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.toregister).performClick();
        RegisterActivity reg = open(login, RegisterActivity.class);
        type(reg, R.id.editphone, "13900000009");
        assertEquals("验证码已发送到您的手机，请注意查收", clickForToast(reg, R.id.btn_getcode));

        // The code is read from what the server sent to this phone, so the test does not depend on
        // how codes are made.
        type(reg, R.id.editcode, mine.registerCodes.get("13900000009"));
        type(reg, R.id.editpass, "abc123");
        // The recommending phone belongs to user 2, so the new record's PromotUserID must be 2.
        type(reg, R.id.recommend, "13800000002");
        assertEquals("注册成功", clickForToast(reg, R.id.register));
        assertTrue(reg.isFinishing());
        JsonObject u = core.userByPhone("13900000009");
        // The server keeps the MD5 of the password, so comparing with StubServer.md5 shows the
        // password was sent unchanged.
        assertEquals(StubServer.md5("abc123"), u.get("Psw").getAsString());
        assertEquals(2, u.get("PromotUserID").getAsInt());
        // not logged in afterwards
        assertEquals(1, (int) SPTool.get(app, "LOGTYPE", 1));
    }

    @Test
    public void registerRefusesATakenPhoneAWrongCodeAndAnUnknownPromotionCode() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.editphone, "13800000001");
        // A phone already registered is refused at the code request, before any code is stored for
        // it.
        assertEquals("该手机号已注册", clickForToast(reg, R.id.btn_getcode));

        type(reg, R.id.editphone, "13900000008");
        clickForToast(reg, R.id.btn_getcode);
        String code = mine.registerCodes.get("13900000008");
        type(reg, R.id.editpass, "abc123");
        // The wrong code is whichever of the two literals differs from the real one, so it is
        // guaranteed wrong whatever code was sent.
        type(reg, R.id.editcode, code.equals("111111") ? "222222" : "111111");
        assertEquals("验证码错误", clickForToast(reg, R.id.register));
        type(reg, R.id.editcode, code);
        type(reg, R.id.recommend, "13912345678");
        assertEquals("推广码错误", clickForToast(reg, R.id.register));
        // Neither refusal may create the account.
        assertNull(core.userByPhone("13900000008"));
    }

    // ---- reset the password ----

    @Test
    public void resetThePasswordWithACodeThenLogInWithTheNewOne() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forgetpass).performClick();
        FindPassActivity find = open(login, FindPassActivity.class);
        type(find, R.id.edit_phone, "13800000002");
        // The reset flow asks the server to text a code; the code is then read back from
        // resetCodes for that phone.
        assertEquals("验证码已发送到您的手机，请注意查收", clickForToast(find, R.id.btnfindcode));
        type(find, R.id.edit_findcode, mine.resetCodes.get("13800000002"));
        type(find, R.id.edit_pass, "newpass");
        type(find, R.id.edit_newpass, "newpass");
        assertEquals("密码重置成功", clickForToast(find, R.id.postnewpass));
        assertTrue(find.isFinishing());

        // FindPassActivity finishing returns to the same LoginActivity, which is reused to show
        // the new password now logs user 2 in.
        type(login, R.id.edit_logaccount, "13800000002");
        type(login, R.id.edit_logpas, "newpass");
        login.findViewById(R.id.login).performClick();
        TestSupport.idleUntil(login::isFinishing);
        assertEquals(2, (int) SPTool.get(app, "USERID", 0));
    }

    // ---- own header ----

    @Test
    public void headerShowsDefaultsLoggedOutAndTheUserLoggedIn() {
        MainActivity out = mineTab();
        // Logged out, the header shows its default name and zero gold, and the post entry sends
        // the user to log in instead.
        assertEquals("点击登录", text(out, R.id.nameText));
        assertEquals("0", text(out, R.id.tvGold));
        out.findViewById(R.id.mineart).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());

        // A second MainActivity is built after signing in, so the same test covers both header
        // states.
        MainActivity in = signedInMineTab();
        // The gold count arrives in its own reply after the name, so it gets its own wait.
        TestSupport.idleUntil(() -> "35".equals(text(in, R.id.tvGold)));
        // Loading the header caches the phone, name and full avatar URL in preferences.
        assertEquals("13800000001", SPTool.get(app, "PHONE", ""));
        assertEquals("小污", SPTool.get(app, "Name", ""));
        assertEquals(s.baseUrl() + "files/head1.png", SPTool.get(app, "HeadImg", ""));
    }

    // ---- background ----

    @Test
    public void changeTheBackgroundWithAPictureFromTheAlbum() throws Exception {
        MainActivity main = signedInMineTab();
        main.findViewById(R.id.mine_bg).performClick();
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("上传头像", shadowOf(choose).getTitle());
        // Item 1 of the chooser is the album; choosing it asks for storage permission before the
        // gallery is opened.
        shadowOf(choose).clickOnItem(1);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);
        grantRequested(main);

        File pic = picture(new File(Environment.getExternalStorageDirectory(), "DCIM/bg.png"));
        ShadowToast.reset();
        pickPicture(main, pic);
        // Both conditions are needed: the toast alone could come before the record changes, and
        // the record must no longer point at the seeded bg1.png.
        TestSupport.idleUntil(() -> ShadowToast.showedToast("上传成功")
                && !core.user(1).get("BackGroundImage").getAsString().endsWith("bg1.png"));
        String url = core.user(1).get("BackGroundImage").getAsString();
        // The uploaded file's bytes must equal the picked file's, so the picture was sent whole.
        assertArrayEquals(Files.readAllBytes(pic.toPath()), s.file(url));
    }

    // ---- profile ----

    @Test
    public void editTheProfileWithANewAvatarAndSave() throws Exception {
        MainActivity main = signedInMineTab();
        main.findViewById(R.id.rl_login).performClick();
        UserInfoActivity info = open(main, UserInfoActivity.class);
        TestSupport.idleUntil(() -> "小污".equals(text(info, R.id.tvusername)));
        assertEquals("男", text(info, R.id.tvusersex));

        // Each field opens its own dialog; infosure applies the entry to the screen only, and
        // nothing is stored until saveuserinfo.
        Dialog fill = dialogOf(info.findViewById(R.id.username));
        ((EditText) fill.findViewById(R.id.editmsg)).setText("小污污");
        fill.findViewById(R.id.infosure).performClick();
        TestSupport.idleUntil(() -> "小污污".equals(text(info, R.id.tvusername)));

        fill = dialogOf(info.findViewById(R.id.usersex));
        ((RadioButton) fill.findViewById(R.id.woman)).setChecked(true);
        fill.findViewById(R.id.infosure).performClick();
        fill = dialogOf(info.findViewById(R.id.useraddress));
        ((EditText) fill.findViewById(R.id.editmsg)).setText("杭州");
        fill.findViewById(R.id.infosure).performClick();
        DatePickerDialog date = (DatePickerDialog) dialogOf(info.findViewById(R.id.userage));
        // DatePicker months start at 0, so month 2 is March and the field shows 1990-03-05.
        date.updateDate(1990, 2, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("女", text(info, R.id.tvusersex));
        assertEquals("1990-03-05", text(info, R.id.tvuserage));

        // avatar: album, 480x480 crop, upload
        info.findViewById(R.id.posthead).performClick();
        // As with the background, item 1 takes the album route, which needs the storage
        // permission.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        grantRequested(info);
        pickPicture(info, picture(new File(Environment.getExternalStorageDirectory(), "DCIM/me.png")));
        // After the pick the screen starts a crop for a 480 pixel wide output and names the file
        // the crop should write.
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(480, crop.intent.getIntExtra("outputX", 0));
        Uri out = crop.intent.getParcelableExtra("output");
        // No crop app runs here, so the test writes a picture to the output path itself before
        // answering the crop as done.
        picture(new File(out.getPath()));
        ShadowToast.reset();
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        TestSupport.idleUntil(() -> ShadowToast.showedToast("上传成功"));

        // Saving sends all fields at once; the server record and the cached Name are checked
        // afterwards.
        assertEquals("资料已更新", clickForToast(info, R.id.saveuserinfo));
        assertTrue(info.isFinishing());
        JsonObject u = core.user(1);
        assertEquals("小污污", u.get("NickName").getAsString());
        assertFalse(u.get("IsSexMan").getAsBoolean());
        assertEquals("杭州", u.get("Address").getAsString());
        assertEquals("1990-03-05", u.get("BirthDate").getAsString());
        assertNotNull(s.file(u.get("HeadImage").getAsString()));
        assertEquals("小污污", SPTool.get(app, "Name", ""));
    }

    @Test
    public void saveKeepsTheLoadedAvatar() {
        signIn(1, System.currentTimeMillis());
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        TestSupport.idleUntil(() -> "小污".equals(text(info, R.id.tvusername)));
        assertEquals("资料已更新", clickForToast(info, R.id.saveuserinfo));
        assertEquals(s.baseUrl() + "files/head1.png", core.user(1).get("HeadImage").getAsString());
    }

    @Test
    public void nicknameRefusedWhenTooLongOrTakenByAnother() {
        signIn(1, System.currentTimeMillis());
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        TestSupport.idleUntil(() -> "小污".equals(text(info, R.id.tvusername)));
        Dialog fill = dialogOf(info.findViewById(R.id.username));
        EditText edit = (EditText) fill.findViewById(R.id.editmsg);
        // Eleven characters are refused as too long before the server is asked.
        edit.setText("一二三四五六七八九十一");
        assertEquals("用户名过长", clickForToast(fill.findViewById(R.id.infosure)));
        // This nickname already belongs to another user, so the server refuses it.
        edit.setText("段子手");
        assertEquals("昵称已被占用", clickForToast(fill.findViewById(R.id.infosure)));
        // After either refusal the dialog stays open and the shown name is still the loaded one.
        assertTrue(fill.isShowing());
        assertEquals("小污", text(info, R.id.tvusername));
    }

    // ---- points, rules and invite code ----

    @Test
    public void pointsScreenShowsThePointsWallet() {
        MainActivity main = signedInMineTab();
        main.findViewById(R.id.rl_gold).performClick();
        IntegralActivity points = open(main, IntegralActivity.class);
        // The points screen shows user 1's POINTS wallet exactly as the server holds it.
        assertEquals(String.valueOf(core.wallet(1, CoreApi.POINTS)), text(points, R.id.tvjifen));
    }

    @Test
    public void goldRulesAndInviteCodeDialogs() {
        MainActivity main = signedInMineTab();
        Dialog rules = dialogOf(main.findViewById(R.id.scanrole));
        assertEquals("金币获取途径", ((TextView) rules.findViewById(R.id.title)).getText().toString());
        assertEquals(app.getString(R.string.rule), ((TextView) rules.findViewById(R.id.rule)).getText().toString());
        rules.findViewById(R.id.knowRule).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(rules.isShowing());

        Dialog invite = dialogOf(main.findViewById(R.id.rl_code));
        // The invite code shown is the user's phone number, which is also what register accepts as
        // a promotion code.
        assertEquals("13800000001", ((TextView) invite.findViewById(R.id.shareCode)).getText().toString());
        invite.findViewById(R.id.cancle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(invite.isShowing());
    }

    // ---- albums ----

    @Test
    public void albumsListCollectedAndDownloadedFoldersAndShowTheirPictures() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        // Pictures are laid out before the screens start, under collect and download folders with
        // one folder per album, so the lists are built from these folders.
        picture(new File(root, "app/collect/Uncle/海边/1.png"));
        picture(new File(root, "app/download/Uncle/夜景/1.png"));
        picture(new File(root, "app/download/Uncle/夜景/2.jpg"));
        MainActivity main = signedInMineTab();
        main.findViewById(R.id.rl_album).performClick();
        MineAlbumActivity albums = open(main, MineAlbumActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        ListView[] pages = new ListView[2];
        // DownloadFrag is checked inside the CollectAlbumFrag branch, so it is found as a
        // CollectAlbumFrag; it fills slot 1 and the other fragment slot 0.
        for (Fragment f : albums.getSupportFragmentManager().getFragments()) {
            if (f instanceof CollectAlbumFrag) {
                pages[f instanceof DownloadFrag ? 1 : 0] = (ListView) f.getView().findViewById(R.id.albumlist);
            }
        }
        View collected = pages[0].getAdapter().getView(0, null, pages[0]);
        assertEquals(1, pages[0].getAdapter().getCount());
        assertEquals("海边", text(collected, R.id.albumName));

        ((RadioButton) albums.findViewById(R.id.downrb)).setChecked(true);
        View down = pages[1].getAdapter().getView(0, null, pages[1]);
        assertEquals("夜景", text(down, R.id.albumName));
        pages[1].performItemClick(down, 0, 0);
        PicListActivity pics = open(albums, PicListActivity.class);
        // The picture screen counts from 1 over the album's files; the album has two, so after one
        // next the button hides at 2/2.
        assertEquals("1/2", text(pics, R.id.tvCurrent));
        pics.findViewById(R.id.next).performClick();
        assertEquals("2/2", text(pics, R.id.tvCurrent));
        assertEquals(View.GONE, pics.findViewById(R.id.next).getVisibility());
    }

    // ---- collections ----

    @Test
    public void collectionsListArticlesAndFunnyItemsLoadMoreAndOpenOne() throws Exception {
        MainApi articles = s.module(MainApi.class);
        for (int i = 0; i < 11; i++) {
            // Saves are recorded as userId:articleId, so these eleven entries are saved by user 1.
            articles.saves.add("1:" + articles.articles.get(i).get("ID").getAsInt());
        }
        // Adding user 1 to item 5's Saves array makes it the only funny item in the collection.
        s.module(UncleApi.class).items.get(5).getAsJsonArray("Saves").add(1);
        MainActivity main = signedInMineTab();
        main.findViewById(R.id.rl_collect).performClick();
        MineCollectActivity coll = open(main, MineCollectActivity.class);
        ListView arts = (ListView) coll.findViewById(R.id.artcollectlist);
        // The first page holds ten articles plus a footer row, so the count is 11.
        TestSupport.idleUntil(() -> arts.getAdapter().getCount() == 10 + 1);
        // The first row is expected to be the newest save, as savedBy orders them.
        int newest = articles.savedBy(1).get(0).get("ID").getAsInt();

        scrollToEnd(arts);
        // The eleventh save arrives on the second page; a further scroll finds nothing and the
        // footer shows its no-data text.
        TestSupport.idleUntil(() -> arts.getAdapter().getCount() == 11 + 1);
        scrollToEnd(arts);
        View footer = arts.getAdapter().getView(arts.getAdapter().getCount() - 1, null, arts);
        TestSupport.idleUntil(() -> footer.findViewById(R.id.tvnodata).getVisibility() == View.VISIBLE);

        arts.performItemClick(arts.getAdapter().getView(0, null, arts), 0, 0);
        Intent detail = shadowOf(coll).getNextStartedActivityForResult().intent;
        assertEquals(ArtDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Opening an article passes its ID in the ID extra, started for a result.
        assertEquals(newest, detail.getIntExtra("ID", 0));

        ((RadioButton) coll.findViewById(R.id.columncollect)).setChecked(true);
        ListView funny = (ListView) coll.findViewById(R.id.columncollectlist);
        // One collected funny item plus the footer row.
        TestSupport.idleUntil(() -> funny.getAdapter().getCount() == 1 + 1);
        View row = funny.getAdapter().getView(0, null, funny);
        assertEquals(s.module(UncleApi.class).items.get(5).get("MainRichContent").getAsString(), text(row, R.id.Title));
        funny.performItemClick(row, 0, 0);
        Intent open = shadowOf(coll).getNextStartedActivity();
        assertEquals(FunnyDetailAty.class.getName(), open.getComponent().getClassName());
        assertEquals(5, open.getIntExtra("ArtID", 0));
    }

    // ---- own posts ----

    @Test
    public void myPostsListDeleteAndOpen() {
        MainApi articles = s.module(MainApi.class);
        List<JsonObject> mineBefore = articles.publishedBy(1);
        MainActivity main = signedInMineTab();
        main.findViewById(R.id.mineart).performClick();
        MinePublishActivity posts = open(main, MinePublishActivity.class);
        ListView list = (ListView) posts.findViewById(R.id.publishList);
        // The first page shows at most ten posts; the adapter count adds one footer row.
        int shown = Math.min(10, mineBefore.size());
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == shown + 1);
        JsonObject first = mineBefore.get(0);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(first.get("MainRichContent").getAsString(), text(row, R.id.artCreateContent));
        assertEquals(first.get("LikeCount").getAsString(), text(row, R.id.mine_praiseCount));

        list.performItemClick(row, 0, 0);
        Intent detail = shadowOf(posts).getNextStartedActivityForResult().intent;
        assertEquals(first.get("ID").getAsInt(), detail.getIntExtra("ID", 0));

        // The delete button sits in the row and removes the post on the server and in the list,
        // leaving the footer row.
        assertEquals("删除成功", clickForToast(row.findViewById(R.id.deleteArt)));
        assertNull(articles.article(first.get("ID").getAsInt()));
        assertEquals(shown - 1 + 1, list.getAdapter().getCount());
    }

    @Test
    public void deletingAnotherUsersPostIsRefused() {
        MainApi articles = s.module(MainApi.class);
        int others = articles.publishedBy(2).get(0).get("ID").getAsInt();
        // A one-slot array lets the anonymous listener hand its answer back to the test.
        String[] answered = new String[1];
        // User 1's token is used on a post of user 2, so the server must refuse and the post must
        // stay.
        new DeleteArtRequest().deleteArt(others, 1, "token-user-1", 0, new DeleteArtListener() {
            @Override
            public void deleteArtSuccess(int position) {
                answered[0] = "deleted";
            }

            @Override
            public void deleteArtFailed() {
                answered[0] = "failed";
            }
        });
        TestSupport.idleUntil(() -> answered[0] != null);
        assertEquals("failed", answered[0]);
        assertNotNull(articles.article(others));
    }

    // ---- settings ----

    @Test
    public void settingsShowVersionClearCacheSwitchImagesAndOpenAboutRateShare() {
        MainActivity main = mineTab();
        main.findViewById(R.id.rl_setting).performClick();
        // SettingActivity is named with its package because com.yd.wayward.Activity is not
        // imported in this file.
        com.yd.wayward.Activity.SettingActivity set = open(main, com.yd.wayward.Activity.SettingActivity.class);
        assertEquals("1.0", text(set, R.id.tv_versonName));
        assertTrue(text(set, R.id.cashSize).startsWith("清除缓存("));

        set.findViewById(R.id.root_clearcash).performClick();
        // Clearing the cache finishes after a delay, so the clock is moved 3 seconds before
        // reading the toast and the size.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("清除垃圾完成!", ShadowToast.getTextOfLatestToast());
        assertEquals("清除缓存(0M)", text(set, R.id.cashSize));

        set.findViewById(R.id.change).performClick();
        // The image switch writes isLoadPic false to the WIFI preferences.
        assertFalse(app.getSharedPreferences("WIFI", Context.MODE_PRIVATE).getBoolean("isLoadPic", true));

        set.findViewById(R.id.root_pingfen).performClick();
        assertEquals("market://details?id=com.yd.wayward", shadowOf(set).getNextStartedActivity().getDataString());
        set.findViewById(R.id.root_shaerFd).performClick();
        Intent share = shadowOf(set).getNextStartedActivity();
        assertEquals(com.yd.wayward.Activity.ShareActivity.class.getName(), share.getComponent().getClassName());
        // Sharing the app starts ShareActivity with article ID 0 rather than an article.
        assertEquals(0, share.getIntExtra("AricleID", -1));

        set.findViewById(R.id.root_aboutus).performClick();
        AboutUsActivity about = open(set, AboutUsActivity.class);
        assertEquals("1.0", text(about, R.id.version));
        about.findViewById(R.id.connectus).performClick();
        open(about, ConnectUsActivity.class);
    }

    @Test
    public void settingsUpdateCheckOffersTheNewVersionAndDownloadsIt() {
        MainActivity main = mineTab();
        main.findViewById(R.id.rl_setting).performClick();
        com.yd.wayward.Activity.SettingActivity set = open(main, com.yd.wayward.Activity.SettingActivity.class);
        // The check finds a newer version on the server and asks before downloading.
        set.findViewById(R.id.root_checkUpdate).performClick();
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("有新版本是否更新", shadowOf(ask).getMessage());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent start = shadowOf(set).getNextStartedService();
        String url = s.baseUrl() + "files/wayward_old.apk";
        assertEquals(url, start.getStringExtra("DownLoadUrl"));
        // The started service is built and run with the received intent, which sends the download
        // request to the server.
        Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
        TestSupport.idleUntil(() -> {
            // The server thread appends to its log, so it is read while holding the log's lock.
            synchronized (s.log) {
                return s.log.contains("/files/wayward_old.apk ");
            }
        });
    }

    // ---- token refresh ----

    @Test
    public void anOldTokenIsRefreshedAndAFreshOneKept() {
        MainActivity main = signedInMineTab();
        assertEquals("token-user-1", SPTool.get(app, "TOKEN", ""));

        // A login time 101 minutes old makes the stored token stale, so the next request the
        // collections screen makes is expected to fetch a new token first.
        SPTool.put(app, "TIME", System.currentTimeMillis() - 101 * 60 * 1000L);
        main.findViewById(R.id.rl_collect).performClick();
        open(main, MineCollectActivity.class);
        TestSupport.idleUntil(() -> !"token-user-1".equals(SPTool.get(app, "TOKEN", "")));
        assertEquals(core.user(1).get("Token").getAsString(), SPTool.get(app, "TOKEN", ""));
        // After the refresh the stored time is reset to the present, within a minute.
        assertTrue(System.currentTimeMillis() - (long) SPTool.get(app, "TIME", 0L) < 60000);
    }
}
