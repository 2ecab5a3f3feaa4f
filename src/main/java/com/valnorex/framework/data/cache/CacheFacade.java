/*
 * Returns one KeyValueStore for the app. It is the store set on CacheProvider at the first call,
 * or a new MapCache if none was set. It is then kept in a static field, so later setCache calls no
 * longer change it.
 */
package com.valnorex.framework.data.cache;

import com.valnorex.basiclib.storage.KeyValueStore;

public class CacheFacade {

    private static KeyValueStore cache;

    public static CacheProvider getProvider() {
        return CacheProvider.getInstance();
    }

    public static KeyValueStore getCache() {
        if (cache == null) {
            cache = getProvider().getCache();
            if (cache == null) {
                cache = new MapCache();
            }
        }
        return cache;
    }

}
