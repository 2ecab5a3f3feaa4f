/*
 * MVP activity that routes every event call through one EventReceiver, created from this activity
 * in onCreate and unregistered in onDestroy. addEventReceiver, removeEventReceiver, sendIntent,
 * postEvent and registerEvents only delegate to it, so they work only between those two callbacks.
 * Before onCreate the field is still null.
 */
package com.valnorex.framework.view.activity.base;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;

import com.valnorex.basiclib.mvp.AbsMvpActivity;
import com.valnorex.basiclib.mvp.MvpPresenter;

import java.io.Serializable;

/**
 * note : 默认继承mvpactivity
 * mvp 模式
 * 事件接收
 */
public abstract class AbsComponeActivity<P extends MvpPresenter> extends AbsMvpActivity<P> implements EventHost {
    private EventReceiver eventReceiver;


    /**
     * A no-op by default; subclasses override it to react to the events they receive.
     */
    @Override
    public void onIntentEvent(String event, Intent intent) {
    }

    @Override
    public void addEventReceiver(String event, BroadcastReceiver receiver) {
        eventReceiver.addEventReceiver(event, receiver);
    }

    /**
     * Alias of addEventReceiver, so it has the same needs and the same effect.
     */
    public void listenEvent(String event, BroadcastReceiver receiver) {
        addEventReceiver(event, receiver);
    }

    @Override
    public void removeEventReceiver(String event) {
        eventReceiver.removeEventReceiver(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventReceiver = new EventReceiver(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventReceiver.unregister();
    }

    @Override
    public void sendIntent(Intent intent) {
        eventReceiver.sendIntent(intent);
    }

    @Override
    public void postEvent(String action, String key, Serializable serializable) {
        eventReceiver.postEvent(action, key, serializable);
    }

    @Override
    public void registerEvents(String... event) {
        eventReceiver.registerEvents(event);
    }
}
