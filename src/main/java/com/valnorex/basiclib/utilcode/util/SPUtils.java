package com.valnorex.basiclib.utilcode.util;

/** Readable name of {@link x}. */
public class SPUtils extends x {

    private static final SPUtils INSTANCE = new SPUtils();

    public static SPUtils getInstance() {
        return INSTANCE;
    }

    public void put(String key, Object value) {
        b(key, value);
    }

    public long getLong(String key) {
        return e(key);
    }

    public int getInt(String key) {
        return d(key);
    }
}
