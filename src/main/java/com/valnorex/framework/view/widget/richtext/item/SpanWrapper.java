package com.valnorex.framework.view.widget.richtext.item;

/**
 * Any span object put on its text with its own flags.
 */
public class SpanWrapper extends SpanItem {
    private final Object span;
    private final int flags;

    public SpanWrapper(String text, Object span, int flags) {
        super(text);
        this.span = span;
        // Span and flags are fixed at creation and are not checked here.
        this.flags = flags;
    }

    public Object getSpan() {
        return span;
    }

    public int getFlags() {
        return flags;
    }
}
