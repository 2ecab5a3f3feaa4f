/*
 * Robolectric tests for requests built by SysAppHelper. Each test initialises the helper on a
 * set-up activity, grants or denies permissions through the application shadow, and records
 * callback output in events. Other tests check that TransparentActivity finishes once the screen
 * it launched returns, and that release removes the GPS updates a location request registered.
 */
package com.valnorex.framework.helper.sysapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.valnorex.basiclib.utilcode.util.PermissionUtils;
import com.valnorex.framework.helper.sysapp.listener.ActionListener;
import com.valnorex.framework.helper.sysapp.listener.LocationListener;
import com.valnorex.framework.helper.sysapp.listener.ProviderListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SysAppRequestTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * JUnit makes a new instance for every test, so each test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void grantedPhoneRequestStarts() {
        // With both permissions already granted, onStart has run by the time request returns, so
        // the test asserts without idling.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
        SysAppHelper.init(activity).createPhoneRequest().request(new ActionListener() {
            @Override
            public void onStart(String event) {
                events.add("start " + event);
            }

            @Override
            public void onStop(String event) {
                events.add("stop " + event);
            }
        });
        // The event carries the permission group name, not the individual permissions.
        assertEquals(List.of("start android.permission-group.PHONE"), events);
    }

    @Test
    public void deniedStorageRequestReportsAFailedResult() {
        // With the permissions denied, request starts PermissionUtils.PermissionActivity, which
        // the test builds from the recorded intent.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SysAppHelper.init(activity).createStorageRequest().request(new ProviderListener() {
            @Override
            public void onProviderEvent(String event) {
                events.add("granted " + event);
            }

            @Override
            public void onMessage(String message) {
            }

            @Override
            public void onResult(int code, String message) {
                events.add(code + " " + message);
            }
        });
        Activity prompt = Robolectric.buildActivity(PermissionUtils.PermissionActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // Answers with request code 1 and empty arrays. The listener is expected to get onResult
        // with code 1 and the storage group, and never onProviderEvent.
        prompt.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertEquals(List.of("1 android.permission-group.STORAGE"), events);
        SysAppHelper.release();
    }

    @Test
    public void theTransparentActivityClosesWhenTheSmsOrDialerScreenReturns() {
        TransparentActivity.sendSms(activity, "10086", "hello", null);
        assertTrue(closesOnReturn());
        TransparentActivity.callPhone(activity, false, "10086", null);
        assertTrue(closesOnReturn());
    }

    /**
     * Builds the TransparentActivity that sendSms or callPhone started. It then feeds
     * RESULT_CANCELED back for the intent that activity itself started, and reports whether the
     * activity is finishing.
     */
    private boolean closesOnReturn() {
        Activity screen = Robolectric.buildActivity(TransparentActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        return screen.isFinishing();
    }

    @Test
    public void releaseStopsTheLocationUpdatesARequestStarted() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = app.getSystemService(LocationManager.class);
        SysAppHelper.init(activity).createLocationRequest().request(new LocationListener() {
            public void onLocationChanged(Location location) { }
            public void onStatusChanged(String provider, int status, Bundle extras) { }
            public void onLocationRemoved(Location location) { }
            public void onMessage(String message) { }
            public void onResult(int code, String message) { }
        });
        // The request registers exactly one GPS update before release.
        assertEquals(1, shadowOf(manager).getLocationRequests(LocationManager.GPS_PROVIDER).size());
        SysAppHelper.release();
        assertEquals(0, shadowOf(manager).getLocationRequests(LocationManager.GPS_PROVIDER).size());
    }
}
