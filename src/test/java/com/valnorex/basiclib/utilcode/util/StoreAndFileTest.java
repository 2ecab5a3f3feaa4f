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

    public static class Node implements Serializable {
        public String name;
        public int port;
    }

    @Test
    public void keyValueCacheKeepsValuesForANewInstance() {
        x store = x.c();
        store.b("flag", true);
        store.b("count", 7);
        store.b("time", 123L);
        store.b("ratio", 0.5f);
        store.b("text", "hi");
        store.b("set", Collections.singleton("a"));
        Node node = new Node();
        node.name = "tokyo";
        node.port = 443;
        store.a("node", node);
        store.a("nodes", Arrays.asList(node, node));

        x fresh = new x();
        assertTrue(fresh.b("flag"));
        assertEquals(7, fresh.d("count"));
        assertEquals(123L, fresh.e("time"));
        assertEquals(0.5f, fresh.c("ratio"), 0f);
        assertEquals("hi", fresh.f("text"));
        assertEquals(Collections.singleton("a"), fresh.g("set"));
        Node read = fresh.a("node", Node.class);
        assertEquals("tokyo", read.name);
        assertEquals(443, read.port);
        List<Node> nodes = fresh.b("nodes", Node.class);
        assertEquals(2, nodes.size());
        assertEquals(443, nodes.get(1).port);
        // SPUtils is the same store under its readable name
        assertEquals(123L, SPUtils.getInstance().getLong("time"));
        assertEquals(7, SPUtils.getInstance().getInt("count"));

        // missing keys give the defaults
        assertEquals(-1, fresh.d("none"));
        assertEquals("", fresh.f("none"));
        assertNull(fresh.a("none", Node.class));
        assertEquals("def", fresh.a("none", "def"));

        fresh.h("text");
        assertFalse(fresh.a("text"));
        assertTrue(fresh.a("count"));
        fresh.a();
        assertFalse(fresh.a("count"));
    }

    @Test
    public void fileWrittenIsReadBackAndFileHelpersAgree() {
        String dir = PathUtils.getDefaultDir() + "sub/";
        assertTrue(dir.endsWith(File.separator + "sub/"));
        String path = dir + "activate";
        assertNull(l.h(path));
        assertTrue(l.c(path, "渠道 code"));
        assertEquals("渠道 code", l.h(path));
        assertTrue(FileUtils.isFileExists(path));
        assertTrue(FileUtils.isDir(dir));
        assertFalse(FileUtils.isDir(path));
        assertEquals("渠道 code".getBytes().length, FileUtils.getFileLength(path));
        assertTrue(FileUtils.delete(path));
        assertFalse(FileUtils.isFileExists(path));
        assertEquals(-1, FileUtils.getFileLength(path));
        assertTrue(FileUtils.newFileName("apk").endsWith(".apk"));
        assertTrue(FileUtils.newImageFileName().startsWith("IMG_"));

        String image = dir + "img/" + FileUtils.newImageFileName();
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        assertTrue(o.a(bitmap, image, Bitmap.CompressFormat.PNG));
        Bitmap back = o.a(image);
        assertEquals(4, back.getWidth());
        assertEquals(3, back.getHeight());
        assertEquals("file", f0.a(image).getScheme());
        assertEquals(image, f0.a(image).getPath());
    }
}
