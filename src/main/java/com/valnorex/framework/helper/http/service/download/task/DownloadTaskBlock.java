/*
 * Each block runs a message loop: startDownload marks the block as started, starts its thread once
 * and posts a message, and the handler opens the shared file at blockStart+blockLocation plus an
 * HTTP range stream from OkHttpSource, then copies through an 8192-byte buffer until the stream
 * ends or a stop is requested. Status changes go through updateStatus, which adds up elapsed time,
 * saves the block through DownloadDao at 42 or 47 and tells the listener, which DownloadTask sets
 * to itself. setTask, setStore and setListener must be called before startDownload, since opening
 * and reporting use them.
 */
package com.valnorex.framework.helper.http.service.download.task;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import com.valnorex.framework.helper.http.service.download.BlockListener;
import com.valnorex.framework.helper.http.service.download.DownloadStatus.StatusCodes;
import com.valnorex.framework.helper.http.service.download.DownloadStatus.TaskModes;
import com.valnorex.framework.helper.http.service.download.OkHttpSource;
import com.valnorex.framework.helper.http.service.download.db.DownloadDao;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * Downloads one byte range, [blockStart, blockStart+blockSize), into the shared file on its own
 * looper thread. The thread starts the first time startDownload is called.
 */
public class DownloadTaskBlock extends HandlerThread {

    private int blockId;
    private String taskTag = "";
    private long blockSize;
    private long blockStart;

    // action: 10 开始, 11 停止
    private int action;
    /**
     * Bytes of this range already written, counted from blockStart: blockStart 3000 with
     * blockLocation 500 means the next byte goes to file offset 3500.
     */
    private long blockLocation;
    /**
     * Milliseconds of uptime summed in updateStatus between reports.
     */
    private long elapsedTime;
    // 状态码: 42 下载中, 43 已开始, 44 等待, 45 已暂停, 46 出错, 47 已完成
    private int blockStatus;
    /**
     * Zero until the first run, so updateStatus adds no time for reports made before any download
     * began.
     */
    private long lastUpdateTime;
    /**
     * Time of the last 42 report, used to limit progress reports to one per second.
     */
    private long lastReportTime;
    private int bytesRead;


    /**
     * Opened in "rwd" mode, so each write's content reaches the storage device synchronously.
     */
    private RandomAccessFile file = null;
    private InputStream inputStream = null;
    private byte[] buffer = new byte[8192];

    private boolean writing = false;
    /**
     * Created once by initHandler on this thread's looper; null until the first startDownload.
     */
    private Handler handler;


    private DownloadTask task;
    private BlockListener listener;
    private DownloadDao store;

    public DownloadTaskBlock() {
        super("DownloadTaskBlock");
    }

    public void setTask(DownloadTask task) {
        this.task = task;
    }

    public void setTaskTag(String taskTag) {
        this.taskTag = taskTag;
    }

    public void setListener(BlockListener listener) {
        this.listener = listener;
    }

    public void setBlockId(int blockId) {
        this.blockId = blockId;
    }

    public void setBlockSize(long blockSize) {
        this.blockSize = blockSize;
    }

    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public void setStore(DownloadDao store) {
        this.store = store;
    }

    public void setBlockStatus(int blockStatus) {
        this.blockStatus = blockStatus;
    }

    public void setBlockStart(long blockStart) {
        this.blockStart = blockStart;
    }

    public void setBlockLocation(long blockLocation) {
        this.blockLocation = blockLocation;
    }

    /**
     * Nulls each field after closing it, so openStreams later reopens only what was closed; an
     * IOException is printed, not rethrown.
     */
    private void closeStreams() {
        try {
            if (file != null) {
                file.close();
                file = null;
            }
            if (inputStream != null) {
                inputStream.close();
                inputStream = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens only what is not already open. When the file is opened, a location at or past
     * blockSize is reset to 0, so a full block downloads again from its range start. The request
     * asks for bytes blockStart+blockLocation through blockStart+blockSize-1: blockStart 3,
     * blockSize 3, location 1 asks for bytes 4-5. On any failure it reports 46, closes both
     * streams and returns false.
     */
    private boolean openStreams() {
        try {
            if (file == null) {
                file = new RandomAccessFile(task.getFilePath(), "rwd");
                if (blockLocation >= blockSize) {
                    blockLocation = 0;
                }
                file.seek(blockStart + blockLocation);
            }
            if (inputStream == null) {
                inputStream = OkHttpSource.getInstance().openStream(task.getUrl(), blockStart + blockLocation, blockStart + blockSize - 1);
            }
            return true;
        } catch (Exception e) {
            updateStatus(StatusCodes.fail);
            e.printStackTrace();
            closeStreams();
        }
        return false;
    }

    /**
     * A second call returns at once, so the thread is started only once per block; getLooper waits
     * until the new thread has a looper.
     */
    private void initHandler() {
        if (handler != null) {
            return;
        }

        start();
        handler = new Handler(getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (writing) {
                    return;
                }
                try {
                    if (!openStreams()) {
                        updateStatus(StatusCodes.fail);
                        return;
                    }
                    // Resetting lastUpdateTime here makes elapsedTime count from the start of this
                    // run.
                    lastReportTime = SystemClock.uptimeMillis();
                    lastUpdateTime = SystemClock.uptimeMillis();
                    updateStatus(StatusCodes.prepare);
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        // The stop flag is checked after each read and before the write, so the
                        // buffer just read is dropped; blockLocation counts only written bytes, so
                        // the next run reopens the streams and resumes exactly there.
                        if (action == TaskModes.stopMode) {
                            updateStatus(StatusCodes.pause);
                            closeStreams();
                            writing = false;
                            return;
                        }
                        writing = true;
                        file.write(buffer, 0, bytesRead);
                        blockLocation += bytesRead;

                        // 每隔 1 秒报告一次进度
                        long now = SystemClock.uptimeMillis();
                        // With a read every 200 ms, progress is reported on about every fifth
                        // buffer instead of once per write, each of which would otherwise call the
                        // listener and, at 42, save to the store.
                        if (now - lastReportTime >= 1000) {
                            lastReportTime = now;
                            updateStatus(StatusCodes.loading);
                        }
                    }
                    writing = false;
                    // If the stream ends before the block is full, the block starts over from
                    // offset 0 of its range and queues another attempt, the file handle moved back
                    // to the range's start. A full block closes its streams and ends its thread.
                    if (blockSize == blockLocation) {
                        closeStreams();
                        updateStatus(StatusCodes.completed);
                        quit();
                    } else {
                        blockLocation = 0;
                        file.seek(blockStart);
                        inputStream = OkHttpSource.getInstance().openStream(task.getUrl(), blockStart + blockLocation, blockStart + blockSize - 1);
                        // Queues the retry on the same looper instead of looping here, so a stop
                        // requested meanwhile is seen in the next run's read loop.
                        sendEmptyMessage(1);
                    }

                } catch (Exception e) {
                    writing = false;
                    updateStatus(StatusCodes.fail);
                    e.printStackTrace();
                    closeStreams();
                }
            }
        };
    }

    /**
     * Matches on range and owner (blockSize, blockId, blockStart, taskTag), ignoring progress and
     * status.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DownloadTaskBlock that = (DownloadTaskBlock) o;

        return blockSize == that.blockSize
                && blockId == that.blockId
                && blockStart == that.blockStart
                && taskTag.equals(that.taskTag);
    }

    @Override
    public int hashCode() {
        int result = 17;
        // The casts keep only the low 32 bits of the long values; equal blocks still get equal
        // hashes.
        result = 31 * result + (int) blockSize;
        result = 31 * result + (int) blockStart;
        result = 31 * result + blockId;
        result = 31 * result + taskTag.hashCode();
        return result;
    }

    /**
     * Runs on the block's thread before its loop starts, so the first message finds the streams
     * open; if opening fails, 46 is reported and that message tries again.
     */
    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
        openStreams();
    }

    @Override
    public String toString() {
        return "DownloadTaskBlock{" +
                "taskTag='" + taskTag + '\'' +
                ", blockId='" + blockId + '\'' +
                ", blockSize=" + blockSize +
                ", blockStart=" + blockStart +
                ", blockLocation=" + blockLocation +
                ", blockStatus=" + blockStatus +
                '}';
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public long getBlockSize() {
        return blockSize;
    }

    public long getBlockStart() {
        return blockStart;
    }

    public int getBlockStatus() {
        return blockStatus;
    }

    public BlockListener getListener() {
        return listener;
    }

    public DownloadDao getStore() {
        return store;
    }

    public DownloadTask getTask() {
        return task;
    }

    public String getTaskTag() {
        return taskTag;
    }


    /**
     * Only sets a flag; the download thread reads it between buffers, and nothing here waits for
     * it or reports a status.
     */
    public void requestStop() {
        action = TaskModes.stopMode;
    }

    public int getAction() {
        return action;
    }

    /**
     * Runs on the calling thread, normally the block's own. Once lastUpdateTime is set, the time
     * since the previous report is added: reports at 1000 and 2500 ms add 1500 to elapsedTime.
     * States 42 and 47 are saved before the listener is told.
     */
    public void updateStatus(int blockStatus) {
        this.blockStatus = blockStatus;
        if (lastUpdateTime > 0) {
            long now = SystemClock.uptimeMillis();
            elapsedTime += now - lastUpdateTime;
            lastUpdateTime = now;
        }
        if (blockStatus == StatusCodes.completed || blockStatus == StatusCodes.loading) {
            store.saveBlock(this);
        }
        listener.onBlockChanged(this);
    }

    public long getBlockLocation() {
        return blockLocation;
    }

    public int getBlockId() {
        return blockId;
    }

    /**
     * Calling it again while a run is in progress queues another message, which is handled after
     * the current run ends.
     */
    public void startDownload() {
        action = TaskModes.startMode;
        initHandler();
        handler.sendEmptyMessage(1);
    }


}
