/*
 * Collects the settings for one HTTP request (base url, api path with an append flag, timeouts and
 * a header map) and hands them to a request object. Every setter returns the builder cast to the
 * self type R, so a subclass chain keeps its own type. execute() needs setRequest() first: it
 * passes the builder to the request's config through apply() and returns that request. clone()
 * gives the copy its own header map, while config and request stay shared.
 */
package com.valnorex.framework.helper.http.builder;

import com.valnorex.basiclib.helper.JsonUtils;
import com.valnorex.framework.helper.http.RequestBase;
import com.valnorex.framework.helper.http.config.ConfigBase;

import java.util.HashMap;

/**
 * Subclasses pass themselves as R, so a chained call such as FormRequestBuilder.setApi(...)
 * returns a FormRequestBuilder.
 */
public class BaseRequestBuilder<T extends RequestBase, C extends ConfigBase, R extends BaseRequestBuilder> implements Cloneable {


    protected C config;

    /**
     * Stays null until setRequest() is called, and execute() dereferences it without a check.
     */
    private T request;
    private String baseUrl = "";

    public C getConfig() {
        return config;
    }

    // hands this builder's settings to the request's config before returning the request
    public T execute() {
        this.request.getRequestConfig().apply(this);
        // Returns the instance given to setRequest(), so repeated calls yield the same object.
        return this.request;
    }

    /**
     * Changed only by the two-argument setApi(); setApi(api) always resets it to true.
     */
    private boolean appendApi = true;

    public R setWriteTimeout(long writeTimeout) {
        this.writeTimeout = writeTimeout;
        return (R) this;
    }

    @Override
    public Object clone() {
        Object res = null;
        try {
            BaseRequestBuilder copy = (BaseRequestBuilder) super.clone();
            // the copy gets its own header map instead of sharing this one
            copy.headers = (HashMap<String, String>) this.headers.clone();
            res = copy;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;

    }


    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public String getApi() {
        return api;
    }

    public long getReadTimeout() {
        return readTimeout;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public long getWriteTimeout() {
        return writeTimeout;
    }

    public boolean isAppendApi() {
        return appendApi;
    }

    public void setRequest(T request) {
        this.request = request;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public void setConfig(C config) {
        this.config = config;
    }


    private String api = "";
    /**
     * Defaults in one unit: connect 5000, read 60 * 1000 = 60000, write 30 * 1000 = 30000.
     */
    private long connectTimeout = 5000;
    private long readTimeout = 60 * 1000;
    private long writeTimeout = 30 * 1000;
    private HashMap<String, String> headers = new HashMap<>();

    public R setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return (R) this;
    }

    public R setConnectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
        return (R) this;
    }

    public R setReadTimeout(long readTimeout) {
        this.readTimeout = readTimeout;
        return (R) this;
    }


    /**
     * api is stored as given; an empty api with appendApi true is not rejected here.
     */
    public R setApi(String api, boolean appendApi) {
        this.appendApi = appendApi;
        this.api = api;
        return (R) this;
    }

    /**
     * Drops every existing header first, so headers {a, b} followed by replaceHeader("c", v)
     * leaves only c.
     */
    public R replaceHeader(String key, Object value) {
        this.headers.clear();
        this.headers.put(key, JsonUtils.toJsonString(value));
        return (R) this;
    }

    public R setApi(String api) {
        return setApi(api, true);
    }

    public R replaceHeaders(HashMap<String, String> headers) {
        this.headers.clear();
        this.headers.putAll(headers);
        return (R) this;
    }

    /**
     * Keys already present are overwritten by the incoming values.
     */
    public R addHeaders(HashMap<String, String> headers) {
        this.headers.putAll(headers);
        return (R) this;
    }

    public R addHeader(String key, Object value) {
        this.headers.put(key, JsonUtils.toJsonString(value));
        return (R) this;
    }
}
