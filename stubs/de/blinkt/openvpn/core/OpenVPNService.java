// Stand-in for the OpenVPN engine's OpenVPNService (de.blinkt.openvpn.core): the service the app binds.
// Plain replacement: it keeps which profile is up and reports connecting, connected and stopped through
// VpnStatus. No tunnel is opened and no traffic passes.
package de.blinkt.openvpn.core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import de.blinkt.openvpn.VpnProfile;

public class OpenVPNService extends Service {

    public static final String START_SERVICE = "de.blinkt.openvpn.START_SERVICE";

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** UUID of the profile being connected or connected; null when stopped. */
    private static String activeUuid;

    private final IOpenVPNServiceInternal.Stub binder = new IOpenVPNServiceInternal.Stub() {
        @Override
        public boolean stopVPN(boolean replaceConnection) {
            return stop();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** Starts the profile: connecting now, connected once the main thread runs again. */
    public static void connect(Context context, final VpnProfile profile) {
        final String uuid = profile.getUUID().toString();
        activeUuid = uuid;
        ProfileManager.setConnectedVpnProfile(context, profile);
        VpnStatus.updateStateString("CONNECTING", profile.remoteHost + ":" + profile.remotePort, 0,
                ConnectionStatus.LEVEL_CONNECTING);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (uuid.equals(activeUuid)) {
                    VpnStatus.setConnectedVPN(uuid);
                    VpnStatus.updateStateString("CONNECTED", profile.remoteHost, 0, ConnectionStatus.LEVEL_CONNECTED);
                }
            }
        });
    }

    /** Stops the active profile; false when nothing was running. */
    static boolean stop() {
        if (activeUuid == null) {
            return false;
        }
        activeUuid = null;
        VpnStatus.updateStateString("NOPROCESS", "", 0, ConnectionStatus.LEVEL_NOTCONNECTED);
        return true;
    }
}
