// Stand-in for Google Play Billing's Purchase (com.android.billingclient.api), written from the app's calls:
// a snapshot of one purchase record of the BillingClient stand-in. h() and c() are the names the app calls
// for the receipt JSON and its signature.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Purchase {

    private final String json;
    private final String signature;
    private final JSONObject parsed;

    Purchase(String json, String signature) throws JSONException {
        this.json = json;
        this.signature = signature;
        this.parsed = new JSONObject(json);
    }

    /** 1 purchased. */
    public int getPurchaseState() {
        return parsed.optInt("purchaseState");
    }

    public boolean isAcknowledged() {
        return parsed.optBoolean("acknowledged");
    }

    public String getPurchaseToken() {
        return parsed.optString("purchaseToken");
    }

    /** The receipt: the purchase record as JSON. */
    public String h() {
        return json;
    }

    /** The receipt's signature (in the stand-in, a SHA-256 digest of the receipt, not a Play signature). */
    public String c() {
        return signature;
    }

    public static class PurchasesResult {
        private final List<Purchase> purchases;

        PurchasesResult(List<Purchase> purchases) {
            this.purchases = purchases;
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }
}
