/*
 * Stand-in for the pull-to-refresh UI handler (in.srain.cube.views.ptr): told where the content
 * has been pulled to and when a refresh begins and completes.
 */
package in.srain.cube.views.ptr;

/**
 * The library's interface has more callbacks and passes position as an indicator, not an int.
 */
public interface PtrUIHandler {
    void onUIPositionChange(PtrFrameLayout frame, int offset);

    void onUIRefreshBegin(PtrFrameLayout frame);

    void onUIRefreshComplete(PtrFrameLayout frame);
}
