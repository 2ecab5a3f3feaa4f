/*
 * Static access point to the refresh manager and to the view binder used for pull-to-refresh. It
 * falls back to PtrProvider when no binder was registered.
 */
package com.valnorex.framework.refresh;

import com.valnorex.basiclib.storage.ViewBinder;
import com.valnorex.framework.refresh.ptr.PtrProvider;

public class RefreshHelper {

    private static ViewBinder provider;

    public static RefreshManager getManager() {
        return RefreshManager.getInstance();
    }

    /**
     * Caches the provider on the first call, so a provider set on the manager after that is not
     * picked up here.
     */
    public static ViewBinder getProvider() {
        if (null == provider) {
            provider = getManager().getProvider();
            if (null == provider) {
                provider = new PtrProvider();
            }
        }
        return provider;
    }
}
