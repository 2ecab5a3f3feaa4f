/*
 * Builds HttpRequest objects with a RequestConfig and adds a url, a method (POST by default), a
 * content type, cache and async flags, form params and a body to the base settings. Values passed
 * to putParam, replaceParam and setBody go through JsonUtils.toJsonString, while setParams and
 * addParams copy the strings as given. The url(), api() and path() aliases all route to setApi().
 * clone() extends the base copy with a separate params map, and build() is execute(), so it needs
 * setRequest() to have been called first.
 */
package com.valnorex.framework.helper.http.builder;

import com.valnorex.basiclib.helper.JsonUtils;
import com.valnorex.framework.helper.http.HttpRequest;
import com.valnorex.framework.helper.http.RequestBase;
import com.valnorex.framework.helper.http.config.RequestConfig;

import java.util.HashMap;
import java.util.Map;

public class FormRequestBuilder extends BaseRequestBuilder<HttpRequest, RequestConfig, FormRequestBuilder> {
    private boolean cache = false;
    private boolean async = false;
    private String url = "";

    public FormRequestBuilder setCache(boolean cache) {
        this.cache = cache;
        return this;
    }

    public FormRequestBuilder setAsync(boolean async) {
        this.async = async;
        return this;
    }

    /**
     * Sets the url field read by getUrl(); url(String) sets the api instead and leaves this field
     * untouched.
     */
    public FormRequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public FormRequestBuilder setContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }


    private String contentType = "";
    private HashMap<String, String> params = new HashMap<>();

    public String getBody() {
        return body;
    }

    private String body = "";

    public String getUrl() {
        return url;
    }

    /**
     * Returns the live map, so changes through it alter this builder's params.
     */
    public HashMap<String, String> getParams() {
        return params;
    }

    public String getContentType() {
        return contentType;
    }

    public RequestBase.ReqType getMethod() {
        return method;
    }

    private RequestBase.ReqType method = RequestBase.ReqType.POST;

    public boolean isCache() {
        return cache;
    }

    public boolean isAsync() {
        return async;
    }


    public FormRequestBuilder setMethod(RequestBase.ReqType method) {
        this.method = method;
        return this;
    }

    /**
     * Clears first and then copies the entries, so a later change to the caller's map does not
     * reach the builder.
     */
    public FormRequestBuilder setParams(HashMap<String, String> params) {
        this.params.clear();
        this.params.putAll(params);
        return this;
    }


    @Override
    public FormRequestBuilder clone() {
        FormRequestBuilder res = null;
        try {
            res = (FormRequestBuilder) super.clone();
            // super.clone() already gave the copy its own headers and copied the scalar fields, so
            // only params still needs a fresh map here.
            res.params = (HashMap<String, String>) this.params.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Leaves exactly one param: params {a, b} followed by replaceParam("c", v) becomes {c}.
     */
    public FormRequestBuilder replaceParam(String key, Object value) {
        this.params.clear();
        this.params.put(key, JsonUtils.toJsonString(value));
        return this;
    }

    public FormRequestBuilder setBody(Object body) {
        this.body = JsonUtils.toJsonString(body);
        return this;
    }


    public FormRequestBuilder addParams(Map<String, String> params) {
        this.params.putAll(params);
        return this;
    }

    public FormRequestBuilder putParam(String key, Object value) {
        this.params.put(key, JsonUtils.toJsonString(value));
        return this;
    }

    /**
     * url, api and path give the api appended to the base url, param and addParam a form param,
     * build the request.
     */
    public FormRequestBuilder url(String api) {
        return setApi(api);
    }

    public FormRequestBuilder api(String api) {
        return setApi(api);
    }

    public FormRequestBuilder path(String api) {
        return setApi(api);
    }

    public FormRequestBuilder param(String key, Object value) {
        return putParam(key, value);
    }

    public FormRequestBuilder addParam(String key, Object value) {
        return putParam(key, value);
    }

    public HttpRequest build() {
        // Calls execute(), which throws if setRequest() has not supplied a request yet.
        return execute();
    }
}
