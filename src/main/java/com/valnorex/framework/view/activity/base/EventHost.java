/*
 * Contract for sending and receiving local broadcast events by action string. EventReceiver
 * implements it and passes events with no mapped receiver to a context that implements it.
 */
package com.valnorex.framework.view.activity.base;

import android.content.BroadcastReceiver;
import android.content.Intent;

import java.io.Serializable;

public interface EventHost {
    void addEventReceiver(String action, BroadcastReceiver broadcastReceiver);

    void onIntentEvent(String action, Intent intent);

    void postEvent(String action, String key, Serializable serializable);

    void registerEvents(String... actions);

    void removeEventReceiver(String action);

    void sendIntent(Intent intent);
}
