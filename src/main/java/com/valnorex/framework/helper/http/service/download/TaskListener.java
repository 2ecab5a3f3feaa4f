/*
 * Receives task status changes and block changes; DownloadService posts both on the main thread.
 */
package com.valnorex.framework.helper.http.service.download;

import com.valnorex.framework.helper.http.service.download.task.DownloadTask;
import com.valnorex.framework.helper.http.service.download.task.DownloadTaskBlock;

public interface TaskListener {
    /** 任务状态改变 */
    void onTaskChanged(DownloadTask downloadTask);
    /** 内部回调 block */
    void onBlockChanged(DownloadTaskBlock block);
}
