/*
 * Tests PayFragment's VIP time label, product list and three ways of paying: a cancelled billing
 * flow, a verified billing purchase and a web order. openPay logs in, listens for the local
 * "EVENT_UPDATE_VIP" broadcast and opens the page. Each test clicks a product row, waits, then
 * checks toasts, dialogs, the stored user's VIP fields and the events received. The web order test
 * completes the payment at the server with HttpHelper and then calls the page's callback, as the
 * pay page would.
 */
package com.zalnedex.angelvpn.code.main;

import static com.zalnedex.angelvpn.code.main.ChangeNodeTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.valnorex.basiclib.mvp.HttpRspBean;
import com.valnorex.basiclib.serviceimpl.http.CLSHttp;
import com.valnorex.framework.helper.http.HttpHelper;
import com.valnorex.framework.view.activity.base.PageBuilder;
import com.zalnedex.angelvpn.AppTestSupport;
import com.zalnedex.angelvpn.R;
import com.zalnedex.angelvpn.app.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayTest extends AppTestSupport {
    /**
     * Collects the action of each "EVENT_UPDATE_VIP" broadcast received. JUnit makes a new test
     * instance per method, so the list starts empty in each test.
     */
    private final List<String> events = new ArrayList<>();

    private RecyclerView openPay() throws InterruptedException {
        login();
        // Registered before the page opens so that broadcasts sent during a purchase are caught.
        // The receiver is not unregistered.
        LocalBroadcastManager.getInstance(act).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                events.add(intent.getAction());
            }
        }, new IntentFilter("EVENT_UPDATE_VIP"));
        return list(open(PayFragment.class, PageBuilder.create()));
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void showsVipTimeAndProducts() throws Exception {
        RecyclerView products = openPay();
        String vipTime = ((TextView) act.findViewById(R.id.tvVipTime)).getText().toString();
        assertTrue(vipTime.startsWith(text(R.string.vip_time_title)));
        // Three product rows: index 0 is the 1-month plan, 1 is bought through billing, and 2 is
        // paid as a web order.
        assertEquals(3, products.getChildCount());
        assertEquals("1 Month VIP", ((TextView) products.getChildAt(0).findViewById(R.id.tvLeft)).getText().toString());
    }

    @Test
    public void aCancelledPurchaseChangesNothing() throws Exception {
        // Without payNextFlowForTest, the billing flow ends cancelled: a cancel toast, no VIP, and
        // no broadcast.
        openPay().getChildAt(0).performClick();
        run(1500);
        assertTrue(ShadowToast.showedToast(text(R.string.User_cancel_pay)));
        assertEquals(0, AppPrefs.getUser().getIs_vip());
        assertTrue(events.isEmpty());
    }

    @Test
    public void aVerifiedPurchaseMakesTheUserVip() throws Exception {
        RecyclerView products = openPay();
        // Must come before the click so that the next billing flow succeeds and its purchase is
        // verified at the server.
        BillingClient.payNextFlowForTest();
        products.getChildAt(1).performClick();
        run(2000);
        assertEquals(1, AppPrefs.getUser().getIs_vip());
        // More than 300 days of VIP: 300 × 86400 = 25,920,000 seconds.
        assertTrue(AppPrefs.getUser().getVip_remain_seconds() > 300 * 86400);
        assertEquals("EVENT_UPDATE_VIP", events.get(0));
    }

    @Test
    public void aWebOrderOpensThePayPageWhoseCallbackMakesTheUserVip() throws Exception {
        openPay().getChildAt(2).performClick();
        run(1500);
        final com.zalnedex.angelvpn.code.common.WebviewFragment web = (com.zalnedex.angelvpn.code.common.WebviewFragment)
                act.getSupportFragmentManager().findFragmentByTag(com.zalnedex.angelvpn.code.common.WebviewFragment.class.getName());
        String url = web.getPageParams().getString("url");
        // The order number is the text after the first '=', which is the "order_no=" in this path,
        // as long as nothing before it contains '='.
        assertTrue(url.contains("/pay/web?order_no="));
        // the page's pay button: the order is paid at the server, then the page calls the bridge
        HttpHelper.post().requestConfig().url("/pay/web_paid").param("order_no", url.substring(url.indexOf('=') + 1)).build().execute(new CLSHttp.HttpCallback("webPaid", String.class) {
            @Override public void onSuccess(HttpRspBean bean) { web.recharge_callback(0); }
            @Override public void onError(HttpRspBean bean) { fail(bean.getMsg()); }
        });
        run(1500);
        assertEquals(1, AppPrefs.getUser().getIs_vip());
        assertEquals("EVENT_UPDATE_VIP", events.get(0));
    }

    @Test
    public void inMainlandChinaPayingShowsThePolicyDialog() throws Exception {
        RecyclerView products = openPay();
        // The SIM country is set after the page opens but before the click. A showing dialog and
        // no cancel toast mean billing never started.
        shadowOf((TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("cn");
        products.getChildAt(0).performClick();
        run(1000);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowToast.showedToast(text(R.string.User_cancel_pay)));
    }
}
