/*
 * Robolectric tests for the layout widgets: a top bar, a tab row, a title strip bound to a list,
 * and a fragment pager. Each test builds its widget on the FragmentActivity made in setUp. It
 * drives the widget by clicks, direct calls or hand-made touch events, and its listeners append
 * strings to calls. One list comparison then checks both which callbacks ran and in what order.
 */
package com.valnorex.framework.view.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valnorex.framework.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
    private FragmentActivity activity;
    /**
     * JUnit makes a new instance for each test method, so this list starts empty in every test.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * A page with no layout resource, whose view is a bare TextView. It is public, static and has
     * the default constructor, which the fragment manager needs to create fragments by class.
     */
    public static class Page extends Fragment {
        @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            return new TextView(inflater.getContext());
        }
    }

    @Before public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test public void topBarShowsTheTitleAndReportsBack() {
        TopBarLayout bar = new TopBarLayout(activity);
        bar.setTitle("Nodes");
        bar.setBackImg(R.drawable.frame_ic_delete_icon);
        bar.setBackListener(v -> calls.add("back"));
        // performClick calls the listener at once, so calls already holds "back" when the
        // assertions run.
        bar.getImvBack().performClick();
        assertEquals("Nodes", bar.getTvTitle().getText().toString());
        assertEquals(View.VISIBLE, bar.getImvBack().getVisibility());
        assertEquals(Arrays.asList("back"), calls);
    }

    @Test public void tabsSelectTheTappedTabUnlessTheClickListenerVetoes() {
        TabsLayout tabs = new TabsLayout(activity);
        tabs.addTab(R.drawable.frame_ic_delete_icon, "Home", Color.GRAY, Color.RED);
        tabs.addTab(R.drawable.frame_ic_delete_icon, "Me", Color.GRAY, Color.RED);
        tabs.addTab(R.drawable.frame_ic_delete_icon, "Vip", Color.GRAY, Color.RED);
        tabs.setOnTabChangeLisener((position, select) -> calls.add(position + " " + select));
        // The click listener returns true only for position 2. The expected list shows that a true
        // return vetoes the switch, so tapping that tab fires no change events.
        tabs.setOnTabClickLisener(position -> position == 2);
        // The test takes the child at index 2 of TabsLayout as the row that holds one view per
        // tab, in the order the tabs were added.
        ViewGroup row = (ViewGroup) tabs.getChildAt(2);
        row.getChildAt(1).performClick();
        row.getChildAt(2).performClick();
        // Tab 0 starts selected, so tapping tab 1 reports tab 0 losing the selection before tab 1
        // gains it. The vetoed tab 2 adds nothing.
        assertEquals(Arrays.asList("0 false", "1 true"), calls);
    }

    @Test public void tabsSwitchWithNoChangeListener() {
        TabsLayout tabs = new TabsLayout(activity);
        tabs.addTab(R.drawable.frame_ic_delete_icon, "Home", Color.GRAY, Color.RED);
        tabs.addTab(R.drawable.frame_ic_delete_icon, "Me", Color.GRAY, Color.RED);
        ViewGroup row = (ViewGroup) tabs.getChildAt(2);
        row.getChildAt(1).performClick();
        // With no change listener the tap still switches: the tapped tab's tvTip takes the
        // selected colour, RED. setCurPosition(0) then moves the selection back in code and turns
        // tab 1 GRAY again.
        assertEquals(Color.RED, ((TextView) row.getChildAt(1).findViewById(R.id.tvTip)).getCurrentTextColor());
        tabs.setCurPosition(0);
        assertEquals(Color.RED, ((TextView) row.getChildAt(0).findViewById(R.id.tvTip)).getCurrentTextColor());
        assertEquals(Color.GRAY, ((TextView) row.getChildAt(1).findViewById(R.id.tvTip)).getCurrentTextColor());
    }

    @Test public void vpTitleLayoutTakesAnEmptyListThenItems() {
        VpTitleLayout titles = new VpTitleLayout(activity);
        VpTitleLayout.ItemListener listener = new VpTitleLayout.ItemListener() {
            @Override public void onBindItem(Object data, View itemView, int index) { ((TextView) itemView).setText((String) data); }
            @Override public void onItemClick(View view, int index) {}
            @Override public void onItemSelected(View view, int index) { calls.add("selected " + index); }
            @Override public void onItemUnselected(View view, int index) {}
        };
        // simple_list_item_1 inflates a single TextView, which is why onBindItem may cast
        // itemView. Binding an empty list with index 0 leaves no current item (-1) and fires no
        // onItemSelected.
        titles.bindData(new ArrayList<String>(), 0, android.R.layout.simple_list_item_1, listener);
        assertEquals(-1, titles.getCurrentItem());
        titles.bindData(Arrays.asList("Free", "Vip"), 1, android.R.layout.simple_list_item_1, listener);
        assertEquals(Arrays.asList("selected 1"), calls);
    }

    @Test public void vpFmtLayoutPagesByCodeButNotBySwipe() {
        VpFmtLayout pager = new VpFmtLayout(activity);
        pager.setId(R.id.vpContent);
        activity.setContentView(pager);
        Fragment first = new Page();
        Fragment second = new Page();
        pager.setFragmentManager(activity.getSupportFragmentManager());
        pager.addFragments(Arrays.asList(first, second));
        pager.updateAdapter();
        // Fragment transactions run on the main looper, so it is idled before the pages are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 100, 0);
        // A down at x=400 followed by a move to x=10 is a 390-pixel leftward swipe. The pager
        // neither intercepts nor consumes the down, and after the up it still shows the first
        // page.
        assertFalse(pager.onInterceptTouchEvent(down) || pager.onTouchEvent(down));
        pager.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 100, 0));
        pager.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 100, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(first, pager.getCurFragment());

        // Paging in code still works: setCurrentItem(1) shows the second fragment once the looper
        // has run.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(second, pager.getCurFragment());
    }
}
