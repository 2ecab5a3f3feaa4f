package com.valnorex.framework.view.photo.photoview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that zooms with a pinch once enable() is called, and animates from or back to the
 * place of another image view: animaFrom(ViewInfo) grows from it, animaTo(ViewInfo, Runnable)
 * shrinks to it.
 */
public class PhotoView extends AppCompatImageView {
    private static final long DURATION = 300;
    /**
     * Upper limit of the pinch zoom; the lower limit is 1, the natural size.
     */
    private static final float MAX_SCALE = 3f;
    private boolean enabled;
    private final ScaleGestureDetector scaleDetector;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The zoom adds up over gestures and stays within 1 to 3: at 2.5, a factor of 1.4
                // stops at 3.
                float scale = Math.max(1f, Math.min(MAX_SCALE, getScaleX() * detector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    /** Pinch zoom on. */
    public void enable() {
        enabled = true;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        if (enabled) {
            scaleDetector.onTouchEvent(event);
        }
        // The detector only watches the touches; the view's normal click handling still runs.
        return super.onTouchEvent(event);
    }

    /** The screen place of an image view. */
    public static ViewInfo getImageViewInfo(ImageView imageView) {
        int[] location = new int[2];
        imageView.getLocationOnScreen(location);
        return new ViewInfo(location[0], location[1], imageView.getWidth(), imageView.getHeight());
    }

    /** Grows from info to this view's own place. */
    public void animaFrom(final ViewInfo info) {
        // Before layout the size is 0, so this retries after the next layout pass until the view
        // has a size.
        if (getWidth() == 0 || getHeight() == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    animaFrom(info);
                }
            });
            return;
        }
        // Jumps to info's place first, so the animation runs from there back to the resting place.
        moveTo(info);
        animate().scaleX(1f).scaleY(1f).translationX(0f).translationY(0f).setDuration(DURATION).start();
    }

    /** Shrinks to info, then runs end. */
    public void animaTo(ViewInfo info, Runnable end) {
        float[] target = placeOf(info);
        // Only scale and translation change, so the layout itself never moves.
        animate().scaleX(target[0]).scaleY(target[1]).translationX(target[2]).translationY(target[3])
                .setDuration(DURATION).withEndAction(end).start();
    }

    private void moveTo(ViewInfo info) {
        float[] target = placeOf(info);
        setScaleX(target[0]);
        setScaleY(target[1]);
        setTranslationX(target[2]);
        setTranslationY(target[3]);
    }

    /** Scale x, scale y, translation x, translation y that put this view over info. */
    private float[] placeOf(ViewInfo info) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        // At least 1, so the scale divisions below never divide by zero before layout.
        float width = Math.max(1, getWidth());
        float height = Math.max(1, getHeight());
        // Centres are matched because scaling is about the default centre pivot. For an
        // untransformed view at x 0 and width 1000, with info at left 100 and width 200, the scale
        // is 0.2 and dx = 200 - 500 = -300.
        float dx = info.left + info.width / 2f - (location[0] - getTranslationX() + width / 2f);
        float dy = info.top + info.height / 2f - (location[1] - getTranslationY() + height / 2f);
        return new float[]{info.width / width, info.height / height, dx, dy};
    }
}
