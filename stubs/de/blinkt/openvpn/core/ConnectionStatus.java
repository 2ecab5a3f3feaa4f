// Stand-in for the OpenVPN engine's ConnectionStatus (de.blinkt.openvpn.core): the level passed with each state report.
package de.blinkt.openvpn.core;

/**
 * The engine's enum has more levels than these three.
 */
public enum ConnectionStatus {
    LEVEL_CONNECTING,
    LEVEL_CONNECTED,
    LEVEL_NOTCONNECTED
}
