/*
 * Collects download tasks as blocks and hands them to the shared HTTP client in batches. addTask,
 * pause and resume only change blocks and push them onto taskQueue. Nothing reaches the client
 * until onStart sends every registered block to init, or onData sends just the queued ones to
 * startDownload. Both flushes then empty taskQueue, while tasks keeps each block by id so that
 * later pause or resume calls can find it.
 */
package com.valnorex.framework.helper.http;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.valnorex.basiclib.serviceimpl.http.CLSHttp;
import com.valnorex.basiclib.serviceimpl.http.RequestParams;
import com.valnorex.basiclib.utilcode.util.LogUtils;
import com.valnorex.basiclib.utilcode.util.Utils;
import com.valnorex.basiclib.utilcode.util.FileUtils;
import com.valnorex.framework.helper.http.builder.StringRequestBuilder;
import com.valnorex.framework.helper.http.callback.HttpCallback;
import com.valnorex.framework.helper.http.config.DownloadConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Desc:下载控制类
 */

public class DownloadBuilder extends RequestBase<DownloadConfig, StringRequestBuilder> implements HttpCallback {

    /**
     * Replaced again in create(). Each DownloadConfig.instance() call also resets the shared
     * config's options to a new builder.
     */
    protected DownloadConfig config = DownloadConfig.instance();
    /**
     * Holds the blocks waiting for the next onStart or onData call. It can hold one block twice,
     * for example after a pause and then a resume of the same id.
     */
    private ArrayList taskQueue = new ArrayList(20);
    /**
     * Stores every added block by id. Its size is what the limit of 20 in addTask checks.
     */
    private Map<String, RequestParams.Block> tasks = new HashMap<>(20);

    private DownloadBuilder() {
    }

    public static DownloadBuilder create() {
        DownloadBuilder downloadBuilder = new DownloadBuilder();
        downloadBuilder.config = DownloadConfig.instance();
        downloadBuilder.options = DownloadConfig.instance().copy();
        return downloadBuilder;
    }

    public DownloadBuilder addTask(@NonNull String id, @NonNull String url) {
        return addTask(id, url, null);
    }

    public DownloadBuilder resume(@NonNull String id) {
        resume(id, -1);
        return this;
    }

    @Override
    public void onFinish() {
        // Flushes taskQueue without a progress callback.
        onData(null);
    }

    /**
     * Queues a pause for every known task, sends the queue, then drops both collections. Any
     * exception is printed and swallowed, which can leave the collections partly cleared.
     */
    public void cancelAll() {
        try {
            for (String key : this.tasks.keySet()) {
                this.pause(key);
            }

            onFinish();
            this.taskQueue.clear();
            this.tasks.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public DownloadBuilder addTask(@NonNull String id, @NonNull String url, String fileName) {
        return addTask(id, url, null, fileName);
    }

    /**
     * Sets an existing block back to type 1 and queues it. The block is changed in place, so the
     * copy kept in tasks sees the new type and block index as well. Unknown ids are only logged.
     */
    public DownloadBuilder resume(@NonNull String id, int blockIndex) {
        RequestParams.Block block = this.tasks.get(id);
        if (block != null) {
            // 1：开始/继续下载
            block.type = 1;
            block.code = blockIndex;
            this.taskQueue.add(block);
        } else {
            LogUtils.d("当前下载队列中没有任务 tag==>" + id);
        }

        return this;
    }

    public DownloadBuilder addTask(@NonNull String id, @NonNull String url, String path, String fileName) {
        // At 20 tasks the new task is only logged and dropped. An id already present replaces its
        // map entry without growing the map, but the old block stays in taskQueue.
        if (this.tasks.size() >= 20) {
            LogUtils.d("下载数量超过限制20个");
        } else {
            // An empty id becomes the current task count, for example "3" with three tasks, which
            // replaces any task already stored under "3".
            if (TextUtils.isEmpty(id)) {
                id = this.tasks.size() + "";
            }

            // A missing path falls back to the options tag, and a missing name to a new name from
            // FileUtils.newFileName("apk").
            String savePath = TextUtils.isEmpty(path) ? options.getTag() : path;
            String saveName = TextUtils.isEmpty(fileName) ? FileUtils.newFileName("apk") : fileName;
            RequestParams.Block block = new RequestParams.Block();
            block.blockId = url;
            block.location = id;
            block.type = 1;
            block.path = savePath;
            block.range = saveName;
            this.taskQueue.add(block);
            tasks.put(id, block);
        }
        return this;
    }

    @Override
    public void onStart() {
        // Sends every block in tasks, paused ones included, and not only the queued ones.
        RequestParams request = RequestParams.create()
                .setBlocks(new ArrayList<>(tasks.values()));
        HttpHelper.client().init(Utils.getApp(), request);
        this.taskQueue.clear();
    }

    public DownloadBuilder pause(@NonNull String id) {
        pause(id, -1);
        return this;
    }

    /**
     * Same as resume but with type 0. The block index defaults to -1 through pause(id).
     */
    public DownloadBuilder pause(@NonNull String id, int blockIndex) {
        RequestParams.Block block = this.tasks.get(id);
        if (block != null) {
            // 0：暂停下载
            block.type = 0;
            block.code = blockIndex;
            this.taskQueue.add(block);
        } else {
            LogUtils.d("当前下载队列中没有任务 tag==>" + id);
        }

        return this;
    }

    @Override
    public void onData(CLSHttp.DownloadTaskCallback callback) {
        RequestParams request = RequestParams.create()
                .setBlocks(taskQueue);
        // Sends only the blocks queued since the last flush. The callback may be null, as onFinish
        // passes.
        HttpHelper.client().startDownload(Utils.getApp(), request, callback);
        this.taskQueue.clear();
    }
}
