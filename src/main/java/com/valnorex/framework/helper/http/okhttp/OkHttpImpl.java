/*
 * Sends HTTP requests through OkHttp and starts multi-block file downloads, reporting results
 * either to callbacks or as Android broadcasts. Async, upload and sync calls each build their own
 * OkHttpClient and Request from a RequestParams. Async and upload calls register the Call in a
 * shared static map before enqueueing. OkHttp's callbacks look the request up there, parse the
 * body into an HttpRspBean, store it back on the RequestParams and post it to a main-thread
 * Handler, which invokes the caller's HttpCallback. Download entry points turn each
 * RequestParams.Block into a DownloadManager task with a listener that forwards task and block
 * state changes.
 */
package com.valnorex.framework.helper.http.okhttp;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.valnorex.basiclib.helper.JsonUtils;
import com.valnorex.basiclib.mvp.HttpRspBean;
import com.valnorex.basiclib.serviceimpl.http.CLSHttp;
import com.valnorex.basiclib.serviceimpl.http.RequestParams;
import com.valnorex.basiclib.utilcode.util.LogUtils;
import com.valnorex.framework.helper.http.service.download.DownloadStatus;
import com.valnorex.framework.helper.http.service.download.DownloadStatus.StatusCodes;
import com.valnorex.framework.helper.http.service.download.DownloadStatus.TaskModes;
import com.valnorex.framework.helper.http.service.download.DownloadManager;
import com.valnorex.framework.helper.http.service.download.TaskListener;
import com.valnorex.framework.helper.http.service.download.task.DownloadTask;
import com.valnorex.framework.helper.http.service.download.task.DownloadTaskBlock;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * CLSHttp implementation whose only shared state is static, so every instance shares one map of
 * live calls and one main-thread handler.
 */
public class OkHttpImpl implements CLSHttp
{
    /**
     * The values of Message.what, telling callbackHandler whether msg.obj carries a failed or a
     * successful request.
     */
    private static final int MSG_FAILURE = 0;
    private static final int MSG_SUCCESS = 1;

    /**
     * Maps each live Call to its request so the OkHttp callbacks can find the request again. It is
     * written from the caller's thread and read and cleared from OkHttp worker threads, so it is a
     * concurrent map.
     */
    private static Map<Call, RequestParams> activeRequests = new ConcurrentHashMap<>();

    /**
     * Runs on the main looper, so HttpCallback.onSuccess and onError always run on the UI thread
     * even though the OkHttp callbacks that post here run on worker threads.
     */
    private static Handler callbackHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // On success the response is tagged with the request's method so one callback can tell
            // replies apart.
            if (msg.what == MSG_SUCCESS) {
                RequestParams curRequestForCb = (RequestParams) msg.obj;
                HttpRspBean response = curRequestForCb.getResponse();
                HttpCallback callback = curRequestForCb.getCallback();
                response.setReqTag(curRequestForCb.getMethod());
                Class responseClass = callback.getResponseClass();
                // The raw data is converted to the callback's declared class only when a class
                // other than Object is given and data is present. If conversion yields null, the
                // unconverted data is kept rather than replaced.
                if (responseClass != null && response.getData() != null && Object.class != responseClass) //指定返回json解析类
                {
                    Object data = JsonUtils.getValue(response.getData(), responseClass);
                    if(data != null) {
                        response.setData(data);
                    }
                }
                // onSuccess is reached only for replies whose HttpRspBean reported isSucced();
                // other parsed replies come through the failure branch.
                curRequestForCb.getCallback().onSuccess(response);
            } else if (msg.what == MSG_FAILURE) {
                // The failure path gets the same method tag but no type conversion, so onError
                // always sees data in its raw form.
                RequestParams curRequest = (RequestParams) msg.obj;
                curRequest.getResponse().setReqTag(curRequest.getMethod());
                curRequest.getCallback().onError(curRequest.getResponse());
            }
        }
    };

    /**
     * 发送失败消息到callbackHandler
     */
    private void sendFailure(RequestParams curRequest) {
        // Wraps the request in a new Message. The Handler then reads the response and callback
        // from the same RequestParams object, so both must be set before this is called.
        Message message = new Message();
        message.what = MSG_FAILURE;
        message.obj = curRequest;
        callbackHandler.sendMessage(message);
    }

    /**
     * 发送成功消息到callbackHandler
     */
    private void sendSuccess(RequestParams curRequest) {
        Message message = new Message();
        message.what = MSG_SUCCESS;
        message.obj = curRequest;
        callbackHandler.sendMessage(message);
    }

    /**
     * 打印请求回执消息到日志
     */
    private void logResponse(RequestParams curRequest, String str) {
        // Only requests marked async are logged; sync callers get nothing written here.
        if (curRequest == null) {
            return;
        }
        if (curRequest.isAsync())
        {
            LogUtils.d(buildLogMessage(curRequest, str));
        }
    }

    /**
     * 解析回执数据到httpRsp(不会是空对象)
     */
    private static HttpRspBean parseResponse(String responseStr) {
        // Starts from an empty bean, but getValue may either throw or return null. Both cases end
        // in the fallback below, so the result is never null.
        HttpRspBean httpRsp = new HttpRspBean();
        try
        {
            httpRsp = JsonUtils.getValue(responseStr, HttpRspBean.class);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Unparseable bodies become a failure bean with code 133, a format error message and the
        // raw text as data, so the caller still sees what the server sent.
        if (httpRsp == null) //解析异常
        {
            httpRsp = HttpRspBean.getFailBean();
            httpRsp.setCode(133);
            httpRsp.setMsg("http请求数据格式不正确");
            httpRsp.setData(responseStr);
        }
        return httpRsp;
    }

    /**
     * 创建要输出的返回日志
     */
    private String buildLogMessage(RequestParams curRequest, String response) {
        // Returns a placeholder line instead of a report when there is nothing to log, for example
        // when an exception message was null.
        if (curRequest == null || TextUtils.isEmpty(response)) {
            return "httpRequest is null";
        }

        // Shows the request body when one was set (the upload path sets its file list), otherwise
        // the map from getHeaders, which the request methods send as form or query parameters.
        Object body;
        if (curRequest.getBody() != null) {
            body = curRequest.getBody();
        } else {
            body = curRequest.getHeaders();
        }

        // With a method name the API reads like "login(baseUrl)"; without one only the base URL is
        // shown.
        String api;
        if (TextUtils.isEmpty(curRequest.getMethod())) {
            api = curRequest.getBaseUrl();
        } else {
            api = curRequest.getMethod() + "(" + curRequest.getBaseUrl() + ")";
        }

        // getCacheKey holds the full request URL (for GET it already includes the query string),
        // and getParams is the map sent as HTTP headers. The reply is pretty-printed as JSON.
        return "  \n" + "请求地址：" + curRequest.getCacheKey() + "\n" + "请求接口：" + curRequest.getContentType() + "==>" + api + "\n" + "头部参数：" + curRequest.getParams().toString() + "\n"
                + "请求参数：" + body.toString() + "\n" + "返回信息：\n" + JsonUtils.formatJson(response);
    }

    /**
     * Plain async entry point; it always sends a GET unless the request carries a JSON body in its
     * tag.
     */
    @Override
    public void executeAsync(RequestParams curRequest, @NonNull HttpCallback callback) {
        executeAsync(REQTYPE.GET, curRequest, callback);
    }

    /**
     * Async entry point that sends a form POST, or a JSON POST when the tag is non-empty.
     */
    @Override
    public void executeAsyncTyped(RequestParams curRequest, @NonNull HttpCallback callback) {
        executeAsync(REQTYPE.POST, curRequest, callback);
    }

    /**
     * Blocking POST; may return null, see executeSync(REQTYPE, RequestParams).
     */
    @Override
    public HttpRspBean executeSync(RequestParams curRequest) {
        return executeSync(REQTYPE.POST, curRequest);
    }

    /**
     * 取消所有挂起的请求
     */
    @Override
    public void cancelAll() {
        // Cancels every tracked call, then empties the map. Callbacks that run after the clear
        // find no entry and return without reaching the caller's callback, so cancelled requests
        // are usually not reported. Sync calls are never tracked here, so they are not affected.
        try {
            for (Call call : activeRequests.keySet()) {
                call.cancel();
            }
            activeRequests.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocking GET counterpart of executeSync.
     */
    @Override
    public HttpRspBean executeSyncRaw(RequestParams request) {
        return executeSync(REQTYPE.GET, request);
    }

    @Override
    public void executeAsyncRaw(RequestParams curRequest, @NonNull HttpCallback callback) {
        // Uploads files as one multipart POST. The URL comes from getCacheKey, headers from
        // getParams, and local file paths from getBackupUrls.
        final String url = curRequest.getCacheKey();
        final HashMap<String, String> headParams = curRequest.getParams();
        final List<String> filePaths = curRequest.getBackupUrls();
        final long connectTimeout = curRequest.getConnectTimeout();
        final long readTimeout = curRequest.getReadTimeout();
        final long writeTimeout = curRequest.getWriteTimeout();
        // A fresh client per upload, with no proxy and all three timeouts taken as milliseconds
        // from the request.
        final OkHttpClient client = new OkHttpClient.Builder()
                .proxy(Proxy.NO_PROXY)
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                .build();

        MediaType mediaType = MediaType.parse("multipart/form-data; charset=utf-8");

        MultipartBody.Builder requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM);

        // Each file becomes a part under the same form name "files", with its own file name; an
        // empty list still posts an empty multipart form.
        for (int i = 0; i < filePaths.size(); i++)
        {
            File file = new File(filePaths.get(i));
            requestBody.addFormDataPart("files", file.getName(), RequestBody.create(mediaType, file));
        }
        // Headers.of copies the map into request headers; each key and value must be a valid
        // header string or building the request throws.
        final Request request = new Request.Builder().headers(Headers.of(headParams)).url(url).post(requestBody.build()).build();
        // These three fields are set only for logging: buildLogMessage prints the content type,
        // shows this label as the API, and prints the file list as the body.
        curRequest.setContentType("UPLOAD");
        curRequest.setBaseUrl("上传文件");
        curRequest.setBody(filePaths);
        curRequest.setCallback(callback);
        final Call mCall = client.newCall(request);
        // Registered before enqueue so that onFailure and onResponse, which may run at once on a
        // worker thread, can always find the request.
        activeRequests.put(mCall, curRequest);
        mCall.enqueue(new okhttp3.Callback()
        {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // A missing entry means cancelAll cleared the map; the result is then dropped
                // silently.
                RequestParams curRequest = activeRequests.get(call);
                if (curRequest == null) {
                    return;
                }
                logResponse(curRequest, e.getMessage());
                curRequest.setResponse(HttpRspBean.getFailBean("网络请求失败,请稍候重试!"));
                sendFailure(curRequest);
                // In the upload path the entry is removed only after the failure is posted; the
                // general async path removes it first.
                activeRequests.remove(call);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                RequestParams curRequest = activeRequests.get(call);
                if (curRequest == null) {
                    return;
                }
                // Only a 2xx status with a body is parsed; any other status is reported as a
                // generic network failure with the HTTP reason phrase logged.
                if (response.isSuccessful() && response.body() != null) {
                    String responseBody = "";
                    try {
                        // The body can be read only once, so the string is kept and used for both
                        // logging and parsing.
                        responseBody = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                        logResponse(curRequest, response.message());
                        curRequest.setResponse(HttpRspBean.getFailBean("网络请求失败"));
                        sendFailure(curRequest);
                        activeRequests.remove(call);
                        return;
                    }
                    logResponse(curRequest, responseBody);
                    HttpRspBean httpRspBean = parseResponse(responseBody);
                    curRequest.setResponse(httpRspBean);
                    // HTTP success is not enough: the parsed bean decides between onSuccess and
                    // onError, so a 200 reply with a failing business code reaches onError.
                    if (!httpRspBean.isSucced()) {
                        sendFailure(curRequest);
                    } else {
                        sendSuccess(curRequest);
                    }
                } else {
                    logResponse(curRequest, response.message());
                    curRequest.setResponse(HttpRspBean.getFailBean("网络请求失败"));
                    sendFailure(curRequest);
                }
                // Removed after every non-exceptional outcome so the map holds only calls still in
                // flight.
                activeRequests.remove(call);
            }
        });
    }

    /**
     * @param type       POST方式表单提交，GET请求
     */
    public void executeAsync(REQTYPE type, RequestParams curRequest, HttpCallback callback) {
        // The JSON body comes from getTag, headers from getParams and the form or query parameters
        // from getHeaders. A non-empty tag overrides type and always sends a JSON POST.
        final String jsonBody = curRequest.getTag();
        String url = curRequest.getCacheKey();
        final HashMap<String, String> headParams = curRequest.getParams();
        final HashMap<String, String> bodyParams = curRequest.getHeaders();
        final long connectTimeout = curRequest.getConnectTimeout();
        final long readTimeout = curRequest.getReadTimeout();
        final long writeTimeout = curRequest.getWriteTimeout();
        // Stored for the log line, which prints it before the API.
        curRequest.setContentType(type.name());
        // The callback travels on the RequestParams, which is what callbackHandler later reads.
        curRequest.setCallback(callback);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // The proxy is bypassed only for requests marked retryable; others use the system default.
        if (curRequest.isRetryable()) {
            clientBuilder.proxy(Proxy.NO_PROXY);
        }

        final OkHttpClient client = clientBuilder
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS).build();

        final Request.Builder requestBuilder = new Request.Builder().headers(Headers.of(headParams));

        Call mCall;
        // JSON takes priority over the form and query branches regardless of type.
        if (!TextUtils.isEmpty(jsonBody)) {
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBody);
            requestBuilder.url(url).post(body).build();
            mCall = client.newCall(requestBuilder.build());
        } else if (type == REQTYPE.POST) {
            FormBody.Builder formBody = new FormBody.Builder();
            // Each entry of the getHeaders map becomes a form field; an empty map yields an empty
            // form body.
            for (String key : bodyParams.keySet())
            {
                formBody.add(key, bodyParams.get(key));
            }
            requestBuilder.url(url).post(formBody.build());
            mCall = client.newCall(requestBuilder.build());
        } else {
            // Query parameters are appended as given. For {a=1, b=2} the builder holds
            // "?a=1&b=2&", and the trailing '&' is cut to give "?a=1&b=2". Order follows HashMap
            // iteration, and nothing checks whether the URL already has a '?'.
            if (bodyParams.keySet().size() > 0)
            {
                StringBuilder urlWithPars = new StringBuilder("?");
                for (String key : bodyParams.keySet())
                {
                    urlWithPars.append(key + "=" + bodyParams.get(key) + "&");
                }
                urlWithPars = new StringBuilder(urlWithPars.substring(0, urlWithPars.length() - 1));
                url += urlWithPars;
            }
            requestBuilder.url(url).get();
            mCall = client.newCall(requestBuilder.build());
        }
        // The stored URL now includes any query string, so logs and later readers of getCacheKey
        // see the exact address requested.
        curRequest.setCacheKey(url);//重置URL

        if (activeRequests == null)
        {
            activeRequests = new ConcurrentHashMap<>();
        }
        // Registered before enqueue so the callbacks can find the request.
        activeRequests.put(mCall, curRequest);
        mCall.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                RequestParams curRequest = activeRequests.get(call);
                if (curRequest == null) {
                    LogUtils.d("OkHttpImpl onFailure curRequest is null");
                    return;
                }
                // Removed before reporting, so cancelAll running during delivery cannot cancel a
                // call whose result is already being delivered.
                activeRequests.remove(call);
                logResponse(curRequest, e.getMessage());
                curRequest.setResponse(HttpRspBean.getFailBean("网络请求失败,请稍候重试!"));
                sendFailure(curRequest);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                RequestParams curRequest = activeRequests.get(call);
                if (curRequest == null) {
                    LogUtils.d("OkHttpImpl onResponse curRequest is null");
                    return;
                }
                activeRequests.remove(call);
                if (response.isSuccessful() && response.body() != null) {
                    // Starts empty so the parse below still has a string if the read succeeds with
                    // no content.
                    String responseBody = "";
                    try {
                        responseBody = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                        logResponse(curRequest, response.message());
                        curRequest.setResponse(HttpRspBean.getFailBean("网络请求失败"));
                        sendFailure(curRequest);
                        return;
                    }
                    logResponse(curRequest, responseBody);
                    HttpRspBean httpRspBean = parseResponse(responseBody);
                    // Passes the server's Set-Cookie header to the caller through the bean's
                    // extras; the value is null when the header is absent.
                    httpRspBean.putExtra("cookie", response.header("Set-Cookie"));
                    curRequest.setResponse(httpRspBean);
                    if (!httpRspBean.isSucced()) {
                        sendFailure(curRequest);
                    } else {
                        sendSuccess(curRequest);
                    }
                } else {
                    logResponse(curRequest, response.message());
                    curRequest.setResponse(HttpRspBean.getFailBean("网络请求失败"));
                    // Non-2xx replies never reach parseResponse, so the server's body is not
                    // passed on in this case.
                    sendFailure(curRequest);
                }
            }
        });
    }

    /**
     * 同步请求网络数据
     */
    public HttpRspBean executeSync(REQTYPE type, RequestParams curRequest) {
        // Blocking version of the same request building; it runs on the calling thread, so it must
        // not be called on the main thread. It is not tracked in activeRequests, takes no callback
        // and always bypasses the proxy.
        final String jsonBody = curRequest.getTag();
        String url = curRequest.getCacheKey();
        final HashMap<String, String> headers = curRequest.getParams();
        final HashMap<String, String> params = curRequest.getHeaders();
        final long connectTimeout = curRequest.getConnectTimeout();
        final long readTimeout = curRequest.getReadTimeout();
        final long writeTimeout = curRequest.getWriteTimeout();
        curRequest.setContentType(type.name());

        final OkHttpClient client = new OkHttpClient.Builder().proxy(Proxy.NO_PROXY)
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                .build();

        Call mCall;
        // Same field roles as the async path: getParams gives headers, getHeaders gives form or
        // query parameters, and a non-empty tag sends JSON.
        Request.Builder requestBuilder = new Request.Builder().headers(Headers.of(headers));
        if (!TextUtils.isEmpty(jsonBody)) {
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBody);
            requestBuilder.url(url).post(body).build();
            mCall = client.newCall(requestBuilder.build());
        } else if (type == REQTYPE.POST) {
            FormBody.Builder formBody = new FormBody.Builder();
            for (String key : params.keySet())
            {
                formBody.add(key, params.get(key));
            }
            requestBuilder.url(url).post(formBody.build());
            mCall = client.newCall(requestBuilder.build());
        } else {
            // Builds the query string exactly as the async GET branch does, but the final URL is
            // not written back to the request.
            if (params.keySet().size() > 0)
            {
                StringBuilder urlWithPars = new StringBuilder("?");
                for (String key : params.keySet())
                {
                    urlWithPars.append(key + "=" + params.get(key) + "&");
                }
                urlWithPars = new StringBuilder(urlWithPars.substring(0, urlWithPars.length() - 1));
                url += urlWithPars;
            }
            requestBuilder.url(url).get();
            mCall = client.newCall(requestBuilder.build());
        }

        HttpRspBean httpRspBean;
        try {
            // execute() blocks until the full response or an IOException, which is caught below.
            Response response = mCall.execute();
            // Returns null, not a failure bean, for a non-2xx status or a missing body, so callers
            // must check for null. Exceptions instead yield a failure bean.
            if (response.body() != null && response.isSuccessful()) {
                httpRspBean = parseResponse(response.body().string());
                // contentLength is read after the body was consumed and is -1 when the server sent
                // no length.
                httpRspBean.setRspLength(response.body().contentLength());
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            httpRspBean = HttpRspBean.getFailBean();
        }
        return httpRspBean;
    }

    /**
     * 开始下载任务
     */
    @Override
    public void startDownload(@NonNull Context context, @NonNull RequestParams request, final DownloadTaskCallback callback) {
        // Returns silently when there are no blocks, so the callback is never invoked for an empty
        // request.
        if (request.getBlocks().size() <= 0) {
            LogUtils.d("download task is null or size is 0");
            return;
        }
        TaskListener downloadTaskListener = null;
        // Without a callback the tasks are still queued and run, with a null listener.
        if (callback != null) {
            downloadTaskListener = new TaskListener() {
                @Override
                public void onTaskChanged(DownloadTask downloadTask) {
                    int status = downloadTask.getStatus();
                    if (status == StatusCodes.completed) {
                        LogUtils.d("task tag==>" + downloadTask.getTag() + " threadCount==>" + downloadTask.getThreadCount() + " 总耗时==>" + downloadTask.getElapsedTime());
                    } else {
                        LogUtils.d("downloadTask status ==> " + DownloadStatus.getStatusName(status));
                    }
                    // Progress (size, downloaded bytes, elapsed and longest block time) is
                    // reported for every task state except wait.
                    if (status != StatusCodes.wait) {
                        callback.onBlockProgress(downloadTask.getTag(), downloadTask.getFileSize(), downloadTask.getDownloaded(), downloadTask.getElapsedTime(), downloadTask.getMaxBlockTime());
                    }
                    // 状态值的含义与init中发送的广播一一对应
                    if (status == StatusCodes.wait) {
                        callback.onBlockError(downloadTask.getTag(), downloadTask.getUrl(), downloadTask.getFilePath());
                    } else if (status == StatusCodes.prepare) {
                        callback.onTaskStart(downloadTask.getTag());
                    } else if (status == StatusCodes.loading) {
                        // 不回调
                    } else if (status == StatusCodes.pause) {
                        callback.onTaskComplete(downloadTask.getTag());
                    } else if (status == StatusCodes.completed) {
                        callback.onBlockStateChanged(downloadTask.getTag(), downloadTask.getFilePath());
                    } else {
                        callback.onBlockPause(downloadTask.getTag(), downloadTask.getFilePath());
                    }
                }

                @Override
                public void onBlockChanged(DownloadTaskBlock downloadTaskBlock) {
                    int blockStatus = downloadTaskBlock.getBlockStatus();
                    // Per-byte loading updates are frequent, so only other block states are
                    // logged.
                    if (blockStatus != StatusCodes.loading) {
                        LogUtils.d("downloadTask block " + downloadTaskBlock.getBlockId() + " status ==> " + DownloadStatus.getStatusName(downloadTaskBlock.getBlockStatus()) + " blockSize==>" + downloadTaskBlock.getBlockSize() + " blockLocation==>" + downloadTaskBlock.getBlockLocation() + " blockUseTime==>" + downloadTaskBlock.getElapsedTime());
                    }
                    // Per-block events reach only callbacks that also implement DownloadCallback;
                    // plain DownloadTaskCallback users get task-level events only.
                    if (callback instanceof DownloadCallback) {
                        DownloadCallback blockCallback = (DownloadCallback) callback;
                        // Block progress is reported on every change, before the state-specific
                        // call.
                        blockCallback.onProgress(downloadTaskBlock.getTaskTag(), downloadTaskBlock.getBlockId(), downloadTaskBlock.getBlockSize(), downloadTaskBlock.getBlockLocation(), downloadTaskBlock.getElapsedTime());
                        if (blockStatus == StatusCodes.wait) {
                            blockCallback.onWait(downloadTaskBlock.getTaskTag(), downloadTaskBlock.getBlockId());
                        } else if (blockStatus == StatusCodes.prepare) {
                            blockCallback.onPrepare(downloadTaskBlock.getTaskTag(), downloadTaskBlock.getBlockId());
                        } else if (blockStatus == StatusCodes.pause) {
                            blockCallback.onPause(downloadTaskBlock.getTaskTag(), downloadTaskBlock.getBlockId());
                        } else if (blockStatus == StatusCodes.completed) {
                            blockCallback.onStateChanged(downloadTaskBlock.getTaskTag(), downloadTaskBlock.getBlockId());
                        } else if (blockStatus == StatusCodes.fail) {
                            blockCallback.onFail(downloadTaskBlock.getTaskTag(), downloadTaskBlock.getBlockId());
                        }
                    }
                }
            };
        }
        DownloadManager manager = DownloadManager.getInstance();
        // Each block field is reused for a task setting: blockId is the URL, location the task
        // tag, status the thread count, code the block index and type the start mode.
        for (int i = 0; i < request.getBlocks().size(); i++) {
            RequestParams.Block block = request.getBlocks().get(i);
            String url = block.blockId;
            String tag = block.location;
            int threadCount = block.status;
            int blockIndex = block.code;
            long type = block.type;
            // The save file is named by range inside the directory given by path.
            File saveFile = new File(block.path, block.range);
            // A type of 0 (pause) gets the stop mode and any other type the start mode.
            int taskMode = type == 0 ? TaskModes.stopMode : TaskModes.startMode;
            // Every task shares the one listener, which tells tasks apart by tag.
            manager.addTask(tag, url, saveFile, taskMode, threadCount, blockIndex, downloadTaskListener);
        }
        // Downloads start only after every block has been queued.
        manager.startDownloads(context);
    }

    /**
     * 开始下载
     */
    @Override
    public void init(@NonNull final Application application, @NonNull RequestParams request) {
        // Same setup as startDownload, but results are sent as app-wide broadcasts instead of
        // callbacks, so listeners need only register receivers for these actions.
        if (request == null || request.getBlocks().size() <= 0) {
            LogUtils.d("download task is null or size is 0");
            return;
        }
        // The listener keeps the Application so it can broadcast after the caller's screen is
        // gone.
        TaskListener downloadTaskListener = new TaskListener() {
            @Override
            public void onTaskChanged(DownloadTask downloadTask) {
                int status = downloadTask.getStatus();
                if (status == StatusCodes.completed) {
                    LogUtils.d("task tag==>" + downloadTask.getTag() + " threadCount==>" + downloadTask.getThreadCount() + " 总耗时==>" + downloadTask.getElapsedTime());
                } else {
                    LogUtils.d("downloadTask status ==> " + DownloadStatus.getStatusName(status));
                }
                // A progress broadcast is sent on every task change, including loading, before the
                // state-specific one.
                Intent intent = new Intent("DOWNLOAD_ACTION_LOADING");
                intent.putExtra("DOWNLOAD_TAG", downloadTask.getTag());
                intent.putExtra("DOWNLOAD_SIZE", downloadTask.getFileSize());
                intent.putExtra("DOWNLOAD_LOCATION", downloadTask.getDownloaded());
                intent.putExtra("DOWNLOAD_USER_TIME", downloadTask.getElapsedTime());
                intent.putExtra("DOWNLOAD_PARALLELTIME", downloadTask.getMaxBlockTime());
                application.sendBroadcast(intent);
                // Wait and prepare broadcasts also carry the URL and file path; pause, complete
                // and fail carry only the tag.
                if (status == StatusCodes.wait) {
                    Intent statusIntent = new Intent("DOWNLOAD_ACTION_WAIT");
                    statusIntent.putExtra("DOWNLOAD_TAG", downloadTask.getTag());
                    statusIntent.putExtra("DOWNLOAD_URL", downloadTask.getUrl());
                    statusIntent.putExtra("DOWNLOAD_FILEPATH", downloadTask.getFilePath());
                    application.sendBroadcast(statusIntent);
                } else if (status == StatusCodes.prepare) {
                    Intent statusIntent = new Intent("DOWNLOAD_ACTION_PREPARE");
                    statusIntent.putExtra("DOWNLOAD_TAG", downloadTask.getTag());
                    statusIntent.putExtra("DOWNLOAD_URL", downloadTask.getUrl());
                    statusIntent.putExtra("DOWNLOAD_FILEPATH", downloadTask.getFilePath());
                    application.sendBroadcast(statusIntent);
                } else if (status == StatusCodes.loading) {
                    // 不发送状态广播
                } else if (status == StatusCodes.pause) {
                    Intent statusIntent = new Intent("DOWNLOAD_ACTION_PAUSE");
                    statusIntent.putExtra("DOWNLOAD_TAG", downloadTask.getTag());
                    application.sendBroadcast(statusIntent);
                } else if (status == StatusCodes.completed) {
                    Intent statusIntent = new Intent("DOWNLOAD_ACTION_COMPLETE");
                    statusIntent.putExtra("DOWNLOAD_TAG", downloadTask.getTag());
                    application.sendBroadcast(statusIntent);
                } else {
                    // Any state not matched above, including fail, is broadcast as a failure.
                    Intent statusIntent = new Intent("DOWNLOAD_ACTION_FAIL");
                    statusIntent.putExtra("DOWNLOAD_TAG", downloadTask.getTag());
                    application.sendBroadcast(statusIntent);
                }
            }

            @Override
            public void onBlockChanged(DownloadTaskBlock downloadTaskBlock) {
                int blockStatus = downloadTaskBlock.getBlockStatus();
                if (blockStatus != StatusCodes.loading) {
                    LogUtils.d("downloadTask block " + downloadTaskBlock.getBlockId() + " status ==> " + DownloadStatus.getStatusName(downloadTaskBlock.getBlockStatus()) + " blockSize==>" + downloadTaskBlock.getBlockSize() + " blockLocation==>" + downloadTaskBlock.getBlockLocation() + " blockUseTime==>" + downloadTaskBlock.getElapsedTime());
                }
                // Block progress is broadcast on every block change, before the state-specific
                // block broadcast.
                Intent intent = new Intent("DOWNLOAD_ACTION_BLOCK_LOADING");
                intent.putExtra("DOWNLOAD_TASK_TAG", downloadTaskBlock.getTaskTag());
                intent.putExtra("DOWNLOAD_BLOCK_ID", downloadTaskBlock.getBlockId());
                intent.putExtra("DOWNLOAD_BLOCK_SIZE", downloadTaskBlock.getBlockSize());
                intent.putExtra("DOWNLOAD_BLOCK_LOCATION", downloadTaskBlock.getBlockLocation());
                intent.putExtra("DOWNLOAD_BLOCK_USER_TIME", downloadTaskBlock.getElapsedTime());
                application.sendBroadcast(intent);
                if (blockStatus == StatusCodes.wait) {
                    Intent statusIntent = new Intent("DOWNLOAD_ACTION_BLOCK_WAIT");
                    statusIntent.putExtra("DOWNLOAD_TASK_TAG", downloadTaskBlock.getTaskTag());
                    statusIntent.putExtra("DOWNLOAD_BLOCK_ID", downloadTaskBlock.getBlockId());
                    application.sendBroadcast(statusIntent);
                } else if (blockStatus == StatusCodes.prepare) {
                    Intent statusIntent = new Intent("DOWNLOAD_ACTION_BLOCK_PREPARE");
                    statusIntent.putExtra("DOWNLOAD_TASK_TAG", downloadTaskBlock.getTaskTag());
                    statusIntent.putExtra("DOWNLOAD_BLOCK_ID", downloadTaskBlock.getBlockId());
                    application.sendBroadcast(statusIntent);
                } else if (blockStatus == StatusCodes.loading) {
                    // 不发送状态广播
                } else if (blockStatus == StatusCodes.pause) {
                    Intent statusIntent = new Intent("DOWNLOAD_ACTION_BLOCK_PAUSE");
                    statusIntent.putExtra("DOWNLOAD_TASK_TAG", downloadTaskBlock.getTaskTag());
                    statusIntent.putExtra("DOWNLOAD_BLOCK_ID", downloadTaskBlock.getBlockId());
                    application.sendBroadcast(statusIntent);
                } else if (blockStatus == StatusCodes.completed) {
                    Intent statusIntent = new Intent("DOWNLOAD_ACTION_BLOCK_COMPLETE");
                    statusIntent.putExtra("DOWNLOAD_TASK_TAG", downloadTaskBlock.getTaskTag());
                    statusIntent.putExtra("DOWNLOAD_BLOCK_ID", downloadTaskBlock.getBlockId());
                    application.sendBroadcast(statusIntent);
                } else {
                    // Block states other than the listed ones are broadcast as failures.
                    Intent statusIntent = new Intent("DOWNLOAD_ACTION_BLOCK_FAIL");
                    statusIntent.putExtra("DOWNLOAD_TASK_TAG", downloadTaskBlock.getTaskTag());
                    statusIntent.putExtra("DOWNLOAD_BLOCK_ID", downloadTaskBlock.getBlockId());
                    application.sendBroadcast(statusIntent);
                }
            }
        };
        // Blocks are mapped to tasks exactly as in startDownload.
        DownloadManager manager = DownloadManager.getInstance();
        for (int i = 0; i < request.getBlocks().size(); i++) {
            RequestParams.Block block = request.getBlocks().get(i);
            String url = block.blockId;
            String tag = block.location;
            int threadCount = block.status;
            int blockIndex = block.code;
            long type = block.type;
            File saveFile = new File(block.path, block.range);
            // As in startDownload, blocks of type 0 are queued with the stop mode and all others
            // with the start mode.
            int taskMode = type == 0 ? TaskModes.stopMode : TaskModes.startMode;
            manager.addTask(tag, url, saveFile, taskMode, threadCount, blockIndex, downloadTaskListener);
        }
        // The Application context starts the downloads, so they do not depend on any activity's
        // lifetime.
        manager.startDownloads(application);
    }

}
