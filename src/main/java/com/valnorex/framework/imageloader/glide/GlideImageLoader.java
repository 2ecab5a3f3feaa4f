package com.valnorex.framework.imageloader.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.c;
import com.bumptech.glide.load.engine.h_2;
import com.bumptech.glide.load.l.d.b;
import com.bumptech.glide.m.f_2;
import com.bumptech.glide.m.j.l;
import com.valnorex.basiclib.storage.ImageLoader;
import com.valnorex.basiclib.utilcode.util.UrlUtils;
import com.valnorex.framework.glide.transform.CircleTransform;

import java.io.File;

/**
 * ImageLoader backed by the Glide API. The display methods return false whether or not a load was
 * started.
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public Drawable getDrawable(Context context, String url, int width, int height) {
        // Blocks until the load finishes, so it must not be called on the main thread. Empty urls
        // and any failure give null.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        f_2 options = new f_2()
                .f();
        try {
            Drawable drawable = c.f(context).c().a(options).a(url).d(width, height).get();
            return drawable;
        } catch (Exception e) {
            // 加载失败时返回 null
        }
        return null;
    }

    @Override
    public Drawable getDrawable(Context context, String url) {
        // This overload never loads and always returns null.
        return null;
    }

    @Override
    public boolean displayRounded(Context context, String url, int placeholder, int width, int height, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        f_2 options = new f_2()
                .f()
                .e(placeholder)
                .b(placeholder);
                // Size is applied only when both sides are positive. displayCropped passes -1, -1
                // to skip it.
                if(width>0&&height>0){
                    options=options.a(width,height);
                }
        // 非 http 地址按本地文件加载
        if (url != null && !url.startsWith("http")) {
            File file = new File(url);
            c.f(context).b().a(file).a(options).a(imageView);
        } else {
            c.f(context).b().a(url).a(options).a(imageView);
        }
        return false;
    }

    @Override
    public boolean displayCropped(Context context, String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        f_2 options = new f_2()
        .f();
        // Unlike displayRounded, UrlUtils.isUrl decides here whether the string is a url or a file
        // path.
        if (UrlUtils.isUrl(url)) {
            c.f(context).c().a(url).a(options).a(imageView);
        } else {
            File file = new File(url);
            c.f(context).b().a(options).a(file).a(imageView);
        }
        return false;
    }

    @Override
    public void loadBitmap(Context context, String url, ImageLoader.Callback callback) {
        // Empty urls report an error synchronously, before any request. callback must not be null.
        if (TextUtils.isEmpty(url)) {
            callback.onError("\u52a0\u8f7d\u51fa\u9519");
            return;
        }
        f_2 options = new f_2()
                .f();
        // The first a() delivers the bitmap. The Drawable overload a() reports failure with the
        // same message as the empty-url case.
        c.f(context).b().a(options).a(url).b(new l<Bitmap>() {
            @Override
            public void a(Bitmap bitmap, com.bumptech.glide.m.k.f_2<? super Bitmap> transition) {
                callback.onSuccess(bitmap);
            }

            @Override
            public void a(@Nullable Drawable drawable) {
                callback.onError("\u52a0\u8f7d\u51fa\u9519");
            }
        });
    }

    @Override
    public boolean displayCropped(Context context, String url, int placeholder, int error, ImageView imageView) {
        // placeholder is forwarded. error is not used, and no size is applied.
        displayRounded(context, url, placeholder, -1, -1, imageView);
        return false;
    }

    @Override
    public void loadBitmap(Context context, String url, int width, int height, ImageLoader.Callback callback) {
        if (TextUtils.isEmpty(url)) {
            callback.onError("\u52a0\u8f7d\u51fa\u9519");
            return;
        }
        // The requested width and height are applied before f.
        f_2 options = new f_2()
                .a(width, height)
                .f();
        c.f(context).b().a(options).a(url).b(new l<Bitmap>() {
            @Override
            public void a(Bitmap bitmap, com.bumptech.glide.m.k.f_2<? super Bitmap> transition) {
                callback.onSuccess(bitmap);
            }

            @Override
            public void a(@Nullable Drawable drawable) {
                callback.onError("\u52a0\u8f7d\u51fa\u9519");
            }
        });
    }

    @Override
    public boolean displayCropped(Context context, int resId, ImageView imageView) {
        f_2 options = new f_2()
                .f()
                .b(new CircleTransform(context));
        c.f(context).c().a(options).a(Integer.valueOf(resId)).a(b.d()).a(imageView);
        return false;
    }

    @Override
    public boolean displayRounded(Context context, int resId, ImageView imageView) {
        f_2 options = new f_2()
                .f();
        c.f(context).b().a(options).a(Integer.valueOf(resId)).a(imageView);
        return false;
    }

    @Override
    public boolean display(Context context, int resId, ImageView imageView) {

        f_2 options = new f_2()
                .f()
                .a(h_2.d);
        c.f(context)
                .e()
                .a(Integer.valueOf(resId))
                .a(options)
                .a(imageView);
        return false;
    }

    @Override
    public boolean displayRounded(Context context, String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        f_2 options = new f_2()
                .f()
                .a(h_2.d);
        c.f(context)
                .e()
                .a(options)
                .a(url)
                .a(imageView);
        return false;
    }

    /**
     * error goes to e and placeholder goes to b, the reverse of displayRounded(context, url,
     * placeholder, error, imageView).
     */
    @Override
    public boolean display(Context context, int resId, int error, int placeholder, ImageView imageView) {
        f_2 options = new f_2().f()

                .e(error).b(placeholder)
                .b(new CircleTransform(context));

        c.f(context).c().a(options).a(Integer.valueOf(resId)).a(b.d()).a(imageView);
        return false;
    }


    @Override
    public boolean displayRounded(Context context, int resId, int radius, int error, ImageView imageView) {
        // radius is used as both width and height here. It is not a corner radius, and error is
        // not used.
        f_2 options = new f_2()
                .f()
                .a(h_2.d)
                .a(radius,radius);

        c.f(context).e().a(Integer.valueOf(resId)).a(options).a(imageView);

        return false;
    }

    @Override
    public boolean displayRounded(Context context, String url, int placeholder, int error, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // placeholder goes to e and error goes to b.
        f_2 options = new f_2()
                .f()
                .e(placeholder).b(error)
                .b(new CircleTransform(context));
        c.f(context).c().a(url).a(options).a(b.d()).a(imageView);
        return false;
    }

    @Override
    public boolean display(Context context, String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        f_2 options = new f_2()
                .f()
                .b(new CircleTransform(context));
        c.f(context).c().a(options).a(url).a(b.d()).a(imageView);
        return false;
    }

    @Override
    public boolean display(Context context, String url, int radius, int error, ImageView imageView) {
        GlideLoader.getInstance().loadRoundedSized(context, url, error, imageView, radius);
        return false;
    }

    @Override
    public boolean display(Context context, String url, int error, ImageView imageView) {
        // error is passed as the thumbnail radius, and the size is fixed at 200 by 200.
        GlideLoader.getInstance().loadThumbnail(context, url, imageView, error);
        return false;
    }

    @Override
    public boolean display(Context context, String url, int radius, int width, int height, ImageView imageView) {
        GlideLoader.getInstance().loadRounded(context, url, imageView, radius, width, height);
        return false;
    }

    @Override
    public boolean display(Context context, int resId, int radius, ImageView imageView) {
        GlideLoader.getInstance().loadResourceRounded(context, resId, imageView, radius);
        return false;
    }
}
