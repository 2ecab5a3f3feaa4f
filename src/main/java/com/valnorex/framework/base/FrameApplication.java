/*
 * Stores the running Application in a static field during onCreate, so other code can reach it and
 * the app context without a Context parameter. getInstance throws IllegalStateException if it is
 * called before onCreate has run.
 */
package com.valnorex.framework.base;

import android.app.Application;
import android.content.Context;

public abstract class FrameApplication extends Application {

    private static FrameApplication instance;

    public static Context getAppContext() {
        return getInstance().getApplicationContext();
    }

    public static FrameApplication getInstance() {
        if (instance == null) throw new IllegalStateException("Application is not created.");
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

}
