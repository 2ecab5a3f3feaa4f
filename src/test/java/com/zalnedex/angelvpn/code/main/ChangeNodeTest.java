/*
 * Tests ChangeNodeFragment, the node picker, with its own helpers that log in through the app's
 * HTTP layer and drive the main looper and drawing by hand. run() pumps the looper and draws the
 * decor view so page animations move forward. login() sends the config and login requests and
 * waits for both callbacks. open() starts a page and polls until it reports shown. list() measures
 * and lays out a RecyclerView so its rows exist as children that can be read and clicked. The
 * tests cover the free and VIP tabs, a VIP pick by a free user, and a pick from MainFragment that
 * connects.
 */
package com.zalnedex.angelvpn.code.main;

import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.shadowsocks.ShadowsocksApplication;
import com.valnorex.basiclib.mvp.HttpRspBean;
import com.valnorex.basiclib.serviceimpl.http.CLSHttp;
import com.valnorex.framework.app.ConfigEnitity;
import com.valnorex.framework.app.NodeEnitity;
import com.valnorex.framework.app.UserEnitity;
import com.valnorex.framework.app.UserSession;
import com.valnorex.framework.helper.http.HttpHelper;
import com.valnorex.framework.view.activity.base.AbsFragment;
import com.valnorex.framework.view.activity.base.PageBuilder;
import com.zalnedex.angelvpn.AppTestSupport;
import com.zalnedex.angelvpn.R;
import com.zalnedex.angelvpn.app.AppPrefs;
import com.zalnedex.angelvpn.code.RootActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ChangeNodeTest extends AppTestSupport {
    /**
     * This is the single activity that login, run, open and the tests all act on. It is static so
     * the static helpers share it, and login() replaces it at the start of each test.
     */
    static RootActivity act;

    /**
     * Pumps the main looper, advancing its clock and drawing the screen (page animations run on draw), for at
     * least the given time both on the wall clock and on the looper's clock, whatever the machine's load.
     */
    static void run(long millis) throws InterruptedException {
        // An offscreen 480×800 bitmap gives draw() a target, so the view tree's draw-driven
        // animations run without a real screen.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        // The loop runs at least millis/50 steps of 50 ms on the looper clock, and keeps going
        // until millis of wall time have passed, sleeping 10 ms per step. For example, run(1000)
        // takes at least 20 steps; since 20 steps of 10 ms sleep last only about 200 ms, more
        // steps follow until a full second of real time is over.
        for (long end = System.currentTimeMillis() + millis, steps = millis / 50; steps-- > 0 || System.currentTimeMillis() < end; Thread.sleep(10)) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            act.getWindow().getDecorView().draw(canvas);
        }
    }

    /** The app's config and a device login from the stand-in through the app's HTTP layer, saved as the guide's and LoginCallback's callbacks save them. */
    static void login() throws InterruptedException {
        act = Robolectric.buildActivity(RootActivity.class).setup().get();
        final List<String> done = new ArrayList<>();
        // The ANDROID_ID is new on each call because it is built from System.nanoTime. So each
        // test's device login sends a device id not used before.
        Settings.Secure.putString(act.getContentResolver(), Settings.Secure.ANDROID_ID, "device-" + System.nanoTime());
        // Both requests are sent before any waiting. Each onSuccess adds a tag to done, and each
        // onError fails the test with the response's message.
        HttpHelper.post().requestConfig().path("/config").build().execute(new CLSHttp.HttpCallback("getAppConfig", ConfigEnitity.class) {
            @Override public void onSuccess(HttpRspBean bean) { UserSession.setConfig((ConfigEnitity) bean.getData()); done.add("config"); }
            @Override public void onError(HttpRspBean bean) { fail(bean.getMsg()); }
        });
        HttpHelper.post().requestConfig().api("/accounts/login").build().execute(new CLSHttp.HttpCallback("login", UserEnitity.class) {
            @Override public void onSuccess(HttpRspBean bean) {
                UserSession.setLogin(true);
                AppPrefs.saveUserInfo((UserEnitity) bean.getData());
                // The cookie comes from the response extras under the key "cookie" and is saved,
                // so later requests that read AppPrefs.getCookie act as this user.
                AppPrefs.saveCookie(bean.getExtraByKey("cookie"));
                done.add("login");
            }
            @Override public void onError(HttpRspBean bean) { fail(bean.getMsg()); }
        });
        // Waits in rounds of run(50), each at least 50 ms, for up to 100 rounds (about 5 s),
        // stopping as soon as both tags are present.
        for (int i = 0; i < 100 && done.size() < 2; i++) run(50);
    }

    /** Opens the page in the root activity the way one page opens another. */
    static <T extends AbsFragment> T open(Class<T> cls, PageBuilder builder) throws InterruptedException {
        act.startPage(cls, builder);
        T page = null;
        // Polls up to 50 times, each round at least 200 ms, until a fragment tagged with the class
        // name exists and reports shown. The lookup relies on startPage tagging pages with their
        // class name.
        for (int i = 0; i < 50 && (page == null || !page.isPageShown()); i++) {
            run(200);
            page = cls.cast(act.getSupportFragmentManager().findFragmentByTag(cls.getName()));
        }
        assertTrue(page.isPageShown());
        // Another run(1000) lets show work and animations that are still pending finish before the
        // test touches the page.
        run(1000);
        return page;
    }

    static RecyclerView list(Fragment page) {
        View list = page.getView().findViewById(R.id.rcvData);
        // An exact 480×2000 measure and layout makes the RecyclerView bind its rows, so
        // getChildCount and getChildAt return them. 2000 px is tall enough for every row these
        // tests read.
        list.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(2000, MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return (RecyclerView) list;
    }

    static String name(View row) {
        return ((TextView) row.findViewById(R.id.tvName)).getText().toString();
    }

    /**
     * Collects, in order, the NodeEnitity each result callback receives; only the first test reads
     * it.
     */
    private final List<NodeEnitity> picked = new ArrayList<>();

    private ChangeNodeFragment openChangeNode() throws InterruptedException {
        login();
        return open(ChangeNodeFragment.class, PageBuilder.create().resultLisenter(new PageBuilder.ResultCallback() {
            @Override
            public void onResult(int requestCode, int resultCode, Intent data) {
                // The picked node arrives as the serializable "data" extra of the result intent.
                picked.add((NodeEnitity) data.getSerializableExtra("data"));
            }
        }));
    }

    @Test
    public void listsFreeAndVipNodesAndReturnsThePick() throws Exception {
        ChangeNodeFragment page = openChangeNode();
        View free = page.getView().findViewById(R.id.llFree), vip = page.getView().findViewById(R.id.llVip);
        List<Fragment> tabs = page.getChildFragmentManager().getFragments();
        assertTrue(free.isSelected() && !vip.isSelected());

        vip.performClick();
        run(1000);
        assertTrue(vip.isSelected() && !free.isSelected());
        // The child fragment manager lists the free tab at index 0 and the VIP tab at index 1. The
        // later lookups depend on this order.
        RecyclerView regions = list(tabs.get(1));
        assertEquals(4, regions.getChildCount());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.auto), name(regions.getChildAt(0)));
        RecyclerView us = regions.getChildAt(1).findViewById(R.id.rcvData);
        assertEquals("US", name(regions.getChildAt(1)));
        assertEquals(View.VISIBLE, us.getVisibility());
        assertEquals(2, us.getAdapter().getItemCount());

        RecyclerView nodes = list(tabs.get(0));
        assertEquals(3, nodes.getChildCount());
        // Clicking the third free row's rlItem returns that node through the result callback. Its
        // IP is expected to be 127.0.0.12.
        nodes.getChildAt(2).findViewById(R.id.rlItem).performClick();
        run(500);
        assertEquals("127.0.0.12", picked.get(0).getIp());
    }

    @Test
    public void aVipNodeSendsAFreeUserToPayAndBackTwiceEndsOnMain() throws Exception {
        login();
        MainFragment main = open(MainFragment.class, PageBuilder.create());
        main.getView().findViewById(R.id.tvChangeNode).performClick();
        run(1500);
        ChangeNodeFragment page = (ChangeNodeFragment) act.getSupportFragmentManager().findFragmentByTag(ChangeNodeFragment.class.getName());
        View row = list(page.getChildFragmentManager().getFragments().get(0)).getChildAt(1);
        run(1000); // its icon loads through Glide, which adds its own headless fragment to the activity
        View rowName = row.findViewById(R.id.tvName), delay = row.findViewById(R.id.tvNetLevel);
        // Checks the row's layout: the name and latency views both have width, and the name ends
        // before the latency view starts, so the two do not overlap.
        assertTrue(rowName.getWidth() > 0 && delay.getWidth() > 0 && rowName.getRight() <= delay.getLeft());
        assertSame(page, act.getCurrentFragment());

        page.getView().findViewById(R.id.llVip).performClick();
        run(1000);
        RecyclerView us = list(page.getChildFragmentManager().getFragments().get(1)).getChildAt(1).findViewById(R.id.rcvData);
        // For this free user, tapping a VIP node is expected to show the vip_limit toast and open
        // PayFragment, and not return a node.
        us.getChildAt(0).findViewById(R.id.rlItem).performClick();
        run(1500);
        assertTrue(ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(R.string.vip_limit)));
        assertTrue(act.getCurrentFragment() instanceof PayFragment);

        // The first back returns from PayFragment to the picker, still shown. The second back
        // removes the picker and brings back the same MainFragment instance, shown again.
        act.onBackPressed();
        run(1500);
        assertSame(page, act.getCurrentFragment());
        assertTrue(page.isPageShown());
        act.onBackPressed();
        run(1500);
        assertNull(act.getSupportFragmentManager().findFragmentByTag(ChangeNodeFragment.class.getName()));
        assertSame(main, act.getCurrentFragment());
        assertTrue(main.isPageShown());
    }

    @Test
    public void aNodePickedFromMainGoesBackToMainWhichConnectsWithIt() throws Exception {
        // A null prepare result makes Robolectric's VpnService.prepare report that permission is
        // already granted, so connecting does not wait on a consent activity.
        ShadowVpnService.setPrepareResult(null);
        login();
        MainFragment main = open(MainFragment.class, PageBuilder.create());
        main.getView().findViewById(R.id.tvChangeNode).performClick();
        run(1500);
        ChangeNodeFragment page = (ChangeNodeFragment) act.getSupportFragmentManager().findFragmentByTag(ChangeNodeFragment.class.getName());
        list(page.getChildFragmentManager().getFragments().get(0)).getChildAt(2).findViewById(R.id.rlItem).performClick();
        // 3000 ms covers closing the picker, updating main's node label and starting the
        // connection.
        run(3000);
        assertNull(act.getSupportFragmentManager().findFragmentByTag(ChangeNodeFragment.class.getName()));
        assertEquals("Node: SG", ((TextView) main.getView().findViewById(R.id.tvNodeStyle)).getText().toString());
        assertEquals(1, AppPrefs.getUser().getFree_used()); // a non-VIP user's pick starts the trial, then connects
        // The Shadowsocks profile's host shows that the connection uses the address of the picked
        // node.
        assertEquals("127.0.0.12", ShadowsocksApplication.app.currentProfile().host);
        assertEquals(act.getString(R.string.disconnect), ((TextView) main.getView().findViewById(R.id.tvConnect)).getText().toString());
    }
}
