/*
 * Stand-in for the pull-to-refresh handler with load more (in.srain.cube.views.ptr, the load-more
 * fork of ultra-ptr): onRefreshBegin begins a refresh, onLoadMoreBegin a load more;
 * checkCanDoRefresh allows a pull down while the content is at its top, checkCanDoLoadMore a pull
 * up while it is at its bottom.
 */
package in.srain.cube.views.ptr;

import android.view.View;

public abstract class PtrDefaultHandler2 {
    public abstract void onRefreshBegin(PtrFrameLayout frame);

    public abstract void onLoadMoreBegin(PtrFrameLayout frame);

    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return !content.canScrollVertically(-1);
    }

    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
        return !content.canScrollVertically(1);
    }
}
