// Stand-in for the OpenVPN engine's ProfileManager (de.blinkt.openvpn.core): the list of imported profiles,
// kept in SharedPreferences. Plain replacement with the members the app calls; removeAllProfiles(Context), called
// before an import, drops the profiles stored so far.
package de.blinkt.openvpn.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import de.blinkt.openvpn.VpnProfile;

import org.json.JSONException;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps imported profiles in a map that keeps insertion order, loaded once per application from
 * SharedPreferences as JSON under "profile_" plus the UUID, with the UUID set under KEY_LIST; the
 * engine's class writes each profile to its own serialized file instead. addProfile changes memory
 * only, so saveProfile and saveProfileList must follow to persist it.
 */
public class ProfileManager {

    private static final String PREFS = "openvpn_profiles";
    private static final String KEY_LIST = "profile_list";
    private static final String KEY_CONNECTED = "connected_profile";

    private static ProfileManager instance;

    private final Map<String, VpnProfile> profiles = new LinkedHashMap<>();
    private Context appContext;

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized ProfileManager getInstance(Context context) {
        // One list per application; a new application (as in each Robolectric test) loads its own.
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new ProfileManager();
            instance.appContext = context.getApplicationContext();
            instance.load(context);
        }
        return instance;
    }

    /** The stored profile with this UUID, or null. */
    public static VpnProfile get(Context context, String uuid) {
        return getInstance(context).profiles.get(uuid);
    }

    private void load(Context context) {
        SharedPreferences sp = prefs(context);
        for (String uuid : sp.getStringSet(KEY_LIST, new HashSet<String>())) {
            String json = sp.getString("profile_" + uuid, null);
            if (json == null) {
                continue;
            }
            try {
                VpnProfile profile = VpnProfile.fromJson(json);
                profiles.put(profile.getUUID().toString(), profile);
            } catch (JSONException e) {
                Log.w("OpenVPN", "unreadable profile " + uuid, e);
            }
        }
    }

    /** Drops every profile, in memory and stored. */
    public synchronized void removeAllProfiles(Context context) {
        profiles.clear();
        prefs(context).edit().clear().apply();
    }

    public synchronized VpnProfile getProfileByName(String name) {
        for (VpnProfile profile : profiles.values()) {
            if (profile.mName != null && profile.mName.equals(name)) {
                return profile;
            }
        }
        return null;
    }

    public synchronized void addProfile(VpnProfile profile) {
        profiles.put(profile.getUUID().toString(), profile);
    }

    public void saveProfile(Context context, VpnProfile profile) {
        prefs(context).edit().putString("profile_" + profile.getUUID(), profile.toJson()).apply();
    }

    public synchronized void saveProfileList(Context context) {
        prefs(context).edit().putStringSet(KEY_LIST, new HashSet<>(profiles.keySet())).apply();
    }

    static void setConnectedVpnProfile(Context context, VpnProfile profile) {
        prefs(context).edit().putString(KEY_CONNECTED, profile.getUUID().toString()).apply();
    }

    public static void setConntectedVpnProfileDisconnected(Context context) {
        prefs(context).edit().remove(KEY_CONNECTED).apply();
    }
}
