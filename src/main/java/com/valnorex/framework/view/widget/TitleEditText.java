/*
 * An REditText that paints a fixed title at its left edge. setTitleWithStyle widens the left
 * padding by the title's measured width, so the typed text starts after the title. onDraw then
 * paints the title at x = 0 inside that padding, centred vertically on the text size. The original
 * left padding is saved on the first call, so setting a new title replaces the extra width instead
 * of adding to it.
 */
package com.valnorex.framework.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

import com.ruffian.library.widget.REditText;

public class TitleEditText extends REditText {

    private String title;
    private View.OnClickListener clickListener;
    /**
     * -1 means the base padding has not been saved yet.
     */
    private int basePaddingLeft = -1;
    private TextPaint titlePaint;

    public TitleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void setTitle(String title) {
        setTitleWithStyle(title, -1, -1);
    }

    public void setTitleWithStyle(String title, @ColorInt int color, int size) {
        if (basePaddingLeft == -1) {
            basePaddingLeft = getPaddingLeft();
        }
        // Without a positive size, the field's own paint is used and the color argument is
        // ignored; setTitle always takes this path, because it passes -1 for both.
        titlePaint = getPaint();
        if (size > 0) {
            // This is a separate paint; Paint.setTextSize takes pixels.
            titlePaint = new TextPaint();
            titlePaint.setColor(color);
            titlePaint.setTextSize(size);
        }
        this.title = title;
        // Example: a base padding of 16 and a measured width of 48.7 give 16 + 48 = 64 px.
        int left = basePaddingLeft + (int) titlePaint.measureText(this.title);
        setPadding(left, getPaddingTop(), getPaddingRight(), getPaddingBottom());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(title)) {
            // Baseline = (height - textSize) / 2 + textSize; for example, a height of 100 and a
            // size of 40 give 70.
            canvas.drawText(title, 0, (getMeasuredHeight() - getTextSize()) / 2 + getTextSize(), titlePaint);
        }
    }


}
