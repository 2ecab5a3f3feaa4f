package com.zalnedex.angelvpn.code.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import com.valnorex.framework.app.ConfigEnitity;
import com.valnorex.framework.app.UserEnitity;
import com.valnorex.framework.app.UserSession;
import com.zalnedex.angelvpn.AppTestSupport;
import com.zalnedex.angelvpn.R;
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
import org.robolectric.shadows.ShadowVpnService;

import java.io.IOException;
import java.time.Duration;

import de.blinkt.openvpn.LaunchVPN;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest extends AppTestSupport {
    private static final Gson GSON = new Gson();
    private String sid;
    private RootActivity activity;

    @Before
    public void allowVpn() {
        ShadowVpnService.setPrepareResult(null);
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "a1b2c3");
    }

    /** A POST to the stand-in as this test's device; the answer's data, or null when refused. */
    private JsonObject post(String path, String... params) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        if (sid != null) form.add("cookie", "sid=" + sid);
        for (int i = 0; i < params.length; i += 2) form.add(params[i], params[i + 1]);
        Request request = new Request.Builder().url(server.getUrl() + path).post(form.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            String cookie = response.header("Set-Cookie");
            if (cookie != null) sid = cookie.substring(4, cookie.indexOf(';'));
            JsonObject env = JsonParser.parseString(response.body().string()).getAsJsonObject();
            return env.get("code").getAsInt() == 0 ? env.getAsJsonObject("data") : null;
        }
    }

    /** A device logged in as the guide leaves it (config, cookie, user), as VIP or with the trial started. */
    private UserEnitity login(boolean vip, boolean trial) throws IOException {
        post("/accounts/login", "did", "device-" + System.nanoTime());
        if (trial) post("/start_free_use");
        if (vip) {
            String order = post("/pay/create", "product_id", "vip_month").get("order_no").getAsString();
            post("/pay/verify", "order_no", order, "receipt", "r", "sign_data", "s");
        }
        UserSession.setConfig(GSON.fromJson(post("/config"), ConfigEnitity.class));
        UserSession.setLogin(true);
        AppPrefs.saveActivate("gp");
        AppPrefs.saveChannel("");
        AppPrefs.saveChannelType("");
        AppPrefs.saveCookie("sid=" + sid);
        UserEnitity user = GSON.fromJson(post("/accounts/userinfo"), UserEnitity.class);
        AppPrefs.saveUserInfo(user);
        return user;
    }

    private RootActivity open() throws InterruptedException {
        activity = openPage(MainFragment.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        idle(800);
        return activity;
    }

    private void click(int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        idle(800);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The connect button's text and colours, and the node style line. */
    private void assertLook(boolean connected) {
        TextView button = activity.findViewById(R.id.tvConnect);
        assertEquals(activity.getString(connected ? R.string.disconnect : R.string.connect), button.getText().toString());
        int[] colors = activity.getResources().getIntArray(connected ? R.array.main_color_connect : R.array.main_color_disconnect);
        assertArrayEquals(colors, ((GradientDrawable) button.getBackground()).getColors());
    }

    private int connects() throws IOException {
        return post("/connect").get("connects").getAsInt() - 1;
    }

    @Test
    public void vipConnectsOnAVipNodeThroughShadowsocksAndDisconnects() throws Exception {
        login(true, false);
        open();
        click(R.id.tvConnect);
        assertLook(true);
        assertTrue(ShadowsocksApplication.app.currentProfile().host.startsWith("127.0.0.2"));
        assertEquals(1, connects());
        // the connection test passed: no fallback after 5 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertLook(true);
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.rlMain)).getChildCount() - countNonAds());
        click(R.id.tvConnect);
        assertLook(false);
    }

    private int countNonAds() {
        ViewGroup main = activity.findViewById(R.id.rlMain);
        int n = 0;
        for (int i = 0; i < main.getChildCount(); i++) if (!(main.getChildAt(i) instanceof AdView)) n++;
        return n;
    }
}
