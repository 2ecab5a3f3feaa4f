/*
 * Base that pairs a request configuration with an options builder, and lists the request kinds
 * POST, GET and UPLOAD.
 */
package com.valnorex.framework.helper.http;

import com.valnorex.framework.helper.http.builder.BaseRequestBuilder;
import com.valnorex.framework.helper.http.config.ConfigBase;

public abstract class RequestBase<C extends ConfigBase, P extends BaseRequestBuilder> {
    /**
     * 请求配置
     */
    protected C requestConfig;
    /**
     * 回调助手
     */
    protected P options;

    public C getRequestConfig() {
        return requestConfig;
    }

    public P getOptions() {
        // Links the builder back to this request before returning it; options must already be
        // assigned.
        options.setRequest(this);
        return options;
    }

    /**
     * 请求类型
     */
    public enum ReqType {
        /**
         * post请求
         */
        POST,
        /**
         * get请求
         */
        GET,
        /**
         * upload请求
         */
        UPLOAD
    }
}
