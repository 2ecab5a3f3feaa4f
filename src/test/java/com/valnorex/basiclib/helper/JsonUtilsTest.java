package com.valnorex.basiclib.helper;

import static org.junit.Assert.*;

import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {
    static class Node { String name; int port; }

    private static final String ENVELOPE = "{\"code\":0,\"msg\":\"ok\",\"data\":{\"vip\":true,"
            + "\"user\":{\"uid\":\"42\",\"expire\":1700000000000},"
            + "\"nodes\":[{\"name\":\"a\",\"port\":1},{\"name\":\"b\",\"port\":2}]}}";

    @Test public void readsServerEnvelopeByKeyPath() {
        assertEquals(0, JsonUtils.getInt(ENVELOPE, "code"));
        assertEquals("ok", JsonUtils.getString(ENVELOPE, "msg"));
        assertTrue(JsonUtils.getBoolean(ENVELOPE, "data", "vip"));
        assertEquals("42", JsonUtils.getString(ENVELOPE, "data", "user", "uid"));
        assertEquals(1700000000000L, JsonUtils.getLong(ENVELOPE, "data", "user", "expire"));
        List<Node> nodes = JsonUtils.getList(ENVELOPE, Node.class, "data", "nodes");
        assertEquals(2, nodes.size());
        assertEquals("b", nodes.get(1).name);
        assertEquals(2, nodes.get(1).port);
    }

    @Test public void missingKeyGivesNull() {
        assertNull(JsonUtils.getString(ENVELOPE, "data", "absent"));
        assertFalse(JsonUtils.hasKey(ENVELOPE, "data", "absent"));
        assertTrue(JsonUtils.hasKey(ENVELOPE, "data", "user"));
    }
}
