// Stand-in for Umeng's UMConfigure (com.umeng.commonsdk), written from the app's calls: it records the set-up
// and the log switch MobclickAgent reads. Nothing is sent to Umeng.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static volatile boolean logEnabled;
    private static volatile boolean initialized;

    public static void init(Context context, int deviceType, String pushSecret) {
        initialized = true;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
