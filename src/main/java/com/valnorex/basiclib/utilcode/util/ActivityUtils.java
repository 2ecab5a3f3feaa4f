/*
 * Starts and finishes activities through the list Utils.ACTIVITIES, which these methods treat as
 * oldest first, so its last live entry is the top activity. To start an activity, startActivity
 * prefers the top live activity as the context. Without one it falls back to the Application and
 * adds FLAG_ACTIVITY_NEW_TASK, then returns the context it used. The Bundle overloads use that
 * returned context to apply transition animations only when an activity did the starting. Each
 * finish method loops over a copy of the list, not the shared list itself.
 */
package com.valnorex.basiclib.utilcode.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class ActivityUtils {

    /** The most recently resumed activity still alive, or null. */
    public static Activity getTopActivity() {
        Utils.getApp();
        // Walks from the last entry back and skips finishing or destroyed ones: with entries [A,
        // B] where B is finishing, A is returned; with no live entry the result is null.
        for (int k = Utils.ACTIVITIES.size() - 1; k >= 0; k--) {
            Activity activity = Utils.ACTIVITIES.get(k);
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return null;
    }

    /** Starts from the top activity, or from the Application as a new task. */
    public static Context startActivity(Intent intent) {
        Context context = getTopActivity();
        if (context == null) {
            context = Utils.getApp();
            // A non-activity context can only start an activity with FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return context;
    }

    /** Finishes every activity. */
    public static void finishAllActivities() {
        // Copying first means the loop never iterates Utils.ACTIVITIES directly while activities
        // are being finished.
        for (Activity activity : new ArrayList<>(Utils.ACTIVITIES)) {
            activity.finish();
        }
    }

    /** Finishes every activity without transition animations. */
    public static void finishAllActivitiesWithoutAnim() {
        for (Activity activity : new ArrayList<>(Utils.ACTIVITIES)) {
            activity.finish();
            // Passing 0, 0 right after finish() suppresses the exit transition.
            activity.overridePendingTransition(0, 0);
        }
    }

    /** Finishes the activities of that class with the given animations. */
    public static void finishActivity(Class<?> cls, int enterAnim, int exitAnim) {
        for (Activity activity : new ArrayList<>(Utils.ACTIVITIES)) {
            // Exact class match, so subclasses of cls are left running.
            if (activity.getClass() == cls) {
                activity.finish();
                activity.overridePendingTransition(enterAnim, exitAnim);
            }
        }
    }

    public static void finishActivity(Activity activity) {
        activity.finish();
    }

    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static void startActivity(Bundle extras, Class<?> cls) {
        // 0, 0 means no animation resources, so no transition is played.
        startActivity(extras, cls, 0, 0);
    }

    public static void startActivity(Bundle extras, Class<?> cls, int enterAnim, int exitAnim) {
        Intent intent = new Intent(Utils.getApp(), cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        Context context = startActivity(intent);
        // Animations can only be overridden on an activity, so a start from the Application plays
        // the default transition.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(enterAnim, exitAnim);
        }
    }
}
