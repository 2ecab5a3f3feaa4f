/*
 * Collects ready-made Glide requests behind one shared instance. Each method builds a
 * RequestOptions from its arguments and loads a url string, Uri or resource id into an ImageView
 * or a caller's Target. The methods differ only in their options: placeholder and error drawables,
 * centre crop, fixed size, decode format, disk cache strategy, priority, and circle,
 * rounded-corner or gradient transformations. They also differ in whether they load a drawable
 * with a cross-fade, a bitmap or a GIF. No method returns a value or keeps state; each request
 * follows the lifecycle Glide derives from context. Resource ids are boxed to Integer so Glide
 * picks its resource-id load overload.
 */
package com.valnorex.framework.imageloader.glide;

import android.content.Context;
import android.net.Uri;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.valnorex.framework.glide.transform.CropCircleTransformation;
import com.valnorex.framework.glide.transform.GradientOverlayTransformation;
import com.valnorex.framework.glide.transform.RoundedCornersTransformation;

/**
 * 基于 Glide 的图片加载方法
 */
public class GlideLoader {
    /**
     * A public, non-final field set when the class loads. getInstance returns whatever it
     * currently holds, so reassigning it changes every caller's instance.
     */
    public static GlideLoader instance = new GlideLoader();

    public static GlideLoader getInstance() {
        return instance;
    }

    /**
     * errorId is passed to both placeholder and error. Output is fixed to width by height.
     */
    public void loadWithPlaceholder(Context context, String url, ImageView imageView, int errorId, int width, int height) {
        // centerCrop comes after fitCenter and replaces it, so the image is cropped to fill width
        // by height rather than fitted inside it.
        RequestOptions options = new RequestOptions()
                .placeholder(errorId)
                .fitCenter()
                .centerCrop()
                .override(width, height)
                .error(errorId);
        Glide.with(context)
                .asDrawable()
                .load(url)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    /**
     * The radius value is wrapped in RoundedCorners and given to RequestOptions.bitmapTransform.
     * This also applies the width by height size.
     */
    public void loadRounded(Context context, String url, ImageView imageView, int radius, int width, int height) {
        // Skipping the memory cache means each call decodes again from the disk cache or the
        // source.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(radius))
                .skipMemoryCache(true)
                .override(width, height);
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * 以 RGB_565 格式加载图片
     */
    public void loadBitmapRgb565(Context context, String url, ImageView imageView, int errorId) {
        // PREFER_RGB_565 uses two bytes per pixel instead of four, at the cost of alpha. A 1000 by
        // 1000 image takes about 2 MB rather than 4 MB.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(errorId)
                .error(errorId);

        Glide.with(context).asBitmap()
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * Always uses a 200 by 200 size.
     */
    public void loadThumbnail(Context context, String url, ImageView imageView, int radius) {
        loadRounded(context, url, imageView, radius, 200, 200);
    }

    public void loadRoundedCorners(Context context, String url, ImageView imageView, int errorId) {
        // The rounded-corner transformation is built from the context alone. errorId shows while
        // loading and on failure.
        RequestOptions options = new RequestOptions().placeholder(errorId).error(errorId)
                .transform(new RoundedCornersTransformation(context));
        Glide.with(context)
                .asDrawable()
                .load(url)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    public void loadTransformed(Context context, String url, ImageView imageView, int errorId) {
        // The gradient overlay is set after centerCrop, and errorId covers both loading and
        // failure.
        RequestOptions options = new RequestOptions()
                .placeholder(errorId)
                .centerCrop()
                .transform(new GradientOverlayTransformation(context))
                .error(errorId);
        Glide.with(context)
                .asDrawable()
                .load(url)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    public void loadWithListener(Context context, String url, int errorId, Target target) {
        // DiskCacheStrategy.ALL caches both the source data and the transformed result on disk.
        // The result goes to the caller's target instead of a view.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(errorId)
                .error(errorId);
        Glide.with(context)
                .asDrawable()
                .load(url)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(target);
    }

    public void loadResourceRounded(Context context, int resId, ImageView imageView, int radius) {
        // Only the rounded-corner transform is set: there is no placeholder, error image or
        // cross-fade.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(radius));
        Glide.with(context)
                .asBitmap()
                .load(Integer.valueOf(resId))
                .apply(options)
                .into(imageView);
    }

    public void loadUriWithListener(Context context, Uri uri, int errorId, ImageView imageView, Target target) {
        // Same options as loadWithListener, but the source is a Uri and the result is delivered to
        // target.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(errorId)
                .error(errorId);
        Glide.with(context)
                .asDrawable()
                .load(uri)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(target);
    }

    public void loadResourceTransformed(Context context, int resId, ImageView imageView, int errorId) {
        // Same chain as loadTransformed, with a resource id in place of a url.
        RequestOptions options = new RequestOptions().placeholder(errorId).centerCrop().transform(new GradientOverlayTransformation(context)).error(errorId);
        Glide.with(context)
                .asDrawable()
                .load(Integer.valueOf(resId))
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    /**
     * errorId is not used here. DiskCacheStrategy.DATA and Priority.IMMEDIATE are applied.
     */
    public void loadResourceImmediate(Context context, int resId, ImageView imageView, int errorId) {
        // DATA caches only the source bytes on disk, so each load decodes and crops again.
        // IMMEDIATE runs this request ahead of lower-priority ones.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .format(DecodeFormat.PREFER_RGB_565)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .priority(Priority.IMMEDIATE);
        Glide.with(context)
                .asBitmap()
                .load(Integer.valueOf(resId))
                .apply(options)
                .into(imageView);
    }

    public void loadImmediate(Context context, String url, ImageView imageView, int errorId) {
        // Url counterpart of loadResourceImmediate with the same options, so no placeholder or
        // error image is shown.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .format(DecodeFormat.PREFER_RGB_565)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .priority(Priority.IMMEDIATE);
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * The same id serves as both placeholder and error.
     */
    public void loadPlaceholder(Context context, String urlResource, int placeholder, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .placeholder(placeholder)
                .error(placeholder);
        // No crop or transform is set, so the view's scale type decides how the image fits.
        Glide.with(context)
                .asDrawable()
                .load(urlResource)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    public void loadCircleDefault(Context context, String urlResource, ImageView imageView, int errorId) {
        // Circle-cropped, with errorId shown while loading and on failure.
        RequestOptions options = new RequestOptions().placeholder(errorId).error(errorId)
                .transform(new CropCircleTransformation(context));
        Glide.with(context)
                .asDrawable()
                .load(urlResource)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    public void loadUri(Context context, Uri uri, ImageView imageView, int errorId) {
        // dontAnimate sets Glide's option that stops GIF animation; the cross-fade transition set
        // on the request below still runs.
        RequestOptions options = new RequestOptions()
                .placeholder(errorId)
                .dontAnimate()
                .error(errorId);
        Glide.with(context)
                .asDrawable()
                .load(uri)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    public void loadUriCircle(Context context, Uri uri, ImageView imageView, int errorId) {
        // Uri counterpart of loadCircleDefault.
        RequestOptions options = new RequestOptions().placeholder(errorId).error(errorId)
                .transform(new CropCircleTransformation(context));

        Glide.with(context)
                .asDrawable()
                .load(uri)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    public void loadString(Context context, String url, ImageView imageView, int errorId) {
        // Same options as loadUri, applied to a url string.
        RequestOptions options = new RequestOptions()
                .placeholder(errorId)
                .dontAnimate()
                .error(errorId);
        Glide.with(context)
                .asDrawable()
                .load(url)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    /**
     * Uses the bitmap cross-fade in place of the drawable one.
     */
    public void loadResourceRgb(Context context, int resId, int errorId, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(errorId)
                .transform(new CropCircleTransformation(context))
                .error(errorId);
        Glide.with(context)
                .asBitmap()
                .load(Integer.valueOf(resId))
                .apply(options)
                .transition(com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions.withCrossFade())
                .into(imageView);
    }

    /**
     * Caller-supplied transformation, given to transform after centerCrop.
     */
    public void loadResourceTransform(Context context, int resId, ImageView imageView, Transformation transformation) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .transform(transformation);
        Glide.with(context)
                .asDrawable()
                .load(Integer.valueOf(resId))
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    public void loadCircleBitmap(Context context, String url, int errorId, ImageView imageView) {
        // Url counterpart of loadResourceRgb, without the RGB_565 format.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(errorId)
                .transform(new CropCircleTransformation(context))
                .error(errorId);
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(options)
                .transition(com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions.withCrossFade())
                .into(imageView);
    }

    public void loadPlaceholderResource(Context context, ImageView imageView, int errorId) {
        // errorId is at once the image loaded, the placeholder and the error image, so the same
        // resource appears circle-cropped in every state.
        RequestOptions options = new RequestOptions()
                .placeholder(errorId)
                .error(errorId)
                .transform(new CropCircleTransformation(context));
        Glide.with(context)
                .asDrawable()
                .load(Integer.valueOf(errorId))
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    /**
     * Radius is applied twice: through RequestOptions.bitmapTransform(new RoundedCorners(radius)), and again through
     * RoundedCornersTransformation(context, radius).
     */
    public void loadRoundedSized(Context context, String url, int errorId, ImageView imageView, int radius) {
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(radius))
                .placeholder(errorId)
                .error(errorId)
                .dontAnimate()
                .transform(new RoundedCornersTransformation(context, radius));
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(options)
                .into(imageView);
    }

    public void loadCropBitmap(Context context, String url, ImageView imageView, int radius, int placeholder) {
        // Rounds the corners, with placeholder serving for both loading and failure and a bitmap
        // cross-fade on arrival.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(radius))
                .dontAnimate()
                .placeholder(placeholder)
                .error(placeholder);
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(options)
                .transition(com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions.withCrossFade())
                .into(imageView);
    }

    public void loadResourceBitmap(Context context, int resId, int errorId, ImageView imageView) {
        // No error drawable is set, so on failure Glide falls back to showing the placeholder.
        RequestOptions options = new RequestOptions()
                .placeholder(errorId);
        Glide.with(context)
                .asBitmap()
                .load(Integer.valueOf(resId))
                .apply(options)
                .transition(com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions.withCrossFade())
                .into(imageView);
    }

    public void loadFadeWithSize(Context context, String url, ImageView imageView, int errorId, int width, int height) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .override(width, height)
                .format(DecodeFormat.PREFER_RGB_565)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .priority(Priority.IMMEDIATE);
        // thumbnail(0.1f) first shows a copy at a tenth of the requested size, for example 30 by
        // 20 for a 300 by 200 override, then swaps in the full load.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(options)
                .thumbnail(0.1f)
                .into(imageView);
    }

    public void loadResourceFade(Context context, int resId, ImageView imageView, int errorId, int width, int height) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .format(DecodeFormat.PREFER_RGB_565)
                .override(width, height)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .priority(Priority.IMMEDIATE);
        // Resource-id counterpart of loadFadeWithSize, with the same tenth-size thumbnail.
        Glide.with(context)
                .asBitmap()
                .load(Integer.valueOf(resId))
                .apply(options)
                .thumbnail(0.1f)
                .into(imageView);
    }

    /**
     * The animation parameter is not used. It differs from loadAnimated's siblings only in
     * starting the chain with asGif().
     */
    public void loadAnimated(Context context, String url, int errorId, Animation animation, ImageView imageView) {
        RequestOptions options = new RequestOptions().placeholder(errorId).error(errorId);
        // asGif cannot decode data that is not a GIF, so such a url ends in the errorId image.
        Glide.with(context)
                .asGif()
                .load(url)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    /**
     * The url is passed straight to load(url), and radius rounds the corners.
     */
    public void loadWithCornerRadius(Context context, String url, int errorId, int radius, ImageView imageView) {
        RequestOptions options = new RequestOptions().placeholder(errorId).error(errorId);
        // load without asBitmap or asDrawable starts a drawable request. The second apply merges
        // the RoundedCorners transform into the placeholder options from the first.
        Glide.with(context)
                .load(url)
                .apply(options)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(radius)))
                .into(imageView);
    }

    public void loadResourceAnimated(Context context, int resId, int errorId, Animation animation, ImageView imageView) {
        // Resource counterpart of loadAnimated, loaded as a drawable rather than a GIF.
        RequestOptions options = new RequestOptions().placeholder(errorId).error(errorId);
        Glide.with(context)
                .asDrawable()
                .load(Integer.valueOf(resId))
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    /**
     * errorId is passed to both placeholder and error, and radius rounds the corners.
     */
    public void loadResourceWithCornerRadius(Context context, int resId, int errorId, int radius, ImageView imageView) {
        RequestOptions options = new RequestOptions().placeholder(errorId).error(errorId);
        Glide.with(context)
                .asDrawable()
                .load(Integer.valueOf(resId))
                .apply(options)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(radius)))
                .into(imageView);
    }
}
