/*
 * Tests MainFragment inside RootActivity against the test server: connecting, the trial countdown,
 * the expired-trial and update dialogs, node pings, and the fallback from Shadowsocks to OpenVPN.
 * Before each test, guideDone stores activation, an empty channel and the server config, and
 * grants VPN permission. login() builds a real account by posting to the server with OkHttp,
 * following the sid cookie, and then stores the cookie, login flag and user info where the app
 * reads them. Each test that logs in does so before open(). Tests then click views and advance the
 * main looper's clock, checking the connect button's look, the banner, dialogs, the pages opened
 * and the VPN profile in use.
 */
package com.zalnedex.angelvpn.code.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.shadowsocks.ShadowsocksApplication;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valnorex.basiclib.utilcode.util.SPUtils;
import com.valnorex.framework.app.ConfigEnitity;
import com.valnorex.framework.app.NodeEnitity;
import com.valnorex.framework.app.UserEnitity;
import com.valnorex.framework.app.UserSession;
import com.valnorex.framework.dialog.LoadingDialog;
import com.zalnedex.angelvpn.AppTestSupport;
import com.zalnedex.angelvpn.R;
import com.zalnedex.angelvpn.app.AppHelper;
import com.zalnedex.angelvpn.app.AppPrefs;
import com.zalnedex.angelvpn.code.RootActivity;
import com.zalnedex.angelvpn.code.login.LoginGuideFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;

import de.blinkt.openvpn.LaunchVPN;
import de.blinkt.openvpn.core.ProfileManager;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest extends AppTestSupport {
    /**
     * Shared by all helpers to map the server's "data" objects onto ConfigEnitity and UserEnitity.
     */
    private static final Gson GSON = new Gson();
    /**
     * Holds the session id from the last Set-Cookie header. It stays null until a response sets
     * one, so the /config request in guideDone goes out without a cookie.
     */
    private String sid;
    private RootActivity activity;

    /** As the guide leaves the device: activated, with the config; the VPN permission given. */
    @Before
    public void guideDone() throws IOException {
        // With a null prepare result, VpnService.prepare reports that permission is already
        // granted, so connecting starts no consent activity.
        ShadowVpnService.setPrepareResult(null);
        AppPrefs.saveActivate("gp");
        // nothing in the app writes the channel and its type, which every request sends
        AppPrefs.saveChannel("");
        AppPrefs.saveChannelType("");
        // Runs before any login, so the config is fetched without a session and set on UserSession
        // before a page opens.
        UserSession.setConfig(GSON.fromJson(post("/config"), ConfigEnitity.class));
    }

    /** A POST to the stand-in as this test's device; the answer's data, or null when refused. */
    private JsonObject post(String path, String... params) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        if (sid != null) form.add("cookie", "sid=" + sid);
        // params are read as key/value pairs. An odd count makes params[i + 1] throw.
        for (int i = 0; i < params.length; i += 2) form.add(params[i], params[i + 1]);
        Request request = new Request.Builder().url(server.getUrl() + path).post(form.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            String cookie = response.header("Set-Cookie");
            // Takes the text between index 4 and the first ';'. For example, "sid=abc; Path=/"
            // yields "abc". This depends on the cookie starting with the 4-character "sid=" and
            // containing a ';'.
            if (cookie != null) sid = cookie.substring(4, cookie.indexOf(';'));
            JsonObject env = JsonParser.parseString(response.body().string()).getAsJsonObject();
            // Every answer is an envelope. A code of 0 returns its "data" object and any other
            // code returns null, so a caller chaining .get() expects success.
            return env.get("code").getAsInt() == 0 ? env.getAsJsonObject("data") : null;
        }
    }

    /** A device logged in as the guide leaves it (config, cookie, user), as VIP or with the trial started. */
    private void login(boolean vip, boolean trial) throws IOException {
        // A new device id on each call, taken from nanoTime, makes every login a distinct device
        // and account.
        post("/accounts/login", "did", "device-" + System.nanoTime());
        if (trial) post("/start_free_use");
        if (vip) {
            // VIP is reached through the server's own flow: a vip_month order is created and then
            // verified with fixed receipt and sign values.
            String order = post("/pay/create", "product_id", "vip_month").get("order_no").getAsString();
            post("/pay/verify", "order_no", order, "receipt", "r", "sign_data", "s");
        }
        // Mirrors the logged-in state: the login flag, the cookie, and the user info read back
        // from /accounts/userinfo under this session.
        UserSession.setLogin(true);
        AppPrefs.saveCookie("sid=" + sid);
        AppPrefs.saveUserInfo(GSON.fromJson(post("/accounts/userinfo"), UserEnitity.class));
    }

    private void open() throws InterruptedException {
        activity = openPage(MainFragment.class);
        // Moves the main looper's clock forward 200 ms so delayed posts from the page's start run
        // before the wait that follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        idle(800);
    }

    private void click(int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        idle(800);
    }

    private <T> T page(Class<T> cls) {
        // Looks up a fragment by a tag equal to its class name. It returns null when that page is
        // not shown, since casting null is allowed.
        return cls.cast(activity.getSupportFragmentManager().findFragmentByTag(cls.getName()));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The connect button's text and colours. */
    private void assertLook(boolean connected) {
        TextView button = activity.findViewById(R.id.tvConnect);
        assertEquals(activity.getString(connected ? R.string.disconnect : R.string.connect), button.getText().toString());
        int[] colors = activity.getResources().getIntArray(connected ? R.array.main_color_connect : R.array.main_color_disconnect);
        // The background must be a GradientDrawable. Its gradient colours must equal the connect
        // or disconnect colour array resource.
        assertArrayEquals(colors, ((GradientDrawable) button.getBackground()).getColors());
    }

    private AdView banner() {
        ViewGroup main = activity.findViewById(R.id.rlMain);
        // Only direct children of rlMain are scanned. A null result means no AdView banner was
        // added.
        for (int i = 0; i < main.getChildCount(); i++) if (main.getChildAt(i) instanceof AdView) return (AdView) main.getChildAt(i);
        return null;
    }

    /** The dialog on top, its title, and a click on its confirm or cancel button. */
    private String dialogTitle() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(com.valnorex.framework.R.id.tvTitle)).getText().toString();
    }

    private void dialogClick(int id) throws InterruptedException {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle(500);
    }

    /**
     * The VIP path: no banner, a connect on the Auto choice to a VIP host, the connect counted by
     * the server, no fallback, then a disconnect.
     */
    @Test
    public void vipConnectsOnAVipNodeThroughShadowsocksAndDisconnects() throws Exception {
        login(true, false);
        open();
        assertNull(banner());
        click(R.id.tvConnect);
        assertLook(true);
        assertTrue(text(R.id.tvNodeStyle).endsWith("Auto"));
        assertTrue(ShadowsocksApplication.app.currentProfile().host.startsWith("127.0.0.2"));
        // The server's connect count includes this request itself: 2 connects minus this one
        // leaves 1, the app's single connect.
        assertEquals(1, post("/connect").get("connects").getAsInt() - 1);
        // the connection test passed: no fallback after 5 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertLook(true);
        click(R.id.tvConnect);
        assertLook(false);
    }

    @Test
    public void trialStartsOnceRunsOnAFreeNodeAndItsCountdownDisconnectsAtZero() throws Exception {
        login(false, false);
        open();
        // A non-VIP user gets the AdView banner added to rlMain.
        assertNotNull(banner());
        click(R.id.tvConnect);
        assertLook(true);
        // The first connect starts the trial, which sets free_used to 1 in the stored user.
        assertEquals(1, AppPrefs.getUser().getFree_used());
        assertTrue(ShadowsocksApplication.app.currentProfile().host.startsWith("127.0.0.1"));
        assertTrue(text(R.id.tvFreeTime).matches("(?s)Free time left\\n\\d+ days \\d+ hours \\d+ minutes"));
        // while it lasts: connects again without a second start
        long started = SPUtils.getInstance().getLong("free_use_start_time");
        click(R.id.tvConnect);
        assertLook(false);
        click(R.id.tvConnect);
        assertLook(true);
        assertEquals(started, SPUtils.getInstance().getLong("free_use_start_time"));
        // Sixty-one minutes of looper time runs the countdown down. At zero the label is hidden
        // and the button returns to the disconnected look.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));
        assertEquals(View.GONE, activity.findViewById(R.id.tvFreeTime).getVisibility());
        assertLook(false);
    }

    @Test
    public void anExpiredTrialGetsTheDialogThatLeadsToPay() throws Exception {
        login(false, false);
        open();
        // Makes the stored user an expired trial (used, expired, no seconds left) before the
        // click, so the connect reads this state.
        UserEnitity user = AppPrefs.getUser();
        user.setFree_used(1);
        user.setFree_expired(1);
        user.setRemain_free_seconds(0);
        AppPrefs.saveUserInfo(user);
        click(R.id.tvConnect);
        assertEquals(activity.getString(R.string.free_expiry), dialogTitle());
        dialogClick(com.valnorex.framework.R.id.tvEnter);
        assertNotNull(page(PayFragment.class));
        // A literal English label, so this check depends on the default locale's strings.
        assertEquals("Connect", text(R.id.tvConnect));
    }

    @Test
    public void noUserOpensTheMenuPageAndMainlandChinaGetsTheNote() throws Exception {
        // With no stored user, the connect click goes through the menu or guide path rather than
        // connecting.
        AppPrefs.clearUserData();
        open();
        TelephonyManager phone = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        // The SIM country decides the outcome: "cn" gets the Note dialog and no guide page, while
        // switching to "us" lets the same click open LoginGuideFragment.
        shadowOf(phone).setSimCountryIso("cn");
        click(R.id.tvConnect);
        assertEquals("Note", dialogTitle());
        assertNull(page(LoginGuideFragment.class));
        shadowOf(phone).setSimCountryIso("us");
        click(R.id.tvConnect);
        assertNotNull(page(LoginGuideFragment.class));
    }

    @Test
    public void aFailedConnectionTestFallsBackToOpenVpnAndTheChosenNodeComesBackNextStart() throws Exception {
        login(false, true);
        open();
        // the OpenVPN import starts by clearing the cache, folders and all
        File stale = new File(activity.getCacheDir(), "stale/old.ovpn");
        assertTrue(stale.getParentFile().mkdirs() && stale.createNewFile());
        click(R.id.tvChangeNode);
        NodeEnitity vipNode = null;
        // Picks node id 13 from the config. If no such id exists, vipNode stays null and null is
        // passed to onNodeSelected.
        for (NodeEnitity n : UserSession.getConfig().getNode_list()) if (n.getId() == 13) vipNode = n;
        // a VIP node: the server refuses /connect_success to a trial user
        page(ChangeNodeFragment.class).onNodeSelected(vipNode);
        idle(800);
        // Passing the 5 s check window after the refused /connect_success lets the fallback start
        // LaunchVPN.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        idle(1500);
        Intent launch = shadowOf(activity).getNextStartedActivity();
        assertEquals(LaunchVPN.class.getName(), launch.getComponent().getClassName());
        // Robolectric records a started activity but does not launch it, so LaunchVPN is built and
        // set up here from the recorded intent.
        Robolectric.buildActivity(LaunchVPN.class, launch).setup();
        idle(500);
        assertLook(true);
        // The imported OpenVPN profile is named after Build.MODEL and points at the chosen node's
        // host.
        assertEquals("127.0.0.23", ProfileManager.getInstance(activity).getProfileByName(Build.MODEL).remoteHost);
        assertFalse(stale.getParentFile().exists());
        // Finishing and reopening the page checks that the node chosen before (shown as "SG") is
        // restored on the next start.
        activity.finish();
        idle(300);
        open();
        assertTrue(text(R.id.tvNodeStyle).endsWith("SG"));
    }

    @Test
    public void aConnectWaitingOnThePingsIsToldWhenNoNodeFitsTheUser() throws Exception {
        // a VIP user and free nodes only; no ping results yet, so a connect waits for the pings
        login(true, false);
        ConfigEnitity config = UserSession.getConfig();
        // Removes every node tagged "vip", so a VIP user is left with no node that fits.
        config.getNode_list().removeIf(n -> "vip".equals(n.getTag()));
        UserSession.setConfig(config);
        // Null ping results make the connect wait for a ping round instead of choosing a node.
        AppHelper.pingResults = null;
        open();
        click(R.id.tvConnect);
        // a ping round ends with results
        AppHelper.pingResults = new HashMap<>();
        // Ends a ping round by posting EVENT_PING_NODES with one empty node, while pingResults is
        // an empty map.
        activity.postEvent("EVENT_PING_NODES", "data", new ArrayList<>(Collections.singletonList(new NodeEnitity())));
        idle(800);
        assertEquals(activity.getString(R.string.no_found_vpn_config), ShadowToast.getTextOfLatestToast());
        // Besides the toast, no LoadingDialog may be left showing from the waiting connect.
        assertFalse(ShadowDialog.getLatestDialog() instanceof LoadingDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void nodePingsRunOnStartAndSortTheResults() throws Exception {
        // Gives the first two config nodes 50 ms and 10 ms. A HashMap keeps no order, so the
        // results start unsorted.
        NodeEnitity slow = UserSession.getConfig().getNode_list().get(0), fast = UserSession.getConfig().getNode_list().get(1);
        AppHelper.pingResults = new HashMap<>();
        AppHelper.pingResults.put(slow, 50.0);
        AppHelper.pingResults.put(fast, 10.0);
        open();
        // Polls up to 50 times with idle(200) until the page replaces pingResults with a
        // LinkedHashMap, whose insertion order holds the sort.
        for (int i = 0; i < 50 && !(AppHelper.pingResults instanceof LinkedHashMap); i++) idle(200);
        assertTrue(AppHelper.pingResults instanceof LinkedHashMap);
        double last = 0;
        // Values must not decrease. last starts at 0, so any negative time would fail.
        for (double ms : AppHelper.pingResults.values()) {
            assertTrue(ms >= last);
            last = ms;
        }
    }

    @Test
    public void anUpdateIsOfferedAndAForcedOneExitsOnCancel() throws Exception {
        open();
        // The config offers version 1.1.7, which is newer than the installed package, so the
        // update dialog shows on open.
        assertEquals("New version 1.1.7", dialogTitle());
        dialogClick(com.valnorex.framework.R.id.tvEnter);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Confirming opens an ACTION_VIEW intent whose URL ends in /pages/update.
        assertTrue(view.getData().toString().endsWith("/pages/update"));
        // below the minimum version the update is forced: cancelling leaves the app
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 0;
        open();
        dialogClick(com.valnorex.framework.R.id.tvCancel);
        assertTrue(activity.isFinishing());
    }
}
