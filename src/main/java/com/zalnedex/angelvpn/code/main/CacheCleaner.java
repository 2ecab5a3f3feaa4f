/*
 * Wipes an app's local storage and measures directory sizes. clearAll runs four steps in order:
 * cache directories, every database the context lists, the shared_prefs folder, then the files
 * directory. All of them except the databases go through the recursive clearDir, which removes
 * everything inside a directory but keeps the directory itself.
 */
package com.zalnedex.angelvpn.code.main;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class CacheCleaner {

    public static void clearAll(Context context) {
        clearCacheDirs(context);
        clearDatabases(context);
        clearSharedPrefs(context);
        clearFilesDir(context);
    }

    public static void clearCacheDirs(Context context) {
        clearDir(context.getCacheDir());
        clearExternalCache(context);
    }

    private static void clearExternalCache(Context context) {
        // The external cache is cleared only when external storage reports mounted; otherwise that
        // step is skipped.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            clearDir(context.getExternalCacheDir());
        }
    }

    private static void clearFilesDir(Context context) {
        clearDir(context.getFilesDir());
    }

    private static void clearSharedPrefs(Context context) {
        // The path is built from the parent of the files directory, so shared_prefs is a sibling
        // of files, not a folder inside it.
        clearDir(new File(context.getFilesDir().getParent() + "/shared_prefs"));
    }

    private static void clearDatabases(Context context) {
        String[] databases = context.databaseList();
        for (String database : databases) {
            context.deleteDatabase(database);
        }
    }

    /**
     * 获取文件夹大小(递归)
     */
    public static float getDirSize(File file) {
        // If listFiles returns null (a plain file or an unreadable path), the loop throws and the
        // catch returns 0. Each recursive call has its own catch, so a failing subfolder adds 0
        // while its siblings still count.
        try {
            File[] children = file.listFiles();
            float size = 0;
            for (File f : children) {
                size += f.isDirectory() ? getDirSize(f) : f.length();
            }
            return size;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    private static void clearDir(File dir) {
        // Each child is emptied before it is deleted, because a directory must be empty for delete
        // to succeed; a null, missing or non-directory argument does nothing.
        if (dir != null && dir.exists() && dir.isDirectory()) {
            for (File file : dir.listFiles()) {
                clearDir(file);
                file.delete();
            }
        }
    }

}
