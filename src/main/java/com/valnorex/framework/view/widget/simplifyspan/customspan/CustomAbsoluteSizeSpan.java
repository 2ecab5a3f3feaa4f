package com.valnorex.framework.view.widget.simplifyspan.customspan;

import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

/**
 * Text size in dp, shifted so the text lines up with the TextView's own text: alignType 1 at the
 * top, 2 in the centre (3, the baseline, is a plain AbsoluteSizeSpan).
 */
public class CustomAbsoluteSizeSpan extends AbsoluteSizeSpan {
    private final String origin;
    private final String text;
    private final TextView textView;
    private final int alignType;

    public CustomAbsoluteSizeSpan(String origin, String text, int size, TextView textView, int alignType) {
        // true: size is in dp.
        super(size, true);
        this.origin = origin;
        this.text = text;
        this.textView = textView;
        this.alignType = alignType;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Must run first, so the span's font metrics below are measured at the new size.
        super.updateDrawState(ds);
        Paint.FontMetrics span = ds.getFontMetrics();
        Paint.FontMetrics base = textView.getPaint().getFontMetrics();
        if (alignType == 1) {
            // A negative shift raises text. Base ascent -20 and span ascent -10 give -10, which
            // lifts the span's top to the base's top.
            ds.baselineShift += (int) (base.ascent - span.ascent);
        } else if (alignType == 2) {
            // Matches the mid-points of ascent to descent. Base (-20, 5) and span (-10, 3) give
            // (-15 + 7) / 2 = -4.
            ds.baselineShift += (int) ((base.ascent + base.descent - span.ascent - span.descent) / 2);
        }
    }
}
