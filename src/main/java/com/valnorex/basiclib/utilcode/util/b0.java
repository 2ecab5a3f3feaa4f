package com.valnorex.basiclib.utilcode.util;

import android.content.res.Resources;

/** dp and sp to px (SizeUtils). */
public class b0 {

    public static int a(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int d(float sp) {
        return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
