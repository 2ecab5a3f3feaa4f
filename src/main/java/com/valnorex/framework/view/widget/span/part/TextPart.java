package com.valnorex.framework.view.widget.span.part;

import com.valnorex.framework.view.widget.richtext.item.StyledItem;

/**
 * The name the app uses for richtext.item.StyledItem; build() hands it to appendSpan.
 */
public class TextPart extends StyledItem {
    public TextPart(String text, int textColor, float textSize) {
        super(text, textColor, textSize);
    }

    public StyledItem build() {
        return this;
    }
}
