package com.valnorex.basiclib.utilcode.util;

import android.app.Activity;
import android.view.View;

/** Obfuscated name of {@link KeyboardUtils}. */
public class q extends KeyboardUtils {

    /** Hides the keyboard from the activity's focused view. */
    public static void c(Activity activity) {
        View view = activity.getCurrentFocus();
        hideSoftInput(view != null ? view : activity.getWindow().getDecorView());
    }

    public static void b(View view) {
        showSoftInput(view);
    }
}
