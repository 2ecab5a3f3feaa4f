// Stand-in for the OpenVPN engine's StatusListener (de.blinkt.openvpn.core), set up at start: init(Context)
// registers a listener that writes each engine state to the log.
package de.blinkt.openvpn.core;

import android.content.Context;
import android.util.Log;

public class StatusListener implements VpnStatus.StateListener {

    public void init(Context context) {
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
