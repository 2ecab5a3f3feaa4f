/*
 * Glide transformation that draws the image onto a bitmap of the requested size and lays a
 * dark-to-clear vertical gradient over it. The image is fit-centred and then drawn into the full
 * output rectangle. The gradient is drawn afterwards on the same canvas, so it darkens the top of
 * the image. The disk cache key is a fixed string.
 */
package com.valnorex.framework.glide.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class GradientOverlayTransformation implements Transformation<Bitmap> {

    private BitmapPool bitmapPool;

    private int width;
    private int height;
    private Context context;

    public GradientOverlayTransformation(Context context) {
        this(Glide.get(context).getBitmapPool());
        this.context = context;
    }

    @Override
    public Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap bitmap = resource.get();

        // Reuses a pooled ARGB_8888 bitmap of the exact size when one is available; otherwise a
        // new one is created.
        Bitmap result = bitmapPool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        if (null == result) {
            result = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        // draw image
        bitmap = TransformationUtils.fitCenter(bitmapPool, bitmap, outWidth, outHeight);
        canvas.drawBitmap(bitmap, null, new Rect(0, 0, outWidth, outHeight), paint);
        // draw gradient
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{Color.parseColor("#80000000"), Color.parseColor("#00000000")});
        // The gradient runs from top to bottom across the whole bitmap, from half-transparent
        // black to fully transparent, so the bottom edge keeps the image's own colours.
        gradient.setBounds(0, 0, outWidth, outHeight);
        gradient.draw(canvas);
        return BitmapResource.obtain(result, bitmapPool);
    }

    public GradientOverlayTransformation(BitmapPool bitmapPool) {
        this.bitmapPool = bitmapPool;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Every instance uses the same key, so cached results are shared across instances.
        messageDigest.update(("GradientOverlayTransformation()").getBytes());
    }
}
