// Stand-in for the OpenVPN engine's status listener set up at start (de.blinkt.openvpn.core.k, the name the
// app calls): a(Context) registers a listener that writes each engine state to the log.
package de.blinkt.openvpn.core;

import android.content.Context;
import android.util.Log;

public class k implements VpnStatus.StateListener {

    public void a(Context context) {
        VpnStatus.addStateListener(this);
    }

    @Override
    public void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level) {
        Log.i("OpenVPN", state + " " + level + " " + logmessage);
    }

    @Override
    public void setConnectedVPN(String uuid) {
        Log.i("OpenVPN", "connected profile " + uuid);
    }
}
