package com.valnorex.framework.helper.sysapp.listener;

/**
 * Callback base for plain messages and coded results; location and provider listeners extend it.
 */
public abstract class MessageListener {
    /**
     * 消息 通知消息回调外部
     *
     * @param message
     */
    public abstract void onMessage(String message);

    /**
     * 结果回调
     *
     * @param code    响应码
     * @param message 消息
     */
    public abstract void onResult(int code, String message);
}
