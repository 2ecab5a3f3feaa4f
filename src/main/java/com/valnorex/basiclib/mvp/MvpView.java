/*
 * Callbacks a screen implements so its presenter can show loading and deliver results.
 */
package com.valnorex.basiclib.mvp;

public interface MvpView {
    /**初始化View层*/
    void initView();
    /**Model回调成功*/
    void onSuccess(HttpRspBean bean);
    /**Model回调失败*/
    void onError(HttpRspBean bean);
    /**显示加载状态*/
    void showLoading();
    /**隐藏加载状态*/
    void hideLoading();
}
