/*
 * One shared instance serves every TextView that uses it, and pressed holds at most one span at a
 * time. On a down it finds the CustomClickableSpan under the touch point and presses it, which
 * also notifies its group's listeners. Up or cancel releases it. Every event still goes on to
 * LinkMovementMethod, which performs the click.
 */
package com.valnorex.framework.view.widget.richtext.touch;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

import com.valnorex.framework.view.widget.simplifyspan.customspan.CustomClickableSpan;

/**
 * LinkMovementMethod that also marks the touched click group pressed from down to up or cancel.
 */
public class TouchLinkMovement extends LinkMovementMethod {
    private static TouchLinkMovement instance;
    private CustomClickableSpan pressed;

    /**
     * Created on first use without locking; touch events arrive on the UI thread.
     */
    public static MovementMethod getInstance() {
        if (instance == null) {
            instance = new TouchLinkMovement();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            Layout layout = widget.getLayout();
            // Converts to text layout coordinates by removing padding and adding scroll. For
            // example, x 120 with 16 padding and 0 scroll gives 104.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            CustomClickableSpan[] spans = buffer.getSpans(offset, offset, CustomClickableSpan.class);
            if (spans.length > 0) {
                // When several spans overlap at the offset, only the first is pressed.
                pressed = spans[0];
                pressed.setPressed(true);
                widget.invalidate();
            }
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && pressed != null) {
            pressed.setPressed(false);
            pressed = null;
            widget.invalidate();
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
