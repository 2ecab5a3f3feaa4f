/*
 * Typed key-value storage contract, also a Writer. It has put overloads per value type, getters
 * with and without defaults, removal and clearing. The default methods forward to the typed
 * overloads, and getString(key) maps to getText.
 */
package com.valnorex.basiclib.storage;

import com.valnorex.basiclib.storage.base.Writer;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

public interface KeyValueStore extends Writer {
    void put(String key, String value);
    void put(String key, Integer value);
    void put(String key, Float value);
    void put(String key, Long value); 
    void put(String key, Boolean value);
    void put(String key, Set<String> value);
    void put(String key, List value);
    void put(String key, Serializable value);

    String getString(String key, String defValue);
    Set<String> getSet(String key);
    <T> List<T> getList(String key, Class<T> cls);
    int getInt(String key, int defValue);
    long getLong(String key, long defValue);
    float getFloat(String key, float defValue);
    boolean getBoolean(String key, Boolean defValue);

    void delete(String key);
    boolean contains(String key);

    long getLongValue(String key);
    int getIntValue(String key);
    float getFloatValue(String key);
    boolean getBooleanValue(String key);

    String getText(String key);
    boolean remove(String key);
    void clear();
    <T> T getObject(String key, Class<T> cls);

    default void putString(String key, String value) {
        put(key, value);
    }

    default String getString(String key) {
        return getText(key);
    }

    /**
     * Inside this method the value's static type is Serializable, so put resolves to the
     * Serializable overload even when a String is passed, which put(key, "text") would send to the
     * String overload.
     */
    default void putSerializable(String key, Serializable value) {
        put(key, value);
    }
}
