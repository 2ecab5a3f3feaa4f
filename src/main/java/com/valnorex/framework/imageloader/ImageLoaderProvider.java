/*
 * Supplies the app's ImageLoader. The first call takes the loader set in ImageLoaderHolder, or a
 * new GlideImageLoader if none is set, and caches it. setLoader must therefore be called before
 * the first getLoader.
 */
package com.valnorex.framework.imageloader;

import com.valnorex.basiclib.storage.ImageLoader;
import com.valnorex.framework.imageloader.glide.GlideImageLoader;

/**
 * 图片加载器
 */
public class ImageLoaderProvider {

    private static ImageLoader loader;

    public static ImageLoaderHolder getHolder() {
        return ImageLoaderHolder.getInstance();
    }

    public static ImageLoader getLoader() {
        if (loader == null) {
            loader = getHolder().getLoader();
            if (loader == null) {
                loader = new GlideImageLoader();
            }
        }
        return loader;
    }
}
