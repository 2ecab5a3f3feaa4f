package com.valnorex.basiclib.utilcode.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

/** Obfuscated ActivityUtils: the activity stack calls. */
public class a extends ActivityUtils {

    /** Finishes every activity. */
    public static void a() {
        for (Activity activity : new ArrayList<>(Utils.ACTIVITIES)) {
            activity.finish();
        }
    }

    /** Finishes every activity without transition animations. */
    public static void b() {
        for (Activity activity : new ArrayList<>(Utils.ACTIVITIES)) {
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }

    /** Finishes the activities of that class with the given animations. */
    public static void a(Class<?> cls, int enterAnim, int exitAnim) {
        for (Activity activity : new ArrayList<>(Utils.ACTIVITIES)) {
            if (activity.getClass() == cls) {
                activity.finish();
                activity.overridePendingTransition(enterAnim, exitAnim);
            }
        }
    }

    public static void a(Activity activity) {
        activity.finish();
    }

    public static boolean c(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static void a(Bundle extras, Class<?> cls) {
        a(extras, cls, 0, 0);
    }

    public static void a(Bundle extras, Class<?> cls, int enterAnim, int exitAnim) {
        Intent intent = new Intent(Utils.getApp(), cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        Context context = startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(enterAnim, exitAnim);
        }
    }
}
