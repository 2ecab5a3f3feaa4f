/*
 * Stand-in for the framework's pull-to-refresh header (in.srain.cube.views.ptr.header), which
 * neither pull-to-refresh library has: a text line that says to pull, to release, or that it is
 * refreshing, and pulses while a refresh runs.
 */
package in.srain.cube.views.ptr.header;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;

public class AnimatorHeader extends TextView implements PtrUIHandler {
    private final ObjectAnimator pulse;

    public AnimatorHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        setText("Pull to refresh");
        pulse = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.3f);
        pulse.setDuration(600);
        pulse.setRepeatMode(ValueAnimator.REVERSE);
        pulse.setRepeatCount(ValueAnimator.INFINITE);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, int offset) {
        if (!pulse.isRunning()) {
            setText(offset >= getHeight() && getHeight() > 0 ? "Release to refresh" : "Pull to refresh");
        }
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        setText("Refreshing…");
        pulse.start();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        pulse.cancel();
        setAlpha(1f);
        setText("Pull to refresh");
    }
}
