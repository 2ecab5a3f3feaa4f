/*
 * Holds one process-wide ImageLoader slot. setLoader stores a loader and returns the holder for
 * chaining, and getLoader returns it, or null if none was set. The nested holder class creates the
 * single instance on first use.
 */
package com.valnorex.framework.imageloader;

import com.valnorex.basiclib.storage.ImageLoader;

public class ImageLoaderHolder {
    private ImageLoader loader;

    private static final class SingletonHolder {
        private static final ImageLoaderHolder INSTANCE = new ImageLoaderHolder();
    }

    public static final ImageLoaderHolder getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public ImageLoader getLoader() {
        return loader;
    }

    public ImageLoaderHolder setLoader(ImageLoader loader) {
        this.loader = loader;
        return this;
    }
}
