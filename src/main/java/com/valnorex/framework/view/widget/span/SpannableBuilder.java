package com.valnorex.framework.view.widget.span;

import com.valnorex.framework.view.widget.richtext.item.SpanItem;

/**
 * The name the app uses for richtext.SpannableBuilder; append = appendSpan.
 */
public class SpannableBuilder extends com.valnorex.framework.view.widget.richtext.SpannableBuilder {
    public SpannableBuilder(String origin) {
        super(origin);
    }

    public SpannableBuilder append(SpanItem span) {
        appendSpan(span);
        return this;
    }
}
