/*
 * Drives PermissionUtils requests against Robolectric's shadow permission state and records each
 * callback into a shared events list. When every permission is already granted, the request must
 * answer at once and start no activity. Otherwise it starts PermissionUtils.PermissionActivity.
 * The answer helper launches that activity, sets what the user granted and fires the result. The
 * events list then shows the theme call followed by the granted or denied outcome. The last case
 * checks that release drops a pending request before it is answered.
 */
package com.valnorex.basiclib.utilcode.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Callbacks in the order they happen, so the tests can assert order as well as content.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Builds a request that logs "theme" when the theme hook runs, and logs "granted" or the
     * denied and granted lists as one string.
     */
    private PermissionUtils request(String... perms) {
        return PermissionUtils.permission(perms)
                .theme((PermissionUtils.ThemeCallback) activity -> events.add("theme"))
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        events.add("granted");
                    }

                    @Override
                    public void onDenied(PermissionUtils.Result result) {
                        events.add("denied " + result.denied + " granted " + result.granted);
                    }
                });
    }

    /**
     * Stands in for the user: it checks that the started intent targets PermissionActivity,
     * launches it, grants the given permissions and delivers a result.
     */
    private void answer(Intent intent, String... grantedByUser) {
        assertEquals(PermissionUtils.PermissionActivity.class.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(PermissionUtils.PermissionActivity.class, intent).setup().get();
        shadowOf(app).grantPermissions(grantedByUser);
        // The result arrays are empty, so the expected outcomes can only come from the shadow
        // grants made just before.
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void grantedAnswersAtOnce() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // A permission group name is passed. The granted CAMERA permission is expected to cover
        // it, so the callback fires with no dialog.
        request("android.permission-group.CAMERA").request();
        assertEquals(Arrays.asList("granted"), events);
        // Nothing was started, because no permission needed asking.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void deniedIsAskedThenReported() {
        // Splits the location group: coarse granted, fine denied, so the report must list each on
        // its side.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        request("android.permission-group.LOCATION").request();
        // Nothing is reported until the dialog activity answers.
        assertTrue(events.isEmpty());
        answer(shadowOf(app).getNextStartedActivity());
        // The theme hook runs first when the activity opens, then the single denied report lists
        // the denied and the granted permissions.
        assertEquals(Arrays.asList("theme", "denied [" + Manifest.permission.ACCESS_FINE_LOCATION
                + "] granted [" + Manifest.permission.ACCESS_COARSE_LOCATION + "]"), events);
    }

    @Test
    public void grantedInTheDialogIsReportedAndReleaseDropsTheRequest() {
        // Both contact permissions start denied and are granted only inside the dialog, so the
        // outcome must be "granted".
        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        request("android.permission-group.CONTACTS").request();
        Intent intent = shadowOf(app).getNextStartedActivity();
        answer(intent, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        assertEquals(Arrays.asList("theme", "granted"), events);

        events.clear();
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        request(Manifest.permission.CAMERA).request();
        // Releasing before the answer drops the request, so answering the started activity must
        // log nothing.
        PermissionUtils.release();
        answer(shadowOf(app).getNextStartedActivity());
        assertTrue(events.isEmpty());
    }
}
