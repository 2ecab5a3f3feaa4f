/*
 * Coordinates a download split into byte ranges. prepare asks OkHttpSource for the content length,
 * divides it into threadCount ranges and builds and saves one DownloadTaskBlock per range. resume
 * and pause then start or stop every block, or only the block at blockIndex when that is not -1.
 * Each block reports back through blockListener, which forwards the block to the DownloadService
 * and recomputes the task's status, downloaded and elapsedTime from all blocks, saving the task
 * when it reaches 42 or 47. setStore must be called before prepare, because prepare saves each new
 * block through store; setStore also loads saved blocks for tag and wires them to this task.
 */
package com.valnorex.framework.helper.http.service.download.task;

import androidx.annotation.NonNull;

import com.valnorex.basiclib.utilcode.util.FileUtils;
import com.valnorex.basiclib.utilcode.util.LogUtils;
import com.valnorex.framework.helper.http.service.download.BlockListener;
import com.valnorex.framework.helper.http.service.download.DownloadService;
import com.valnorex.framework.helper.http.service.download.DownloadStatus.StatusCodes;
import com.valnorex.framework.helper.http.service.download.DownloadStatus.TaskModes;
import com.valnorex.framework.helper.http.service.download.OkHttpSource;
import com.valnorex.framework.helper.http.service.download.TaskListener;
import com.valnorex.framework.helper.http.service.download.db.DownloadDao;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadTask {

    /**
     * tag, url and filePath default to empty strings and are used by equals, hashCode and the
     * block-loading in setStore, which call methods on them, so they must not be set to null.
     */
    private String tag = "";
    private String url = "";
    private String filePath = "";
    // 状态码: 42 下载中, 43 已开始, 44 等待, 45 已暂停, 46 出错, 47 已完成
    private int status = StatusCodes.wait;
    /**
     * Number of byte ranges prepare creates; setThreadCount maps values of zero or less to 1, but
     * the constructor stores the value as given.
     */
    private int threadCount = 1;
    /**
     * Total length in bytes from prepare; resume compares it with the length of the file on disk
     * to treat a task already at 47 as finished.
     */
    private long fileSize;
    /**
     * Sum of every block's blockLocation, rewritten on each updateStatus call.
     */
    private long downloaded;
    /**
     * Largest elapsedTime seen on any block; updateStatus only ever raises it.
     */
    private long maxBlockTime;
    private long elapsedTime = 0;
    // action: 10 开始, 11 停止
    private int action = TaskModes.stopMode;
    /**
     * One block per byte range, in blockId order when built by prepare; null until prepare or
     * setStore fills it.
     */
    private List<DownloadTaskBlock> blocks;
    /**
     * -1 makes resume and pause act on all blocks; any other value picks one block by list
     * position, and a value past the end makes both methods log and return.
     */
    private int blockIndex = -1;

    private DownloadService service;
    private DownloadDao store;
    private TaskListener listener;

    private ThreadPoolExecutor executor = new ThreadPoolExecutor(60,
            Integer.MAX_VALUE,
            0L,
            TimeUnit.MILLISECONDS,
            new LinkedBlockingDeque<>());


    /**
     * Runs on the reporting block's thread: the service hears about the block first, then the task
     * recomputes its totals and status from all blocks.
     */
    private BlockListener blockListener = new BlockListener() {
        @Override
        public void onBlockChanged(DownloadTaskBlock block) {
            int blockStatus=block.getBlockStatus();
            notifyBlockChanged(block);
            updateStatus(blockStatus);
        }
    };

    /**
     * Only stores the values; no blocks exist until prepare or setStore runs, and threadCount is
     * not checked here.
     */
    public DownloadTask(String tag, String url, String filePath, int threadCount) {
        this.tag = tag;
        this.url = url;
        this.filePath = filePath;
        this.threadCount = threadCount;
    }

    /**
     * Called on every block change, and from the block's own thread, so downloaded and elapsedTime
     * are recomputed as sums over all blocks rather than updated step by step. Synchronized, so a
     * block's report never starts from another block's status written at the same moment.
     */
    private synchronized void updateStatus(int blockStatus) {
        // Start from the lowest status code among the block that just reported and all blocks, so
        // the task shows 47 only when every block is at 47, and an error (46) or pause (45)
        // outranks 47. status takes only that result, as the main thread reads it meanwhile.
        int lowestStatus = blockStatus;
        long downloaded = 0;
        long elapsedTime = 0;
        for (int i = 0; i < blocks.size(); i++) {
            DownloadTaskBlock block = blocks.get(i);
            downloaded += block.getBlockLocation();
            elapsedTime += block.getElapsedTime();
            if (block.getBlockStatus() < lowestStatus) {
                lowestStatus = block.getBlockStatus();
            }

            if(block.getElapsedTime()>maxBlockTime) {
                maxBlockTime=block.getElapsedTime();
            }
        }

        // These replace the task fields rather than adding to them: blocks at locations 300 and
        // 500 give downloaded 800, however many reports came before.
        this.elapsedTime = elapsedTime;
        this.downloaded = downloaded;
        if (lowestStatus != status) {
            status = lowestStatus;
        }
        // Only states 42 and 47 are saved; a pause, error or wait is still reported to the service
        // but not stored by this call.
        if (status == StatusCodes.completed || status == StatusCodes.loading) {
            store.saveTask(this);
        }
        notifyService();
    }

    /**
     * Passes this task as both arguments to the service; with no service set the change is only
     * logged and nothing is kept for later.
     */
    private void notifyService() {
        if (service != null) {
            service.notifyTaskListener(this, this);
        } else {
            LogUtils.d("DownloadService is recycled");
        }
    }


    /**
     * Each block is handled by its status: one at 42 whose thread is alive keeps running, one at
     * 47 whose location equals its size is only reported again, one at 47 with any other location
     * is reset to 0 and restarted, and any other block is started. With blockIndex set only that
     * block is handled; otherwise action becomes 10 first.
     */
    public void resume() {
        if (blocks == null || blocks.size() == 0) {
            LogUtils.d("没有找到下载块信息");
            return;
        }

        if (blockIndex != -1) {
            if (blockIndex >= blocks.size()) {
                LogUtils.d("下载块标识不正确");
                return;
            }
            DownloadTaskBlock block = blocks.get(blockIndex);
            int blockStatus=block.getBlockStatus();
            // isAlive is checked because a block can carry status 42 without a running thread, for
            // example one loaded from the store; such a block falls to the last branch and is
            // started.
            if (blockStatus == StatusCodes.loading && block.isAlive()) {
                LogUtils.d("当前块正在下载中...");
            } else if (blockStatus == StatusCodes.completed) {

                if(block.getBlockLocation() == block.getBlockSize()) {
                    notifyBlockChanged(block);
                    updateStatus(StatusCodes.completed);
                }else{
                   //标记为完成但位置与块大小不符，从头重新下载
                    block.setBlockLocation(0);
                    block.startDownload();
                }
            }else{
                block.startDownload();
            }

        } else {

            // Shortcut for a finished task: if the file on disk is exactly fileSize bytes, every
            // block is announced again and nothing is downloaded. A length mismatch falls through
            // and each block is judged by its own state below.
            if(status == StatusCodes.completed) {
                long length=FileUtils.getFileLength(getFilePath());
                if(fileSize == length) {
                    notifyService();
                    for (DownloadTaskBlock block : blocks) {
                        notifyBlockChanged(block);
                        updateStatus(StatusCodes.completed);
                    }
                    return;
                }
            }


            action = TaskModes.startMode;
            for (DownloadTaskBlock block : blocks) {
                int blockStatus=block.getBlockStatus();
                if (blockStatus == StatusCodes.loading && block.isAlive()) {
                    LogUtils.d("当前块正在下载中...");
                } else if (blockStatus == StatusCodes.completed) {
                    if(block.getBlockLocation() == block.getBlockSize()) {
                        notifyBlockChanged(block);
                        updateStatus(StatusCodes.completed);
                    }else{
                        //标记为完成但位置与块大小不符，从头重新下载
                        block.setBlockLocation(0);
                        block.startDownload();
                    }
                }else{
                    block.startDownload();
                }
            }
        }
    }


    /**
     * Only asks blocks to stop: each block checks the request before writing its next buffer and
     * then reports 45 itself, so the task status changes later, on the block threads, not during
     * this call.
     */
    public void pause() {
        if (blocks == null || blocks.size() == 0) {
            LogUtils.d("没有找到下载块信息");
            return;
        }

        if (blockIndex != -1) {
            if (blockIndex >= blocks.size()) {
                LogUtils.d("没有找到需要暂停的下载块");
                return;
            }
            DownloadTaskBlock block = blocks.get(blockIndex);
            block.requestStop();
        } else {
            // A whole-task pause also records 11 in action; a single-block pause leaves action
            // unchanged.
            action = TaskModes.stopMode;
            for (int i = 0; i < blocks.size(); i++) {
                blocks.get(i).requestStop();
            }
        }
    }


    /**
     * prepare has to run first because resume returns early when there are no blocks; if prepare
     * cannot get a size, blocks stays empty and resume only logs.
     */
    public void start() {
        prepare();
        resume();
    }


    /**
     * Builds blocks only when the list is null or empty, so a task with saved blocks keeps them
     * and their progress. A length of zero or less sets status 46 and leaves no blocks. When the
     * file has fewer bytes than threadCount, one block covers the whole file: 2 bytes with
     * threadCount 4 gives a single range 0-1.
     */
    public void prepare() {
        LogUtils.d("new download task=" + this.toString());
        // Runs before the block check, so every call recomputes and reports the task status,
        // starting from 44, even when saved blocks are kept.
        updateStatus(StatusCodes.wait);
        if (blocks == null) {
            blocks = new ArrayList<>();
        } else if (blocks.size() > 0) {
            return;
        }
        long contentLength = OkHttpSource.getInstance().getContentLength(url);
        if (contentLength <= 0) {
            LogUtils.d("获取文件大小失败");
            updateStatus(StatusCodes.fail);
            return;
        }
        if (contentLength < threadCount) {
            LogUtils.d("文件大小小于下载线程数");
            threadCount = 1;
        }
        fileSize = contentLength;
        LogUtils.d("文件总大小==>" + fileSize);
        // The last block takes the remainder. Example: contentLength=10, threadCount=3 gives
        // blockSize 3 and ranges 0-2, 3-5, 6-9.
        long blockSize = contentLength / threadCount;
        for (int i = 0; i < threadCount; i++) {
            // i is promoted to long because blockSize is long, so offsets in large files do not
            // overflow int.
            long start = i * blockSize;
            long end = (i == threadCount - 1) ? contentLength - 1 : (i + 1) * blockSize - 1;
            LogUtils.d("block " + i + " size  from " + start + " to " + end);
            DownloadTaskBlock block = new DownloadTaskBlock();
            block.setTaskTag(tag);
            block.setBlockStart(start);
            block.setBlockSize(end - start + 1);
            // Each new block starts at offset 0 of its range with status 44, and is saved before
            // it joins the list.
            block.setBlockLocation(0);
            block.setBlockStatus(StatusCodes.wait);
            block.setBlockId(i);
            block.setTask(this);
            block.setStore(store);
            block.setListener(blockListener);
            store.saveBlock(block);

            blocks.add(block);
        }

    }

    /**
     * -1 returns resume and pause to whole-task mode; other values are range-checked only when one
     * of them runs.
     */
    public void setBlockIndex(int blockIndex) {
        this.blockIndex = blockIndex;
    }

    private void notifyBlockChanged(@NonNull DownloadTaskBlock block) {
        if (service != null) {
            service.notifyBlockListener(this, block);
        } else {
            LogUtils.d("DownloadService is recycled");
        }
    }

    /**
     * Replaces the list without linking its blocks to this task, store or listener; setStore does
     * that linking for whatever non-empty list is present when it runs.
     */
    public void setBlocks(List<DownloadTaskBlock> blocks) {
        this.blocks = blocks;
    }

    public void setService(DownloadService service) {
        this.service = service;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setDownloaded(long downloaded) {
        this.downloaded = downloaded;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount<=0?1:threadCount;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getAction() {
        return action;
    }

    public long getDownloaded() {
        return downloaded;
    }

    public int getStatus() {
        return status;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public long getMaxBlockTime() {
        return maxBlockTime;
    }

    public DownloadService getService() {
        return service;
    }

    public String getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public TaskListener getListener() {
        return listener;
    }


    public int getBlockIndex() {
        return blockIndex;
    }

    public List<DownloadTaskBlock> getBlocks() {
        return blocks;
    }

    public DownloadDao getStore() {
        return store;
    }

    /**
     * Saved blocks are looked up by the current tag, so the tag must be set before this call. A
     * null result from loadBlocks becomes an empty list, which lets prepare build fresh blocks
     * later.
     */
    public void setStore(DownloadDao store) {
        this.store = store;
        if (blocks == null || blocks.size() == 0) {
            blocks = store.loadBlocks(tag);
        }
        if (blocks == null) {
            blocks = new ArrayList<>();
        } else {
            for (int i = 0; i < blocks.size(); i++) {
                DownloadTaskBlock block = blocks.get(i);
                block.setTask(this);
                block.setStore(store);
                block.setListener(blockListener);
            }
        }
    }

    /**
     * Identity is tag, url, filePath and threadCount; status, progress and blocks are ignored, so
     * two tasks for the same download at different progress compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DownloadTask that = (DownloadTask) o;

        return threadCount == that.threadCount
                && tag.equals(that.tag)
                && url.equals(that.url)
                && filePath.equals(that.filePath);
    }

    /**
     * Uses the same four fields as equals, keeping the two consistent.
     */
    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + threadCount;
        result = 31 * result + tag.hashCode();
        result = 31 * result + url.hashCode();
        result = 31 * result + filePath.hashCode();
        return result;
    }

    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public void setMaxBlockTime(long maxBlockTime) {
        this.maxBlockTime = maxBlockTime;
    }

    public long getFileSize() {
        return fileSize;
    }

    @Override
    public String toString() {
        return "DownloadTask{" +
                "tag='" + tag + '\'' +
                ", url='" + url + '\'' +
                ", filePath='" + filePath + '\'' +
                ", size=" + fileSize +
                ", location=" + downloaded +
                ", status=" + status +
                ", action=" + action +
                ", threadCount=" + threadCount +
                '}';
    }
}
