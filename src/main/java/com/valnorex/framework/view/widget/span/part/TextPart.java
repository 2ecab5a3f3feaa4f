package com.valnorex.framework.view.widget.span.part;

import com.valnorex.framework.view.widget.richtext.item.StyledItem;

/**
 * Styled text from its text, colour and size (dp); build() hands it to appendSpan as a StyledItem.
 */
public class TextPart extends StyledItem {
    public TextPart(String text, int textColor, float textSize) {
        super(text, textColor, textSize);
    }

    /**
     * Returns this same object with no copy, so later changes to the part show in what was
     * appended.
     */
    public StyledItem build() {
        return this;
    }
}
