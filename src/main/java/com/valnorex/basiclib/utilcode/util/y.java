package com.valnorex.basiclib.utilcode.util;

import android.app.Activity;
import android.content.res.Resources;
import android.view.WindowManager;

/** Screen sizes and full screen (ScreenUtils). */
public class y {

    public static int e() {
        return Utils.getApp().getResources().getDisplayMetrics().widthPixels;
    }

    public static int d() {
        return Utils.getApp().getResources().getDisplayMetrics().heightPixels;
    }

    /** Status bar height in px. */
    public static int g() {
        return systemDimen("status_bar_height");
    }

    /** Navigation bar height in px. */
    public static int h() {
        return systemDimen("navigation_bar_height");
    }

    public static boolean c(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public static void e(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private static int systemDimen(String name) {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier(name, "dimen", "android");
        return id == 0 ? 0 : res.getDimensionPixelSize(id);
    }
}
