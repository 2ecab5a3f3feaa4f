/*
 * getSize reserves the bitmap's width and raises the line from the baseline by the bitmap's
 * height, and draw paints the bitmap there. As a TouchListener it receives the group's pressed
 * colour from the click span and uses it in place of the item's background until release.
 */
package com.valnorex.framework.view.widget.simplifyspan.customspan;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import com.valnorex.framework.view.widget.richtext.item.ImageItem;
import com.valnorex.framework.view.widget.richtext.touch.TouchListener;

/**
 * Draws an ImageItem's bitmap in place of its text, on its background colour (the click group's
 * pressed colour while pressed), bottom on the baseline.
 */
public class CustomImageSpan extends ReplacementSpan implements TouchListener {
    private final String origin;
    private final ImageItem item;
    private int pressedColor;

    public CustomImageSpan(String origin, ImageItem item) {
        this.origin = origin;
        this.item = item;
    }

    @Override
    public void onTouchStateChanged(boolean pressed, int pressedBackgroundColor) {
        // Release resets this to 0, so draw falls back to the item's background. No redraw happens
        // here; TouchLinkMovement invalidates the widget after setPressed.
        pressedColor = pressed ? pressedBackgroundColor : 0;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        int height = item.getBitmap().getHeight();
        if (fm != null) {
            // Setting ascent and top to minus the height (for example -48 for a 48 px bitmap)
            // makes the line tall enough. Descent 0 leaves nothing below the baseline.
            fm.ascent = fm.top = -height;
            fm.descent = fm.bottom = 0;
        }
        return item.getBitmap().getWidth();
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int bg = pressedColor != 0 ? pressedColor : item.getBackgroundColor();
        if (bg != 0) {
            // The paint is shared with the text, so its colour is restored after the rectangle.
            int color = paint.getColor();
            paint.setColor(bg);
            canvas.drawRect(x, top, x + item.getBitmap().getWidth(), bottom, paint);
            paint.setColor(color);
        }
        // With baseline y 60 and a 48 px bitmap, the image spans 12 to 60.
        canvas.drawBitmap(item.getBitmap(), x, y - item.getBitmap().getHeight(), paint);
    }
}
