/*
 * Image-loading contract in the storage layer, typed as a Writer. The display overloads put an
 * image from a URL or a resource id into an ImageView, optionally with a width, height or corner
 * value; displayRounded and displayCropped take the same kinds of arguments. The callback
 * overloads and loadBitmap report a Bitmap, progress or an error through LoadCallback instead of a
 * view, and getDrawable returns a Drawable directly. loadImage and loadIcon are defaults that
 * forward to displayCropped and the plain display.
 */
package com.valnorex.basiclib.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.valnorex.basiclib.storage.base.Writer;

/**
 * 图片加载器
 *
 */
public interface ImageLoader extends Writer{
    void display(Context context, String url, LoadCallback callback);

    void display(Context context, String url, int w, int h, LoadCallback callback);

    boolean display(Context context, String url, ImageView imageView);

    boolean display(Context context, String url, int placeholder, ImageView imageView);

    boolean display(Context context, String url, int w, int h, ImageView imageView);

    boolean display(Context context, String url, int w, int h, int corner, ImageView imageView);

    boolean display(Context context, int res, ImageView imageView);

    boolean display(Context context, int res, int w, ImageView imageView);

    boolean display(Context context, int res, int w, int h, ImageView imageView);

    boolean displayRounded(Context context, String url, ImageView imageView);

    boolean displayRounded(Context context, String url, int w, int h, ImageView imageView);

    boolean displayRounded(Context context, String url, int w, int h, int corner, ImageView imageView);

    boolean displayRounded(Context context, int res, ImageView imageView);

    boolean displayRounded(Context context, int res, int w, int h, ImageView imageView);

    // 裁剪
    boolean displayCropped(Context context, String url, ImageView imageView);

    boolean displayCropped(Context context, String url, int w, int h, ImageView imageView);

    boolean displayCropped(Context context, int res, ImageView imageView);

    Drawable getDrawable(Context context, String url);
    Drawable getDrawable(Context context, String url, int w, int h);

    void loadBitmap(Context context, String url, LoadCallback callback);

    void loadBitmap(Context context, String url, int w, int h, LoadCallback callback);

    /**
     * Forwards to displayCropped, so an implementation decides its behaviour there.
     */
    default boolean loadImage(Context context, String url, ImageView imageView) {
        return displayCropped(context, url, imageView);
    }

    /**
     * Forwards to the three-argument display with a URL.
     */
    default boolean loadIcon(Context context, String url, ImageView imageView) {
        return display(context, url, imageView);
    }

    /**
     * Receives the results of the callback-based loads: the bitmap, a progress percentage or an
     * error message.
     */
    interface LoadCallback {
        void onLoaded(Bitmap bitmap);
        void onProgress(int percent);
        void onError(String msg);
    }
}
