package com.valnorex.basiclib.utilcode.util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Obfuscated name of {@link FileUtils}. */
public class m extends FileUtils {

    public static boolean b(String dirPath) {
        return createDir(dirPath);
    }

    public static boolean y(String path) {
        return isFileExists(path);
    }

    public static boolean f(String path) {
        return delete(path);
    }

    /** True when the path is an existing directory. */
    public static boolean w(String dirPath) {
        return new File(dirPath).isDirectory();
    }

    /** A new image file name. */
    public static String a() {
        return "IMG_" + v("jpg");
    }

    /** A file name from the current time, with the given extension. */
    public static String v(String ext) {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + "." + ext;
    }
}
