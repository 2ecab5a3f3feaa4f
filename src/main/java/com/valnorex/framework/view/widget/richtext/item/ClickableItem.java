package com.valnorex.framework.view.widget.richtext.item;

/**
 * A label: its text drawn in its own colour and size (px) on its background colour.
 */
public class ClickableItem extends SpanItem {
    private float textSize;
    /**
     * False unless the label is marked as part of a click group.
     */
    private boolean inClickItem;

    public ClickableItem(String text, int textColor, float textSize, int backgroundColor) {
        super(text);
        setTextColor(textColor);
        setBackgroundColor(backgroundColor);
        // The size is kept as given in px and is not converted here.
        this.textSize = textSize;
    }

    public float getTextSize() {
        return textSize;
    }

    public boolean isInClickItem() {
        return inClickItem;
    }

    public void setInClickItem(boolean inClickItem) {
        this.inClickItem = inClickItem;
    }
}
