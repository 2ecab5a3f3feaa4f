package com.valnorex.basiclib.utilcode.util;

import java.io.File;

public class FileUtils {

    /** Creates the directory and its parents; true when it exists afterwards. */
    public static boolean createDir(String dirPath) {
        File dir = new File(dirPath);
        return dir.exists() ? dir.isDirectory() : dir.mkdirs();
    }

    /** True when nothing is left at the path. */
    public static boolean delete(String path) {
        File file = new File(path);
        return !file.exists() || file.delete();
    }

    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }

    /** The file's length in bytes, -1 when it is missing. */
    public static long o(String path) {
        File file = new File(path);
        return file.isFile() ? file.length() : -1;
    }
}
