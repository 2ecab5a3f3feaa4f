/*
 * Lazily created singleton that holds a KeyValueStore set from outside. getCache returns null
 * until setCache has been called, and setCache returns the provider for chaining.
 */
package com.valnorex.framework.data.cache;

import com.valnorex.basiclib.storage.KeyValueStore;

public class CacheProvider {

    private KeyValueStore cache;

    private static final class InstanceHolder {
        private static final CacheProvider INSTANCE = new CacheProvider();
    }

    public static CacheProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private CacheProvider() {
    }

    public CacheProvider setCache(KeyValueStore cache) {
        this.cache = cache;
        return this;
    }

    public KeyValueStore getCache() {
        return cache;
    }
}
