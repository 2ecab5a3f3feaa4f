/*
 * Builds toasts on the Application context and passes each through show(). show() moves to the
 * main thread and cancels the toast kept in current before showing the new one.
 */
package com.valnorex.basiclib.utilcode.util;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.StringRes;

/** Shows one toast at a time, on the main thread. */
public class ToastUtils {

    /**
     * Read and written only on the main thread, since show() re-posts calls from other threads.
     */
    private static Toast current;

    public static void showShort(CharSequence text) {
        show(Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT));
    }

    public static void showShort(@StringRes int resId) {
        showShort(Utils.getApp().getText(resId));
    }

    public static Toast showCustom(View view) {
        Toast toast = new Toast(Utils.getApp());
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        show(toast);
        return toast;
    }

    private static void show(final Toast toast) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Re-posts itself so the cancel and show below run on the main looper; the caller
            // returns before the toast appears.
            new Handler(Looper.getMainLooper()).post(() -> show(toast));
            return;
        }
        if (current != null) {
            // Cancelling first makes a quick second call replace the shown toast rather than queue
            // behind it.
            current.cancel();
        }
        current = toast;
        toast.show();
    }
}
