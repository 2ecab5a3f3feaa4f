/*
 * Covers the SPUtils key-value store and the file helpers. Values of every kind are written
 * through the shared instance and read back through a new SPUtils, which proves they come from the
 * backing store. The shared instance must read the same values, and missing keys give defaults.
 * The file part writes, measures and deletes a text file under the default directory. It then
 * saves a small bitmap, decodes it again and turns its path into a file Uri.
 */
package com.valnorex.basiclib.utilcode.util;

import static org.junit.Assert.*;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoreAndFileTest {

    /**
     * Implements Serializable and has public fields so that putObject and getList can store it and
     * rebuild it.
     */
    public static class Node implements Serializable {
        public String name;
        public int port;
    }

    @Test
    public void keyValueCacheKeepsValuesForANewInstance() {
        SPUtils store = SPUtils.getInstance();
        store.put("flag", true);
        store.put("count", 7);
        store.put("time", 123L);
        store.put("ratio", 0.5f);
        store.put("text", "hi");
        store.put("set", Collections.singleton("a"));
        Node node = new Node();
        node.name = "tokyo";
        node.port = 443;
        store.putObject("node", node);
        // The same node is stored twice in a list, which getList must rebuild as two elements.
        store.putObject("nodes", Arrays.asList(node, node));

        // A separate instance reads the values back, so they must come from the store and not from
        // the instance that wrote them.
        SPUtils fresh = new SPUtils();
        assertTrue(fresh.getBoolean("flag"));
        assertEquals(7, fresh.getInt("count"));
        assertEquals(123L, fresh.getLong("time"));
        assertEquals(0.5f, fresh.getFloat("ratio"), 0f);
        assertEquals("hi", fresh.getString("text"));
        assertEquals(Collections.singleton("a"), fresh.getStringSet("set"));
        Node read = fresh.getObject("node", Node.class);
        assertEquals("tokyo", read.name);
        assertEquals(443, read.port);
        List<Node> nodes = fresh.getList("nodes", Node.class);
        assertEquals(2, nodes.size());
        assertEquals(443, nodes.get(1).port);
        // the shared instance reads the same store
        assertEquals(123L, SPUtils.getInstance().getLong("time"));
        assertEquals(7, SPUtils.getInstance().getInt("count"));

        // missing keys give the defaults
        assertEquals(-1, fresh.getInt("none"));
        assertEquals("", fresh.getString("none"));
        assertNull(fresh.getObject("none", Node.class));
        // An explicit default takes the place of the built-in one.
        assertEquals("def", fresh.getString("none", "def"));

        fresh.remove("text");
        assertFalse(fresh.contains("text"));
        assertTrue(fresh.contains("count"));
        fresh.clear();
        assertFalse(fresh.contains("count"));
    }

    @Test
    public void fileWrittenIsReadBackAndFileHelpersAgree() {
        // Works under a subfolder of the default dir, so the write has to go into a directory
        // below it.
        String dir = PathUtils.getDefaultDir() + "sub/";
        assertTrue(dir.endsWith(File.separator + "sub/"));
        String path = dir + "activate";
        // A file that does not exist reads as null.
        assertNull(FileIOUtils.readFile2String(path));
        assertTrue(FileIOUtils.writeFileFromString(path, "渠道 code"));
        assertEquals("渠道 code", FileIOUtils.readFile2String(path));
        assertTrue(FileUtils.isFileExists(path));
        assertTrue(FileUtils.isDir(dir));
        assertFalse(FileUtils.isDir(path));
        // The length is in bytes, not characters, so the non-ASCII text counts by its encoded byte
        // size.
        assertEquals("渠道 code".getBytes().length, FileUtils.getFileLength(path));
        assertTrue(FileUtils.delete(path));
        assertFalse(FileUtils.isFileExists(path));
        // A missing file reports length -1.
        assertEquals(-1, FileUtils.getFileLength(path));
        assertTrue(FileUtils.newFileName("apk").endsWith(".apk"));
        assertTrue(FileUtils.newImageFileName().startsWith("IMG_"));

        // The image goes into a further subfolder, "img/", below dir.
        String image = dir + "img/" + FileUtils.newImageFileName();
        // Width 4 and height 3 differ, so a swapped width and height after decoding would be
        // caught.
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        assertTrue(ImageUtils.save(bitmap, image, Bitmap.CompressFormat.PNG));
        Bitmap back = ImageUtils.getBitmap(image);
        assertEquals(4, back.getWidth());
        assertEquals(3, back.getHeight());
        assertEquals("file", UriUtils.file2Uri(image).getScheme());
        // The Uri path must equal the file path unchanged.
        assertEquals(image, UriUtils.file2Uri(image).getPath());
    }
}
