/*
 * Runs the app once under Robolectric instead of testing it, and reports what the app shows. Class
 * setup and teardown own a local ApiServer. launch picks the activity, readies the device and
 * pumps the main looper for a fixed time. It then renders the resulting page both to stdout, as an
 * indented view tree, and to a PNG file.
 */
package com.zalnedex.angelvpn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnorex.framework.view.activity.base.AbsPageActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import apiserver.ApiServer;

/**
 * Starts the app (not part of the suite: the name doesn't match surefire's *Test):
 * mvn -q test -Dtest=AppLauncher [-Dactivity=fully.qualified.Activity] [-Dwait=seconds]
 * Starts the API stand-in on a free port and points the host setting at it, launches the manifest's
 * LAUNCHER activity (or -Dactivity) under ProApp with the manifest's permissions granted, follows the activity it
 * starts (GuideActivity opens RootActivity with its page), prints the view tree and writes target/launch/<Activity>.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    /**
     * Shared by the class: started before the test and stopped after it, so the one test uses a
     * single server.
     */
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server take any free port. Its URL goes into api.default_host before the
        // test method builds any activity.
        server = ApiServer.start(0);
        System.setProperty("api.default_host", server.getUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void launch() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // An empty name means no -Dactivity was given. The package manager then resolves the
        // MAIN/LAUNCHER intent, limited to this package.
        String name = System.getProperty("activity", "");
        if (name.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.getPackageName());
            ResolveInfo ri = ctx.getPackageManager().resolveActivity(main, 0);
            name = ri.activityInfo.name;
        }
        Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
        // the user taps "allow" for the manifest's permissions; the device has an id
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        Settings.Secure.putString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID, "app-launcher-device");
        System.out.println("application: " + ctx.getClass().getName() + "  activity: " + cls.getName() + "  api: " + server.getUrl());
        try (ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, new Intent(ctx, cls)).setup()) {
            // the answers of the API stand-in arrive on OkHttp's threads and are posted to the main looper
            for (long end = System.currentTimeMillis() + 1000L * Integer.getInteger("wait", 3); System.currentTimeMillis() < end; ) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            Activity shown = c.get();
            // Only one hop is followed. If the first activity started another, that one is built
            // with the same intent so it gets the extras; otherwise the first activity is shown.
            Intent next = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Activity page = next == null ? shown : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            View root = page.getWindow().getDecorView();
            // Idles once more so that work posted while the new activity was set up runs before
            // measuring.
            ShadowLooper.idleMainLooper();
            System.out.println("shown: " + page.getClass().getSimpleName() + (page instanceof AbsPageActivity
                    ? " with " + ((AbsPageActivity<?>) page).getCurrentFragment().getClass().getSimpleName() : ""));
            int w = Integer.getInteger("width", 480), h = Integer.getInteger("height", 800);
            // -Dwidth and -Dheight, 480 and 800 by default, are used as exact sizes, since no real
            // window sizes the decor view.
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
            dump(root, "");
            Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            File out = new File("target/launch", page.getClass().getSimpleName() + ".png");
            // mkdirs creates target/launch on the first run. The file is named after the page's
            // simple class name and is replaced on each run.
            out.getParentFile().mkdirs();
            try (FileOutputStream fos = new FileOutputStream(out)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
            System.out.println("screenshot: " + out.getAbsolutePath());
        }
    }

    /**
     * Prints the tree depth first, one line per view. Each line holds the class, #id when the view
     * has an id, quoted text for TextViews, and left,top then width x height. Each level of
     * children is indented two more spaces.
     */
    private static void dump(View v, String indent) {
        String id = v.getId() == View.NO_ID ? "" : " #" + idName(v);
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text + " [" + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + "]");
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }

    /**
     * Ids with no resource entry make getResourceEntryName throw, and the id is then printed in
     * hex, so 42 shows as 2a.
     */
    private static String idName(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return Integer.toHexString(v.getId());
        }
    }
}
