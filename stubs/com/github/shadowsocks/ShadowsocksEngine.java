// Part of the ShadowsocksR engine stand-in (com.github.shadowsocks): the in-process background service behind
// ServiceBoundContext.bgService, one per ShadowsocksApplication. It reports 1 connecting then 2 connected for use(id), and 3 stopping then
// 4 stopped for use(-1), to the registered callbacks. No proxy runs and no traffic passes.
package com.github.shadowsocks;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.github.shadowsocks.aidl.IShadowsocksService;
import com.github.shadowsocks.aidl.IShadowsocksServiceCallback;
import com.github.shadowsocks.database.Profile;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps one active profile under the instance lock: use(id) stops the previous one (3, 4), reports
 * 1, and posts 2 to the main thread, sent only if that profile is still active; an unknown id only
 * reports 4.
 */
final class ShadowsocksEngine implements IShadowsocksService {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<IShadowsocksServiceCallback> callbacks = new CopyOnWriteArrayList<>();
    private Profile active;

    @Override
    public synchronized void use(int profileId) {
        if (profileId < 0) {
            stop();
            return;
        }
        final Profile profile = ShadowsocksApplication.app.profileManager.getProfile(profileId);
        if (profile == null) {
            report(4, null, "no profile " + profileId);
            return;
        }
        stop();
        active = profile;
        report(1, profile.name, null);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (ShadowsocksEngine.this) {
                    if (active == profile) {
                        report(2, profile.name, null);
                    }
                }
            }
        });
    }

    synchronized void stop() {
        if (active == null) {
            return;
        }
        String name = active.name;
        active = null;
        report(3, name, null);
        report(4, name, null);
    }

    @Override
    public void registerCallback(IShadowsocksServiceCallback callback) {
        callbacks.addIfAbsent(callback);
    }

    @Override
    public void unregisterCallback(IShadowsocksServiceCallback callback) {
        callbacks.remove(callback);
    }

    private void report(int state, String profileName, String msg) {
        for (IShadowsocksServiceCallback callback : callbacks) {
            try {
                callback.stateChanged(state, profileName, msg);
            } catch (RemoteException e) {
                Log.w("ShadowsocksEngine", "callback failed", e);
            }
        }
    }
}
