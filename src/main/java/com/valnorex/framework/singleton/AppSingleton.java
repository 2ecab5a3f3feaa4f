/*
 * Lazily created single instance held by a nested class; it has no state and no other methods.
 */
package com.valnorex.framework.singleton;

public class AppSingleton {

    public static AppSingleton getInstance() {
        return InstanceHolder.instance;
    }

    private static final class InstanceHolder {

        private static final AppSingleton instance = new AppSingleton();
    }
}
