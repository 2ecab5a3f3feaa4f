/*
 * Checks ProApp's start-up on the application Robolectric has already created: its two
 * notification channels, the JVM-wide default uncaught-exception handler, and the API host it
 * picks. The test changes system properties and calls onCreate again, so each combination of
 * properties is checked on the same application object. The @After step removes the properties.
 */
package com.zalnedex.angelvpn.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;

import com.valnorex.framework.app.UserSession;
import com.valnorex.framework.crash.CrashHandler;
import com.zalnedex.angelvpn.code.ApiProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProAppTest {

    @After
    public void clearSettings() {
        // System properties last for the whole JVM, so without this step a later test's onCreate
        // could still pick a backup host.
        System.clearProperty("api.use_backup_hosts");
        System.clearProperty("api.backup_hosts");
        System.clearProperty("api.force_default_host");
    }

    @Test
    public void startCreatesTheChannelsInstallsCrashHandlingAndPicksTheHostByTheRules() {
        ProApp app = (ProApp) RuntimeEnvironment.getApplication();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertNotNull(manager.getNotificationChannel("vpn_bg"));
        assertNotNull(manager.getNotificationChannel("openvpn_newstat"));
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        String defaultHost = ApiProvider.getConfig().getDefaultHost();
        assertEquals(defaultHost, UserSession.getCurHostUrl());

        // backup hosts on: the first one, and the stored user data of the old host goes
        AppPrefs.saveCookie("session=1");
        System.setProperty("api.use_backup_hosts", "true");
        System.setProperty("api.backup_hosts", "http://backup-one.test,http://backup-two.test");
        app.onCreate();
        assertEquals("http://backup-one.test", UserSession.getCurHostUrl());
        assertEquals("", AppPrefs.getCookie());

        // a forced default wins over the backup hosts
        System.setProperty("api.force_default_host", "true");
        app.onCreate();
        assertEquals(defaultHost, UserSession.getCurHostUrl());
    }
}
