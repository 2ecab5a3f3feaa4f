/*
 * Forwards addEventReceiver, removeEventReceiver, registerEvents, sendIntent and both postEvent
 * forms to a single EventReceiver field. Every one of them therefore needs onCreate to have run
 * first, or the field is null.
 */
package com.valnorex.framework.view.activity.base;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.valnorex.basiclib.mvp.AbsMvpFragment;
import com.valnorex.basiclib.mvp.MvpPresenter;

import java.io.Serializable;

/**
 * Fragment form of the event host; the receiver is made in onCreate, before onCreateView runs the
 * page's initView, and unregistered in onDestroyView.
 */
public abstract class AbsComponeFragment<P extends MvpPresenter> extends AbsMvpFragment<P>
        implements EventHost {
    private EventReceiver eventReceiver;

    /**
     * A no-op by default; subclasses override it to handle delivered events.
     */
    @Override
    public void onIntentEvent(String event, Intent intent) {
    }

    @Override
    public void addEventReceiver(String event, BroadcastReceiver receiver) {
        eventReceiver.addEventReceiver(event, receiver);
    }

    @Override
    public void removeEventReceiver(String event) {
        eventReceiver.removeEventReceiver(event);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getContext is the attached host here, because onCreate runs after the fragment is
        // attached.
        eventReceiver = new EventReceiver(getContext());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered with the view; a new view's addEventReceiver registers it again.
        eventReceiver.unregister();
    }

    /**
     * Sends a bare Intent that carries only the action and no extras, through the same path as
     * sendIntent.
     */
    public void postEvent(String event) {
        eventReceiver.sendIntent(new Intent(event));
    }

    @Override
    public void registerEvents(String... event) {
        eventReceiver.registerEvents(event);
    }

    @Override
    public void sendIntent(Intent intent) {
        eventReceiver.sendIntent(intent);
    }

    @Override
    public void postEvent(String action, String key, Serializable serializable) {
        eventReceiver.postEvent(action, key, serializable);
    }
}
