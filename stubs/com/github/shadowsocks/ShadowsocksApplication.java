// Stand-in for the ShadowsocksR engine's ShadowsocksApplication (com.github.shadowsocks), the app's Application
// base. Plain replacement: it keeps the profile and subscription stores and the active profile id; the engine
// behind it is the in-process ShadowsocksEngine.
package com.github.shadowsocks;

import android.app.Application;
import android.content.SharedPreferences;

import com.github.shadowsocks.database.Profile;
import com.github.shadowsocks.database.ProfileManager;
import com.github.shadowsocks.database.SSRSubManager;

public class ShadowsocksApplication extends Application {

    public static ShadowsocksApplication app;

    public ProfileManager profileManager;
    public SSRSubManager ssrsubManager;
    private SharedPreferences settings;
    /** The background service, one per application. */
    final ShadowsocksEngine engine = new ShadowsocksEngine();

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        settings = getSharedPreferences("ssr_settings", MODE_PRIVATE);
        profileManager = new ProfileManager(this);
        ssrsubManager = new SSRSubManager(this);
    }

    /** NAT mode runs the proxy without the Android VPN; off unless the "isNAT" setting is on. */
    public boolean isNatEnabled() {
        return settings.getBoolean("isNAT", false);
    }

    public boolean isVpnEnabled() {
        return !isNatEnabled();
    }

    /** The active profile id; 0 (no profile) until one is chosen. */
    public int profileId() {
        return settings.getInt("profileId", 0);
    }

    public void profileId(int id) {
        settings.edit().putInt("profileId", id).apply();
    }

    public Profile currentProfile() {
        return profileManager.getProfile(profileId());
    }

    public Profile switchProfile(int id) {
        profileId(id);
        return profileManager.getProfile(id);
    }

    /** The stand-in has no remote configuration container to refresh. */
    public void refreshContainerHolder() {
    }

    /** After the service died: whatever it was running is gone, so the engine is stopped. */
    public void crashRecovery() {
        engine.stop();
    }
}
