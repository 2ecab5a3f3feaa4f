// Stand-in for the OpenVPN engine's PRNGFixes (de.blinkt.openvpn.core).
// The fixes concern Android releases before API 21, the app's minimum, so there is nothing to apply.
package de.blinkt.openvpn.core;

public final class PRNGFixes {

    public static void apply() {
        // nothing to fix on API 21 and later
    }
}
