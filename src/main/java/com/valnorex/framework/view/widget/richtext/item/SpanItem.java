package com.valnorex.framework.view.widget.richtext.item;

import android.widget.TextView;

/**
 * A piece of text the builder puts a span on: its text, where it starts, how it is matched in an
 * origin string (1 first, 2 last, 3 all), its colours and the TextView it is shown in.
 */
public class SpanItem {
    private String text;
    /**
     * Null until set; holds the start offset of each match in the origin string.
     */
    private int[] startIndexes;
    /**
     * Defaults to 1, first match; 2 is last and 3 is all.
     */
    private int matchType = 1;
    private int textColor;
    /**
     * 0 until set.
     */
    private int backgroundColor;
    private TextView textView;

    public SpanItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int[] getStartIndexes() {
        return startIndexes;
    }

    public void setStartIndexes(int[] startIndexes) {
        this.startIndexes = startIndexes;
    }

    public int getMatchType() {
        return matchType;
    }

    /**
     * Returns SpanItem, so subclass setters can't be chained after this call.
     */
    public SpanItem setMatchType(int matchType) {
        this.matchType = matchType;
        return this;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public TextView getTextView() {
        return textView;
    }

    /**
     * Returns SpanItem, so subclass setters can't be chained after this call.
     */
    public SpanItem setTextView(TextView textView) {
        this.textView = textView;
        return this;
    }
}
