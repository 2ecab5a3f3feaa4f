// Stand-in for Google Play Billing's BillingClient (com.android.billingclient.api), written from the app's calls.
// Plain replacement with an in-process purchase record: setup succeeds, sku details come back for the skus
// asked, and a billing flow answers "user cancelled" (unpaid) unless a test has called payNextFlowForTest().
// Nothing is charged and nothing reaches Google Play.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Every client of one application shares the static record list, so a purchase made through one
 * client shows up in another client's queryPurchases and acknowledgePurchase. Each callback is
 * posted to the main looper.
 */
public class BillingClient {

    public static final class SkuType {
        public static final String SUBS = "subs";
    }

    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int SERVICE_DISCONNECTED = -1;
    private static final int ITEM_NOT_OWNED = 8;

    /** Test hook: the next billing flow completes with a purchase. */
    private static boolean payNextFlow;
    /** The purchase records (receipt JSON) of the current application. */
    private static final List<JSONObject> records = new ArrayList<>();
    private static Context recordsOwner;

    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.listener = listener;
        synchronized (records) {
            // Records belong to one application; a new one (as in each Robolectric test) starts empty.
            if (recordsOwner != context.getApplicationContext()) {
                recordsOwner = context.getApplicationContext();
                records.clear();
            }
        }
    }

    /** Called only by tests: makes the next launchBillingFlow end in a purchase instead of a cancel. */
    public static void payNextFlowForTest() {
        payNextFlow = true;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        /** Pending purchases never arise in the stand-in; accepted for the call chain. */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    /**
     * The connection never fails and never drops here, so onBillingServiceDisconnected is never
     * called, unlike the library, where Play can refuse or lose it.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        ready = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                stateListener.onBillingSetupFinished(new BillingResult(OK, ""));
            }
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final BillingResult result;
        final List<SkuDetails> details = new ArrayList<>();
        if (!ready) {
            result = new BillingResult(SERVICE_DISCONNECTED, "not connected");
        } else {
            for (String sku : params.skus) {
                details.add(new SkuDetails(sku, params.type));
            }
            result = new BillingResult(OK, "");
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onSkuDetailsResponse(result, ready ? details : null);
            }
        });
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return new BillingResult(SERVICE_DISCONNECTED, "not connected");
        }
        final BillingResult result;
        final List<Purchase> purchases;
        if (payNextFlow) {
            payNextFlow = false;
            try {
                JSONObject record = new JSONObject()
                        .put("orderId", "GPA." + UUID.randomUUID())
                        .put("productId", params.skuDetails.sku)
                        .put("type", params.skuDetails.type)
                        .put("purchaseTime", System.currentTimeMillis())
                        .put("purchaseState", 1)
                        .put("purchaseToken", UUID.randomUUID().toString())
                        .put("acknowledged", false);
                synchronized (records) {
                    records.add(record);
                }
                purchases = new ArrayList<>();
                purchases.add(toPurchase(record));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            result = new BillingResult(OK, "");
        } else {
            purchases = null;
            result = new BillingResult(USER_CANCELED, "user cancelled");
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPurchasesUpdated(result, purchases);
                }
            }
        });
        return new BillingResult(OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener ackListener) {
        BillingResult found = new BillingResult(ITEM_NOT_OWNED, "unknown purchase token");
        synchronized (records) {
            for (JSONObject record : records) {
                if (record.optString("purchaseToken").equals(params.purchaseToken)) {
                    try {
                        record.put("acknowledged", true);
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                    found = new BillingResult(OK, "");
                }
            }
        }
        final BillingResult result = ready ? found : new BillingResult(SERVICE_DISCONNECTED, "not connected");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ackListener.onAcknowledgePurchaseResponse(result);
            }
        });
    }

    /**
     * Unlike the library's result, this one carries no response code, and a client that is not
     * connected gets a null list.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(null);
        }
        List<Purchase> owned = new ArrayList<>();
        synchronized (records) {
            for (JSONObject record : records) {
                if (skuType.equals(record.optString("type"))) {
                    owned.add(toPurchase(record));
                }
            }
        }
        return new Purchase.PurchasesResult(owned);
    }

    private static Purchase toPurchase(JSONObject record) {
        String json = record.toString();
        try {
            // The signature is only a digest, so a check against the app's Play public key fails.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes(StandardCharsets.UTF_8));
            return new Purchase(json, Base64.encodeToString(digest, Base64.NO_WRAP));
        } catch (NoSuchAlgorithmException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
