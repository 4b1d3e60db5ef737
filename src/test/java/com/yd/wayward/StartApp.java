/*
 * Runs the app under Robolectric against a StubServer and prints what each screen shows.
 * TestSupport.server() resets the server and points the app at it before any activity exists. The
 * launcher activity is found through the package manager, and the main looper is stepped in 500 ms
 * ticks until that activity starts another one; that intent then builds MainActivity. For each
 * tab, start clicks its radio button, settle waits until the server's request log stops growing,
 * and dump walks the visible fragment's view tree into printable lines.
 */
package com.yd.wayward;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stub.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not a test of its own): starts the stand-in server and the app from its launcher
 * activity, lets the welcome countdown run into MainActivity, opens each of the five tabs and prints what each shows.
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = TestSupport.server();
        System.out.println("stand-in server at " + server.baseUrl());

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The activity is resolved from the manifest rather than named here; get(0) takes the
        // first match and throws if no launcher activity is declared.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        String launcher = found.get(0).activityInfo.name;
        System.out.println("application " + RuntimeEnvironment.getApplication().getClass().getName()
                + ", launcher " + launcher);
        // The cast is unchecked, so nothing here confirms that the resolved class is an Activity.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher);
        // setup() takes the activity through create, start, postCreate, resume and visible, so its
        // countdown is already scheduled.
        Activity welcome = Robolectric.buildActivity(type, launch).setup().get();
        TextView skip = (TextView) welcome.findViewById(R.id.skiptime);
        TestSupport.idleUntil(() -> skip.getVisibility() == View.VISIBLE);
        String label = "";
        Intent next = null;
        // The loop allows at most 20 ticks of 500 ms, which is 10 s of looper time. The label is
        // printed only when it changes, so each countdown step appears once.
        for (int i = 0; i < 20 && next == null; i++) {
            if (!label.equals(skip.getText().toString())) {
                label = skip.getText().toString();
                System.out.println("welcome: " + label);
            }
            // Advances the main looper's clock by 500 ms and runs the tasks due by then, so
            // delayed posts elapse without waiting in real time.
            shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
            // Takes the intent off the shadow's queue of started activities; it stays null until
            // the welcome screen starts one.
            next = shadowOf(welcome).getNextStartedActivity();
        }
        // Built from the very intent the welcome screen sent, so any extras it set reach
        // MainActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        System.out.println("opened " + main.getClass().getName());

        int[] tabs = {R.id.rbmain, R.id.rbthron, R.id.rbfunny, R.id.rbfound, R.id.rbmine};
        for (int id : tabs) {
            RadioButton rb = (RadioButton) main.findViewById(id);
            rb.performClick();
            settle(server);
            // If several fragments are visible, the last one in the manager's list is used; if
            // none is visible, nothing is dumped.
            Fragment shown = null;
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) {
                    shown = f;
                }
            }
            System.out.println();
            System.out.println("== tab " + rb.getText() + " (checked " + rb.isChecked() + "): "
                    + (shown == null ? "nothing" : shown.getClass().getSimpleName()));
            if (shown != null && shown.getView() != null) {
                List<String> lines = new ArrayList<>();
                dump(shown.getView(), "  ", lines);
                // At most 40 lines are printed. For example, 55 lines print 40 followed by "... 15
                // more".
                for (int i = 0; i < lines.size() && i < 40; i++) {
                    System.out.println(lines.get(i));
                }
                if (lines.size() > 40) {
                    System.out.println("  ... " + (lines.size() - 40) + " more");
                }
            }
        }
    }

    /** Lets the app run until the server has had no new request for half a second (at most 8 s). */
    private static void settle(StubServer server) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        // Starting at -1 makes the first count always register as a change, which starts the quiet
        // period.
        int seen = -1;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            int now;
            synchronized (server.log) {
                now = server.log.size();
            }
            if (now != seen) {
                seen = now;
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 500) {
                return;
            }
            // The short sleep gives the server's own threads real time to answer.
            Thread.sleep(20);
        }
    }

    /** The visible texts of a view tree, and the row count of each list. */
    private static void dump(View v, String indent, List<String> out) {
        // A view that is invisible or gone hides its whole subtree, so its children are skipped as
        // well.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText is a TextView subclass, so it has to be excluded explicitly.
        if (v instanceof TextView && !(v instanceof android.widget.EditText)) {
            // Newlines are flattened first so that each entry stays on one output line. Text over
            // 60 characters keeps its first 60 followed by "…".
            String t = ((TextView) v).getText().toString().trim().replace('\n', ' ');
            if (!t.isEmpty()) {
                out.add(indent + (t.length() > 60 ? t.substring(0, 60) + "…" : t));
            }
        }
        if (v instanceof AbsListView && ((AbsListView) v).getAdapter() != null) {
            // The count comes from the adapter, not from laid-out children, so rows scrolled out
            // of view are counted too.
            out.add(indent + "[list: " + ((AbsListView) v).getAdapter().getCount() + " rows]");
        }
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) {
            out.add(indent + "[grid: " + ((RecyclerView) v).getAdapter().getItemCount() + " items]");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                // Children get the same indent, so the output is flat and in tree order.
                dump(g.getChildAt(i), indent, out);
            }
        }
    }
}
