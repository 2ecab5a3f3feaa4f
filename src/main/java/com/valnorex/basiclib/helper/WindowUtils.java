/*
 * Adds a view as a floating overlay window and removes it again through the system WindowManager.
 * showView checks its inputs, detaches the view if it already sits in a window, builds
 * wrap-content, translucent, non-focusable overlay parameters and returns the WindowManager so the
 * caller can update or remove the view later. removeView detaches the view at once and swallows
 * any failure.
 */
package com.valnorex.basiclib.helper;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.valnorex.basiclib.utilcode.util.LogUtils;

public class WindowUtils {

    /**
     * Returns null after logging when the context, the view or the window service is missing; the
     * service is looked up through the application context.
     */
    public static WindowManager showView(Context context, View view, int gravity, int x, int y){
        if(context == null){
            LogUtils.d("context is null");
            return null;
        }
        if(view == null){
            LogUtils.d("view is null");
            return null;
        }
        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if(windowManager == null){
            LogUtils.d("windowManager is null");
            return null;
        }
        // A view that already has a parent is removed first, so the same view can be added again
        // with the new position.
        if(view.getParent() != null){
            windowManager.removeView(view);
        }
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // From O on the overlay type is TYPE_APPLICATION_OVERLAY (O refuses TYPE_SYSTEM_ALERT to
        // apps); older releases fall back to TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // NOT_FOCUSABLE leaves key input with the window below, and NOT_TOUCH_MODAL lets touches
        // outside the overlay reach other windows.
        layoutParams.flags  = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.x = x;
        layoutParams.y = y;
        // Zero means no gravity was chosen, so x and y count from the top-start corner; for
        // example gravity 0, x 20, y 100 places the view 20 px from the start edge and 100 px from
        // the top.
        if(gravity != 0){
            layoutParams.gravity = gravity;
        }else{
            layoutParams.gravity= Gravity.START | Gravity.TOP;
        }
        windowManager.addView(view,layoutParams);
        return windowManager;
    }

    public static void removeView(Context context,View view){
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if(windowManager == null){
            LogUtils.d("windowManager is null");
            return;
        }
        // Exceptions, such as one for a view that is not attached, are printed and dropped; the
        // context must be non-null because getSystemService is called on it directly.
        try{
            windowManager.removeViewImmediate(view);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

}
