/*
 * View binder that wraps each given view in a pull-to-refresh delegate. Every bind call creates a
 * new controller.
 */
package com.valnorex.framework.refresh.ptr;

import android.content.Context;
import android.view.View;

import com.valnorex.basiclib.storage.ViewBinder;

public class PtrProvider implements ViewBinder {

    @Override
    public ViewBinder.ViewController bind(Context context, View view, ViewBinder.ViewListener viewListener) {
        return new PtrRefreshDelegate(context, view, viewListener);
    }
}
