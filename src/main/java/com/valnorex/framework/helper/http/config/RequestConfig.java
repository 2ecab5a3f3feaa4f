package com.valnorex.framework.helper.http.config;

import android.text.TextUtils;

import com.valnorex.basiclib.utilcode.util.RegexUtils;
import com.valnorex.framework.helper.http.builder.FormRequestBuilder;
import com.valnorex.framework.helper.http.callback.ResponseHandler;

public class RequestConfig extends ConfigBase<FormRequestBuilder, ResponseHandler.RequestHook> {

    /**
     * Shared singleton whose options are replaced with a new builder on every call.
     */
    public static RequestConfig instance() {
        RequestConfig requestConfig = RequestConfig.RequestConfigHolder.instance;
        requestConfig.options = new FormRequestBuilder();
        return requestConfig;
    }


    private RequestConfig() {

    }

    /**
     * Only fills fields the builder left empty or false. Without a helper, nothing changes.
     */
    @Override
    public void apply(FormRequestBuilder requestBuilder) {
        if(helper==null) return;
        helper.applyHeaders(requestBuilder.getHeaders());
        if (TextUtils.isEmpty(requestBuilder.getUrl())) {
            requestBuilder.setUrl(helper.getUrl());
        }

        if (TextUtils.isEmpty(requestBuilder.getContentType())) {
            requestBuilder.setContentType(helper.getContentType());
        }

        if (!requestBuilder.isCache()) {
            requestBuilder.setCache(helper.isCache());
        }

        if (!requestBuilder.isAsync()) {
            requestBuilder.setAsync(helper.isAsync());
        }

        // The helper token is passed through resolve only when RegexUtils.isUrl is false. The base
        // URL is kept only when RegexUtils.isUrl is true, otherwise it becomes empty.
        if (TextUtils.isEmpty(requestBuilder.getBaseUrl())) {
            String url = helper.getBaseUrl();
            if (!RegexUtils.isUrl(url)) {
                url = this.resolve(url);
            }

            requestBuilder.setBaseUrl(RegexUtils.isUrl(url) ? url : "");
        }

        // Has to run after the base URL is filled in. The api is appended to it.
        if (requestBuilder.isAppendApi()) {
            requestBuilder.setBaseUrl(requestBuilder.getBaseUrl() + requestBuilder.getApi());
        }

    }

    private static final class RequestConfigHolder {
        private static final RequestConfig instance = new RequestConfig();

        private RequestConfigHolder() {
        }
    }
}
