package com.valnorex.framework.helper.sysapp.crop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.valnorex.basiclib.utilcode.util.ImageUtils;

/**
 * Fits the image at a file Uri into the max size and saves it as JPEG at the destination Uri,
 * in process; the listener gets the saved path.
 */
public class ImageCropper {

    public interface OnCropListener {
        void onCropped(String file);

        void onCancel();
    }

    private final Uri src;
    private final Uri dest;
    private int maxWidth;
    private int maxHeight;
    private OnCropListener listener;

    private ImageCropper(Uri src, Uri dest) {
        this.src = src;
        this.dest = dest;
    }

    public static ImageCropper of(Uri src, Uri dest) {
        return new ImageCropper(src, dest);
    }

    public ImageCropper setMaxSize(int width, int height) {
        this.maxWidth = width;
        this.maxHeight = height;
        return this;
    }

    /**
     * Returns the same object; the settings take effect only in start.
     */
    public ImageCropper build() {
        return this;
    }

    public ImageCropper setOnCropListener(OnCropListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Throws when the source can't be read or the result can't be saved.
     */
    public void start(Activity activity) {
        // Only file Uris work, because the path is read straight from disk.
        Bitmap bitmap = BitmapFactory.decodeFile(src.getPath());
        if (bitmap == null) {
            throw new IllegalStateException("can't read " + src);
        }
        // The scale never goes above 1, so images are only shrunk: 4000x3000 into 1000x1000 gives
        // 0.25, so 1000x750.
        float scale = Math.min(1f, Math.min(maxWidth / (float) bitmap.getWidth(), maxHeight / (float) bitmap.getHeight()));
        if (scale < 1f) {
            // Each side stays at least 1 px, since createScaledBitmap rejects a size of 0.
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        // The image is always written as JPEG, whatever the extension of dest.
        if (!ImageUtils.save(bitmap, dest.getPath(), Bitmap.CompressFormat.JPEG)) {
            throw new IllegalStateException("can't save " + dest);
        }
        // The listener is optional and is called only after the file is written.
        if (listener != null) {
            listener.onCropped(dest.getPath());
        }
    }
}
