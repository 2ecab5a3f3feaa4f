package com.valnorex.framework.helper.http;

import android.content.Context;

import com.valnorex.basiclib.utilcode.util.NetworkUtils;

/**
 * Network state for requests: getNetworkType gives 0 no network, 1 wifi, 2 other, and the mobile
 * networks 3 (2G), 4 (3G) and 5 (4G) that the updater asks about before downloading.
 */
public class FormRequest {

    public int getNetworkType(Context context) {
        // Maps to 0 none, 1 wifi, 3 to 5 for 2G to 4G, and 2 for every other type.
        switch (NetworkUtils.getNetworkType()) {
            case NETWORK_NO: return 0;
            case NETWORK_WIFI: return 1;
            case NETWORK_2G: return 3;
            case NETWORK_3G: return 4;
            case NETWORK_4G: return 5;
            default: return 2;
        }
    }
}
