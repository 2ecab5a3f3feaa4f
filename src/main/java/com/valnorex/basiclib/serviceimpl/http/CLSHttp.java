/*
 * Contract for an HTTP client: setup with init, synchronous calls that return an HttpRspBean,
 * asynchronous calls that report through an HttpCallback, a download entry point and cancelAll. It
 * also holds string keys with the DOWNLOAD_ prefix and the callback types through which requests
 * and downloads report.
 */
package com.valnorex.basiclib.serviceimpl.http;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.valnorex.basiclib.mvp.HttpRspBean;
import com.valnorex.basiclib.storage.base.Reader;

public interface CLSHttp extends Reader {

    String BLOCK_LOCATION_KEY = "DOWNLOAD_BLOCK_LOCATION";
    String BLOCK_USER_TIME_KEY = "DOWNLOAD_BLOCK_USER_TIME";

    /**
     * Six task-level action keys; the BLOCK_ACTION keys below repeat the same six suffixes, WAIT,
     * PREPARE, LOADING, PAUSE, COMPLETE and FAIL, with BLOCK_ inserted.
     */
    String ACTION_WAIT_KEY = "DOWNLOAD_ACTION_WAIT";
    String ACTION_PREPARE_KEY = "DOWNLOAD_ACTION_PREPARE";
    String ACTION_LOADING_KEY = "DOWNLOAD_ACTION_LOADING";
    String ACTION_PAUSE_KEY = "DOWNLOAD_ACTION_PAUSE";
    String ACTION_COMPLETE_KEY = "DOWNLOAD_ACTION_COMPLETE";
    String ACTION_FAIL_KEY = "DOWNLOAD_ACTION_FAIL";

    String BLOCK_ACTION_WAIT_KEY = "DOWNLOAD_ACTION_BLOCK_WAIT";
    String BLOCK_ACTION_PREPARE_KEY = "DOWNLOAD_ACTION_BLOCK_PREPARE";
    String BLOCK_ACTION_LOADING_KEY = "DOWNLOAD_ACTION_BLOCK_LOADING";
    String BLOCK_ACTION_PAUSE_KEY = "DOWNLOAD_ACTION_BLOCK_PAUSE";
    String BLOCK_ACTION_COMPLETE_KEY = "DOWNLOAD_ACTION_BLOCK_COMPLETE";
    String BLOCK_ACTION_FAIL_KEY = "DOWNLOAD_ACTION_BLOCK_FAIL";

    String TAG_KEY = "DOWNLOAD_TAG";
    String SIZE_KEY = "DOWNLOAD_SIZE";
    String LOCATION_KEY = "DOWNLOAD_LOCATION";
    String USER_TIME_KEY = "DOWNLOAD_USER_TIME";
    String PARALLEL_TIME_KEY = "DOWNLOAD_PARALLELTIME";
    String FILEPATH_KEY = "DOWNLOAD_FILEPATH";
    String URL_KEY = "DOWNLOAD_URL";
    String TASK_TAG_KEY = "DOWNLOAD_TASK_TAG";
    String BLOCK_ID_KEY = "DOWNLOAD_BLOCK_ID";
    String BLOCK_SIZE_KEY = "DOWNLOAD_BLOCK_SIZE";

    enum REQTYPE {GET, POST}

    void init(@NonNull Application appContext, @NonNull RequestParams request);

    /**
     * The asynchronous variants take a non-null callback, while the synchronous ones return an
     * HttpRspBean instead.
     */
    void executeAsync(RequestParams request, @NonNull HttpCallback callback);

    HttpRspBean executeSync(RequestParams request);

    HttpRspBean executeSyncRaw(RequestParams request);

    void executeAsyncRaw(RequestParams request, @NonNull HttpCallback callback);

    void executeAsyncTyped(RequestParams request, @NonNull HttpCallback callback);

    /**
     * Takes a DownloadTaskCallback, so a DownloadCallback is accepted as well.
     */
    void startDownload(@NonNull Context context, @NonNull RequestParams request, DownloadTaskCallback callback);

    void cancelAll();

    /*
     * 回调
     */

    interface BaseCallback {
    }

    /**
     * Holds a request tag and the class a response should be read as, both fixed at construction;
     * subclasses such as AbsMvpModel.ModelHttpCallback supply onSuccess and onError.
     */
    abstract class HttpCallback implements BaseCallback {
        private String tag;
        private Class responseClass;

        public HttpCallback(String tag, Class responseClass) {
            this.tag = tag;
            this.responseClass = responseClass;
        }

        public Class getResponseClass() {
            return responseClass;
        }

        public String getTag() {
            return tag;
        }

        public abstract void onSuccess(HttpRspBean rspBean);

        public abstract void onError(HttpRspBean rspBean);
    }

    /**
     * Per-task and per-block download events; onBlockProgress passes the block id as a long, while
     * the other block methods pass it as a String, so implementations must handle both forms.
     */
    interface DownloadTaskCallback extends BaseCallback {

        /**
         * 任务开始
         */
        void onTaskStart(String taskTag);

        /**
         * 获得分段的大小
         */
        void onBlockProgress(String taskTag, long blockId, long totalBytes, long doneBytes, long increaseBytes);

        /**
         * 分段暂停
         */
        void onBlockPause(String taskTag, String blockId);

        /**
         * 分段错误
         */
        void onBlockError(String taskTag, String blockId, String message);

        /**
         * 分段状态变换
         */
        void onBlockStateChanged(String taskTag, String blockId);

        /**
         * 任务完成
         */
        void onTaskComplete(String taskTag);
    }

    /**
     * Adds task-level state events, each carrying an int state, to the block events; onProgress
     * also reports total bytes, done bytes and a speed.
     */
    interface DownloadCallback extends DownloadTaskCallback {
        /**
         * 状态变换回调
         */
        void onStateChanged(String taskTag, int state);

        /**
         * 下载进度回调
         */
        void onProgress(String taskTag, int state, long totalBytes, long doneBytes, long speed);

        void onWait(String taskTag, int state);

        void onPrepare(String taskTag, int state);

        void onPause(String taskTag, int state);

        void onFail(String taskTag, int state);
    }
}
