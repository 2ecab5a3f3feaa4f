package com.valnorex.framework.view.widget.richtext.item;

import android.graphics.Bitmap;

/**
 * An image drawn in place of its placeholder text, scaled down to width x height when both are set.
 */
public class ImageItem extends SpanItem {
    private Bitmap bitmap;
    private int width;
    /**
     * 0 means not set; scaling needs both width and height to be set.
     */
    private int height;
    private boolean inClickItem;

    public ImageItem(String placeholder, Bitmap bitmap, int width, int height) {
        super(placeholder);
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Only the bitmap can be replaced after creation; the sizes are fixed.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isInClickItem() {
        return inClickItem;
    }

    public void setInClickItem(boolean inClickItem) {
        this.inClickItem = inClickItem;
    }
}
