/*
 * Exercises the guide activity: the permission request, the automatic device login and config
 * fetch, and the hand-off to RootActivity through a started intent. Each test launches the guide
 * and idles 1.5 s so its requests can finish. It then reads the next intent Robolectric recorded
 * instead of a live activity, and opened() builds that RootActivity by hand. The tests cover a
 * first and a repeated start, a denied permission, and a request to a path the server does not
 * know.
 */
package com.zalnedex.angelvpn.code.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.WebView;

import com.valnorex.basiclib.utilcode.util.PermissionUtils;
import com.valnorex.framework.app.UserSession;
import com.valnorex.framework.dialog.PermissionDialogHelper;
import com.zalnedex.angelvpn.AppTestSupport;
import com.zalnedex.angelvpn.R;
import com.zalnedex.angelvpn.app.AppPrefs;
import com.zalnedex.angelvpn.app.ProApp;
import com.zalnedex.angelvpn.code.RootActivity;
import com.zalnedex.angelvpn.code.login.ProtocolFragment;
import com.zalnedex.angelvpn.code.main.MainFragment;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest extends AppTestSupport {

    /**
     * These are the two permissions the guide asks for. Granting both up front means no permission
     * activity is started, which the third test relies on.
     */
    private static final String[] PHONE = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE};

    private final Application app = RuntimeEnvironment.getApplication();

    private GuideActivity launch() throws InterruptedException {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // 1500 ms of idle time gives the guide's network calls time to finish before the test
        // looks at the recorded intents.
        idle(1500);
        return guide;
    }

    /** The page the guide opened: RootActivity started from the intent it sent. */
    private RootActivity opened() throws InterruptedException {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(RootActivity.class.getName(), next.getComponent().getClassName());
        // Exactly one activity must have been started; a second queued intent would mean the guide
        // navigated twice.
        assertNull(shadowOf(app).getNextStartedActivity());
        RootActivity root = Robolectric.buildActivity(RootActivity.class, next).setup().get();
        // Only the looper clock moves, with a 100 ms margin over the page's show delay.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); // the page shows 100 ms after its view
        return root;
    }

    @Test
    public void firstLaunchShowsTheAgreementAndItsButtonLeadsToMainThenLaterLaunchesGoToMain() throws Exception {
        // a fresh install: nothing stored (the in-memory cache outlives Robolectric's per-test reset)
        UserSession.getCache().clear();
        ((ProApp) app).onCreate();
        shadowOf(app).grantPermissions(PHONE);
        GuideActivity guide = launch();
        assertTrue(guide.isFinishing());
        assertTrue(UserSession.isLogin());
        // The cookie saved by the device login is expected to begin with sid=.
        assertTrue(AppPrefs.getCookie().startsWith("sid="));
        RootActivity root = opened();
        assertTrue(root.getCurrentFragment() instanceof ProtocolFragment);
        assertEquals(server.getUrl() + "/pages/agreement", shadowOf((WebView) root.findViewById(R.id.webProtocol)).getLastLoadedUrl());
        // edtEnter is the button on the agreement page. After 500 ms of idle time the root is
        // expected to show MainFragment.
        root.findViewById(R.id.edtEnter).performClick();
        idle(500);
        assertTrue(root.getCurrentFragment() instanceof MainFragment);

        // the next start of the app: config stored, so the guide goes straight to main
        ((ProApp) app).onCreate();
        launch();
        assertTrue(opened().getCurrentFragment() instanceof MainFragment);
    }

    @Test
    public void aDeniedPermissionShowsThePromptWhoseCancelClosesTheGuide() throws Exception {
        GuideActivity guide = launch();
        Intent ask = shadowOf(app).getNextStartedActivity();
        Activity asking = Robolectric.buildActivity(PermissionUtils.PermissionActivity.class, ask).setup().get();
        // No system dialog appears. The denial, with request code 1 and both permissions denied,
        // is delivered straight to the PermissionActivity the guide started.
        asking.onRequestPermissionsResult(1, PHONE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle(100);
        assertTrue(PermissionDialogHelper.isPromptShowing());
        ShadowDialog.getLatestDialog().findViewById(com.valnorex.framework.R.id.tvCancel).performClick();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void aFailedRequestKeepsTheGuideWithTheServersMessage() throws Exception {
        shadowOf(app).grantPermissions(PHONE);
        // Every request now goes to an unknown path under the server. The guide is expected to
        // stay open, start no activity and show a toast that begins with the server's message for
        // that path.
        UserSession.setCurHostUrl(server.getUrl() + "/gone");
        GuideActivity guide = launch();
        assertFalse(guide.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("unknown path: /gone/"));
    }
}
