/*
 * Checks that TouchGestureListener.dispatchEvent keeps a separate listener per activity. The same
 * down event sent for two activities reaches each one's listener once, in order.
 */
package com.valnorex.framework.touch;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TouchGestureListenerTest {
    private final List<String> downs = new ArrayList<>();

    private TouchGestureListener listener(String name) {
        return new TouchGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Records which listener got the down. Returning true claims the gesture.
                downs.add(name);
                return true;
            }
        };
    }

    @Test
    public void eachScreensEventsReachItsOwnListener() {
        // One event object is reused for both activities, so only the activity passed tells them
        // apart.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        TouchGestureListener.dispatchEvent(first, down, listener("first"));
        TouchGestureListener.dispatchEvent(second, down, listener("second"));
        assertEquals(List.of("first", "second"), downs);
    }
}
