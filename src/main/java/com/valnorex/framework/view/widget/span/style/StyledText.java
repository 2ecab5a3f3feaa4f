package com.valnorex.framework.view.widget.span.style;

import com.valnorex.framework.view.widget.richtext.item.StyledItem;

/**
 * Another name the app uses for richtext.item.StyledItem; toSpannable() hands it to append.
 */
public class StyledText extends StyledItem {
    public StyledText(String text, int textColor, int textSize) {
        super(text, textColor, textSize);
    }

    public StyledItem toSpannable() {
        return this;
    }
}
