/*
 * Robolectric tests for the photo pick popup and the photo viewer dialog. Native graphics mode
 * makes bitmaps decode and draw for real. The viewer tests borrow GlideImageLoaderTest's helpers
 * to write a small PNG file and to wait for image loading, which finishes asynchronously.
 */
package com.valnorex.framework.view.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import android.widget.PopupWindow;

import com.valnorex.framework.R;
import com.valnorex.framework.imageloader.glide.GlideImageLoaderTest;
import com.valnorex.framework.view.window.ItemWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest {
    private Activity activity;
    private final List<String> calls = new ArrayList<>();

    @Before public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test public void photoPickWindowOffersCameraAndAlbum() {
        PhotoPickWindow.showPicker(activity, new PhotoPickWindow.PhotoPickListener() {
            @Override public void onTakePhoto() { calls.add("camera"); }
            @Override public void onPickFromAlbum() { calls.add("album"); }
        });
        // The popup is found through the application shadow as the most recent PopupWindow shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = popup.getContentView().findViewById(R.id.lvCommon);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("从相册选择", ((ItemWindow.SelectItemEnitity) list.getAdapter().getItem(1)).getShowText());
        // Tapping position 1 and then position 0 yields album and then camera. So row 0 is the
        // camera entry and row 1 the album entry, and each tap calls its listener method at once.
        list.performItemClick(null, 1, 1);
        list.performItemClick(null, 0, 0);
        assertEquals(Arrays.asList("album", "camera"), calls);
    }

    @Test public void photoViewerShowsALocalImage() throws Exception {
        String path = GlideImageLoaderTest.redPng(30, 20).getPath();
        PhotoViewerDialog dialog = PhotoViewerDialog.create(activity);
        dialog.showImage(path);
        ViewPager pager = dialog.findViewById(R.id.vpImg);
        // waitFor polls until the first page exists and its pvImage holds a drawable, because the
        // image arrives some time after showImage returns.
        GlideImageLoaderTest.waitFor(() -> pager.getChildCount() > 0
                && ((ImageView) pager.getChildAt(0).findViewById(R.id.pvImage)).getDrawable() != null);
        assertTrue(dialog.isShowing());
        // With one image the counter reads position over total, 1/1.
        assertEquals("1/1", ((TextView) dialog.findViewById(R.id.tvCount)).getText().toString());
        assertEquals(View.VISIBLE, pager.getChildAt(0).findViewById(R.id.imvDownload).getVisibility());
    }

    @Test public void photoViewerLetsGoOfPagesOutOfReachAndBuildsThemAgain() throws Exception {
        String path = GlideImageLoaderTest.redPng(30, 20).getPath();
        PhotoViewerDialog dialog = PhotoViewerDialog.create(activity);
        dialog.showImages(Arrays.asList(path, path, path, path));
        ViewPager pager = dialog.findViewById(R.id.vpImg);
        shadowOf(Looper.getMainLooper()).idle();
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The pager holds only the current page and its neighbours. At page 3 of four, just pages
        // 2 and 3 exist; back at page 0, just pages 0 and 1 exist. The far pages were destroyed
        // and then built again.
        assertEquals(2, pager.getChildCount());
        pager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getChildCount());
    }
}
