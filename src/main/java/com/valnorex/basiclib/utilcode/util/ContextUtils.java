package com.valnorex.basiclib.utilcode.util;

import android.content.Context;

/** Another name of {@link Utils}. */
public class ContextUtils extends Utils {

    public static Context getContext() {
        return getApp();
    }
}
