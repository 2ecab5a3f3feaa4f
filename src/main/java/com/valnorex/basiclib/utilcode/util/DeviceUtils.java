/*
 * Reports device facts from Build fields, plus the ANDROID_ID setting read through the
 * Application's content resolver.
 */
package com.valnorex.basiclib.utilcode.util;

import android.os.Build;
import android.provider.Settings;

public class DeviceUtils {

    public static int getSDKVersionCode() {
        return Build.VERSION.SDK_INT;
    }

    public static String getModel() {
        // A null MODEL becomes an empty string and the value is trimmed; the other getters return
        // Build fields unchanged.
        return Build.MODEL == null ? "" : Build.MODEL.trim();
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The ANDROID_ID of this device and app signing key. */
    public static String getDeviceId() {
        return Settings.Secure.getString(Utils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
