package com.valnorex.basiclib.utilcode.util;

import android.os.Build;

/** Obfuscated name of {@link DeviceUtils}. */
public class i extends DeviceUtils {

    public static int l() {
        return Build.VERSION.SDK_INT;
    }

    public static String k() {
        return getModel();
    }
}
