// Stand-in for Google Mobile Ads' AdView (com.google.android.gms.ads), written from the app's calls. Plain
// replacement: loadAd answers on the main thread with onAdLoaded, showing a grey placeholder of the ad size,
// or with onAdFailedToLoad(code) when a test has set a failure (setLoadErrorForTest), or code 1 (invalid
// request) without an ad unit id, or 0 (internal error) before MobileAds.initialize. No ad is fetched.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    /** Test hook: the error code the next loads fail with, or null for a successful load. */
    private static volatile Integer loadError;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    /** Called only by tests: later loads fail with this code; null makes them load again. */
    public static void setLoadErrorForTest(Integer errorCode) {
        loadError = errorCode;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        // A missing ad size or unit id fails with code 1 here; Google's AdView throws
        // IllegalStateException instead.
        final Integer error = !MobileAds.isInitialized() ? Integer.valueOf(0)
                : TextUtils.isEmpty(adUnitId) || adSize == null ? Integer.valueOf(1) : loadError;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    float density = getResources().getDisplayMetrics().density;
                    setMinimumWidth((int) (adSize.widthDp * density));
                    setMinimumHeight((int) (adSize.heightDp * density));
                    setBackgroundColor(Color.LTGRAY);
                    if (adListener != null) adListener.onAdLoaded();
                } else if (adListener != null) {
                    adListener.onAdFailedToLoad(error);
                }
            }
        });
    }
}
