/*
 * Builds DownloadBuilder objects with a DownloadConfig, adding a tag and a retry count to the base
 * settings.
 */
package com.valnorex.framework.helper.http.builder;

import com.valnorex.basiclib.utilcode.util.UUIDUtils;
import com.valnorex.framework.helper.http.DownloadBuilder;
import com.valnorex.framework.helper.http.config.DownloadConfig;

/**
 * tag starts from UUIDUtils.randomUUID() when the builder is created, and retryCount defaults to 2.
 */
public class StringRequestBuilder extends BaseRequestBuilder<DownloadBuilder, DownloadConfig, StringRequestBuilder> {


    private String tag = UUIDUtils.randomUUID();
    private int retryCount = 2;

    public StringRequestBuilder setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public StringRequestBuilder setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public String getTag() {
        return tag;
    }

    public int getRetryCount() {
        return retryCount;
    }

    @Override
    public StringRequestBuilder clone() {
        StringRequestBuilder res = null;
        try {
            // The shallow copy keeps the same tag, so a clone shares its tag until setTag() is
            // called on it.
            res = (StringRequestBuilder) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }
}
