/*
 * Draws, around a centre square, either one faint still circle or three rings that expand and
 * fade. startWave records a start time and asks for a frame. While waving, onDraw derives each
 * ring's phase from the elapsed time and requests the next frame, so the animation keeps itself
 * going. stopWave clears the flag, and the next draw shows the still circle and stops requesting
 * frames.
 */
package com.zalnedex.angelvpn.componet.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rings that spread out from a centre square (where the page puts its photo) and fade, while the wave runs.
 */
public class WaveCircleView extends View {

    private static final int WAVES = 3;
    /**
     * Time for one ring to grow from the square's edge to the outer radius.
     */
    private static final long PERIOD_MS = 2400;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long startTime;
    private boolean waving;

    public WaveCircleView(Context context) {
        this(context, null);
    }

    public WaveCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void startWave() {
        // The guard stops a repeat call from resetting startTime, which would make the rings jump
        // back.
        if (!waving) {
            waving = true;
            startTime = System.currentTimeMillis();
            postInvalidateOnAnimation();
        }
    }

    public void stopWave() {
        waving = false;
        invalidate();
    }

    /** The centre square, half the view's smaller side, in this view's coordinates. */
    public Rect getCenterBitmapArea() {
        // For a 400x300 view, half is 75, so the square is 150x150 and centred at (200,150).
        int half = Math.min(getWidth(), getHeight()) / 4;
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        return new Rect(cx - half, cy - half, cx + half, cy + half);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect centre = getCenterBitmapArea();
        float minRadius = centre.width() / 2f;
        // With the 400x300 example, the rings grow from radius 75 to radius 150.
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        if (!waving) {
            paint.setAlpha(60);
            canvas.drawCircle(centre.exactCenterX(), centre.exactCenterY(), minRadius, paint);
            return;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        for (int i = 0; i < WAVES; i++) {
            // Each ring is shifted by 800 ms, a third of the period. At elapsed 2000 the progress
            // values are 2000%2400/2400≈0.83, 2800%2400/2400≈0.17 and 3600%2400/2400=0.5.
            float progress = ((elapsed + i * PERIOD_MS / WAVES) % PERIOD_MS) / (float) PERIOD_MS;
            // Alpha 120 at the square's edge, fading linearly to 0 at the outer radius.
            paint.setAlpha((int) (120 * (1 - progress)));
            canvas.drawCircle(centre.exactCenterX(), centre.exactCenterY(),
                    minRadius + (maxRadius - minRadius) * progress, paint);
        }
        // Reached only while waving; the early return above ends the frame loop.
        postInvalidateOnAnimation();
    }
}
