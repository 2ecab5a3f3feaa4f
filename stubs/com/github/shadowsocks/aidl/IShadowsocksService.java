// Stand-in for the ShadowsocksR engine's IShadowsocksService (com.github.shadowsocks.aidl): the background
// service interface. Plain replacement; ShadowsocksEngine implements it in-process.
package com.github.shadowsocks.aidl;

import android.os.RemoteException;

public interface IShadowsocksService {

    /** Starts the profile with this id; -1 stops. */
    void use(int profileId) throws RemoteException;

    void registerCallback(IShadowsocksServiceCallback callback);

    void unregisterCallback(IShadowsocksServiceCallback callback);
}
