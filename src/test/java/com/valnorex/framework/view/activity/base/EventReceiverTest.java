/*
 * Tests the local-broadcast event plumbing of AbsComponeActivity. Receivers added by name get
 * posted events until they are removed. Names given to registerEvents reach the host's
 * onIntentEvent once each, and stop after the activity is destroyed. Host stubs the abstract
 * methods and records event names.
 */
package com.valnorex.framework.view.activity.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valnorex.basiclib.mvp.HttpRspBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class EventReceiverTest {
    /**
     * Public and static so Robolectric can instantiate it as an activity.
     */
    public static class Host extends AbsComponeActivity {
        final List<String> events = new ArrayList<>();
        @Override public void onIntentEvent(String event, Intent intent) { events.add(event); }
        @Override public void initView() {}
        @Override public void onSuccess(HttpRspBean bean) {}
        @Override public void onError(HttpRspBean bean) {}
        @Override public void showLoading() {}
        @Override public void hideLoading() {}
    }

    @Test
    public void postedEventReachesItsReceiverUntilRemoved() {
        // The activity is only created, never resumed, and events still arrive.
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).create();
        Host host = controller.get();
        List<String> received = new ArrayList<>();
        host.addEventReceiver("EVENT_A", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getStringExtra("key"));
            }
        });
        host.postEvent("EVENT_A", "key", "first");
        // Local broadcasts are handed over through the main looper, so the test idles it before
        // checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("first"), received);

        // After removal the second post must not reach the receiver, so the list keeps only
        // "first".
        host.removeEventReceiver("EVENT_A");
        host.postEvent("EVENT_A", "key", "second");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("first"), received);
        controller.destroy();
    }

    @Test
    public void registeredEventsReachTheHostOnceUntilItGoes() {
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).create();
        Host host = controller.get();
        host.registerEvents("EVENT_A");
        // EVENT_A is registered twice, yet one post must give one entry, so repeated registration
        // does not duplicate delivery.
        host.registerEvents("EVENT_A", "EVENT_B");
        host.postEvent("EVENT_A", "key", "1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("EVENT_A"), host.events);

        controller.destroy();
        // Sent directly through LocalBroadcastManager after destroy. The host must not record it,
        // so its receivers have gone.
        LocalBroadcastManager.getInstance(host).sendBroadcast(new Intent("EVENT_A"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("EVENT_A"), host.events);
    }
}
