/*
 * Callback with start and finish hooks, plus onData, which receives a
 * CLSHttp.DownloadTaskCallback.
 */
package com.valnorex.framework.helper.http.callback;

import com.valnorex.basiclib.serviceimpl.http.CLSHttp;

public interface HttpCallback {
    public void onData(CLSHttp.DownloadTaskCallback callback);
    public void onStart();
    public void onFinish();
}
