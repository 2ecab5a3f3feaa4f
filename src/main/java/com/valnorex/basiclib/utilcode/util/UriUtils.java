/*
 * Turns a File, or a path string wrapped in a File, into a file-scheme Uri through Uri.fromFile.
 */
package com.valnorex.basiclib.utilcode.util;

import android.net.Uri;

import java.io.File;

/** File to Uri. */
public class UriUtils {

    public static Uri file2Uri(File file) {
        return Uri.fromFile(file);
    }

    public static Uri file2Uri(String path) {
        return file2Uri(new File(path));
    }
}
