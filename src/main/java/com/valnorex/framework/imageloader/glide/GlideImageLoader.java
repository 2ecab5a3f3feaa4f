/*
 * Implements ImageLoader on top of Glide. Each method builds a RequestOptions and starts a request
 * with Glide.with(context). The result goes into an ImageView, or a Bitmap goes to a LoadCallback,
 * or the method blocks for a Drawable. Most methods that take a url string return early when it is
 * empty. Every boolean method returns false whether or not a request was started. Several display
 * overloads delegate to the GlideLoader singleton. Resource ids are boxed to Integer so Glide
 * picks its resource-id load overload.
 */
package com.valnorex.framework.imageloader.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.valnorex.basiclib.storage.ImageLoader;
import com.valnorex.basiclib.utilcode.util.RegexUtils;
import com.valnorex.framework.glide.transform.CropCircleTransformation;

import java.io.File;

public class GlideImageLoader implements ImageLoader {

    @Override
    public Drawable getDrawable(Context context, String url, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        RequestOptions options = new RequestOptions()
                .centerCrop();
        try {
            // submit(width, height).get() blocks until Glide finishes and must run off the main
            // thread. Any exception here, including Glide's refusal on the main thread or a failed
            // load, ends in the catch, and the method returns null.
            return Glide.with(context).asDrawable().apply(options).load(url).submit(width, height).get();
        } catch (Exception e) {
            // 加载失败时返回 null
        }
        return null;
    }

    @Override
    public Drawable getDrawable(Context context, String url) {
        return null;
    }

    @Override
    public boolean displayRounded(Context context, String url, int placeholder, int width, int height, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(placeholder)
                .error(placeholder);
                // Only a positive width and height resize the request. displayCropped passes -1,
                // -1 to keep Glide's default sizing.
                if(width>0&&height>0){
                    options=options.override(width,height);
                }
        // 非 http 地址按本地文件加载
        if (url != null && !url.startsWith("http")) {
            // The test is a plain prefix check, so "https" urls take the url branch below.
            // Anything else, such as a storage path, is read as a File.
            File file = new File(url);
            Glide.with(context).asBitmap().load(file).apply(options).into(imageView);
        } else {
            Glide.with(context).asBitmap().load(url).apply(options).into(imageView);
        }
        return false;
    }

    @Override
    public boolean displayCropped(Context context, String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        RequestOptions options = new RequestOptions()
        .centerCrop();
        // Unlike displayRounded, RegexUtils.isUrl decides here whether the string is a url or a file
        // path.
        if (RegexUtils.isUrl(url)) {
            Glide.with(context).asDrawable().load(url).apply(options).into(imageView);
        } else {
            File file = new File(url);
            Glide.with(context).asBitmap().apply(options).load(file).into(imageView);
        }
        return false;
    }

    @Override
    public void loadBitmap(Context context, String url, ImageLoader.LoadCallback callback) {
        if (TextUtils.isEmpty(url)) {
            // An empty url reports the same error message as a failed load, without starting a
            // request.
            callback.onError("\u52a0\u8f7d\u51fa\u9519");
            return;
        }
        RequestOptions options = new RequestOptions()
                .centerCrop();
        // onResourceReady delivers the bitmap. onLoadFailed reports failure with the same message
        // as the empty-url case.
        Glide.with(context).asBitmap().apply(options).load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                callback.onLoaded(bitmap);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable drawable) {
                callback.onError("\u52a0\u8f7d\u51fa\u9519");
            }

            // This target keeps no view or bitmap, so there is nothing to release when Glide
            // clears it.
            @Override
            public void onLoadCleared(@Nullable Drawable drawable) {
            }
        });
    }

    @Override
    public void display(Context context, String url, ImageLoader.LoadCallback callback) {
        // Same as loadBitmap with no size; the bitmap reaches the caller only through callback.
        loadBitmap(context, url, callback);
    }

    @Override
    public void display(Context context, String url, int w, int h, ImageLoader.LoadCallback callback) {
        loadBitmap(context, url, w, h, callback);
    }

    @Override
    public boolean displayCropped(Context context, String url, int placeholder, int error, ImageView imageView) {
        // Passing -1, -1 skips the size override in displayRounded, where placeholder covers both
        // loading and failure.
        displayRounded(context, url, placeholder, -1, -1, imageView);
        return false;
    }

    @Override
    public void loadBitmap(Context context, String url, int width, int height, ImageLoader.LoadCallback callback) {
        if (TextUtils.isEmpty(url)) {
            callback.onError("\u52a0\u8f7d\u51fa\u9519");
            return;
        }
        // The requested width and height are applied before centerCrop.
        RequestOptions options = new RequestOptions()
                .override(width, height)
                .centerCrop();
        Glide.with(context).asBitmap().apply(options).load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                callback.onLoaded(bitmap);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable drawable) {
                callback.onError("\u52a0\u8f7d\u51fa\u9519");
            }

            @Override
            public void onLoadCleared(@Nullable Drawable drawable) {
            }
        });
    }

    @Override
    public boolean displayCropped(Context context, int resId, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .transform(new CropCircleTransformation(context));
        Glide.with(context).asDrawable().apply(options).load(Integer.valueOf(resId)).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
        return false;
    }

    @Override
    public boolean displayRounded(Context context, int resId, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .centerCrop();
        Glide.with(context).asBitmap().apply(options).load(Integer.valueOf(resId)).into(imageView);
        return false;
    }

    @Override
    public boolean display(Context context, int resId, ImageView imageView) {

        RequestOptions options = new RequestOptions()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // asGif decodes the resource as an animated GIF. DiskCacheStrategy.RESOURCE stores the
        // decoded, transformed result on disk.
        Glide.with(context)
                .asGif()
                .load(Integer.valueOf(resId))
                .apply(options)
                .into(imageView);
        return false;
    }

    @Override
    public boolean displayRounded(Context context, String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // The url loads as an animated GIF with centre crop, and the decoded result is cached on
        // disk.
        Glide.with(context)
                .asGif()
                .apply(options)
                .load(url)
                .into(imageView);
        return false;
    }

    @Override
    public boolean display(Context context, int resId, int error, int placeholder, ImageView imageView) {
        // Parameters arrive as error and then placeholder, and each is set to its matching option
        // before the circle crop.
        RequestOptions options = new RequestOptions().centerCrop()

                .placeholder(placeholder).error(error)
                .transform(new CropCircleTransformation(context));

        Glide.with(context).asDrawable().apply(options).load(Integer.valueOf(resId)).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
        return false;
    }


    @Override
    public boolean displayRounded(Context context, int resId, int radius, int error, ImageView imageView) {
        // transform(CenterCrop, RoundedCorners) runs them in that order, so the corners are cut
        // from the already cropped image. radius is in pixels.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transform(new CenterCrop(), new RoundedCorners(radius))
                .error(error);

        Glide.with(context).asGif().load(Integer.valueOf(resId)).apply(options).into(imageView);

        return false;
    }

    @Override
    public boolean displayRounded(Context context, String url, int placeholder, int error, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // placeholder and error each go to their own option.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(placeholder).error(error)
                .transform(new CropCircleTransformation(context));
        Glide.with(context).asDrawable().load(url).apply(options).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
        return false;
    }

    @Override
    public boolean display(Context context, String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .transform(new CropCircleTransformation(context));
        // The url becomes a circle-cropped drawable that cross-fades in, with no placeholder or
        // error image set.
        Glide.with(context).asDrawable().apply(options).load(url).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
        return false;
    }

    @Override
    public boolean display(Context context, String url, int radius, int error, ImageView imageView) {
        // Delegates to GlideLoader.loadRoundedSized, whose argument order puts error before
        // imageView and radius last.
        GlideLoader.getInstance().loadRoundedSized(context, url, error, imageView, radius);
        return false;
    }

    @Override
    public boolean display(Context context, String url, int error, ImageView imageView) {
        // error becomes both the placeholder and the error image in loadPlaceholder. An empty url
        // is not screened here, unlike in the overloads that build their own request.
        GlideLoader.getInstance().loadPlaceholder(context, url, error, imageView);
        return false;
    }

    @Override
    public boolean display(Context context, String url, int radius, int width, int height, ImageView imageView) {
        // Rounds the corners at a fixed width by height through loadRounded, which also skips the
        // memory cache.
        GlideLoader.getInstance().loadRounded(context, url, imageView, radius, width, height);
        return false;
    }

    @Override
    public boolean display(Context context, int resId, int radius, ImageView imageView) {
        // Rounds the resource's corners by radius pixels, with no placeholder or error image.
        GlideLoader.getInstance().loadResourceRounded(context, resId, imageView, radius);
        return false;
    }
}
