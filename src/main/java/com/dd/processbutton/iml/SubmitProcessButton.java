/*
 * Draws progress as a full-height band of the progress drawable anchored at the left edge; its
 * width is the measured width times progress over maximum.
 */
package com.dd.processbutton.iml;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.dd.processbutton.ProcessButton;

/**
 * Variant of {@link com.dd.processbutton.ProcessButton} whose progress fills from left to right.
 */
public class SubmitProcessButton extends ProcessButton {

    public SubmitProcessButton(Context context) {
        super(context);
    }

    public SubmitProcessButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubmitProcessButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void drawProgress(Canvas canvas) {
        float scalePercentWidth = ((float)getProgress()) / getMaxProgress();
        float scaleWidth = getMeasuredWidth() * scalePercentWidth;
        // The int cast truncates. For example, progress 1 of 3 on a 100 px view gives 33.33, so
        // the band is 33 px wide.
        getProgressDrawable().setBounds(0, 0, (int) scaleWidth, getMeasuredHeight());
        getProgressDrawable().draw(canvas);
    }
}
