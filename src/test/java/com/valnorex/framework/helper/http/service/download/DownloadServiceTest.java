/*
 * Robolectric tests that drive the download service against a local RangeServer. Each test queues
 * a task through DownloadManager or HttpHelper, builds the service from the intent that call
 * started, and polls listener, callback, broadcast or database state with waitFor. The shared
 * listener copies every reported status, and the task itself, into fields that those waits read.
 * Tests built with BLOCK as the server's second argument call release only after they have sent a
 * stop, a replacing task or a cancel. Tests built with 0 never call it.
 */
package com.valnorex.framework.helper.http.service.download;

import static com.valnorex.framework.helper.http.RangeServer.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.valnorex.basiclib.serviceimpl.http.CLSHttp;
import com.valnorex.framework.helper.http.DownloadBuilder;
import com.valnorex.framework.helper.http.HttpHelper;
import com.valnorex.framework.helper.http.RangeServer;
import com.valnorex.framework.helper.http.service.download.db.DownloadDao;
import com.valnorex.framework.helper.http.service.download.task.DownloadTask;
import com.valnorex.framework.helper.http.service.download.task.DownloadTaskBlock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    /**
     * 65536 bytes. Most contents are 3 * BLOCK, and with 3 passed to addTask the first tests wait
     * for three stored blocks.
     */
    private static final int BLOCK = 64 * 1024;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Latest status reported to the shared listener, which waitFor polls from the test thread.
     */
    private final int[] taskStatus = {0};
    private DownloadTask lastTask;
    private final TaskListener listener = new TaskListener() {
        // Keeping the task lets a test reach its block threads once the status reads completed.
        public void onTaskChanged(DownloadTask task) { taskStatus[0] = task.getStatus(); lastTask = task; }
        public void onBlockChanged(DownloadTaskBlock block) { }
    };

    /** Queues the task in the given mode and runs the service on the intent the manager sent. */
    private ServiceController<DownloadService> send(String tag, String url, File file, int mode, TaskListener listener) {
        // Passes 3 and -1 unchanged to addTask. startDownloads only starts a service intent, which
        // Robolectric records instead of running.
        DownloadManager.getInstance().addTask(tag, url, file, mode, 3, -1, listener).startDownloads(app);
        // Every call builds a fresh service instance from the recorded intent and delivers it with
        // start id 1. State that outlives one instance must be static, like the taskMap cleared
        // below.
        return Robolectric.buildService(DownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
    }

    /**
     * Shorthand for the tag "apk" and the shared listener.
     */
    private void send(String url, File file, int mode) {
        send("apk", url, file, mode, listener);
    }

    @Test
    public void aDownloadStoppedHalfWayResumesFromItsStoredBlocks() throws Exception {
        // A seeded Random gives repeatable content, so the finished file can be compared byte for
        // byte.
        byte[] content = new byte[3 * BLOCK];
        new Random(7).nextBytes(content);
        RangeServer server = new RangeServer(content, BLOCK);
        File file = new File(app.getCacheDir(), "update.apk");
        String url = server.url("/update.apk");
        DownloadDao dao = new DownloadDao(app);
        try {
            send(url, file, DownloadStatus.TaskModes.startMode);
            // Waits until all three stored blocks have written something, so the stop lands with
            // progress saved in each block.
            waitFor(() -> dao.loadBlocks("apk").stream().filter(b -> b.getBlockLocation() > 0).count() == 3);
            send(url, file, DownloadStatus.TaskModes.stopMode);
            // Released only after the stop intent has been handled, so the paused status follows
            // that stop.
            server.release();
            waitFor(() -> taskStatus[0] == DownloadStatus.StatusCodes.pause);

            // the service's memory goes, as when the process ends: only the database is left
            Field tasks = DownloadService.class.getDeclaredField("taskMap");
            // get(null) below works because taskMap is static, so clearing it drops every
            // in-memory task across service instances.
            tasks.setAccessible(true);
            ((Map<?, ?>) tasks.get(null)).clear();
            // Snapshot of the saved progress, taken before the resume so it can be checked against
            // the ranges the server sees next.
            List<DownloadTaskBlock> stored = dao.loadBlocks("apk");
            // Only ranges requested by the resumed run are counted from here on.
            server.rangeStarts.clear();

            send(url, file, DownloadStatus.TaskModes.startMode);
            waitFor(() -> taskStatus[0] == DownloadStatus.StatusCodes.completed);
            assertArrayEquals(content, Files.readAllBytes(file.toPath()));
            // Three requests, one per stored block. A block restarted from zero and then resumed
            // would add more.
            assertEquals(3, server.rangeStarts.size());
            for (DownloadTaskBlock block : stored) {
                // For example, a block that starts at 65536 and stored 1000 bytes must be
                // requested again from 66536.
                assertTrue(server.rangeStarts.contains(block.getBlockStart() + block.getBlockLocation()));
            }
        } finally {
            server.stop();
        }
    }

    @Test
    public void aRangeCutShortIsFetchedAgainIntoItsOwnPlaceAndFinishedBlocksEndTheirThreads() throws Exception {
        byte[] content = new byte[3 * BLOCK];
        new Random(5).nextBytes(content);
        RangeServer server = new RangeServer(content, 0);
        // With cutShort set, the test still expects a byte-exact file, so each short range must be
        // requested again into its own offset.
        server.cutShort.set(3);
        File file = new File(app.getCacheDir(), "cut.apk");
        try {
            send("cut", server.url("/cut.apk"), file, DownloadStatus.TaskModes.startMode, listener);
            waitFor(() -> taskStatus[0] == DownloadStatus.StatusCodes.completed);
            assertArrayEquals(content, Files.readAllBytes(file.toPath()));
            // join waits at most 2 seconds per block. A thread still alive after completion fails
            // the test.
            for (DownloadTaskBlock block : lastTask.getBlocks()) {
                block.join(2000);
                assertFalse(block.isAlive());
            }
        } finally {
            server.stop();
        }
    }

    @Test
    public void aServerThatIgnoresRangesFailsTheTask() throws Exception {
        RangeServer server = new RangeServer(new byte[3 * BLOCK], 0);
        // With ranges ignored, the test expects the task to end in the fail status rather than
        // produce a file.
        server.ignoreRanges = true;
        try {
            send("whole", server.url("/whole.apk"), new File(app.getCacheDir(), "whole.apk"), DownloadStatus.TaskModes.startMode, listener);
            waitFor(() -> taskStatus[0] == DownloadStatus.StatusCodes.fail);
        } finally {
            server.stop();
        }
    }

    @Test
    public void aNewRequestUnderARunningTagPausesTheRunningTaskAndStarts() throws Exception {
        RangeServer server = new RangeServer(new byte[3 * BLOCK], BLOCK);
        File file = new File(app.getCacheDir(), "swap.apk");
        int[] firstStatus = {0};
        // A separate listener keeps the first task's status apart from the shared one, which the
        // replacing task updates.
        TaskListener first = new TaskListener() {
            public void onTaskChanged(DownloadTask task) { firstStatus[0] = task.getStatus(); }
            public void onBlockChanged(DownloadTaskBlock block) { }
        };
        DownloadDao dao = new DownloadDao(app);
        try {
            send("swap", server.url("/v1.apk"), file, DownloadStatus.TaskModes.startMode, first);
            waitFor(() -> dao.loadBlocks("swap").stream().filter(b -> b.getBlockLocation() > 0).count() == 3);
            // the same tag with another url: the running task gives way to the new one
            send("swap", server.url("/v2.apk"), file, DownloadStatus.TaskModes.startMode, listener);
            // Released after the replacing request, so the first task is still mid-transfer when
            // it is told to give way.
            server.release();
            waitFor(() -> firstStatus[0] == DownloadStatus.StatusCodes.pause);
            waitFor(() -> taskStatus[0] == DownloadStatus.StatusCodes.completed);
        } finally {
            server.stop();
        }
    }

    @Test
    public void aTaskQueuedWhileTheServiceSchedulesStartsOnTheNextIntent() throws Exception {
        RangeServer server = new RangeServer(new byte[BLOCK], 0);
        ServiceController<DownloadService> service;
        // Port 0 picks a free port. The socket accepts connections but never replies, so the first
        // task's request stays blocked.
        try (ServerSocket silent = new ServerSocket(0)) {
            // the first task's size request waits on a port that never answers
            service = send("silent", "http://127.0.0.1:" + silent.getLocalPort() + "/a.apk",
                    new File(app.getCacheDir(), "silent.apk"), DownloadStatus.TaskModes.startMode, listener);
            // accept returns once the service has connected, so the second task is queued while
            // the service is still busy with the first.
            try (Socket ignored = silent.accept()) {
                // This intent is recorded but not delivered until startCommand with start id 2
                // below. The silent socket is closed before then.
                DownloadManager.getInstance().addTask("late", server.url("/late.apk"), new File(app.getCacheDir(), "late.apk"),
                        DownloadStatus.TaskModes.startMode, 3, -1, listener).startDownloads(app);
            }
        }
        try {
            // Delivers the queued intent with a new start id. The test expects the late task to
            // run to completion on it.
            service.startCommand(0, 2);
            waitFor(() -> taskStatus[0] == DownloadStatus.StatusCodes.completed);
        } finally {
            server.stop();
        }
    }

    @Test
    public void cancelAllPausesTheRunningDownloads() throws Exception {
        RangeServer server = new RangeServer(new byte[BLOCK], BLOCK);
        DownloadDao dao = new DownloadDao(app);
        try {
            // Goes through the HttpHelper builder; onStart records the service intent that the
            // next line runs.
            DownloadBuilder builder = HttpHelper.download().addTask("cancel", server.url("/cancel.apk"), app.getCacheDir().getPath(), "cancel.apk");
            builder.onStart();
            ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
            waitFor(() -> dao.loadBlocks("cancel").stream().anyMatch(b -> b.getBlockLocation() > 0));
            // cancelAll records another intent, which start id 2 delivers to the same service
            // instance.
            builder.cancelAll();
            service.startCommand(0, 2);
            server.release();
            // The pause is seen as a broadcast with this action, not through a task listener.
            waitFor(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "DOWNLOAD_ACTION_PAUSE".equals(i.getAction())));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aDownloadCallbackHearsEachBlockStatusUnderItsOwnName() throws Exception {
        RangeServer server = new RangeServer(new byte[BLOCK], 0);
        List<String> heard = new ArrayList<>();
        // Only the status callbacks and onBlockStateChanged record anything. The last adds "done",
        // which the wait below looks for.
        CLSHttp.DownloadCallback callback = new CLSHttp.DownloadCallback() {
            public void onStateChanged(String tag, int block) { heard.add("changed " + block); }
            public void onProgress(String tag, int block, long total, long done, long speed) { }
            public void onWait(String tag, int block) { heard.add("wait " + block); }
            public void onPrepare(String tag, int block) { heard.add("prepare " + block); }
            public void onPause(String tag, int block) { heard.add("pause " + block); }
            public void onFail(String tag, int block) { heard.add("fail " + block); }
            public void onTaskStart(String tag) { }
            public void onBlockProgress(String tag, long size, long done, long time, long maxTime) { }
            public void onBlockPause(String tag, String filePath) { }
            public void onBlockError(String tag, String url, String filePath) { }
            public void onBlockStateChanged(String tag, String filePath) { heard.add("done"); }
            public void onTaskComplete(String tag) { }
        };
        try {
            HttpHelper.download().addTask("heard", server.url("/heard.apk"), app.getCacheDir().getPath(), "heard.apk").onData(callback);
            Robolectric.buildService(DownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
            waitFor(() -> heard.contains("done"));
            // the one block's completion is a state change, never a pause or a failure
            assertTrue(heard.contains("changed 0"));
            assertFalse(heard.contains("pause 0") || heard.contains("fail 0"));
        } finally {
            server.stop();
        }
    }
}
