package com.valnorex.basiclib.utilcode.util;

import android.app.Application;

/** Obfuscated name of {@link Utils}. */
public class g0 extends Utils {

    public static Application c() {
        return getApp();
    }
}
