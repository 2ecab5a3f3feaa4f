/*
 * Process-wide holder for one registered view binder. It is created lazily on the first
 * getInstance call through a nested holder class, which the JVM initialises once.
 */
package com.valnorex.framework.refresh;

import com.valnorex.basiclib.storage.ViewBinder;

public class RefreshManager {

    private ViewBinder provider;

    private RefreshManager() {
    }

    public ViewBinder getProvider() {
        return provider;
    }

    public static RefreshManager getInstance() {
        return RefreshManager.SingletonHolder.instance;
    }

    /**
     * Returns the manager for chaining. Null is accepted and makes RefreshHelper fall back to its
     * default, as long as it has not cached a provider yet.
     */
    public RefreshManager setProvider(ViewBinder provider) {
        this.provider = provider;
        return this;
    }

    private static final class SingletonHolder {
        private static final RefreshManager instance = new RefreshManager();
    }
}
