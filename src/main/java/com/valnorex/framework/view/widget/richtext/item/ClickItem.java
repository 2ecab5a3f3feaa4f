package com.valnorex.framework.view.widget.richtext.item;

import android.widget.TextView;

import com.valnorex.framework.view.widget.richtext.touch.TouchListener;

import java.util.List;

/**
 * A click group: the builder joins its parts' text into it; a tap anywhere on it calls the
 * listener, and while pressed its parts are told so (pressedBackgroundColor).
 */
public class ClickItem extends SpanItem {
    private OnClickListener onClickListener;
    private int pressedBackgroundColor;
    /**
     * Null until set; these listeners are the parts told about the pressed state.
     */
    private List<TouchListener> touchListeners;

    public ClickItem(TextView textView, OnClickListener onClickListener) {
        // Starts with null text until the builder fills it in.
        super(null);
        setTextView(textView);
        this.onClickListener = onClickListener;
    }

    public OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public int getPressedBackgroundColor() {
        return pressedBackgroundColor;
    }

    /**
     * Defaults to 0, which as a colour int is transparent.
     */
    public ClickItem setPressedBackgroundColor(int pressedBackgroundColor) {
        this.pressedBackgroundColor = pressedBackgroundColor;
        return this;
    }

    public List<TouchListener> getTouchListeners() {
        return touchListeners;
    }

    public void setTouchListeners(List<TouchListener> touchListeners) {
        this.touchListeners = touchListeners;
    }

    public interface OnClickListener {
        void onClick(TextView textView, String text);
    }
}
