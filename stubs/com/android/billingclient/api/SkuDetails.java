// Stand-in for Google Play Billing's SkuDetails (com.android.billingclient.api), written from the app's calls.
package com.android.billingclient.api;

public class SkuDetails {

    final String sku;
    final String type;

    SkuDetails(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }
}
