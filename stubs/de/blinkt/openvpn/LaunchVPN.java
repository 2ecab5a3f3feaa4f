// Stand-in for the OpenVPN engine's LaunchVPN activity (de.blinkt.openvpn): starts the profile named by EXTRA_KEY.
// Plain replacement: it asks for the VPN permission, then has OpenVPNService report connecting and connected
// through VpnStatus. No tunnel is opened and no traffic passes.
package de.blinkt.openvpn;

import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;

import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.VpnStatus;

public class LaunchVPN extends Activity {

    public static final String EXTRA_KEY = "de.blinkt.openvpn.PROFILE_UUID";

    private static final int REQUEST_VPN_PERMISSION = 70;

    private VpnProfile profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String uuid = getIntent().getStringExtra(EXTRA_KEY);
        profile = uuid == null ? null : ProfileManager.get(this, uuid);
        if (profile == null) {
            VpnStatus.updateStateString("NOPROCESS", "no profile " + uuid, 0, ConnectionStatus.LEVEL_NOTCONNECTED);
            finish();
            return;
        }
        // No profile check or password prompt runs here; the engine's activity also checks the
        // profile and asks for a missing password.
        Intent permission = VpnService.prepare(this);
        if (permission != null) {
            startActivityForResult(permission, REQUEST_VPN_PERMISSION);
        } else {
            onActivityResult(REQUEST_VPN_PERMISSION, RESULT_OK, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_VPN_PERMISSION) {
            return;
        }
        if (resultCode == RESULT_OK) {
            OpenVPNService.connect(this, profile);
        } else {
            VpnStatus.updateStateString("USER_VPN_PERMISSION_CANCELLED", "", 0, ConnectionStatus.LEVEL_NOTCONNECTED);
        }
        finish();
    }
}
