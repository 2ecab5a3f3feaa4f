/*
 * Switches an activity's status bar between transparent, with content drawn beneath it, and the
 * theme's regular bar. Both methods toggle the same LAYOUT_FLAGS on the decor view, which is why
 * restoreStatusBar reverses transparentStatusBar.
 */
package com.valnorex.basiclib.utilcode.util;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class BarUtils {

    /**
     * Together these let content lay out behind the status bar while keeping stable insets.
     */
    private static final int LAYOUT_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

    /** Draws the content under a transparent status bar. */
    public static void transparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        // Translucent status must be cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, otherwise
        // setStatusBarColor has no effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | LAYOUT_FLAGS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** Undoes {@link #transparentStatusBar}: content below the status bar, in the theme's status bar colour. */
    public static void restoreStatusBar(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Clears only the two layout flags and keeps every other system UI bit.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~LAYOUT_FLAGS);
        TypedArray ta = activity.obtainStyledAttributes(new int[]{android.R.attr.statusBarColor});
        // Black is used when the theme defines no statusBarColor; the TypedArray is recycled once
        // the colour is read.
        activity.getWindow().setStatusBarColor(ta.getColor(0, Color.BLACK));
        ta.recycle();
    }
}
