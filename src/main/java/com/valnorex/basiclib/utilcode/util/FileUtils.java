package com.valnorex.basiclib.utilcode.util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {

    /** Creates the directory and its parents; true when it exists afterwards. */
    public static boolean createDir(String dirPath) {
        File dir = new File(dirPath);
        // A plain file already at the path gives false, and no directory is made.
        return dir.exists() ? dir.isDirectory() : dir.mkdirs();
    }

    /** True when nothing is left at the path. */
    public static boolean delete(String path) {
        File file = new File(path);
        // File.delete fails on a non-empty directory, so that case returns false.
        return !file.exists() || file.delete();
    }

    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }

    /** The file's length in bytes, -1 when it is missing. */
    public static long getFileLength(String path) {
        File file = new File(path);
        // A directory also gives -1.
        return file.isFile() ? file.length() : -1;
    }

    /** True when the path is an existing directory. */
    public static boolean isDir(String dirPath) {
        return new File(dirPath).isDirectory();
    }

    /** A new image file name. */
    public static String newImageFileName() {
        return "IMG_" + newFileName("jpg");
    }

    /** A file name from the current time, with the given extension. */
    public static String newFileName(String ext) {
        // Locale.US keeps the digits ASCII whatever the device locale. Two calls in the same
        // millisecond give the same name.
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + "." + ext;
    }
}
