/*
 * Glide bitmap transformation that rounds the corners of the whole image at its original size,
 * ignoring the requested output size. The radius is worked out once in the constructor from a
 * density-independent value. It also goes into the disk cache key, so images with different radii
 * are cached separately.
 */
package com.valnorex.framework.glide.transform;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class RoundedCornersTransformation extends BitmapTransformation {


    private float radius = 0f;

    public RoundedCornersTransformation(Context context) {
        this(context, 6);
    }

    public RoundedCornersTransformation(Context context, int px) {
        super();
        // The px argument is multiplied by the system display density, so it behaves as dp: 6 on a
        // density-3 screen gives 18 pixels. The context is not used.
        radius = Resources.getSystem().getDisplayMetrics().density * px;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return roundCorners(pool, toTransform);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key holds the rounded radius, so 18.2 and 17.8 both give 18 and share a cache entry.
        messageDigest.update((RoundedCornersTransformation.class.getName() + Math.round(radius)).getBytes());
    }

    private Bitmap roundCorners(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // The result has the same size as the source; outWidth and outHeight play no part.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        // The shader paints the source only inside a rounded rectangle that spans the whole
        // bitmap.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }
}
