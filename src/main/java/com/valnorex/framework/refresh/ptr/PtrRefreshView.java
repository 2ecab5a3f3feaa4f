/*
 * Pull-to-refresh controller around one frame layout. wrapView takes a target view out of its
 * parent, puts the frame in its slot and places the view inside the frame's container. It then
 * maps refresh and load-more gestures to listener calls. The other methods forward show, dismiss,
 * visibility, mode and header changes to the frame. setFrameLayout must be called first; only
 * setVisibility tolerates a missing frame.
 */
package com.valnorex.framework.refresh.ptr;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valnorex.basiclib.mvp.MvpPresenter;
import com.valnorex.basiclib.storage.ViewBinder;
import com.valnorex.basiclib.utilcode.util.LogUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;

public class PtrRefreshView extends MvpPresenter implements ViewBinder.ViewController {

    private PtrClassicFrameLayout frameLayout;

    public void setFrameLayout(PtrClassicFrameLayout frameLayout) {
        this.frameLayout = frameLayout;
    }

    @Override
    public void show() {
        frameLayout.autoRefresh();
    }

    @Override
    public void dismiss() {
        frameLayout.refreshComplete();
    }

    @Override
    public void setVisibility(int visibility) {
        if (null != frameLayout) {
            frameLayout.setVisibility(visibility);
        }
    }

    @Override
    public void setMode(int mode) {
        // Maps 0 to none, 1 to refresh only, 2 to load more only and 3 to both. Any other value
        // leaves the mode unchanged.
        if (mode == 0) {
            frameLayout.setMode(PtrFrameLayout.Mode.NONE);
        } else if (mode == 1) {
            frameLayout.setMode(PtrFrameLayout.Mode.REFRESH);
        } else if (mode == 3) {
            frameLayout.setMode(PtrFrameLayout.Mode.BOTH);
        } else if (mode == 2) {
            frameLayout.setMode(PtrFrameLayout.Mode.LOAD_MORE);
        }
    }

    @Override
    public void attach(View view) {
        frameLayout.setHeaderView(view);
        // Views that implement PtrUIHandler also receive the frame's pull-state updates; other
        // views are only shown as the header.
        if (view instanceof PtrUIHandler) {
            frameLayout.addPtrUIHandler((PtrUIHandler) view);
        }
    }

    public void wrapView(final View view, final ViewBinder.ViewListener listener) {
        // Without a parent there is no slot to swap into. The method logs and returns, leaving the
        // frame detached and without a handler.
        if (null == view.getParent()) {
            LogUtils.print("要刷新的view没有父view");
            return;
        }
        int index = 0;
        ViewGroup parent = (ViewGroup) view.getParent();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Finds the view's position so the frame takes the same slot. The index stays 0 only if no
        // match is found, which cannot happen for a child of this parent.
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (view == parent.getChildAt(i)) {
                index = i;
                break;
            }
        }
        // Detaches the frame from any earlier parent, since a view can have only one parent.
        if (null != frameLayout.getParent()) {
            ((ViewGroup) frameLayout.getParent()).removeView(frameLayout);
        }

        // Wrap-content sizes become match-parent; for example, a list with WRAP_CONTENT height
        // fills its parent once wrapped. The view's own params object is changed here and then
        // shared with the frame and the container.
        if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if (layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        // The view is removed first so it has no parent when it is added to the container.
        parent.removeView(view);
        frameLayout.setLayoutParams(layoutParams);
        parent.addView(frameLayout, index);
        // The container is found by the id that PtrRefreshDelegate gave it. removeAllViews clears
        // any view left from an earlier wrap.
        LinearLayout container = frameLayout.findViewById(android.R.id.content);
        container.setLayoutParams(layoutParams);
        container.removeAllViews();
        container.addView(view);

        // Starts with both directions enabled; setMode can narrow this later.
        frameLayout.setMode(PtrFrameLayout.Mode.BOTH);
        frameLayout.setLastUpdateTimeRelateObject(this);
        frameLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull from the top reports onViewDetached, and a pull from the bottom reports
                // onEvent with an empty string. Both pass the wrapped view.
                listener.onViewDetached(view);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                listener.onEvent(view, "");
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks scroll position on the wrapped view rather than on the frame's content
                // view, which is the container.
                return super.checkCanDoRefresh(frame, view, header);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return super.checkCanDoLoadMore(frame, view, footer);
            }
        });
    }
}
