package com.valnorex.basiclib.utilcode.util;

/** Obfuscated name of {@link AppUtils}. */
public class b extends AppUtils {

    /** Leaves the app: every activity is finished. */
    public static void a() {
        ActivityUtils.finishAllActivities();
    }

    public static String d() {
        return getAppName();
    }

    public static String e() {
        return getPackageName();
    }

    public static String i() {
        return getAppVersionName();
    }

    public static String j() {
        return getAppVersionName();
    }
}
