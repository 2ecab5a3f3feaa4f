/*
 * A request is built with permission(), theme() and callback(), and request() then checks each
 * permission. If none is denied, the callback runs at once. Otherwise the request is stored in the
 * static pending field and PermissionActivity is started in a new task. That activity reads
 * pending in onCreate and asks the system for the still-denied permissions. In
 * onRequestPermissionsResult it clears pending, finishes, and has report() check every permission
 * again before calling onGranted or onDenied. Only one request is held in pending: a second
 * request() before the answer replaces the first.
 */
package com.valnorex.basiclib.utilcode.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: {@code permission(perms).theme(theme).callback(callback).request()} answers
 * at once when all are granted, else asks for the missing ones from a {@link PermissionActivity}.
 * Permission group names stand for their permissions.
 */
public class PermissionUtils {

    /** Styles the PermissionActivity before it is created. */
    public interface ThemeCallback {
        /**
         * Runs before the activity's super.onCreate, so a theme set here takes effect.
         */
        void onActivityCreate(Activity activity);
    }

    /** {@link #onGranted()} all granted, {@link #onDenied(Result)} some denied. */
    public interface SimpleCallback {
        void onGranted();

        /**
         * The result holds the full split into granted and denied permissions.
         */
        void onDenied(Result result);
    }

    /** The outcome of a request. */
    public static class Result {
        public final List<String> granted = new ArrayList<>();
        public final List<String> denied = new ArrayList<>();
    }

    /**
     * The request awaiting an answer from PermissionActivity; cleared when the answer arrives or
     * by release().
     */
    private static PermissionUtils pending;
    private final List<String> permissions = new ArrayList<>();
    private ThemeCallback theme;
    private SimpleCallback callback;

    public static PermissionUtils permission(String... permissions) {
        PermissionUtils request = new PermissionUtils();
        for (String permission : permissions) {
            // Group names expand to their permissions and duplicates are dropped, so passing the
            // LOCATION group plus ACCESS_FINE_LOCATION gives two entries, not three.
            for (String p : expand(permission)) {
                if (!request.permissions.contains(p)) {
                    request.permissions.add(p);
                }
            }
        }
        return request;
    }

    private static String[] expand(String permission) {
        switch (permission) {
            case "android.permission-group.CAMERA":
                return new String[]{Manifest.permission.CAMERA};
            case "android.permission-group.LOCATION":
                return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            case "android.permission-group.CONTACTS":
                return new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
            case "android.permission-group.PHONE":
                return new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE};
            case "android.permission-group.SMS":
                return new String[]{Manifest.permission.SEND_SMS, Manifest.permission.READ_SMS};
            case "android.permission-group.STORAGE":
                return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            default:
                // Any other string is taken as a single permission name.
                return new String[]{permission};
        }
    }

    public PermissionUtils theme(ThemeCallback theme) {
        this.theme = theme;
        return this;
    }

    public PermissionUtils callback(SimpleCallback callback) {
        this.callback = callback;
        return this;
    }

    /** Requests the permissions. */
    public void request() {
        // Checked before anything is started, so an all-granted request never opens the activity.
        if (result().denied.isEmpty()) {
            report();
            return;
        }
        // Kept static because the activity is started by intent and has no other link to this
        // object.
        pending = this;
        // The Application isn't an activity context, hence FLAG_ACTIVITY_NEW_TASK.
        Utils.getApp().startActivity(new Intent(Utils.getApp(), PermissionActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Drops the request waiting for an answer. */
    public static void release() {
        pending = null;
    }

    public static void openAppSettings() {
        Utils.getApp().startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.parse("package:" + Utils.getApp().getPackageName()))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Queries ContextCompat for each permission on every call, so the split reflects the grants at
     * that moment.
     */
    private Result result() {
        Result result = new Result();
        for (String p : permissions) {
            boolean granted = ContextCompat.checkSelfPermission(Utils.getApp(), p) == PackageManager.PERMISSION_GRANTED;
            (granted ? result.granted : result.denied).add(p);
        }
        return result;
    }

    private void report() {
        // Checks the grants again instead of using the system's grantResults.
        Result result = result();
        // Without a callback the outcome is dropped.
        if (callback == null) {
            return;
        }
        if (result.denied.isEmpty()) {
            callback.onGranted();
        } else {
            callback.onDenied(result);
        }
    }

    /** Asks for the pending request's missing permissions and reports the answer. */
    public static class PermissionActivity extends Activity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            PermissionUtils request = pending;
            if (request != null && request.theme != null) {
                request.theme.onActivityCreate(this);
            }
            super.onCreate(savedInstanceState);
            // With no pending request, for example after release(), the activity closes without
            // asking.
            if (request == null) {
                finish();
                return;
            }
            // Asks only for the permissions still denied; request code 1 isn't checked when the
            // answer arrives.
            ActivityCompat.requestPermissions(this, request.result().denied.toArray(new String[0]), 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            PermissionUtils request = pending;
            // pending is cleared before report(), so a callback that calls request() again can
            // store a new pending request.
            pending = null;
            finish();
            if (request != null) {
                request.report();
            }
        }
    }
}
