package com.valnorex.framework.view.widget.span;

/**
 * Another name the app uses for richtext.SpannableBuilder.
 */
public class SpanBuilder extends SpannableBuilder {
    public SpanBuilder(String origin) {
        super(origin);
    }
}
