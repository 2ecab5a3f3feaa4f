// Stand-in for the ShadowsocksR engine's subscription store (com.github.shadowsocks.database): subscription
// entries kept in SharedPreferences. Plain replacement with the members the app calls; nothing is fetched.
package com.github.shadowsocks.database;

import android.content.Context;
import android.content.SharedPreferences;

public class SSRSubManager {

    private final SharedPreferences prefs;

    public SSRSubManager(Context context) {
        prefs = context.getSharedPreferences("ssr_subscriptions", Context.MODE_PRIVATE);
    }

    /** The subscription with the lowest id, or null when none is stored. */
    public synchronized SSRSub getFirstSSRSub() {
        int last = prefs.getInt("last_id", 0);
        for (int id = 1; id <= last; id++) {
            if (prefs.contains("url_" + id)) {
                SSRSub sub = new SSRSub();
                sub.id = id;
                sub.url = prefs.getString("url_" + id, "");
                sub.url_group = prefs.getString("url_group_" + id, "");
                return sub;
            }
        }
        return null;
    }

    /** Stores a new, empty subscription under the next id. */
    public synchronized SSRSub createDefault() {
        SSRSub sub = new SSRSub();
        sub.id = prefs.getInt("last_id", 0) + 1;
        prefs.edit().putInt("last_id", sub.id).putString("url_" + sub.id, sub.url)
                .putString("url_group_" + sub.id, sub.url_group).apply();
        return sub;
    }
}
