/*
 * Static entry point that hands out request, upload, form, download and updater objects, and owns
 * the single CLSHttp client they all send through. The client is created on first use from
 * RequestConfig's client, or as an OkHttpImpl when that is null, and is then kept for the life of
 * the process.
 */
package com.valnorex.framework.helper.http;

import android.content.Context;

import androidx.annotation.NonNull;

import com.valnorex.basiclib.serviceimpl.http.CLSHttp;
import com.valnorex.framework.helper.http.builder.FormRequestBuilder;
import com.valnorex.framework.helper.http.config.DownloadConfig;
import com.valnorex.framework.helper.http.config.RequestConfig;
import com.valnorex.framework.helper.http.okhttp.OkHttpImpl;

public class HttpHelper {

    /**
     * What a built request offers the app: execute(callback) sends it (HttpRequest implements it).
     */
    public interface PostConfigWrapper {
        void execute(CLSHttp.HttpCallback callback);
    }

    /**
     * The client's store of pending requests: clear() cancels them.
     */
    public interface Store {
        void clear();
    }

    private static final HttpHelper instance = new HttpHelper();

    public static HttpHelper getInstance() {
        return instance;
    }

    public static Store getStore() {
        // Each clear() looks up the client again, so a store made before the client exists still
        // reaches it.
        return () -> client().cancelAll();
    }

    /**
     * A POST request's options, as HttpHelper.post().requestConfig() gives them.
     */
    public FormRequestBuilder newRequest() {
        return post().requestConfig();
    }

    public static DownloadBuilder download() {
        return DownloadBuilder.create();
    }

    public static HttpRequest get() {
        // requestConfig() first swaps the shared options for a new FormRequestBuilder, so this
        // base URL comes from that new builder and not from earlier edits.
        return HttpRequest.create(RequestBase.ReqType.GET, requestConfig().getOptions().getBaseUrl());
    }

    public static DownloadConfig downloadConfig() {
        return DownloadConfig.instance();
    }

    private static CLSHttp httpClient;

    /**
     * Synchronized so that concurrent first calls build only one client. A client set on
     * RequestConfig after this point is never picked up.
     */
    public static synchronized CLSHttp client() {
        if (httpClient == null) {
            //http客户端设置空则使用默认的
            httpClient = requestConfig().getHttpClient();
            if (httpClient == null) httpClient = new OkHttpImpl();
        }

        return httpClient;
    }

    public static RequestConfig requestConfig() {
        return RequestConfig.instance();
    }

    public static HttpRequest post() {
        return HttpRequest.create(RequestBase.ReqType.POST, requestConfig().getOptions().getBaseUrl());
    }

    public static UploadRequest upload() {
        return UploadRequest.create(requestConfig().getOptions().getBaseUrl());
    }

    public static FormRequest form() {
        return new FormRequest();
    }

    public static AppUpdater updater(@NonNull Context context) {
        return AppUpdater.create(context);
    }
}
