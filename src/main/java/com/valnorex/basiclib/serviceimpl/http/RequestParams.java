/*
 * Mutable description of one HTTP request or download: URL, method, headers, parameters, body,
 * timeouts, cache and retry switches, backup URLs and download blocks, plus the callback and
 * response tied to it. Most setters return this so calls chain from create(), e.g.
 * RequestParams.create().setUrl(u).addParam("k", "v"); setResponse, setCallback and setEncoding
 * return void and end a chain.
 */
package com.valnorex.basiclib.serviceimpl.http;

import com.valnorex.basiclib.mvp.HttpRspBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RequestParams {

    protected String url = "";
    /**
     * The only String field left null by default; the others start as empty strings.
     */
    protected String encoding;
    protected boolean cacheable = false;
    protected boolean retryable = false;
    protected boolean async = false;
    protected String method = "";
    protected String contentType = "";
    protected String userAgent = "";
    protected String cacheKey = "";
    protected String filePath = "";
    protected String tag = "";
    protected String baseUrl = "";
    protected Object body;
    protected HashMap<String, String> headers = new HashMap<>();
    protected HashMap<String, String> params = new HashMap<>();
    /**
     * Defaults are 30 * 1000 = 30000 for connect and write and 60 * 1000 = 60000 for read.
     */
    protected long connectTimeout = 30 * 1000;
    protected long readTimeout = 60 * 1000;
    protected long writeTimeout = 30 * 1000;
    protected HttpRspBean response;
    protected CLSHttp.HttpCallback callback;

    /**
     * 20 is only the starting capacity of each list, not a limit.
     */
    protected List<String> backupUrls = new ArrayList<>(20);

    protected List<Block> blocks = new ArrayList<>(20);

    /**
     * Same as new RequestParams(); it lets a setter chain start in one expression.
     */
    public static RequestParams create() {
        return new RequestParams();
    }

    public void setResponse(HttpRspBean response) {
        this.response = response;
    }

    public RequestParams setBackupUrls(List<String> backupUrls) {
        // Stores the caller's list itself, so later changes to it show here, and a null argument
        // leaves getBackupUrls returning null.
        this.backupUrls = backupUrls;
        return this;
    }

    public RequestParams setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public String getFilePath() {
        return filePath;
    }

    public RequestParams setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    public List<String> getBackupUrls() {
        return backupUrls;
    }

    public RequestParams setContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    public CLSHttp.HttpCallback getCallback() {
        return callback;
    }

    public HttpRspBean getResponse() {
        return response;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public Object getBody() {
        return body;
    }

    public long getReadTimeout() {
        return readTimeout;
    }

    /**
     * Returns the live map, so changes made through it alter this request.
     */
    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getMethod() {
        return method;
    }

    public String getContentType() {
        return contentType;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public String getEncoding() {
        return encoding;
    }

    public long getWriteTimeout() {
        return writeTimeout;
    }

    public boolean isCacheable() {
        return cacheable;
    }

    public boolean isRetryable() {
        return retryable;
    }

    public boolean isAsync() {
        return async;
    }

    public void setCallback(CLSHttp.HttpCallback callback) {
        this.callback = callback;
    }

    public RequestParams setUrl(String url) {
        this.url = url;
        return this;
    }

    public RequestParams setAsync(boolean async) {
        this.async = async;
        return this;
    }

    public RequestParams setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    /**
     * Returns the live list, so callers can add blocks to it directly.
     */
    public List<Block> getBlocks() {
        return blocks;
    }

    public RequestParams setMethod(String method) {
        this.method = method;
        return this;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public RequestParams setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public RequestParams setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
        return this;
    }

    public RequestParams setRetryable(boolean retryable) {
        this.retryable = retryable;
        return this;
    }

    public RequestParams setWriteTimeout(long writeTimeout) {
        this.writeTimeout = writeTimeout;
        return this;
    }

    public RequestParams setBody(Object body) {
        this.body = body;
        return this;
    }

    /**
     * Replaces the map with the caller's instance; if null is passed, the next addHeader creates a
     * fresh map.
     */
    public RequestParams setHeaders(HashMap<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public RequestParams setTag(String tag) {
        this.tag = tag;
        return this;
    }

    /**
     * Adding an existing key overwrites its value, as HashMap.put does.
     */
    public RequestParams addHeader(String key, String value) {
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.put(key, value);
        return this;
    }

    public RequestParams addParam(String key, String value) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put(key, value);
        return this;
    }

    public RequestParams setReadTimeout(long readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    /**
     * Like setHeaders, this stores the given map by reference; addParam recreates the map if it
     * was set to null.
     */
    public RequestParams setParams(HashMap<String, String> params) {
        this.params = params;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public RequestParams setConnectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public RequestParams setBlocks(List blocks) {
        this.blocks = blocks;
        return this;
    }

    public String getTag() {
        return tag;
    }


    /**
     * One download segment with public mutable fields; status starts at 0x01, code at -1 and type
     * at 0, and blockId, location, path and range start empty.
     */
    public static class Block {
        public int status = 0x01;
        public int code = -1;
        public int type = 0;
        public String blockId = "";
        public String location = "";
        public String path = "";
        public String range = "";
    }

}
