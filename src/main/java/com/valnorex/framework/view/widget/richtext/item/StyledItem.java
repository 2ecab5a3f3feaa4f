/*
 * A value object whose constructor fixes text, colour and size. Everything else starts off (false,
 * 0 or null), apart from alignType, which starts at 3. The setters return this so a piece can be
 * styled in one chain.
 */
package com.valnorex.framework.view.widget.richtext.item;

/**
 * Text with its own colour, size (dp, 0 = the TextView's) and style, optionally inside a click
 * group. alignType is how a sized text sits against the line: 1 top, 2 centre, 3 baseline.
 */
public class StyledItem extends SpanItem {
    private float textSize;
    /**
     * Null when the text is not part of a click group.
     */
    private ClickItem clickItem;
    private boolean underline;
    private boolean strikethrough;
    private boolean bold;
    private boolean italic;
    /**
     * An int style kept beside the bold and italic flags; nothing in this class keeps them in
     * step.
     */
    private int textStyle;
    /**
     * With the default of 3, a sized text keeps the plain baseline unless it is set to 1 or 2.
     */
    private int alignType = 3;

    public StyledItem(String text, int textColor, float textSize) {
        super(text);
        setTextColor(textColor);
        this.textSize = textSize;
    }

    public float getTextSize() {
        return textSize;
    }

    public ClickItem getClickItem() {
        return clickItem;
    }

    /**
     * Chains such as new StyledItem(t, color, 0).setBold(true).setClickItem(group) work because
     * each setter returns StyledItem. Inherited setters such as setMatchType return SpanItem, so
     * put them last in a chain.
     */
    public StyledItem setClickItem(ClickItem clickItem) {
        this.clickItem = clickItem;
        return this;
    }

    public boolean isUnderline() {
        return underline;
    }

    public StyledItem setUnderline(boolean underline) {
        this.underline = underline;
        return this;
    }

    public boolean isStrikethrough() {
        return strikethrough;
    }

    public StyledItem setStrikethrough(boolean strikethrough) {
        this.strikethrough = strikethrough;
        return this;
    }

    public boolean isBold() {
        return bold;
    }

    public StyledItem setBold(boolean bold) {
        this.bold = bold;
        return this;
    }

    public boolean isItalic() {
        return italic;
    }

    public StyledItem setItalic(boolean italic) {
        this.italic = italic;
        return this;
    }

    public int getTextStyle() {
        return textStyle;
    }

    public StyledItem setTextStyle(int textStyle) {
        this.textStyle = textStyle;
        return this;
    }

    public int getAlignType() {
        return alignType;
    }

    public StyledItem setAlignType(int alignType) {
        this.alignType = alignType;
        return this;
    }
}
