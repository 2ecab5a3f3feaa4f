/*
 * Sets up the app process. attachBaseContext wraps the base context and installs MultiDex;
 * onCreate then initializes utilities, the first-login flag, PRNG fixes, notification channels on
 * Android 8+ and the VPN status listener. It then loads the API config and uses it to configure
 * crash handling, Umeng analytics and the current server host.
 */
package com.zalnedex.angelvpn.app;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import androidx.multidex.MultiDex;

import com.zalnedex.angelvpn.R;
import com.zalnedex.angelvpn.code.ApiProvider;
import com.zalnedex.angelvpn.support.locale.ContextHelper;
import com.github.shadowsocks.ShadowsocksApplication;
import com.valnorex.basiclib.utilcode.util.AppUtils;
import com.valnorex.basiclib.utilcode.util.LogUtils;
import com.valnorex.basiclib.utilcode.util.PathUtils;
import com.valnorex.basiclib.utilcode.util.Utils;
import com.valnorex.framework.app.UserSession;
import com.valnorex.framework.crash.CrashHandler;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import de.blinkt.openvpn.core.PRNGFixes;
import de.blinkt.openvpn.core.StatusListener;

import java.util.LinkedHashSet;

import org.json.JSONObject;

public class ProApp extends ShadowsocksApplication {

    /**
     * Reads the device id and MAC only for a log line; any exception while reading or formatting
     * them is printed, and Umeng setup still proceeds.
     */
    private void initAnalytics(Context context) {
        String[] deviceInfo = new String[]{null, null};
        try {
            String deviceId = DeviceConfig.getDeviceIdForGeneral(context);
            deviceInfo[0] = deviceId;
            String mac = DeviceConfig.getMac(context);
            deviceInfo[1] = mac;
            LogUtils.i("友盟统计测试账号信息 == " + (new JSONObject()).put("device_id", deviceId).put("mac", mac).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, null);
        UMConfigure.setLogEnabled(true);

        // In manual page mode, Umeng records pages only where the app reports them itself.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
    }

    private void initComponents() {
        PRNGFixes.apply();

        // NotificationChannel exists only from Android 8.0 (API 26), so this guard keeps the
        // @TargetApi-marked createNotificationChannels off older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.createNotificationChannels();
        }

        new StatusListener().init(this.getApplicationContext());
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(ContextHelper.wrap(context));
        // MultiDex.install runs in attachBaseContext so secondary dex files are loaded before
        // onCreate; it receives the unwrapped context, while the superclass gets the wrapped one.
        MultiDex.install(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Utils must be initialized before AppUtils and LogUtils are used below.
        Utils.init(this);
        LogUtils.getConfig().setLogEnabled(false);
        LogUtils.i(new Object[]{AppUtils.getPackageName(), AppUtils.getAppVersionName(), AppUtils.getAppVersionCode()});

        // First login is true exactly when UserSession holds no stored config.
        UserSession.setFirstLogin(UserSession.getConfig() == null);

        this.initComponents();

        ApiProvider.init();
        // loadConfig must follow init and come before every getConfig read below, because crash
        // handling, analytics and host selection all read the config.
        ApiProvider.loadConfig();
        CrashHandler.install(PathUtils.getDefaultDir());
        CrashHandler.setEnabled(ApiProvider.getConfig().isCrashEnabled());
        this.initAnalytics(this);
        this.selectServer(ApiProvider.getConfig().isUseBackupHosts());
    }

    private void selectServer(boolean useBackupHosts) {
        String defaultHost = ApiProvider.getConfig().getDefaultHost();
        String previousHost = UserSession.getCurHostUrl();
        // Host priority: a forced default wins, then the first backup host, then the default. For
        // example, with force off, backups enabled and backups {a, b}, the result is a; an empty
        // or null set falls back to the default.
        if (ApiProvider.getConfig().isForceDefaultHost()) {
            UserSession.setCurHostUrl(defaultHost);
        } else if (useBackupHosts) {
            LinkedHashSet<String> backupHosts = ApiProvider.getConfig().getBackupHosts();
            if (backupHosts != null && backupHosts.size() > 0) {
                // LinkedHashSet keeps insertion order, so index 0 is the first host added.
                String[] hosts = backupHosts.toArray(new String[0]);
                UserSession.setCurHostUrl(hosts[0]);
            } else {
                UserSession.setCurHostUrl(defaultHost);
            }
        } else {
            UserSession.setCurHostUrl(defaultHost);
        }

        // switching to another host invalidates the stored user data
        if (!previousHost.equals(UserSession.getCurHostUrl())) {
            AppPrefs.clearUserData();
        }

    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannels() {
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        String backgroundName = this.getString(R.string.channel_name_background);
        // Notifications must name the channel ids vpn_bg and openvpn_newstat to be posted to these
        // channels. Android does not change an existing channel's importance when it is created
        // again on later starts.
        NotificationChannel backgroundChannel = new NotificationChannel("vpn_bg", backgroundName, NotificationManager.IMPORTANCE_MIN);
        backgroundChannel.setDescription(this.getString(R.string.channel_description_background));
        backgroundChannel.enableLights(false);
        backgroundChannel.setLightColor(Color.DKGRAY);
        notificationManager.createNotificationChannel(backgroundChannel);
        String statusName = this.getString(R.string.channel_name_status);
        NotificationChannel statusChannel = new NotificationChannel("openvpn_newstat", statusName, NotificationManager.IMPORTANCE_DEFAULT);
        statusChannel.setDescription(this.getString(R.string.channel_description_status));
        statusChannel.enableLights(true);
        statusChannel.setLightColor(Color.BLUE);
        notificationManager.createNotificationChannel(statusChannel);
    }

}
