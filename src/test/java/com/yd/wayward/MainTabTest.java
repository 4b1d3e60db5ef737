package com.yd.wayward;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.yd.wayward.fragment.MainFragment;
import com.yd.wayward.fragment.SutraFragment;
import com.yd.wayward.toolutil.SPTool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTabTest {
    private StubServer s;
    private MainActivity main;

    @Before
    public void signedInUser1() {
        s = TestSupport.server();
        Context app = RuntimeEnvironment.getApplication();
        SPTool.put(app, "USERID", 1);
        SPTool.put(app, "TOKEN", "token-user-1");
        SPTool.put(app, "TIME", System.currentTimeMillis());
        SPTool.put(app, "LOGTYPE", 2);
    }

    @Test
    public void sanity() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MainFragment mf = (MainFragment) main.getSupportFragmentManager().findFragmentById(R.id.mainfrg);
        Fragment f = mf.getChildFragmentManager().findFragmentById(R.id.artFrag);
        final ListView list = (ListView) f.getView().findViewById(R.id.sutraList);
        TestSupport.idleUntil(() -> list.getAdapter().getCount() > 1);
        assertEquals(11, list.getAdapter().getCount());
    }
}
