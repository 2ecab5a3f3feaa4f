/*
 * Checks that RefreshHelper's provider turns a downward pull into onViewDetached and an upward
 * pull into onEvent, the latter only after setMode(1). The test binds a plain view inside a
 * LinearLayout and sends synthetic touch sequences to the layout's first child. It uses dismiss to
 * end each action before the next pull.
 */
package com.valnorex.framework.refresh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.valnorex.basiclib.storage.ViewBinder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RefreshTest {
    private final List<String> calls = new ArrayList<>();

    /**
     * Sends down, two moves and up at x = 50, starting at y = 700. With dy = 600 the moves reach
     * 1000 and 1300. A negative dy drags upward the same distance.
     */
    private static void pull(View frame, float dy) {
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 700, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 700 + dy / 2, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 700 + dy, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, 700 + dy, 0));
    }

    @Test public void aPullAndALoadMoreReachTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout page = new LinearLayout(activity);
        View list = new View(activity);
        page.addView(list, new LinearLayout.LayoutParams(-1, -1));
        activity.setContentView(page);
        ViewBinder.ViewController controller = RefreshHelper.getProvider().bind(activity, list, new ViewBinder.ViewListener() {
            @Override public void onViewDetached(View view) { calls.add("refresh " + (view == list)); }
            @Override public void onEvent(View view, String action) { calls.add("load more " + (view == list)); }
        });
        // Runs any work the bind posted before the test reads the page's first child.
        shadowOf(Looper.getMainLooper()).idle();
        View frame = page.getChildAt(0);

        pull(frame, 600);
        controller.dismiss();
        // Under the default mode an upward pull reaches neither callback, as the two-entry
        // assertion below requires.
        pull(frame, -600);
        controller.dismiss();
        controller.setMode(1);
        pull(frame, -600);
        // Exactly one refresh and one load more, both reporting the bound list view.
        assertEquals(Arrays.asList("refresh true", "load more true"), calls);
    }
}
