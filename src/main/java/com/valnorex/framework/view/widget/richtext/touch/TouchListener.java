package com.valnorex.framework.view.widget.richtext.touch;

/**
 * Told when the click group a span belongs to is pressed or released.
 */
public interface TouchListener {
    /**
     * The group's pressed colour is passed on release as well as on press.
     */
    void onTouchStateChanged(boolean pressed, int pressedBackgroundColor);
}
