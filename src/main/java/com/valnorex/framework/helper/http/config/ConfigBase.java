/*
 * Base for the request configs, holding a default options builder, an optional custom client and
 * an optional helper. copy() clones the options for one request, getOptions() hands out the shared
 * builder after pointing it back at this config, and resolve() lets the helper rewrite a URL.
 */
package com.valnorex.framework.helper.http.config;

import android.text.TextUtils;

import com.valnorex.basiclib.serviceimpl.http.CLSHttp;
import com.valnorex.framework.helper.http.builder.BaseRequestBuilder;
import com.valnorex.framework.helper.http.callback.ResponseHandler;

/**
 * Desc:http请求参数基础配置
 */


public abstract class ConfigBase<P extends BaseRequestBuilder, I extends ResponseHandler> {
    protected P options;
    protected CLSHttp httpClient;
    protected I helper;

    public P copy() {
        return (P) this.options.clone();
    }

    public I getHelper() {
        return helper;
    }

    public CLSHttp getHttpClient() {
        return httpClient;
    }

    public P getOptions() {
        options.setConfig(this);
        return options;
    }

    public void setHelper(I helper) {
        this.helper = helper;
    }

    public abstract void apply(P params);

    public String resolve(String url) {
        if (!TextUtils.isEmpty(url) && helper != null) {
            return helper.transform(url);
        }

        return url;
    }

    /**
     * Takes effect only before HttpHelper.client() first runs, since that method caches the first
     * client it finds.
     */
    public ConfigBase setHttpClient(CLSHttp httpClient) {
        this.httpClient = httpClient;
        return this;
    }
}
