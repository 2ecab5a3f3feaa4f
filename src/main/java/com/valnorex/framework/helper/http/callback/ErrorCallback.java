/*
 * Lets an object receive a CLSHttp.HttpCallback, which @NonNull marks as not null.
 */
package com.valnorex.framework.helper.http.callback;

import androidx.annotation.NonNull;

import com.valnorex.basiclib.serviceimpl.http.CLSHttp;

public interface ErrorCallback {
    public void setCallback(@NonNull CLSHttp.HttpCallback callback);
}
