/*
 * Runs AppUpdater end to end against RangeServer on loopback. A 40 KiB file is served, and the
 * download stalls at three quarters until the server is released. The test confirms the update
 * offer and starts DownloadService by hand. It waits for the progress dialog and checks that
 * cancelDownload then resumeDownload shows that dialog again. After release, it expects an install
 * intent for the file in the cache dir, with the same bytes that were served.
 */
package com.valnorex.framework.helper.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.valnorex.framework.helper.http.RangeServer.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;

import com.valnorex.framework.R;
import com.valnorex.framework.helper.http.service.download.DownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class AppUpdaterTest {

    @Test
    public void findsANewerVersionAndDownloadsItForInstall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Fills 40 KiB from a fixed seed, so the content is the same on every run.
        byte[] apk = new byte[40 * 1024];
        new Random(3).nextBytes(apk);
        // the download holds at three quarters until released
        RangeServer server = new RangeServer(apk, apk.length);
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // The cache dir and the token set where the file goes: the test later looks for
            // cacheDir/angel.apk.
            AppUpdater updater = AppUpdater.create(activity).setAppKey(app.getCacheDir().getPath()).setRequestToken("angel.apk")
                    .setTargetVersion("2.0");
            // Target 2.0 with version 2 is expected to be offered as an update to the app, which
            // is at version 1.
            updater.checkAndDownload(2, server.url("/angel.apk"));

            // the app is at version 1, so the update is offered; confirming starts the download service
            ShadowDialog.getLatestDialog().findViewById(R.id.tvEnter).performClick();
            // Robolectric does not run started services by itself, so the intent the app sent is
            // picked up and the service is created and started here.
            Robolectric.buildService(DownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
            // Idles until the download has begun and its progress dialog is on top.
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
            // sent to the background and brought back, the progress shows again
            updater.cancelDownload();
            updater.resumeDownload();
            assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
            // Lets the stalled range send the rest of the file.
            server.release();
            // Finishing the download should start the install activity.
            waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);

            Intent install = shadowOf(app).getNextStartedActivity();
            File file = new File(app.getCacheDir(), "angel.apk");
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            // The intent asks to view the file as an APK package.
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals(file.getPath(), install.getData().getPath());
            // The saved file must equal the served bytes exactly.
            assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        } finally {
            server.stop();
        }
    }
}
