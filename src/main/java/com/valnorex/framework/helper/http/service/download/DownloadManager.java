/*
 * Queues download requests in a static list and starts DownloadService, which takes the tasks off
 * that list and runs or pauses them. Callers chain addTask for each download and then call
 * startDownloads with a Context. If the service cannot be started, every queued task is marked
 * failed and its listener is told. Failed tasks are not removed, so they stay queued for the next
 * start.
 */
package com.valnorex.framework.helper.http.service.download;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.valnorex.basiclib.utilcode.util.LogUtils;
import com.valnorex.framework.helper.http.service.download.task.DownloadTask;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 收集下载任务并交给 DownloadService 执行
 */
public class DownloadManager {
    public static final String TAG = "DownloadHelper";

    /**
     * This shared queue is drained task by task by DownloadService.startPendingTasks.
     */
    public static CopyOnWriteArrayList<DownloadTask> tasks = new CopyOnWriteArrayList<>();

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * makes that creation happen once.
     */
    public static DownloadManager getInstance() { return DownloadManagerHolder.instance; }

    /**
     * 单例
     */
    private static final class DownloadManagerHolder {
        private static final DownloadManager instance = new DownloadManager();
    }
    private static volatile DownloadManager instance;
    private DownloadManager() { }

    /**
     * Synchronized on the singleton, so two callers cannot start the service while the failure
     * loop is walking the queue.
     */
    public synchronized void startDownloads(Context context) {
        if (tasks.isEmpty()) {
            LogUtils.i("没有下载任务可供执行");
        } else {
            ComponentName componentName = context.startService(new Intent(context, DownloadService.class));
            // startService returns null when the system cannot find the service, typically because
            // it is not declared in the manifest.
            if (componentName == null) {
                LogUtils.i("启动下载服务失败，可能是没有在XML中注册此服务");
                for (int i = 0; i < tasks.size(); i++) {
                    DownloadTask task = tasks.get(i);
                    task.setStatus(DownloadStatus.StatusCodes.fail);
                    task.getListener().onTaskChanged(task);
                }
            }
        }
    }

    /**
     * The task is only queued; nothing runs until startDownloads. saveFile must be non-null.
     * taskMode is compared with TaskModes.startMode in DownloadService, and any other value pauses
     * the task.
     */
    public DownloadManager addTask(String tag, String url, File saveFile, int taskMode, int threadCount, int blockIndex, @Nullable TaskListener taskListener) {
        DownloadTask task = new DownloadTask(url, url, saveFile.getPath(), threadCount);
        task.setBlockIndex(blockIndex);
        task.setListener(taskListener);
        task.setTag(tag);
        task.setAction(taskMode);
        tasks.add(task);
        return this;
    }
}
