package com.valnorex.basiclib.utilcode.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ActivityUtils {

    /** The most recently resumed activity still alive, or null. */
    public static Activity getTopActivity() {
        Utils.getApp();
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
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return context;
    }
}
