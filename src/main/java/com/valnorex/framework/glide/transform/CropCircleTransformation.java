/*
 * Glide transformation that crops an image into a circle on a transparent canvas of the requested
 * size. The source is scaled to the target width, keeping its aspect ratio, and centre-cropped. It
 * is then used as a shader and drawn only inside the centred circle. The disk cache key is a fixed
 * string.
 */
package com.valnorex.framework.glide.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class CropCircleTransformation implements Transformation<Bitmap> {

    /**
     * Pool used for the intermediate crop and for the result bitmap. Both constructors set it; the
     * Context one takes Glide's shared pool.
     */
    private BitmapPool bitmapPool;

    private int width;
    private int height;
    private Context context;

    public CropCircleTransformation(Context context) {
        this(Glide.get(context).getBitmapPool());
        this.context = context;
    }

    @Override
    public Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap bitmap = resource.get();

        // Height the source would have at the target width, rounded by adding 0.5 before the int
        // cast. For example, a 200x300 source at width 100 gives 150.5, which becomes 150.
        float scaledHeight = (outWidth / (float) bitmap.getWidth() * bitmap.getHeight() + 0.5f);
        bitmap = TransformationUtils.centerCrop(bitmapPool, bitmap, outWidth, (int) scaledHeight);

        int cutWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        // Reuses a pooled bitmap of the exact size when one is available; otherwise a new one is
        // created.
        Bitmap result = bitmapPool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        if (null == result) {
            result = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        }
        Matrix matrix = new Matrix();
        // The bitmap is centred: a 150-high bitmap in a 100-high output moves up 25.
        if (bitmapHeight > outHeight) {
            matrix.setTranslate(0, -(bitmapHeight - outHeight) / 2f);
        } else {
            // A shorter bitmap moves down, and CLAMP repeats its edge rows above and below it. For
            // example, a 200x100 source for a 100x100 output becomes 100x50 and shifts down 25.
            matrix.setTranslate(0, (outHeight - bitmapHeight) / 2f);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        // Only the largest centred circle is drawn; the corners stay transparent.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        // The radius is half the smaller side, so a 100x60 output gets a circle of radius 30.
        canvas.drawCircle(outWidth / 2f, outHeight / 2f, Math.min(outWidth, outHeight) / 2f, paint);
        return BitmapResource.obtain(result, bitmapPool);
    }

    public CropCircleTransformation(BitmapPool bitmapPool) {
        this.bitmapPool = bitmapPool;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Every instance uses the same key, so cached results are shared across instances.
        messageDigest.update(("CropCircleTransformation()").getBytes());
    }
}
