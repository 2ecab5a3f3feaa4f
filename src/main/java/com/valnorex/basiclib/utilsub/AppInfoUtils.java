package com.valnorex.basiclib.utilsub;

public class AppInfoUtils {

    /** The app name made fit for a directory name: characters a path can't hold and blanks dropped. */
    public static String toDirName(String appName) {
        // For example "My App: v2" becomes "MyAppv2"; null gives an empty string.
        return appName == null ? "" : appName.replaceAll("[\\\\/:*?\"<>|\\s]", "");
    }
}
