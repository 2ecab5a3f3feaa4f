/*
 * Draws progress as a full-width band of the progress drawable anchored at the top edge; its
 * height is the measured height times progress over maximum, so the band grows downward.
 */
package com.dd.processbutton.iml;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.dd.processbutton.ProcessButton;

/**
 * Variant of {@link com.dd.processbutton.ProcessButton} whose background fills with progress
 * from top to bottom.
 */
public class GenerateProcessButton extends ProcessButton {

    public GenerateProcessButton(Context context) {
        super(context);
    }
    public GenerateProcessButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GenerateProcessButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void drawProgress(Canvas canvas) {
        // The float cast avoids integer division. For example, progress 30 of 100 on a 50 px view
        // gives 0.3, so the band is 15 px tall.
        float scalePercentHeight = ((float)getProgress()) / getMaxProgress();
        float scaleHeight = getMeasuredHeight() * scalePercentHeight;
        getProgressDrawable().setBounds(0, 0, getMeasuredWidth(), (int) scaleHeight);
        getProgressDrawable().draw(canvas);
    }
}
