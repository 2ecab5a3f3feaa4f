package com.valnorex.framework.view.photo.photoview;

/**
 * Where an image view sits on the screen (left, top, width, height), taken by
 * PhotoView.getImageViewInfo(ImageView) so the viewer can grow from it and shrink back to it.
 */
public class ViewInfo {
    final int left;
    final int top;
    final int width;
    final int height;

    /**
     * The values are screen px and stay fixed once taken.
     */
    ViewInfo(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }
}
