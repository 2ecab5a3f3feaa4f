/*
 * Holds the download defaults as a lazily created singleton. Each instance() call replaces its
 * options with a new StringRequestBuilder, so anything set on the earlier builder is lost and a
 * copy() made after it clones a blank builder.
 */
package com.valnorex.framework.helper.http.config;

import com.valnorex.framework.helper.http.builder.StringRequestBuilder;
import com.valnorex.framework.helper.http.callback.ResponseHandler;

public class DownloadConfig extends ConfigBase<StringRequestBuilder, ResponseHandler> {

    public static DownloadConfig instance() {
        DownloadConfig downloadConfig = DownloadConfig.DownloadConfigHolder.instance;
        downloadConfig.options = new StringRequestBuilder();
        return downloadConfig;
    }

    private DownloadConfig() {

    }

    @Override
    public void apply(StringRequestBuilder param) {

    }

    private static final class DownloadConfigHolder {
        private static final DownloadConfig instance = new DownloadConfig();

        private DownloadConfigHolder() {
        }
    }
}
