// Stand-in for the ShadowsocksR engine's profile store (com.github.shadowsocks.database): profiles kept in
// SharedPreferences, one JSON entry per id. Plain replacement with the members the app calls.
package com.github.shadowsocks.database;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileManager {

    private final SharedPreferences prefs;

    public ProfileManager(Context context) {
        prefs = context.getSharedPreferences("ssr_profiles", Context.MODE_PRIVATE);
    }

    /** The stored profile with this id, or null. */
    public synchronized Profile getProfile(int id) {
        String json = prefs.getString("profile_" + id, null);
        if (json == null) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(json);
            Profile p = new Profile();
            p.id = id;
            p.name = o.optString("name", null);
            p.url_group = o.optString("url_group", null);
            p.host = o.optString("host", null);
            p.remotePort = o.getInt("remotePort");
            p.localPort = o.getInt("localPort");
            p.password = o.optString("password", null);
            p.method = o.optString("method", null);
            p.protocol = o.optString("protocol", null);
            p.obfs = o.optString("obfs", null);
            return p;
        } catch (JSONException e) {
            return null;
        }
    }

    /** The profile with the lowest id, or null when none is stored. */
    public synchronized Profile getFirstProfile() {
        int last = prefs.getInt("last_id", 0);
        for (int id = 1; id <= last; id++) {
            Profile p = getProfile(id);
            if (p != null) {
                return p;
            }
        }
        return null;
    }

    /** Stores a new profile with default values under the next id. */
    public synchronized Profile createDefault() {
        Profile p = new Profile();
        p.id = prefs.getInt("last_id", 0) + 1;
        prefs.edit().putInt("last_id", p.id).apply();
        write(p);
        return p;
    }

    /** Saves a stored profile; false when its id is not stored. */
    public synchronized boolean updateProfile(Profile p) {
        if (!prefs.contains("profile_" + p.id)) {
            return false;
        }
        write(p);
        return true;
    }

    private void write(Profile p) {
        try {
            JSONObject o = new JSONObject().put("name", p.name).put("url_group", p.url_group).put("host", p.host)
                    .put("remotePort", p.remotePort).put("localPort", p.localPort).put("password", p.password)
                    .put("method", p.method).put("protocol", p.protocol).put("obfs", p.obfs);
            prefs.edit().putString("profile_" + p.id, o.toString()).apply();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
