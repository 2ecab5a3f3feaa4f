/*
 * Callback pair through which a finished HTTP call reports its HttpRspBean.
 */
package com.valnorex.basiclib.mvp;

public interface HttpResultListener {
    void onSuccess(HttpRspBean bean);
    void onError(HttpRspBean bean);
}
