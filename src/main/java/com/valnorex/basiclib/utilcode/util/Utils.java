/*
 * init registers lifecycle callbacks that move each created or resumed activity to the end of
 * ACTIVITIES and drop destroyed ones. The same callbacks keep startedCount as started minus
 * stopped activities. getApp looks the current Application up by reflection on
 * ActivityThread.currentApplication and passes it to init, so callers get an Application even when
 * init was never called.
 */
package com.valnorex.basiclib.utilcode.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedList;

/**
 * Holds the Application and tracks its activities (oldest first) and how many are started.
 */
public class Utils {

    static final LinkedList<Activity> ACTIVITIES = new LinkedList<>();
    static int startedCount;
    private static Application app;

    public static void init(Application application) {
        // A null or already-held Application returns at once, so repeated calls never register a
        // second set of callbacks that would count each start twice.
        if (application == null || application == app) {
            return;
        }
        app = application;
        // A different Application starts from an empty list and a zero count.
        ACTIVITIES.clear();
        startedCount = 0;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
                toTop(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                toTop(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ACTIVITIES.remove(activity);
            }
        });
    }

    private static void toTop(Activity activity) {
        // Removing before adding keeps each activity in the list at most once, so the last element
        // is the one most recently created or resumed.
        ACTIVITIES.remove(activity);
        ACTIVITIES.addLast(activity);
    }

    /**
     * The Application given to init, or the process's current one when init was not called.
     */
    public static Application getApp() {
        try {
            // The lookup runs on every call; when it yields the Application already held, init
            // returns without change.
            init((Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null));
        } catch (Exception e) {
            // A failed lookup throws only when no Application was ever set; otherwise the held one
            // is returned.
            if (app == null) {
                throw new IllegalStateException("Utils.init(Application) was not called", e);
            }
        }
        return app;
    }
}
