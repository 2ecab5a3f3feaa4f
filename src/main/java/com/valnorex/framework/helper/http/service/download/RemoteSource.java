/*
 * Contract for reading a remote file's total length and opening a stream over one of its byte
 * ranges.
 */
package com.valnorex.framework.helper.http.service.download;

import java.io.InputStream;

public interface RemoteSource {
    long getContentLength(String url);

    /**
     * In OkHttpSource, endOffset is inclusive and null means the range could not be opened.
     */
    InputStream openStream(String url, long startOffset, long endOffset);
}
