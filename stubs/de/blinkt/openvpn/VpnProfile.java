// Stand-in for the OpenVPN engine's VpnProfile (de.blinkt.openvpn): one imported .ovpn profile.
// Plain replacement written from the app's calls; it holds the profile, no tunnel is built from it.
package de.blinkt.openvpn;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class VpnProfile {

    public String mName;
    public String mUsername;
    public String mPassword;
    /** The first "remote" of the config; the stand-in reports a connection to it without opening one. */
    public String remoteHost;
    public int remotePort;
    public String proto;

    private final UUID uuid;

    public VpnProfile(String name) {
        this(name, UUID.randomUUID());
    }

    private VpnProfile(String name, UUID uuid) {
        this.mName = name;
        this.uuid = uuid;
    }

    public UUID getUUID() {
        return uuid;
    }

    /** The stored form kept by ProfileManager. */
    public String toJson() {
        try {
            return new JSONObject().put("uuid", uuid.toString()).put("name", mName)
                    .put("username", mUsername).put("password", mPassword)
                    .put("host", remoteHost).put("port", remotePort).put("proto", proto).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static VpnProfile fromJson(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        VpnProfile p = new VpnProfile(o.optString("name", null), UUID.fromString(o.getString("uuid")));
        p.mUsername = o.optString("username", null);
        p.mPassword = o.optString("password", null);
        p.remoteHost = o.optString("host", null);
        p.remotePort = o.optInt("port");
        p.proto = o.optString("proto", null);
        return p;
    }
}
