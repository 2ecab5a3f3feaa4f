// Stand-in for the ShadowsocksR engine's IShadowsocksServiceCallback (com.github.shadowsocks.aidl), an AIDL
// callback. Plain replacement: states 1 connecting, 2 connected, 3 stopping, 4 stopped.
package com.github.shadowsocks.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IShadowsocksServiceCallback extends IInterface {

    void stateChanged(int state, String profileName, String msg) throws RemoteException;

    void trafficUpdated(long txRate, long rxRate, long txTotal, long rxTotal) throws RemoteException;

    /**
     * No onTransact, unlike generated AIDL stubs: in-process only.
     */
    abstract class Stub extends Binder implements IShadowsocksServiceCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
