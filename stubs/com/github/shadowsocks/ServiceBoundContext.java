// Stand-in for the ShadowsocksR engine's ServiceBoundContext (com.github.shadowsocks): a Context that attaches
// to the background service. Plain replacement: the service is the in-process ShadowsocksEngine, attached at
// once and announced through onServiceConnected on the main thread. It never dies, so binderDied and
// onServiceDisconnected are hooks only.
package com.github.shadowsocks;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

import com.github.shadowsocks.aidl.IShadowsocksService;
import com.github.shadowsocks.aidl.IShadowsocksServiceCallback;

public class ServiceBoundContext extends ContextWrapper {

    public IShadowsocksService bgService;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IShadowsocksServiceCallback.Stub callback;
    private boolean callbackRegistered;

    public ServiceBoundContext(Context base) {
        super(base);
    }

    public void binderDied() {
    }

    protected void onServiceConnected() {
    }

    protected void onServiceDisconnected() {
    }

    public void attachService(IShadowsocksServiceCallback.Stub callback) {
        this.callback = callback;
        attachService();
    }

    public void attachService() {
        if (bgService != null) {
            return;
        }
        final IShadowsocksService service = ShadowsocksApplication.app.engine;
        bgService = service;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (bgService == service) {
                    onServiceConnected();
                }
            }
        });
    }

    public void detachService() {
        unregisterCallback();
        bgService = null;
    }

    public void registerCallback() {
        if (bgService != null && callback != null && !callbackRegistered) {
            bgService.registerCallback(callback);
            callbackRegistered = true;
        }
    }

    public void unregisterCallback() {
        if (bgService != null && callback != null && callbackRegistered) {
            bgService.unregisterCallback(callback);
        }
        callbackRegistered = false;
    }
}
