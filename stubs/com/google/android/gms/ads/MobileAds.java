// Stand-in for Google Mobile Ads' MobileAds (com.google.android.gms.ads), written from the app's calls:
// initialize only marks the SDK ready. No ad server is contacted.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private static volatile boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }

    static boolean isInitialized() {
        return initialized;
    }
}
