/*
 * Tests the loader that ImageLoaderProvider returns. It loads a generated local PNG through a
 * transformation into an ImageView, sends a missing file to onError, and checks that
 * transformations give distinct disk-cache keys. Glide loads off the main thread, so the tests
 * poll with waitFor, which also runs the main looper's queued work.
 */
package com.valnorex.framework.imageloader.glide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.valnorex.basiclib.storage.ImageLoader;
import com.valnorex.framework.glide.transform.GradientOverlayTransformation;
import com.valnorex.framework.glide.transform.RoundedCornersTransformation;
import com.valnorex.framework.imageloader.ImageLoaderProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlideImageLoaderTest {

    /** A red PNG file of the given size; Glide's loads run on its own threads, so tests wait. */
    public static File redPng(int w, int h) throws Exception {
        File file = File.createTempFile("img", ".png");
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about 5 seconds, idling the main looper each round so posted
        // callbacks run. The final assert fails the test if the condition never held.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test public void loadsALocalImageThroughATransformationIntoAnImageView() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView view = new ImageView(activity);
        // Laying out at 40x60 gives the view a size, so the load has target dimensions matching
        // the image.
        view.layout(0, 0, 40, 60);
        ImageLoaderProvider.getLoader().loadIcon(activity, redPng(40, 60).getPath(), view);
        waitFor(() -> view.getDrawable() instanceof TransitionDrawable);
        // Layer 1 of the TransitionDrawable is the loaded image, not the placeholder it fades
        // from.
        Bitmap shown = ((BitmapDrawable) ((TransitionDrawable) view.getDrawable()).getDrawable(1)).getBitmap();
        assertEquals(Color.RED, shown.getPixel(20, 30));
        // The centre is red, but pixel (1,1) is transparent, which shows the transformation
        // cleared the corner.
        assertEquals(Color.TRANSPARENT, shown.getPixel(1, 1));
    }

    @Test public void aMissingFileReachesOnError() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] result = new String[1];
        ImageLoaderProvider.getLoader().loadBitmap(activity, "/no/such/file.png", new ImageLoader.LoadCallback() {
            @Override public void onLoaded(Bitmap bitmap) { result[0] = "loaded"; }
            @Override public void onProgress(int percent) {}
            @Override public void onError(String msg) { result[0] = "error"; }
        });
        waitFor(() -> result[0] != null);
        assertEquals("error", result[0]);
    }

    /**
     * Feeds the key's disk-cache bytes into SHA-256 and returns the digest as text so it can go in
     * a set. A null key hashes no input at all.
     */
    private static String diskKey(com.bumptech.glide.load.Key key) throws Exception {
        java.security.MessageDigest digest = java.security.MessageDigest.getInstance("SHA-256");
        if (key != null) key.updateDiskCacheKey(digest);
        return java.util.Arrays.toString(digest.digest());
    }

    @Test public void diskCacheKeysTellTransformationsApart() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RoundedCornersTransformation small = new RoundedCornersTransformation(activity, 2);
        RoundedCornersTransformation large = new RoundedCornersTransformation(activity, 10);
        java.util.Set<String> keys = new java.util.HashSet<>(java.util.Arrays.asList(diskKey(small), diskKey(large),
                diskKey(new GradientOverlayTransformation(new BitmapPoolAdapter())), diskKey(null)));
        // Four distinct strings: radii 2 and 10 differ, the gradient overlay differs from both,
        // and none matches the digest of nothing.
        assertEquals(4, keys.size());
    }
}
