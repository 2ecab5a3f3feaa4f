/*
 * Holds the upload defaults as a singleton whose options are replaced with a new
 * ListRequestBuilder on each instance() call. apply fills in an upload builder from the helper.
 */
package com.valnorex.framework.helper.http.config;

import android.text.TextUtils;

import com.valnorex.basiclib.utilcode.util.RegexUtils;
import com.valnorex.framework.helper.http.builder.ListRequestBuilder;
import com.valnorex.framework.helper.http.callback.ResponseHandler;

public class UploadConfig extends ConfigBase<ListRequestBuilder, ResponseHandler> {
    public static UploadConfig instance() {
        UploadConfig uploadConfig = UploadConfig.UploadConfigHolder.instance;
        uploadConfig.options = new ListRequestBuilder();
        return uploadConfig;
    }

    private UploadConfig() {
    }

    @Override
    public void apply(ListRequestBuilder requestBuilder) {
        // Without a helper the builder is left as it is.
        if (this.helper != null) {
            this.helper.applyHeaders(requestBuilder.getHeaders());
            // A base URL that is already set is kept. Otherwise the helper's value is used as it
            // is if RegexUtils.isUrl accepts it, or else passed through resolve. If the result
            // still isn't a URL, the base URL becomes an empty string.
            if (TextUtils.isEmpty(requestBuilder.getBaseUrl())) {
                String url = this.helper.getBaseUrl();
                if (!RegexUtils.isUrl(url)) {
                    url = this.resolve(url);
                }

                requestBuilder.setBaseUrl(RegexUtils.isUrl(url) ? url : "");
            }

            // Runs after the base URL default so the api is appended to the final value.
            if (requestBuilder.isAppendApi()) {
                requestBuilder.setBaseUrl(requestBuilder.getBaseUrl() + requestBuilder.getApi());
            }

        }
    }

    private static final class UploadConfigHolder {
        private static final UploadConfig instance = new UploadConfig();

        private UploadConfigHolder() {
        }
    }
}
