package com.valnorex.basiclib.utilcode.util;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.View;

/** Obfuscated name of {@link BarUtils}. */
public class c extends BarUtils {

    public static void g(Activity activity) {
        transparentStatusBar(activity);
    }

    /** Undoes {@link #g}: content below the status bar, in the theme's status bar colour. */
    public static void a(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                & ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE));
        TypedArray ta = activity.obtainStyledAttributes(new int[]{android.R.attr.statusBarColor});
        activity.getWindow().setStatusBarColor(ta.getColor(0, Color.BLACK));
        ta.recycle();
    }
}
