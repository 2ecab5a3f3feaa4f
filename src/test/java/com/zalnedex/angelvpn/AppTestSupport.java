package com.zalnedex.angelvpn;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.valnorex.framework.view.activity.base.PageBuilder;
import com.zalnedex.angelvpn.code.RootActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

/**
 * The app's tests run against the API stand-in: it starts on a free loopback port before the
 * application is created, and the host setting names it.
 */
public abstract class AppTestSupport {
    protected static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 picks any free port, so test classes never clash on a fixed one.
        server = ApiServer.start(0);
        // Must be set before the application is created, because the app takes its host from this
        // setting.
        System.setProperty("api.default_host", server.getUrl());
    }

    /** A device has an ANDROID_ID (the app's "did", its device login); Robolectric's has none. */
    @Before
    public void setDeviceId() {
        // Runs before every test because Robolectric resets the settings between tests.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-device");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Cleared so that a later class does not reach this stopped server.
        System.clearProperty("api.default_host");
    }

    /** Lets the server's answers, which arrive on OkHttp's threads, reach the main looper. */
    public static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // The do-while idles the looper at least once, even for 0 ms.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        // One more idle picks up answers posted during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** RootActivity hosting the given page, started as GuideActivity starts it. */
    public static RootActivity openPage(Class<?> page) {
        Bundle args = new Bundle();
        // The builder travels in a Bundle under "ARGS", the shape of the intent GuideActivity
        // sends.
        args.putSerializable("PAGE_BUILDER", PageBuilder.create().targetCls(page).isAnima(false));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RootActivity.class).putExtra("ARGS", args);
        return Robolectric.buildActivity(RootActivity.class, intent).setup().get();
    }
}
