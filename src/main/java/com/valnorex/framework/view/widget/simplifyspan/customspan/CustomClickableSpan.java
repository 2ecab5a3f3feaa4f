/*
 * Each span wraps one ClickItem and reads its colours and listener at draw and click time, so
 * changes to the item show on the next redraw. setPressed changes this span's own background and
 * also tells each TouchListener of the item, such as the group's image spans.
 */
package com.valnorex.framework.view.widget.simplifyspan.customspan;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.valnorex.framework.view.widget.richtext.item.ClickItem;
import com.valnorex.framework.view.widget.richtext.touch.TouchListener;

/**
 * The click span of a click group: its colours, the pressed background while touched, and the
 * group's listener on a tap.
 */
public class CustomClickableSpan extends ClickableSpan {
    private final ClickItem item;
    private boolean pressed;

    public CustomClickableSpan(ClickItem item) {
        this.item = item;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
        if (item.getTouchListeners() != null) {
            for (TouchListener listener : item.getTouchListeners()) {
                listener.onTouchStateChanged(pressed, item.getPressedBackgroundColor());
            }
        }
    }

    @Override
    public void onClick(View widget) {
        if (item.getOnClickListener() != null) {
            // The widget is cast to TextView. The text passed is null unless setText was called on
            // the ClickItem, since its constructor passes null.
            item.getOnClickListener().onClick((TextView) widget, item.getText());
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (item.getTextColor() != 0) {
            ds.setColor(item.getTextColor());
        }
        // The pressed colour is used only while pressed and only when non-zero. A resulting zero
        // leaves the paint's background untouched.
        int bg = pressed && item.getPressedBackgroundColor() != 0 ? item.getPressedBackgroundColor() : item.getBackgroundColor();
        if (bg != 0) {
            ds.bgColor = bg;
        }
        ds.setUnderlineText(false);
    }
}
