/*
 * Callback that receives a DownloadTaskBlock whenever one of a task's blocks changes.
 */
package com.valnorex.framework.helper.http.service.download;

import com.valnorex.framework.helper.http.service.download.task.DownloadTaskBlock;

public interface BlockListener{
    /** 内部回调 block */
    void onBlockChanged(DownloadTaskBlock block);
}
