package com.valnorex.framework.helper.sysapp.listener;

/**
 * 动作监听，用于传递动作开始，动作结束
 */

public abstract class ActionListener {
    /**
     * 开始
     *
     * @param event
     */
    public abstract void onStart(String event);

    /**
     * 结束
     *
     * @param event
     */
    public abstract void onStop(String event);
}
