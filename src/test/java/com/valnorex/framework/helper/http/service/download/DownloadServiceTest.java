package com.valnorex.framework.helper.http.service.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.valnorex.framework.helper.http.RangeServer;
import com.valnorex.framework.helper.http.service.download.db.DownloadDao;
import com.valnorex.framework.helper.http.service.download.task.DownloadTask;
import com.valnorex.framework.helper.http.service.download.task.DownloadTaskBlock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    private static final int BLOCK = 64 * 1024;
    private final Application app = RuntimeEnvironment.getApplication();
    private final int[] taskStatus = {0};
    private final TaskListener listener = new TaskListener() {
        public void onTaskChanged(DownloadTask task) { taskStatus[0] = task.getStatus(); }
        public void onBlockChanged(DownloadTaskBlock block) { }
    };

    /** Queues the task in the given mode and runs the service on the intent the manager sent. */
    private void send(String url, File file, int mode) {
        DownloadManager.getInstance().addTask("apk", url, file, mode, 3, -1, listener).startDownloads(app);
        Robolectric.buildService(DownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // the blocks report progress once a second of the clock, which moves as the looper idles
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void aDownloadStoppedHalfWayResumesFromItsStoredBlocks() throws Exception {
        byte[] content = new byte[3 * BLOCK];
        new Random(7).nextBytes(content);
        RangeServer server = new RangeServer(content, BLOCK);
        File file = new File(app.getCacheDir(), "update.apk");
        String url = server.url("/update.apk");
        DownloadDao dao = new DownloadDao(app);
        try {
            send(url, file, DownloadStatus.TaskModes.singleMode);
            waitFor(() -> dao.loadBlocks("apk").stream().filter(b -> b.getBlockLocation() > 0).count() == 3);
            send(url, file, DownloadStatus.TaskModes.multiMode);
            server.release();
            waitFor(() -> taskStatus[0] == DownloadStatus.StatusCodes.pause);

            // the service's memory goes, as when the process ends: only the database is left
            Field tasks = DownloadService.class.getDeclaredField("taskMap");
            tasks.setAccessible(true);
            ((Map<?, ?>) tasks.get(null)).clear();
            List<DownloadTaskBlock> stored = dao.loadBlocks("apk");
            server.rangeStarts.clear();

            send(url, file, DownloadStatus.TaskModes.singleMode);
            waitFor(() -> taskStatus[0] == DownloadStatus.StatusCodes.completed);
            assertArrayEquals(content, Files.readAllBytes(file.toPath()));
            assertEquals(3, server.rangeStarts.size());
            for (DownloadTaskBlock block : stored) {
                assertTrue(server.rangeStarts.contains(block.getBlockStart() + block.getBlockLocation()));
            }
        } finally {
            server.stop();
        }
    }
}
