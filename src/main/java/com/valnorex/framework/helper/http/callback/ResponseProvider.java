/*
 * Supplies a response as an HttpRspBean, either untyped or typed by the given class, and accepts a
 * CLSHttp.HttpCallback marked @NonNull.
 */
package com.valnorex.framework.helper.http.callback;

import androidx.annotation.NonNull;

import com.valnorex.basiclib.mvp.HttpRspBean;
import com.valnorex.basiclib.serviceimpl.http.CLSHttp;

public interface ResponseProvider {
    public HttpRspBean getResponse();
    public <R> HttpRspBean<R> getResponse(Class<R> cls);

    public void setCallback(@NonNull CLSHttp.HttpCallback callback);


}
