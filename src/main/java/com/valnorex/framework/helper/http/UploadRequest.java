/*
 * Sends the files listed in a cloned UploadConfig options builder as one asynchronous request
 * through HttpHelper.client(). create() fixes the base URL, and setCallback builds the
 * RequestParams and sends them with executeAsyncRaw.
 */
package com.valnorex.framework.helper.http;

import androidx.annotation.NonNull;

import com.valnorex.basiclib.serviceimpl.http.CLSHttp;
import com.valnorex.basiclib.serviceimpl.http.RequestParams;
import com.valnorex.basiclib.utilcode.util.LogUtils;
import com.valnorex.framework.helper.http.builder.ListRequestBuilder;
import com.valnorex.framework.helper.http.callback.ErrorCallback;
import com.valnorex.framework.helper.http.config.UploadConfig;

public class UploadRequest extends RequestBase<UploadConfig, ListRequestBuilder> implements ErrorCallback {
    private UploadRequest() {
    }

    public static UploadRequest create(@NonNull String baseUrl) {
        UploadRequest uploadRequest = new UploadRequest();
        uploadRequest.requestConfig = UploadConfig.instance();
        uploadRequest.options = UploadConfig.instance().copy();
        uploadRequest.options.setBaseUrl(baseUrl);
        return uploadRequest;
    }

    @Override
    public void setCallback(@NonNull CLSHttp.HttpCallback callback) {
        // With no files nothing is sent and the callback is never called, so the caller gets no
        // result at all for an empty list.
        if (options.getValues().isEmpty()) {
            LogUtils.d("RequestBase 上传的文件数为空");
        } else {
            // The file paths from getValues go into the request's backup URL list. Here the base
            // URL is used only as the cache key.
            RequestParams request = RequestParams.create()
                    //设置缓存key
                    .setCacheKey(options.getBaseUrl())
                    .setParams(options.getHeaders())
                    //设置请求文件地址数组
                    .setBackupUrls(options.getValues())
                    //设置连接超时
                    .setConnectTimeout(options.getConnectTimeout())
                    //设置读取超时
                    .setReadTimeout(options.getReadTimeout())
                    //设置写入超时
                    .setWriteTimeout(options.getWriteTimeout());
            HttpHelper.client().executeAsyncRaw(request, callback);
        }
    }
}
