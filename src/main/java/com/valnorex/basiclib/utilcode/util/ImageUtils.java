/*
 * Decodes image files into bitmaps, and compresses bitmaps into files after creating the target
 * directory.
 */
package com.valnorex.basiclib.utilcode.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Image file helpers. */
public class ImageUtils {

    public static Bitmap getBitmap(String path) {
        // decodeFile returns null when the file is missing or can't be decoded.
        return BitmapFactory.decodeFile(path);
    }

    /** Saves the bitmap to the path in that format; true on success. */
    public static boolean save(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        File file = new File(path);
        // Fails early on a null bitmap or on a parent directory that can't be created; a bare file
        // name has no parent to create.
        if (bitmap == null || (file.getParentFile() != null && !FileUtils.createDir(file.getParent()))) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the maximum, and lossless formats such as PNG ignore it; the result
            // is compress()'s own success flag.
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            LogUtils.d(e);
            return false;
        }
    }
}
