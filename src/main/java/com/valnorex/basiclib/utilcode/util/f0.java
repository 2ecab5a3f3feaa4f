package com.valnorex.basiclib.utilcode.util;

import android.net.Uri;

import java.io.File;

/** File to Uri (UriUtils). */
public class f0 {

    public static Uri a(File file) {
        return Uri.fromFile(file);
    }

    public static Uri a(String path) {
        return a(new File(path));
    }
}
