/*
 * Reads the app's own name and version from the PackageManager, and launches apps, installs
 * packages or finishes every activity, all through the Application from Utils.getApp(). The
 * version getters share packageInfo(), which yields null when the package can't be found. They
 * then fall back to an empty name or -1. Starts go through the Application context, so they add
 * FLAG_ACTIVITY_NEW_TASK.
 */
package com.valnorex.basiclib.utilcode.util;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

public class AppUtils {

    public static String getPackageName() {
        return Utils.getApp().getPackageName();
    }

    public static String getAppName() {
        Application app = Utils.getApp();
        return app.getApplicationInfo().loadLabel(app.getPackageManager()).toString();
    }

    public static String getAppVersionName() {
        PackageInfo info = packageInfo();
        return info == null ? "" : info.versionName;
    }

    public static int getAppVersionCode() {
        PackageInfo info = packageInfo();
        // -1 marks a failed lookup, never a real version code.
        return info == null ? -1 : info.versionCode;
    }

    /** True while one of the app's activities is started. */
    public static boolean isAppForeground() {
        Utils.getApp();
        // Any positive value of the counter Utils.startedCount counts as foreground.
        return Utils.startedCount > 0;
    }

    /** Leaves the app: every activity is finished. */
    public static void exitApp() {
        ActivityUtils.finishAllActivities();
    }

    public static void launchApp(String packageName) {
        Intent intent = Utils.getApp().getPackageManager().getLaunchIntentForPackage(packageName);
        // getLaunchIntentForPackage returns null when the package isn't installed or has no
        // launcher activity; then nothing is started.
        if (intent != null) {
            Utils.getApp().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static void installApp(String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(UriUtils.file2Uri(new File(filePath)), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Utils.getApp().startActivity(intent);
    }

    private static PackageInfo packageInfo() {
        try {
            return Utils.getApp().getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
