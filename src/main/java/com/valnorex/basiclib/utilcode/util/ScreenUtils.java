/*
 * Reads screen size from the Application's display metrics and system bar heights from the
 * framework's own dimension resources. It also reads or sets the window's full-screen flag.
 */
package com.valnorex.basiclib.utilcode.util;

import android.app.Activity;
import android.content.res.Resources;
import android.view.WindowManager;

/** Screen sizes and full screen. */
public class ScreenUtils {

    public static int getScreenWidth() {
        return Utils.getApp().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Utils.getApp().getResources().getDisplayMetrics().heightPixels;
    }

    /** Status bar height in px. */
    public static int getStatusBarHeight() {
        return systemDimen("status_bar_height");
    }

    /** Navigation bar height in px. */
    public static int getNavBarHeight() {
        return systemDimen("navigation_bar_height");
    }

    public static boolean isFullScreen(Activity activity) {
        // Only the FLAG_FULLSCREEN window flag is checked, not system UI visibility.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public static void setFullScreen(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private static int systemDimen(String name) {
        // The framework's "android" dimens live in the system resources.
        Resources res = Resources.getSystem();
        int id = res.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 when no such dimen exists, and that case reports a height of 0.
        return id == 0 ? 0 : res.getDimensionPixelSize(id);
    }
}
