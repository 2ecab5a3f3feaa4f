/*
 * Robolectric tests for utilcode helpers. Utils is expected to return the test Application, and
 * ActivityUtils to track activities as they start and finish and to launch new ones. AppUtils is
 * checked for foreground state and app info, ToastUtils for text and resource messages, and
 * NetworkUtils for how it maps the active network to a NetworkType.
 */
package com.valnorex.basiclib.utilcode.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppAndActivityTest {

    /**
     * Robolectric's application for this test; Utils.getApp is expected to be this same instance.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void tracksActivitiesStartsAndFinishesThem() {
        assertSame(app, Utils.getApp());
        // Before any activity is set up, the app is not foreground.
        assertFalse(AppUtils.isAppForeground());
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        // The most recently set-up activity is the top one.
        assertSame(second, ActivityUtils.getTopActivity());
        assertTrue(AppUtils.isAppForeground());
        first.pause().stop();
        // Pausing and stopping do not count as dead: only finishing does.
        assertTrue(ActivityUtils.isActivityAlive(first.get()));

        Bundle extras = new Bundle();
        extras.putString("k", "v");
        // With an activity alive, the start goes through the top activity, so the intent is looked
        // up on second's shadow with the bundle's extras in it.
        ActivityUtils.startActivity(extras, Activity.class);
        Intent started = shadowOf(second).getNextStartedActivity();
        assertEquals("v", started.getStringExtra("k"));

        // Finishes every tracked activity; afterwards none is alive and there is no top activity.
        ActivityUtils.finishAllActivities();
        assertTrue(first.get().isFinishing());
        assertTrue(second.isFinishing());
        assertFalse(ActivityUtils.isActivityAlive(second));
        assertNull(ActivityUtils.getTopActivity());
        // With no activity left, the start goes through the application. FLAG_ACTIVITY_NEW_TASK is
        // then required, because Android refuses activity starts from a non-activity context
        // without it.
        ActivityUtils.startActivity(new Intent(Intent.ACTION_VIEW));
        assertNotEquals(0, shadowOf(app).getNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void toastsAndAppInfo() {
        ToastUtils.showShort("saved");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
        // The resource-id overload must show the resolved string, not the number.
        ToastUtils.showShort(android.R.string.ok);
        assertEquals(app.getString(android.R.string.ok), ShadowToast.getTextOfLatestToast());
        assertEquals(app.getPackageName(), AppUtils.getPackageName());
        assertEquals(app.getApplicationInfo().loadLabel(app.getPackageManager()).toString(), AppUtils.getAppName());
        assertNotNull(AppUtils.getAppVersionName());
    }

    @Test
    public void networkType() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wifi ignores the subtype, so 0 is passed.
        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, 0));
        assertEquals(NetworkUtils.NetworkType.NETWORK_WIFI, NetworkUtils.getNetworkType());
        // For mobile networks the subtype decides the generation: LTE gives 4G, UMTS gives 3G and
        // EDGE gives 2G.
        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE));
        assertEquals(NetworkUtils.NetworkType.NETWORK_4G, NetworkUtils.getNetworkType());
        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS));
        assertEquals(NetworkUtils.NetworkType.NETWORK_3G, NetworkUtils.getNetworkType());
        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE));
        assertEquals(NetworkUtils.NetworkType.NETWORK_2G, NetworkUtils.getNetworkType());
        // No active network maps to NETWORK_NO.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(NetworkUtils.NetworkType.NETWORK_NO, NetworkUtils.getNetworkType());
    }

    /**
     * Builds a network that is available and connected, with the given type and subtype.
     */
    private static NetworkInfo network(int type, int subtype) {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true,
                NetworkInfo.State.CONNECTED);
    }
}
