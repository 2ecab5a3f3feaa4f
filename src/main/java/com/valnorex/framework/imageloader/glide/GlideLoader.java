package com.valnorex.framework.imageloader.glide;

import android.content.Context;
import android.net.Uri;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.c;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.i;
import com.bumptech.glide.load.l.d.b;
import com.bumptech.glide.load.resource.bitmap.r;
import com.bumptech.glide.m.f_2;
import com.bumptech.glide.m.j.h_2;
import com.valnorex.framework.glide.transform.CircleTransform;
import com.valnorex.framework.glide.transform.GradientOverlayTransformation;
import com.valnorex.framework.glide.transform.RoundedCornersTransformation;

/**
 * 基于 Glide 的图片加载方法
 */
public class GlideLoader {
    /**
     * A public, non-final field, so callers can replace the shared instance.
     */
    public static GlideLoader instance = new GlideLoader();

    public static GlideLoader getInstance() {
        return instance;
    }

    /**
     * errorId is passed to both e and b. Output is fixed to w by h.
     */
    public void loadWithPlaceholder(Context context, String url, ImageView imageView, int errorId, int w, int h) {
        f_2 options = new f_2()
                .e(errorId)
                .h()
                .f()
                .a(w, h)
                .b(errorId);
        c.f(context)
                .c()
                .a(url)
                .a(options)
                .a(b.d())
                .a(imageView);
    }

    /**
     * The radius value is wrapped in r and given to the static factory f_2.c. This also applies
     * the w by h size.
     */
    public void loadRounded(Context context, String url, ImageView imageView, int radius, int w, int h) {
        f_2 options = f_2.c(new r(radius))
                .b(true)
                .a(w, h);
        c.f(context)
                .b()
                .a(url)
                .a(options)
                .a(imageView);
    }

    /**
     * 以 RGB_565 格式加载图片
     */
    public void loadBitmapRgb565(Context context, String url, ImageView imageView, int errorId) {
        // Same chain as loadWithPlaceholder, but with a decode format of PREFER_RGB_565 and no
        // size or transition step.
        f_2 options = new f_2()
                .f()
                .a(DecodeFormat.PREFER_RGB_565)
                .e(errorId)
                .b(errorId);

        c.f(context).b()
                .a(url)
                .a(options)
                .a(imageView);
    }

    /**
     * Always uses a 200 by 200 size. GlideImageLoader.display(context, url, error, imageView)
     * passes its error id here as the radius.
     */
    public void loadThumbnail(Context context, String url, ImageView imageView, int radius) {
        loadRounded(context, url, imageView, radius, 200, 200);
    }

    public void loadRoundedCorners(Context context, String url, ImageView imageView, int errorId) {
        // Uses the context-only RoundedCornersTransformation, so the corner radius comes from that
        // class.
        f_2 options = new f_2().e(errorId).b(errorId)
                .b(new RoundedCornersTransformation(context));
        c.f(context)
                .c()
                .a(url)
                .a(options)
                .a(b.d())
                .a(imageView);
    }

    public void loadTransformed(Context context, String url, ImageView imageView, int errorId) {
        f_2 options = new f_2()
                .e(errorId)
                .f()
                .b(new GradientOverlayTransformation(context))
                .b(errorId);
        c.f(context)
                .c()
                .a(url)
                .a(options)
                .a(b.d())
                .a(imageView);
    }

    /**
     * The result goes to the supplied target instead of an ImageView.
     */
    public void loadWithListener(Context context, String url, int errorId, h_2 target) {
        f_2 options = new f_2()
                .a(com.bumptech.glide.load.engine.h_2.a)
                .e(errorId)
                .b(errorId);
        c.f(context)
                .c()
                .a(url)
                .a(options)
                .a(b.d())
                .b(target);
    }

    /**
     * Loads a drawable resource id. Integer.valueOf picks the object overload rather than an int
     * one.
     */
    public void loadResourceRounded(Context context, int resId, ImageView imageView, int radius) {
        f_2 options = f_2.c(new r(radius));
        c.f(context)
                .b()
                .a(Integer.valueOf(resId))
                .a(options)
                .a(imageView);
    }

    /**
     * The imageView parameter is not used. The result goes only to target.
     */
    public void loadUriWithListener(Context context, Uri uri, int errorId, ImageView imageView, h_2 target) {
        f_2 options = new f_2()
                .a(com.bumptech.glide.load.engine.h_2.a)
                .e(errorId)
                .b(errorId);
        c.f(context)
                .c()
                .a(uri)
                .a(options)
                .a(b.d())
                .b(target);
    }

    public void loadResourceTransformed(Context context, int resId, ImageView imageView, int errorId) {
        f_2 options = new f_2().e(errorId).f().b(new GradientOverlayTransformation(context)).b(errorId);
        c.f(context)
                .c()
                .a(Integer.valueOf(resId))
                .a(options)
                .a(b.d())
                .a(imageView);
    }

    /**
     * errorId is not used here. The engine constant c and Priority.IMMEDIATE are applied.
     */
    public void loadResourceImmediate(Context context, int resId, ImageView imageView, int errorId) {
        f_2 options = new f_2()
                .f()
                .a(DecodeFormat.PREFER_RGB_565)
                .a(com.bumptech.glide.load.engine.h_2.c)
                .a(Priority.IMMEDIATE);
        c.f(context)
                .b()
                .a(Integer.valueOf(resId))
                .a(options)
                .a(imageView);
    }

    public void loadImmediate(Context context, String url, ImageView imageView, int errorId) {
        f_2 options = new f_2()
                .f()
                .a(DecodeFormat.PREFER_RGB_565)
                .a(com.bumptech.glide.load.engine.h_2.c)
                .a(Priority.IMMEDIATE);
        c.f(context)
                .b()
                .a(url)
                .a(options)
                .a(imageView);
    }

    /**
     * The same id serves as both e and b arguments.
     */
    public void loadPlaceholder(Context context, String urlResource, int placeholer, ImageView imageView) {
        f_2 options = new f_2()
                .e(placeholer)
                .b(placeholer);
        c.f(context)
                .c()
                .a(urlResource)
                .a(options)
                .a(b.d())
                .a(imageView);
    }

    public void loadCircleDefault(Context context, String urlResource, ImageView imageView, int errorId) {
        f_2 options = new f_2().e(errorId).b(errorId)
                .b(new CircleTransform(context));
        c.f(context)
                .c()
                .a(urlResource)
                .a(options)
                .a(b.d())
                .a(imageView);
    }

    public void loadUri(Context context, Uri uri, ImageView imageView, int errorId) {
        f_2 options = new f_2()
                .e(errorId)
                .b()
                .b(errorId);
        c.f(context)
                .c()
                .a(uri)
                .a(options)
                .a(b.d())
                .a(imageView);
    }

    public void loadUriCircle(Context context, Uri uri, ImageView imageView, int errorId) {
        f_2 options = new f_2().e(errorId).b(errorId)
                .b(new CircleTransform(context));

        c.f(context)
                .c()
                .a(uri)
                .a(options)
                .a(b.d())
                .a(imageView);
    }

    /**
     * Same chain as loadUri, but for a String url.
     */
    public void loadString(Context context, String url, ImageView imageView, int id) {
        f_2 options = new f_2()
                .e(id)
                .b()
                .b(id);
        c.f(context)
                .c()
                .a(url)
                .a(options)
                .a(b.d())
                .a(imageView);
    }

    /**
     * Uses bitmap.h_2.d() in place of b.d() as the argument between options and the view.
     */
    public void loadResourceRgb(Context context, int resId, int errorId, ImageView imageView) {
        f_2 options = new f_2()
                .f()
                .a(DecodeFormat.PREFER_RGB_565)
                .e(errorId)
                .b(new CircleTransform(context))
                .b(errorId);
        c.f(context)
                .b()
                .a(Integer.valueOf(resId))
                .a(options)
                .a(com.bumptech.glide.load.resource.bitmap.h_2.d())
                .a(imageView);
    }

    /**
     * Caller-supplied transformation, given to b after f.
     */
    public void loadResourceTransform(Context context, int resId, ImageView imageView, i transformation) {
        f_2 options = new f_2()
                .f()
                .b(transformation);
        c.f(context)
                .c()
                .a(Integer.valueOf(resId))
                .a(options)
                .a(b.d())
                .a(imageView);
    }

    public void loadCircleBitmap(Context context, String url, int errorId, ImageView imageView) {
        f_2 options = new f_2()
                .f()
                .e(errorId)
                .b(new CircleTransform(context))
                .b(errorId);
        c.f(context)
                .b()
                .a(url)
                .a(options)
                .a(com.bumptech.glide.load.resource.bitmap.h_2.d())
                .a(imageView);
    }

    /**
     * Loads errorId itself as the image, circle-transformed, with the same id as fallback.
     */
    public void loadPlaceholderResource(Context context, ImageView imageView, int errorId) {
        f_2 options = new f_2()
                .e(errorId)
                .b(errorId)
                .b(new CircleTransform(context));
        c.f(context)
                .c()
                .a(Integer.valueOf(errorId))
                .a(options)
                .a(b.d())
                .a(imageView);
    }

    /**
     * Radius is applied twice: through f_2.c(new r(radius)), and again through
     * RoundedCornersTransformation(context, radius).
     */
    public void loadRoundedSized(Context context, String url, int errorId, ImageView imageView, int radius) {
        f_2 options = f_2.c(new r(radius))
                .e(errorId)
                .b(errorId)
                .b()
                .b(new RoundedCornersTransformation(context, radius));
        c.f(context)
                .b()
                .a(url)
                .a(options)
                .a(imageView);
    }

    public void loadCropBitmap(Context context, String url, ImageView imageView, int radius, int placeholder) {
        f_2 options = f_2.c(new r(radius))
                .b()
                .e(placeholder)
                .b(placeholder);
        c.f(context)
                .b()
                .a(url)
                .a(options)
                .a(com.bumptech.glide.load.resource.bitmap.h_2.d())
                .a(imageView);
    }

    public void loadResourceBitmap(Context context, int id, int errorId, ImageView imageView) {
        f_2 options = new f_2()
                .e(errorId);
        c.f(context)
                .b()
                .a(Integer.valueOf(id))
                .a(options)
                .a(com.bumptech.glide.load.resource.bitmap.h_2.d())
                .a(imageView);
    }

    /**
     * errorId is not used. 0.1f is passed between options and the target.
     */
    public void loadFadeWithSize(Context context, String url, ImageView imageView, int errorId, int width, int height) {
        f_2 options = new f_2()
                .f()
                .a(width, height)
                .a(DecodeFormat.PREFER_RGB_565)
                .a(com.bumptech.glide.load.engine.h_2.c)
                .a(Priority.IMMEDIATE);
        c.f(context)
                .b()
                .a(url)
                .a(options)
                .a(0.1f)
                .a(imageView);
    }

    /**
     * Resource variant of loadFadeWithSize. The order of size and format in the chain differs, but
     * the same calls are made.
     */
    public void loadResourceFade(Context context, int resId, ImageView imageView, int errorId, int width, int height) {
        f_2 options = new f_2()
                .f()
                .a(DecodeFormat.PREFER_RGB_565)
                .a(width, height)
                .a(com.bumptech.glide.load.engine.h_2.c)
                .a(Priority.IMMEDIATE);
        c.f(context)
                .b()
                .a(Integer.valueOf(resId))
                .a(options)
                .a(0.1f)
                .a(imageView);
    }

    /**
     * The animation parameter is not used. It differs from loadAnimated's siblings only in
     * starting the chain with e().
     */
    public void loadAnimated(Context context, String url, int errorId, Animation animation, ImageView imageView) {
        f_2 options = new f_2().e(errorId).b(errorId);
        c.f(context)
                .e()
                .a(url)
                .a(options)
                .a(b.d())
                .a(imageView);
    }

    /**
     * The url is passed straight to b(url), and radius goes to b.c(radius) instead of into the
     * options.
     */
    public void loadWithCornerRadius(Context context, String url, int errorId, int radius, ImageView imageView) {
        f_2 options = new f_2().e(errorId).b(errorId);
        c.f(context)
                .b(url)
                .a(options)
                .a(b.c(radius))
                .a(imageView);
    }

    public void loadResourceAnimated(Context context, int resId, int errorId, Animation animation, ImageView imageView) {
        f_2 options = new f_2().e(errorId).b(errorId);
        c.f(context)
                .c()
                .a(Integer.valueOf(resId))
                .a(options)
                .a(b.d())
                .a(imageView);
    }

    /**
     * errorId is passed to both e and b, and radius only to b.c.
     */
    public void loadResourceWithCornerRadius(Context context, int resId, int errorId, int radius, ImageView imageView) {
        f_2 options = new f_2().e(errorId).b(errorId);
        c.f(context)
                .c()
                .a(Integer.valueOf(resId))
                .a(options)
                .a(b.c(radius))
                .a(imageView);
    }
}
