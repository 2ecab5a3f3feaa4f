/*
 * Logs Wi-Fi state changes from two system broadcasts: network connection changes and the Wi-Fi
 * radio being switched on or off. When a network reaches CONNECTED, it reads the SSID from
 * WifiManager, logs it, and sends a broadcast with the custom action "wificonncted". Disconnects
 * and radio on/off only produce log lines.
 */
package com.valnorex.framework.view.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.valnorex.basiclib.utilcode.util.LogUtils;

public class WifiReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is compared by string equality, so only these two system actions are handled
        // and any other intent is ignored.
        if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
            //网络状态改变啦
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (info.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                LogUtils.d("wifi网络连接断开");
            } else if (info.getState().equals(NetworkInfo.State.CONNECTED)) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                LogUtils.d("连接到网络 " + wifiInfo.getSSID());
                // The custom action carries no extras, and a listener must register for this exact
                // spelling to receive it.
                context.sendBroadcast(new Intent("wificonncted"));
            }
        }else if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)){
            //这个监听wifi的打开与关闭，与wifi的连接无关
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
            switch (wifiState) {
                case WifiManager.WIFI_STATE_DISABLED:
                    LogUtils.d("系统关闭wifi");
                    break;
                case WifiManager.WIFI_STATE_ENABLED:
                    LogUtils.d("系统开启wifi");
                    break;
            }
        }
    }
}
