// Stand-in for the OpenVPN engine's ConfigParser (de.blinkt.openvpn.core): reads .ovpn text into a VpnProfile.
// Plain replacement: it keeps what the stand-in engine needs, the first remote (host, port, proto).
package de.blinkt.openvpn.core;

import de.blinkt.openvpn.VpnProfile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

/**
 * Keeps only the first remote's host, port and proto, falling back to the last port and proto
 * lines or 1194/udp, and skips inline blocks and every other option, unlike the OpenVPN app's
 * parser, which makes each remote a connection and applies the other options.
 */
public class ConfigParser {

    public static class ConfigParseError extends Exception {
        public ConfigParseError(String msg) {
            super(msg);
        }
    }

    private String host;
    private String port;
    private String proto;
    private String defaultPort = "1194";
    private String defaultProto = "udp";

    public void parseConfig(Reader reader) throws IOException, ConfigParseError {
        BufferedReader br = new BufferedReader(reader);
        String inlineEnd = null;
        String line;
        while ((line = br.readLine()) != null) {
            line = line.trim();
            if (inlineEnd != null) {
                // Inline blocks (<ca>...</ca> and the like) hold keys the stand-in does not use.
                if (line.equals(inlineEnd)) {
                    inlineEnd = null;
                }
                continue;
            }
            if (line.isEmpty() || line.startsWith("#") || line.startsWith(";")) {
                continue;
            }
            if (line.startsWith("<") && line.endsWith(">") && !line.startsWith("</")) {
                inlineEnd = "</" + line.substring(1);
                continue;
            }
            String[] args = line.split("\\s+");
            switch (args[0]) {
                case "remote":
                    if (args.length < 2) {
                        throw new ConfigParseError("remote without host");
                    }
                    if (host == null) {
                        host = args[1];
                        port = args.length > 2 ? args[2] : null;
                        proto = args.length > 3 ? args[3] : null;
                    }
                    break;
                case "port":
                    if (args.length > 1) defaultPort = args[1];
                    break;
                case "proto":
                    if (args.length > 1) defaultProto = args[1];
                    break;
                default:
                    break;
            }
        }
        if (inlineEnd != null) {
            throw new ConfigParseError("missing " + inlineEnd);
        }
    }

    public VpnProfile convertProfile() throws ConfigParseError, IOException {
        if (host == null) {
            throw new ConfigParseError("no remote in config");
        }
        VpnProfile profile = new VpnProfile("converted Profile");
        profile.remoteHost = host;
        try {
            profile.remotePort = Integer.parseInt(port != null ? port : defaultPort);
        } catch (NumberFormatException e) {
            throw new ConfigParseError("bad port " + (port != null ? port : defaultPort));
        }
        profile.proto = proto != null ? proto : defaultProto;
        return profile;
    }
}
