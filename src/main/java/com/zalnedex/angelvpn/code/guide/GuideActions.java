/*
 * Declares the two startup requests, activation and config loading, that both GuidePresenter and
 * GuideModel implement.
 */
package com.zalnedex.angelvpn.code.guide;

public interface GuideActions {
    /**
     * 激活
     */
    void activate();

    /**
     * 获取App配置信息
     */
    void loadAppConfig();

}
