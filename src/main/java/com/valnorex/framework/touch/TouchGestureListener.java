/*
 * Gesture callbacks that log each event by name, for subclasses to override as needed.
 * dispatchEvent feeds touch events into one static GestureDetector shared by all callers. It
 * rebuilds that detector when none exists or a different context arrives. onFling sorts a swipe of
 * more than 120 px into one of four directions.
 */
package com.valnorex.framework.touch;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.valnorex.basiclib.utilcode.util.LogUtils;

import java.lang.ref.WeakReference;

public abstract class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {

    private static GestureDetector detector;
    private int swipeThreshold = 20;
    private static WeakReference<Context> contextRef;

    public static void dispatchEvent(Context context, MotionEvent event, TouchGestureListener listener) {
        // The listener passed in is bound only when the detector is rebuilt, so a later call with
        // the same context still delivers to the first listener. The context is held weakly, so a
        // collected context also forces a rebuild.
        if (detector == null || contextRef == null || contextRef.get() != context) {
            contextRef = new WeakReference<>(context);
            detector = new GestureDetector(contextRef.get(), listener);
        }
        detector.onTouchEvent(event);
    }

    private int reserved = 0;

    @Override
    public boolean onContextClick(MotionEvent e) {
        LogUtils.d("onContextClick");
        return super.onContextClick(e);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        LogUtils.d("onDoubleTap");
        return super.onDoubleTap(e);
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        LogUtils.d("onDoubleTapEvent");
        return super.onDoubleTapEvent(e);
    }

    /**
     * Returning false marks the down event as not handled by the detector; dispatchEvent ignores
     * the detector's result.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        LogUtils.d("onDown");
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        LogUtils.d("onFling");

        float x1 = e1.getX();
        float x2 = e2.getX();
        float y1 = e1.getY();
        float y2 = e2.getY();
        // the swipe direction is recognized but not acted upon
        if (x1 - x2 > 120.0F && Math.abs(velocityX) > 0) {
        } else if (x2 - x1 > 120.0F && Math.abs(velocityX) > 0) {
        } else if (y1 - y2 > 120.0F && Math.abs(velocityY) > 0) {
        } else if (y2 - y1 > 120.0F && Math.abs(velocityY) > 0) {
        }

        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        LogUtils.d("onLongPress");
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        LogUtils.d("onScroll");
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        LogUtils.d("onShowPress");
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        LogUtils.d("onSingleTapConfirmed");
        return super.onSingleTapConfirmed(e);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        LogUtils.d("onSingleTapUp");
        return false;
    }
}
