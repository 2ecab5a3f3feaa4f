/*
 * Tests page navigation in AbsRootActivity, where pages are AbsFragment instances opened with
 * startPage and a PageBuilder. Opened pages are counted through the host's fragment manager. Tests
 * cover forwarding from another activity, reuse or stacking by launch mode, results, events, back,
 * child-page visibility and the finish callback. Each open idles the main looper for two seconds
 * so transactions and animations settle. A final test checks the fullscreen flag on a plain
 * AbsActivity.
 */
package com.valnorex.framework.view.activity.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.valnorex.basiclib.mvp.HttpRspBean;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PageNavigationTest {
    public static class Host extends AbsRootActivity {
    }

    /**
     * Records the "k" extra of every intent delivered to a reused page, and the action of every
     * EVENT_PAGE broadcast.
     */
    public static class Page extends AbsFragment {
        final List<String> intents = new ArrayList<>();
        final List<String> events = new ArrayList<>();
        @Override public void initView() {
            // Registered from initView, so the receiver exists once the page's view is built.
            addEventReceiver("EVENT_PAGE", new BroadcastReceiver() {
                @Override public void onReceive(Context context, Intent intent) { events.add(intent.getAction()); }
            });
        }
        @Override protected View getLayoutView() { return new FrameLayout(getContext()); }
        @Override public void onIntentReceived(Intent intent) { intents.add(intent.getStringExtra("k")); }
        @Override public void onSuccess(HttpRspBean bean) {}
        @Override public void onError(HttpRspBean bean) {}
    }

    public static class Other extends Page {
    }

    /** A page holding one child page, shown as a pager shows its current page. */
    public static class Parent extends Page {
        final Page child = new Page();
        @Override protected View getLayoutView() {
            FrameLayout root = new FrameLayout(getContext());
            // A generated id lets the child transaction below target this container.
            root.setId(View.generateViewId());
            return root;
        }
        @Override public void loadContent() {
            // commitNow attaches the child synchronously, before the visibility hint is set on it.
            getChildFragmentManager().beginTransaction().add(contentView.getId(), child).commitNow();
            child.setUserVisibleHint(true);
        }
    }

    public static class Screen extends AbsActivity {
        @Override protected View getLayoutView() { return new FrameLayout(this); }
        @Override public void onSuccess(HttpRspBean bean) {}
        @Override public void onError(HttpRspBean bean) {}
    }

    /**
     * Built once per test instance, so each test starts with an empty page stack.
     */
    private final Host host = Robolectric.buildActivity(Host.class).setup().get();

    private Page open(Class<?> cls, PageBuilder builder) {
        host.startPage(cls, builder);
        // Idles two seconds of main-looper time so fragment transactions and their animations
        // finish before the current page is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return (Page) host.getCurrentFragment();
    }

    private Page open(Class<?> cls, LAUNCH_MODE mode, String arg) {
        return open(cls, PageBuilder.create().launchMode(mode).addParam("k", arg));
    }

    /**
     * Number of fragments in the host's manager, used as the depth of the page stack.
     */
    private int pages() {
        return host.getSupportFragmentManager().getFragments().size();
    }

    @Test
    public void anotherActivityHandsItsPageToTheRoot() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        screen.startPage(Page.class, PageBuilder.create().addParam("k", "from screen"));
        // startPage on a non-root activity starts an intent that the test hands to a new Host,
        // which then shows the page with its parameters.
        Intent forwarded = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Host root = Robolectric.buildActivity(Host.class, forwarded).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("from screen", ((Page) root.getCurrentFragment()).getPageParams().getString("k"));
    }

    @Test
    public void launchModesReuseOrStackPages() {
        Page first = open(Page.class, LAUNCH_MODE.STANDARD, "1");
        Page second = open(Page.class, LAUNCH_MODE.STANDARD, "2");
        assertNotSame(first, second);
        assertEquals("2", second.getPageParams().getString("k"));

        // SINGLE_TOP with the same class on top reuses that page, delivers "3" through
        // onIntentReceived and leaves the stack at two.
        assertSame(second, open(Page.class, LAUNCH_MODE.SINGLE_TOP, "3"));
        assertEquals(2, pages());

        open(Other.class, LAUNCH_MODE.STANDARD, "4");
        // SINGLE_TASK reuses the Page beneath Other and delivers "5". The stack goes back to two,
        // so Other is gone.
        assertSame(second, open(Page.class, LAUNCH_MODE.SINGLE_TASK, "5"));
        assertEquals(List.of("3", "5"), second.intents);
        assertEquals(2, pages());

        // SINGLE_INSTANCE leaves only the new page in the fragment manager.
        Page only = open(Other.class, LAUNCH_MODE.SINGLE_INSTANCE, "6");
        assertEquals(List.of(only), host.getSupportFragmentManager().getFragments());
    }

    @Test
    public void resultAndEventsReachThePagesAndBackPopsTheTopPage() {
        Page first = open(Page.class, LAUNCH_MODE.STANDARD, "1");
        List<String> results = new ArrayList<>();
        Page other = open(Other.class, PageBuilder.create().resultLisenter(
                (requestCode, resultCode, data) -> results.add(resultCode + " " + data.getStringExtra("r"))));
        // The result reaches the builder's listener as the result code plus the data's "r" extra.
        other.deliverResult(Activity.RESULT_OK, new Intent().putExtra("r", "done"));
        assertEquals(List.of(Activity.RESULT_OK + " done"), results);
        // Posted from the top page, the event still reaches the receiver of the page beneath it.
        other.postEvent("EVENT_PAGE");
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("EVENT_PAGE"), first.events);

        // Back removes the top Other page, leaving the first Page current.
        host.onBackPressed();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(1, pages());
        assertTrue(host.getCurrentFragment() instanceof Page);
        assertFalse(host.getCurrentFragment() instanceof Other);
    }

    @Test
    public void childPageShowsAgainWhenItsParentComesBack() {
        Parent parent = (Parent) open(Parent.class, LAUNCH_MODE.STANDARD, "1");
        assertTrue(parent.child.isPageShown());
        open(Other.class, LAUNCH_MODE.STANDARD, "2");
        // Opening another page on top makes the child report it is not shown. Going back shows it
        // again.
        assertFalse(parent.child.isPageShown());
        host.onBackPressed();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(parent.child.isPageShown());
    }

    @Test
    public void finishPageRunsItsCallbackWhenThePageHasGone() {
        open(Page.class, LAUNCH_MODE.STANDARD, "1");
        open(Other.class, LAUNCH_MODE.STANDARD, "2");
        List<String> ended = new ArrayList<>();
        // The callback must have run once the page's removal has had two seconds to finish.
        host.finishPage(animation -> ended.add("ended"));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(List.of("ended"), ended);
    }

    @Test
    public void reusedPagesTakeABundleArgument() {
        Page page = open(Page.class, LAUNCH_MODE.STANDARD, "1");
        Bundle arg = new Bundle();
        arg.putString("k", "2");
        // The nested bundle rides along. Both the SINGLE_TOP and SINGLE_TASK reuse deliver "k" =
        // "2" from the bundle.
        arg.putBundle("more", new Bundle());
        open(Page.class, PageBuilder.create().launchMode(LAUNCH_MODE.SINGLE_TOP).bundleArg(arg));
        open(Other.class, LAUNCH_MODE.STANDARD, "3");
        open(Page.class, PageBuilder.create().launchMode(LAUNCH_MODE.SINGLE_TASK).bundleArg(arg));
        assertEquals(List.of("2", "2"), page.intents);
    }

    @Test
    public void firstFullscreenRequestLaysTheScreenUnderTheStatusBar() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        screen.setImmersive(true);
        // The test expects the layout-fullscreen flag on the decor view after the first
        // setImmersive(true).
        assertNotEquals(0, screen.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
}
