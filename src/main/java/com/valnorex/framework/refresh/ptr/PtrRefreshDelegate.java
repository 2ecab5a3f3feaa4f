/*
 * Builds a pull-to-refresh frame with an animated header and an empty container. It then hands the
 * frame to a PtrRefreshView, which moves the caller's view into the container. Every
 * ViewController call is forwarded to that PtrRefreshView.
 */
package com.valnorex.framework.refresh.ptr;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valnorex.basiclib.storage.ViewBinder;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.header.AnimatorHeader;

public class PtrRefreshDelegate implements ViewBinder.ViewController {

    private PtrRefreshView refreshView;

    public PtrRefreshDelegate(Context context, View view, ViewBinder.ViewListener listener) {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        PtrClassicFrameLayout frameLayout = new PtrClassicFrameLayout(context);
        frameLayout.setLayoutParams(layoutParams);
        LinearLayout container = new LinearLayout(context);
        container.setLayoutParams(layoutParams);
        // PtrRefreshView.wrapView finds the container by this id, so the id must stay
        // android.R.id.content.
        container.setId(android.R.id.content);
        frameLayout.addView(container,0);
        frameLayout.disableWhenHorizontalMove(true);
        AnimatorHeader animatorHeader = new AnimatorHeader(context);
        frameLayout.setHeaderView(animatorHeader);
        frameLayout.addPtrUIHandler(animatorHeader);
        // setFrameLayout must come before wrapView, which reads the frame at once.
        refreshView = new PtrRefreshView();
        refreshView.setFrameLayout(frameLayout);
        refreshView.wrapView(view, listener);
    }

    @Override
    public void show() {
        refreshView.show();
    }

    @Override
    public void dismiss() {
        refreshView.dismiss();
    }

    @Override
    public void setVisibility(int visibility) {
        refreshView.setVisibility(visibility);
    }

    @Override
    public void setMode(int mode) {
        refreshView.setMode(mode);
    }

    @Override
    public void attach(View view) {
        refreshView.attach(view);
    }
}
