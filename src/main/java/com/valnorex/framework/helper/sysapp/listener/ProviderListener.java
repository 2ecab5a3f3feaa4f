package com.valnorex.framework.helper.sysapp.listener;

/**
 * note : 提供者监听
 */

public abstract class ProviderListener extends MessageListener {


    /**
     * 提供者事件
     *
     * @param event
     */
    public abstract void onProviderEvent(String event);

}
