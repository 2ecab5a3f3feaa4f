/*
 * Serves one shared instance that fetches the private SharedPreferences from the Application on
 * each call. put chooses the typed editor method from the value's runtime class and writes with
 * apply(). putObject, getObject and getList go through JsonUtils text stored as a String. A
 * missing key gives false, -1, -1L, -1f, an empty string or an empty set from the one-argument
 * getters.
 */
package com.valnorex.basiclib.utilcode.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.valnorex.basiclib.helper.JsonUtils;

import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Key-value store on the SharedPreferences file "spUtils". Objects and lists are kept as JSON
 * text.
 */
public class SPUtils {

    private static final SPUtils INSTANCE = new SPUtils();

    /**
     * Package-private, so code outside the package reaches the store only through getInstance().
     */
    SPUtils() {
    }

    public static SPUtils getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences sp() {
        return Utils.getApp().getSharedPreferences("spUtils", Context.MODE_PRIVATE);
    }

    /** Puts a Boolean, Integer, Long, Float, Set of Strings or String. */
    @SuppressWarnings("unchecked")
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        // Types are tried in this order; anything else, such as a Double, is stored as its
        // toString() text, and null goes to putString, which removes the key.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Set) {
            // Unchecked cast: a Set with non-String elements isn't rejected here.
            editor.putStringSet(key, (Set<String>) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply() updates memory at once and writes the file in the background, without reporting
        // a failure.
        editor.apply();
    }

    /** Puts an object or a list as JSON. */
    public void putObject(String key, Object value) {
        put(key, JsonUtils.toJsonString(value));
    }

    public <T> T getObject(String key, Class<T> clazz) {
        // A missing key passes the empty string to JsonUtils.
        return JsonUtils.getValue(getString(key), clazz);
    }

    public <T> List<T> getList(String key, Class<T> clazz) {
        return JsonUtils.getList(getString(key), clazz);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public Set<String> getStringSet(String key) {
        // The default for a missing key is an immutable empty set.
        return sp().getStringSet(key, Collections.<String>emptySet());
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, Boolean def) {
        // def must not be null, since it is unboxed for the call.
        return sp().getBoolean(key, def);
    }

    public int getInt(String key) {
        return getInt(key, -1);
    }

    public int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    public long getLong(String key) {
        return getLong(key, -1L);
    }

    public long getLong(String key, long def) {
        return sp().getLong(key, def);
    }

    public float getFloat(String key) {
        return getFloat(key, -1f);
    }

    public float getFloat(String key, float def) {
        return sp().getFloat(key, def);
    }

    public boolean contains(String key) {
        return sp().contains(key);
    }

    public void remove(String key) {
        sp().edit().remove(key).apply();
    }

    public void clear() {
        sp().edit().clear().apply();
    }
}
