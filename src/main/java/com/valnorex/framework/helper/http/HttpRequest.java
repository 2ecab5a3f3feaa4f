/*
 * Builds one plain HTTP request from a cloned RequestConfig options builder and sends it through
 * HttpHelper.client(). create() sets the method and base URL. getResponse runs the request
 * synchronously and returns the response, while setCallback, execute and enqueue run it
 * asynchronously. Both paths build RequestParams the same way, let the config's helper merge
 * headers when one is set, and choose the client call by method: POST against any other.
 */
package com.valnorex.framework.helper.http;

import android.util.Log;

import androidx.annotation.NonNull;

import com.valnorex.basiclib.helper.JsonUtils;
import com.valnorex.basiclib.mvp.HttpRspBean;
import com.valnorex.basiclib.serviceimpl.http.CLSHttp;
import com.valnorex.basiclib.serviceimpl.http.RequestParams;
import com.valnorex.framework.helper.http.builder.FormRequestBuilder;
import com.valnorex.framework.helper.http.callback.ResponseProvider;
import com.valnorex.framework.helper.http.config.RequestConfig;

/**
 * Desc:非文件上传类请求
 */

public class HttpRequest extends RequestBase<RequestConfig, FormRequestBuilder> implements ResponseProvider, HttpHelper.PostConfigWrapper {

    private HttpRequest() {
    }


    public static HttpRequest create(@NonNull RequestBase.ReqType type, @NonNull String baseUrl) {
        HttpRequest request = new HttpRequest();
        request.requestConfig = RequestConfig.instance();
        // The copy is taken right after instance() resets the shared options, so every request
        // starts from a new builder.
        request.options = RequestConfig.instance().copy();
        request.options.setMethod(type);
        request.options.setBaseUrl(baseUrl);
        return request;
    }

    private RequestParams buildRequest() {
        Log.e("XYZ","url: "+options.getBaseUrl());
        return RequestParams.create()
                //设置缓存key
                .setCacheKey(options.getBaseUrl())
                .setBaseUrl(options.getApi())
                .setParams(options.getHeaders())
                .setHeaders(options.getParams())
                .setTag(options.getBody())
                .setWriteTimeout(options.getWriteTimeout())
                .setReadTimeout(options.getReadTimeout())
                .setConnectTimeout(options.getConnectTimeout())
                .setUrl(options.getUrl())
                //设置是否缓存
                .setCacheable(options.isCache())
                //设置是否异步
                .setAsync(options.isAsync())
                .setContentType(options.getContentType());
    }

    @Override
    public HttpRspBean getResponse() {
        return getResponse(null);
    }

    @Override
    public <R> HttpRspBean<R> getResponse(Class<R> cls) {
        RequestParams request = this.buildRequest();

        // The helper is optional. Without it the params and headers go out as built.
        if (requestConfig != null && requestConfig.getHelper() != null) {
            requestConfig.getHelper().mergeHeaders(request.getParams(), request.getHeaders());
        }

        HttpRspBean response;
        // POST uses executeSync, while GET and any other method use executeSyncRaw.
        if (this.options.getMethod() == RequestBase.ReqType.POST) {
            response = HttpHelper.client().executeSync(request);
        } else {
            response = HttpHelper.client().executeSyncRaw(request);
        }

        // With no class, or with Object.class, the data is returned as the client gave it.
        // Otherwise the data's toString() is parsed into cls and kept only when parsing gives a
        // non-null value, so a failed parse leaves the original data in place.
        if (cls != null && Object.class != cls) {
            Object value = JsonUtils.getValue(response.getData().toString(), cls);
            if (null != value) response.setData(value);
        }

        return response;
    }

    @Override
    public void setCallback(@NonNull CLSHttp.HttpCallback callback) {
        RequestParams request = this.buildRequest();
        // The method value is the callback's tag, handed back as the response's reqTag.
        request.setMethod(callback.getTag());

        if (requestConfig != null && requestConfig.getHelper() != null) {
            requestConfig.getHelper().mergeHeaders(request.getParams(), request.getHeaders());
        }

        // Same split as getResponse: executeAsyncTyped for POST and executeAsync otherwise.
        if (this.options.getMethod() == RequestBase.ReqType.POST) {
            HttpHelper.client().executeAsyncTyped(request, callback);
        } else {
            HttpHelper.client().executeAsync(request, callback);
        }
    }

    public FormRequestBuilder requestConfig() {
        return getOptions();
    }

    @Override
    public void execute(@NonNull CLSHttp.HttpCallback callback) {
        setCallback(callback);
    }

    public void enqueue(@NonNull CLSHttp.HttpCallback callback) {
        setCallback(callback);
    }
}
