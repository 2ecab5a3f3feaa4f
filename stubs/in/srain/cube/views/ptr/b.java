/*
 * Stand-in for the pull-to-refresh handler with load more (in.srain.cube.views.ptr, the load-more
 * fork of ultra-ptr): a(frame) begins a refresh, b(frame) a load more; a(frame, content, header)
 * allows a pull down while the content is at its top, b(frame, content, footer) a pull up while
 * it is at its bottom.
 */
package in.srain.cube.views.ptr;

import android.view.View;

public abstract class b {
    public abstract void a(PtrFrameLayout frame);

    public abstract void b(PtrFrameLayout frame);

    public boolean a(PtrFrameLayout frame, View content, View header) {
        return !content.canScrollVertically(-1);
    }

    public boolean b(PtrFrameLayout frame, View content, View footer) {
        return !content.canScrollVertically(1);
    }
}
