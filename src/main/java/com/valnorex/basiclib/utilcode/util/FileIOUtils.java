/*
 * Writes and reads whole files as UTF-8 text with java.io streams. An IOException is logged
 * through LogUtils.d and reported as false or null instead of being thrown.
 */
package com.valnorex.basiclib.utilcode.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** File read and write. */
public class FileIOUtils {

    /** Writes the text (UTF-8) over the file, creating its directory; true on success. */
    public static boolean writeFileFromString(String path, String content) {
        File file = new File(path);
        // A bare file name has no parent, so no directory is made; createDir's result is ignored,
        // and a missing directory surfaces as the IOException below.
        if (file.getParentFile() != null) {
            FileUtils.createDir(file.getParent());
        }
        // FileOutputStream truncates an existing file, so the content replaces the old text.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            LogUtils.d(e);
            return false;
        }
    }

    /** The file's text (UTF-8), or null when it can't be read. */
    public static String readFile2String(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        // The buffer is sized from the length at the time of the isFile check.
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            // read may return fewer bytes than asked for, hence the loop; if the file shrank, -1
            // ends it and only the bytes read are decoded, e.g. 7 of a 10-byte buffer.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            LogUtils.d(e);
            return null;
        }
    }
}
