/*
 * Implements KeyValueStore as an in-memory map backed by the SPUtils preferences store. Every put
 * writes to both. Every read returns the memory value when the key is present and otherwise falls
 * back to disk. delete and clear act on both. The map is static, so all MapCache instances share
 * one memory layer.
 */
package com.valnorex.framework.data.cache;

import com.valnorex.basiclib.helper.JsonUtils;
import com.valnorex.basiclib.storage.KeyValueStore;
import com.valnorex.basiclib.utilcode.util.SPUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 内存缓存，未命中时读取持久化存储
 */
public class MapCache implements KeyValueStore {

    /**
     * A key present here wins over disk, even when its value is null. Reads cast the stored object
     * to the requested type, so reading a key as a different type than it was put with throws
     * ClassCastException. A null read through an int, long, float or boolean getter throws
     * NullPointerException on unboxing.
     */
    protected static Map<String, Object> memoryMap = new HashMap<>();

    private static SPUtils getDiskStore() {
        return SPUtils.getInstance();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getObject(String key, Class<T> clazz) {
        // On a memory miss, the disk string is parsed as JSON into clazz. That is the form
        // put(String, Serializable) writes.
        return memoryMap.containsKey(key) ? (T) memoryMap.get(key) : JsonUtils.getValue(getDiskStore().getString(key), clazz);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Set<String> getSet(String key) {
        return memoryMap.containsKey(key) ? (Set<String>) memoryMap.get(key) : getDiskStore().getStringSet(key);
    }

    @Override
    public boolean getBoolean(String key, Boolean def) {
        return memoryMap.containsKey(key) ? (Boolean) memoryMap.get(key) :
                getDiskStore().getBoolean(key, def);
    }

    @Override
    public int getIntValue(String key) {
        return memoryMap.containsKey(key) ? (Integer) memoryMap.get(key) : getDiskStore().getInt(key);
    }

    @Override
    public float getFloatValue(String key) {
        return memoryMap.containsKey(key) ? (Float) memoryMap.get(key) :
                getDiskStore().getFloat(key);
    }

    @Override
    public String getString(String key, String def) {
        return memoryMap.containsKey(key) ? (String) memoryMap.get(key) :
                getDiskStore().getString(key, def);
    }

    @Override
    public String getText(String key) {
        return memoryMap.containsKey(key) ? (String) memoryMap.get(key) : getDiskStore().getString(key);
    }

    @Override
    public long getLongValue(String key) {
        return memoryMap.containsKey(key) ? (Long) memoryMap.get(key) : getDiskStore().getLong(key);
    }

    @Override
    public void put(String key, Boolean val) {
        memoryMap.put(key, val);
        getDiskStore().put(key, val);
    }

    @Override
    public void put(String key, Set<String> val) {
        memoryMap.put(key, val);
        getDiskStore().put(key, val);
    }

    @Override
    public void put(String key, Integer val) {
        memoryMap.put(key, val);
        getDiskStore().put(key, val);
    }

    @Override
    public void put(String key, Float val) {
        memoryMap.put(key, val);
        getDiskStore().put(key, val);
    }

    @Override
    public void put(String key, String val) {
        memoryMap.put(key, val);
        getDiskStore().put(key, val);
    }

    @Override
    public void put(String key, List val) {
        memoryMap.put(key, val);
        // Lists go to disk through putObject, and getList reads them back with element type clazz.
        getDiskStore().putObject(key, val);
    }

    @Override
    public void put(String key, Serializable val) {
        memoryMap.put(key, val);
        // Memory keeps the object itself while disk keeps its JSON text. In a new process,
        // getObject therefore builds a fresh object from that text.
        getDiskStore().put(key, JsonUtils.toJsonString(val));
    }

    @Override
    public void put(String key, Long val) {
        memoryMap.put(key, val);
        getDiskStore().put(key, val);
    }

    @Override
    public int getInt(String key, int def) {
        return memoryMap.containsKey(key) ? (Integer) memoryMap.get(key) : getDiskStore().getInt(key, def);
    }

    @Override
    public long getLong(String key, long def) {
        return memoryMap.containsKey(key) ? (Long) memoryMap.get(key) : getDiskStore().getLong(key, def);
    }

    @Override
    public void clear() {
        memoryMap.clear();
        getDiskStore().clear();
    }

    @Override
    public boolean getBooleanValue(String key) {
        return memoryMap.containsKey(key) ? (Boolean) memoryMap.get(key) : getDiskStore().getBoolean(key);
    }

    @Override
    public float getFloat(String key, float def) {
        return memoryMap.containsKey(key) ? (Float) memoryMap.get(key) :
                getDiskStore().getFloat(key, def);
    }

    @Override
    public void delete(String key) {
        memoryMap.remove(key);
        getDiskStore().remove(key);
    }

    @Override
    public boolean remove(String key) {
        // contains runs before delete, so the result tells whether the key existed in memory or on
        // disk.
        boolean found = contains(key);
        delete(key);
        return found;
    }

    @Override
    public boolean contains(String key) {
        // A key written only by an earlier process is still found through the disk store.
        return memoryMap.containsKey(key) || getDiskStore().contains(key);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> List<T> getList(String key, Class<T> clazz) {
        return memoryMap.containsKey(key) ? (List<T>) memoryMap.get(key) :
                getDiskStore().getList(key, clazz);
    }

}
