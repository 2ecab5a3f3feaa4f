/*
 * Replaces the spanned text with a ClickableItem's own text, painted at the item's size and colour
 * over a filled rectangle. getSize and draw both measure the same text at the same size, so the
 * width given to layout matches the rectangle that is painted. onTouchStateChanged stores a
 * pressed colour, and draw uses it in place of the item's background. Both methods put the shared
 * Paint's size back before returning, and draw also restores its colour, because the Paint is
 * reused for the rest of the line.
 */
package com.valnorex.framework.view.widget.simplifyspan.customspan;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import com.valnorex.framework.view.widget.richtext.item.ClickableItem;
import com.valnorex.framework.view.widget.richtext.touch.TouchListener;

/**
 * Draws a label: the ClickableItem's text in its colour and size on its background colour (the
 * click group's pressed colour while pressed).
 */
public class CustomLabelSpan extends ReplacementSpan implements TouchListener {
    private final String origin;
    private final ClickableItem item;
    private int pressedColor;

    public CustomLabelSpan(String origin, ClickableItem item) {
        this.origin = origin;
        this.item = item;
    }

    @Override
    public void onTouchStateChanged(boolean pressed, int pressedBackgroundColor) {
        // On release the field resets to 0, which draw reads as not pressed, so the item's own
        // background comes back.
        pressedColor = pressed ? pressedBackgroundColor : 0;
    }

    /**
     * Returns the previous size so the caller can restore it. An item size of 0 or less keeps the
     * paint's size, so a 42px paint measures at 42px.
     */
    private float applySize(Paint paint) {
        float old = paint.getTextSize();
        if (item.getTextSize() > 0) {
            paint.setTextSize(item.getTextSize());
        }
        return old;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        float old = applySize(paint);
        int width = Math.round(paint.measureText(item.getText()));
        paint.setTextSize(old);
        return width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        float old = applySize(paint);
        int color = paint.getColor();
        // Colour 0 counts as none here: with no press and no item background, no rectangle is
        // drawn and only the text is painted.
        int bg = pressedColor != 0 ? pressedColor : item.getBackgroundColor();
        if (bg != 0) {
            paint.setColor(bg);
            canvas.drawRect(x, top, x + paint.measureText(item.getText()), bottom, paint);
        }
        if (item.getTextColor() != 0) {
            paint.setColor(item.getTextColor());
        }
        canvas.drawText(item.getText(), x, y, paint);
        paint.setColor(color);
        paint.setTextSize(old);
    }
}
