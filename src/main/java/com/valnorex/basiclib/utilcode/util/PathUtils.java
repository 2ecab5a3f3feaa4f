package com.valnorex.basiclib.utilcode.util;

import android.app.Application;

import java.io.File;

public class PathUtils {

    /** The app's external files directory (internal when none), ending with a separator. */
    public static String getDefaultDir() {
        Application app = Utils.getApp();
        // Null when external storage is not available, so the internal files directory is used.
        // The trailing separator lets callers append a file name directly.
        File dir = app.getExternalFilesDir(null);
        return (dir != null ? dir : app.getFilesDir()).getPath() + File.separator;
    }
}
