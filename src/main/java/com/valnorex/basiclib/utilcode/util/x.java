package com.valnorex.basiclib.utilcode.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.valnorex.basiclib.helper.JsonUtils;

import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Key-value store on the SharedPreferences file "spUtils" (SPUtils). Objects and lists are kept
 * as JSON text.
 */
public class x {

    private static final x INSTANCE = new x();

    x() {
    }

    public static x c() {
        return INSTANCE;
    }

    private static SharedPreferences sp() {
        return Utils.getApp().getSharedPreferences("spUtils", Context.MODE_PRIVATE);
    }

    /** Puts a Boolean, Integer, Long, Float, Set of Strings or String. */
    @SuppressWarnings("unchecked")
    public void b(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    /** Puts an object or a list as JSON. */
    public void a(String key, Object value) {
        b(key, JsonUtils.toJsonString(value));
    }

    public <T> T a(String key, Class<T> clazz) {
        return JsonUtils.getValue(f(key), clazz);
    }

    public <T> List<T> b(String key, Class<T> clazz) {
        return JsonUtils.getList(f(key), clazz);
    }

    public String f(String key) {
        return a(key, "");
    }

    public String a(String key, String def) {
        return sp().getString(key, def);
    }

    public Set<String> g(String key) {
        return sp().getStringSet(key, Collections.<String>emptySet());
    }

    public boolean b(String key) {
        return a(key, false);
    }

    public boolean a(String key, Boolean def) {
        return sp().getBoolean(key, def);
    }

    public int d(String key) {
        return a(key, -1);
    }

    public int a(String key, int def) {
        return sp().getInt(key, def);
    }

    public long e(String key) {
        return a(key, -1L);
    }

    public long a(String key, long def) {
        return sp().getLong(key, def);
    }

    public float c(String key) {
        return a(key, -1f);
    }

    public float a(String key, float def) {
        return sp().getFloat(key, def);
    }

    public boolean a(String key) {
        return sp().contains(key);
    }

    public void h(String key) {
        sp().edit().remove(key).apply();
    }

    public void a() {
        sp().edit().clear().apply();
    }
}
