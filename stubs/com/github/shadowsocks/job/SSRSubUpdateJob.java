// Stand-in for the ShadowsocksR engine's SSRSubUpdateJob (com.github.shadowsocks.job), which would refresh
// subscriptions periodically. Plain replacement: there are no subscriptions to fetch here, so it only logs.
package com.github.shadowsocks.job;

import android.util.Log;

public class SSRSubUpdateJob {

    public static void schedule() {
        Log.i("SSRSubUpdateJob", "subscription updates are not fetched by the stand-in engine");
    }
}
