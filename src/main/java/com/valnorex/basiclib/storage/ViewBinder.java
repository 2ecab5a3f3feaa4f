/*
 * View-binding contract in the storage layer. bind ties a View and a ViewListener to a
 * ViewController, which shows, dismisses and sets visibility or one of the four MODE constants.
 * ViewListener's attach and detach hooks default to doing nothing, so only onEvent must be
 * implemented.
 */
package com.valnorex.basiclib.storage;

import android.content.Context;
import android.view.View;

import com.valnorex.basiclib.storage.base.Writer;

public interface ViewBinder extends Writer {
    int MODE_NONE = 0;
    int MODE_SHOW = 1;
    int MODE_HIDE = 2;
    int MODE_TOGGLE = 3;

    abstract class ViewListener {
        public void onViewAttached(View view) {
        }

        public void onViewDetached(View view) {
        }

        public abstract void onEvent(View view, String action);
    }

    interface ViewController extends Writer {
        void attach(View view);
        void show();
        void dismiss();
        void setVisibility(int visibility);
        void setMode(int mode);
    }

    ViewController bind(Context context, View view, ViewListener callback);
}
