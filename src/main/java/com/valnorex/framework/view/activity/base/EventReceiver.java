/*
 * Bridges a context, held only weakly, to LocalBroadcastManager. Each action is registered with
 * this receiver once and tracked in filter. An incoming broadcast goes to the receiver mapped to
 * its action, or else to the context's onIntentEvent when that context is an EventHost. Sending
 * uses the same manager, and unregister drops all registrations so actions can be added again.
 */
package com.valnorex.framework.view.activity.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class EventReceiver extends BroadcastReceiver implements EventHost {
    private IntentFilter filter;
    private WeakReference<Context> mContext;
    private Map<String, BroadcastReceiver> receivers;

    /**
     * Does nothing. onReceive routes unmapped events to the context's onIntentEvent, not to this
     * object.
     */
    @Override
    public void onIntentEvent(String action, Intent intent) {
    }

    public EventReceiver(Context context) {
        this.mContext = new WeakReference<>(context);
        init(context);
    }

    private void init(Context context) {
        this.receivers = new HashMap<>();
        this.filter = new IntentFilter();
        this.mContext = new WeakReference<>(context);
    }

    @Override
    public void addEventReceiver(String action, BroadcastReceiver broadcastReceiver) {
        // The filter holds every action registered so far; a new action is registered on its own,
        // so no action is registered twice.
        if (!this.filter.hasAction(action)) {
            this.filter.addAction(action);
            LocalBroadcastManager.getInstance(this.mContext.get()).registerReceiver(this, new IntentFilter(action));
        }
        // The mapping is replaced per action, so only the latest receiver for an action gets its
        // events.
        this.receivers.put(action, broadcastReceiver);
    }

    @Override
    public void registerEvents(String... actions) {
        if (this.filter == null) {
            this.filter = new IntentFilter();
        }
        // Only actions not seen before go into the new registration. If every action was already
        // known, the receiver is registered with an empty filter, which matches no broadcast.
        IntentFilter added = new IntentFilter();
        for (String action : actions) {
            if (!this.filter.hasAction(action)) {
                this.filter.addAction(action);
                added.addAction(action);
            }
        }
        LocalBroadcastManager.getInstance(this.mContext.get()).registerReceiver(this, added);
    }

    @Override
    public void removeEventReceiver(String action) {
        // The action stays registered, so its later events go to the context's onIntentEvent
        // instead.
        this.receivers.remove(action);
    }

    @Override
    public void sendIntent(Intent intent) {
        LocalBroadcastManager.getInstance(this.mContext.get()).sendBroadcast(intent);
    }

    @Override
    public void postEvent(String action, String key, Serializable serializable) {
        Intent intent = new Intent(action);
        intent.putExtra(key, serializable);
        LocalBroadcastManager.getInstance(this.mContext.get()).sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Map<String, BroadcastReceiver> map = this.receivers;
        if (map == null || !map.containsKey(intent.getAction())) {
            // no dedicated receiver: let the owning context handle the event
            Context hostContext = this.mContext.get();
            if (hostContext instanceof EventHost) {
                ((EventHost) hostContext).onIntentEvent(intent.getAction(), intent);
                return;
            }
            return;
        }
        this.receivers.get(intent.getAction()).onReceive(context, intent);
    }

    public void unregister() {
        try {
            LocalBroadcastManager.getInstance(this.mContext.get()).unregisterReceiver(this);
            // nothing is registered now, so the actions are registered again when added again
            this.filter = new IntentFilter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
