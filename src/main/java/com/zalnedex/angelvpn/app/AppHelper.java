/*
 * Static helpers shared across the app fill the common request parameters, build API URLs from the
 * current host, judge VIP and free-trial status from the cached user, report the push token, show
 * a tappable custom toast and log analytics events. pingNode runs the system ping command and
 * stores each successful round-trip time in the shared pingResults map. sortByPing then turns such
 * a map into one ordered from fastest to slowest. Free-trial state depends on the start time and
 * remaining seconds that AppPrefs.saveUserInfo writes to SPUtils.
 */
package com.zalnedex.angelvpn.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnedex.angelvpn.R;
import com.zalnedex.angelvpn.code.ApiProvider;
import com.zalnedex.angelvpn.support.locale.ContextHelper;
import com.facebook.appevents.AppEventsLogger;
import com.valnorex.basiclib.mvp.HttpRspBean;
import com.valnorex.basiclib.serviceimpl.http.CLSHttp;
import com.valnorex.basiclib.utilcode.util.ActivityUtils;
import com.valnorex.basiclib.utilcode.util.AppUtils;
import com.valnorex.basiclib.utilcode.util.Utils;
import com.valnorex.basiclib.utilcode.util.DeviceUtils;
import com.valnorex.basiclib.utilcode.util.NetworkUtils;
import com.valnorex.basiclib.utilcode.util.SPUtils;
import com.valnorex.basiclib.utilcode.util.ToastUtils;
import com.valnorex.framework.app.NodeEnitity;
import com.valnorex.framework.app.NotificationHelper;
import com.valnorex.framework.app.UserEnitity;
import com.valnorex.framework.app.UserSession;
import com.valnorex.framework.helper.http.HttpHelper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppHelper extends NotificationHelper {
    /**
     * Shared latency table in milliseconds, written only by successful pingNode calls. A later
     * success for an equal node replaces its earlier value, and a failed ping leaves any old entry
     * in place.
     */
    public static Map<NodeEnitity, Double> pingResults = new HashMap<>();

    /**
     * Add common params
     * @param params
     */
    public static void addCommonParams(HashMap<String, String> params) {


        // The device label defaults to the model alone and becomes manufacturer-model, joined by a
        // hyphen, when a manufacturer is reported.
        String deviceName = DeviceUtils.getModel();
        if (!TextUtils.isEmpty(DeviceUtils.getManufacturer())) {
            deviceName = DeviceUtils.getManufacturer() + "-" + DeviceUtils.getModel();
        }

        // Only 2G, 3G, 4G and Wi-Fi get a label; every other network type, including no network,
        // is sent as an empty string.
        NetworkUtils.NetworkType networkState = NetworkUtils.getNetworkType();
        String networkTypeStr = "";
        if (networkState == NetworkUtils.NetworkType.NETWORK_2G) {
            networkTypeStr = "2g";
        } else if (networkState == NetworkUtils.NetworkType.NETWORK_3G) {
            networkTypeStr = "3g";
        } else if (networkState == NetworkUtils.NetworkType.NETWORK_4G) {
            networkTypeStr = "4g";
        } else if (networkState == NetworkUtils.NetworkType.NETWORK_WIFI) {
            networkTypeStr = "wifi";
        }

        String versionName = AppUtils.getAppVersionName();
        // Each put overwrites any key already in params, and the cookie falls back to an empty
        // string when nothing is stored.
        params.put("cookie", TextUtils.isEmpty(AppPrefs.getCookie()) ? "" : AppPrefs.getCookie());
        params.put("v", versionName);
        params.put("platform", "android");
        params.put("t", System.currentTimeMillis()+"");
        params.put("iv", "" + AppUtils.getAppVersionCode());
        params.put("mob", deviceName);
        params.put("sys", DeviceUtils.getSystemVersion());
        params.put("ch", AppPrefs.getActivate());
        params.put("pkg", "android2x");
        params.put("type", AppPrefs.getChannelType());
        params.put("mch", AppPrefs.getChannel());
        params.put("nettype", networkTypeStr);
        params.put("lang", ContextHelper.getLanguage(null));
        params.put("did", DeviceUtils.getDeviceId());
    }

    /**
     * 接口 API 地址
     */
    public static String getApiHost() {
        // Resolved through ApiProvider from the host URL currently held in UserSession, so the
        // result follows any host switch.
        return ApiProvider.getInstance().getApiHost(UserSession.getCurHostUrl());
    }

    /**
     * 是否在使用免费试用功能
     */
    public static boolean isFreeUsing() {
        UserEnitity user = AppPrefs.getUser();
        boolean ret = false;
        // Free use applies only to a non-VIP user whose free_used flag is 1, and only while the
        // trial window is still open.
        if (user != null && user.getIs_vip() == 0 && user.getFree_used() == 1) {
            long startTime = SPUtils.getInstance().getLong("free_use_start_time");
            int residue = SPUtils.getInstance().getInt("free_use_residue");
            // The window is measured from the last saveUserInfo call. With a residue of 300 and a
            // start time 120000 ms ago, 120 s is within 300 s, so the result is true. A start time
            // or residue of zero or less gives false.
            if (startTime > 0 && residue > 0 && (System.currentTimeMillis() - startTime) / 1000 <= residue) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * 是否是 VIP 用户
     */
    public static boolean isVip() {
        return AppPrefs.getUser() != null && AppPrefs.getUser().getIs_vip() == 1;
    }

    /**
     * 接口拼接地址
     * @param api
     */
    public static String buildApiUrl(String api) {
        // The host part comes from the resolver applied to the current host URL, and api is
        // appended as is, as with a path starting with a slash like /update_firebase_token.
        return ApiProvider.getInstance().getUrlResolver().resolve(UserSession.getCurHostUrl()) + api;
    }

    /**
     * 上报推送 token
     * @param registrationId
     */
    public static void uploadPushToken(String registrationId) {
        // An empty or null token sends nothing.
        if (TextUtils.isEmpty(registrationId)) {
            return;
        }
        String api = "/update_firebase_token";
        // Both callbacks ignore the response, so a failed upload is neither reported nor retried
        // here.
        HttpHelper.getInstance().newRequest().url(api).param("token", registrationId).build().enqueue(new CLSHttp.HttpCallback("reportPushToken", String.class) {
            @Override
            public void onSuccess(HttpRspBean httpRspBean) {

            }

            @Override
            public void onError(HttpRspBean httpRspBean) {
            }
        });
    }

    /**
     * Holds the last toast shown by showCustomTip so that a tap on it can cancel it.
     */
    private static Toast tipToast;
    /**
     * show message bar
     * @param brand
     * @param title
     * @param content
     */
    @SuppressLint("SetTextI18n")
    public static void showCustomTip(String brand, String title, String content) {
        // The tip is shown only while the app is not in the foreground.
        if(AppUtils.isAppForeground()){
            return;
        }
        if(!TextUtils.isEmpty(content)){
            View view= LayoutInflater.from(Utils.getApp()).inflate(R.layout.msg_custom_tip, null);
            TextView tvTitle=view.findViewById(R.id.tvTitle);
            TextView tvBrand=view.findViewById(R.id.tvName);
            TextView tvContent=view.findViewById(R.id.tvContent);
            // The brand view is made visible only for a non-empty brand; this code never hides it.
            if (!TextUtils.isEmpty(brand)) {
                tvBrand.setVisibility(View.VISIBLE);
            }

            // The title is the app name and the given title joined by a dot.
            tvTitle.setText(Utils.getApp().getString(R.string.app_name) + "." + title);
            tvBrand.setText(brand);
            tvContent.setText(content);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tipToast != null) {
                        tipToast.cancel();
                    }

                    // A tap reopens the top activity's class with NEW_TASK and SINGLE_TOP, which
                    // brings it forward instead of stacking a copy when it is already on top. If
                    // no activity is alive, the app is launched from its package name.
                    Activity lastEntry = ActivityUtils.getTopActivity();
                    if (lastEntry != null) {
                        Intent intent = new Intent(lastEntry, lastEntry.getClass());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        ActivityUtils.startActivity(intent);
                    } else {
                        AppUtils.launchApp(AppUtils.getPackageName());
                    }
                }
            });
            tipToast = ToastUtils.showCustom(view);
        }
    }

    /**
     * 指定ip去ping,ping值存入 pingResults，返回执行结果
     */
    public static String pingNode(NodeEnitity node) {
        String ping = "";
        try {
            String ip = node.getIp();
            // ping 指定 ip 1 次，超时 5s，结果取 ping 输出中的 time=？ms，值越小越好
            Process process = Runtime.getRuntime().exec(new String[]{"ping", "-c", "1", "-w", "5", ip});
            // waitFor blocks the calling thread until ping exits, bounded by the 5 s deadline
            // passed with -w.
            int status = process.waitFor();
            InputStream input = process.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(input));
            StringBuilder sb = new StringBuilder();
            String pingOutPut = "";
            // Lines are joined with no separator, so the parse below works on one long string.
            while ((pingOutPut = in.readLine()) != null) {
                sb.append(pingOutPut);
            }
            System.out.println("Return ============" + sb.toString());
            // Exit status 0 means a reply came back. For output containing time=23.4 ms,
            // latencyStr starts at time=23.4, the text from offset 5 up to the first space is
            // 23.4, and 23.4 is stored.
            if (status == 0) {
                String pingVal = sb.toString();
                String latencyStr = pingVal.substring(pingVal.indexOf("time="));
                String latency = latencyStr.substring(5, latencyStr.indexOf(" "));
                double delay = Double.parseDouble(latency);
                System.out.println("Return " + ip + " 超时值为 == " + latency);
                pingResults.put(node, delay);
                ping = "success";
            } else {
                ping = "faild";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ping;
    }
    /**
     * 按照ping值升序排列
     */
    public static Map<NodeEnitity, Double> sortByPing(Map<NodeEnitity, Double> map){
        // Null or empty input is handed back as it is.
        if(null != map && !map.isEmpty()){
            // Entries are copied to a list so they can be sorted by latency. Collections.sort is
            // stable, so equal latencies keep the input map's iteration order.
            List<Map.Entry<NodeEnitity, Double>> list = new ArrayList<>(map.entrySet());
            Collections.sort(list, new Comparator<Map.Entry<NodeEnitity, Double>>() {
                @Override
                public int compare(Map.Entry<NodeEnitity, Double> o1, Map.Entry<NodeEnitity, Double> o2) {
                    return o1.getValue().compareTo(o2.getValue());
                }
            });

            Iterator<Map.Entry<NodeEnitity, Double>> iter = list.iterator();
            Map.Entry<NodeEnitity, Double> tmpEntry = null;
            // LinkedHashMap keeps insertion order, so {A=40.0, B=12.5} comes back as {B=12.5,
            // A=40.0}; the input map itself is not changed.
            Map<NodeEnitity, Double> resultMap = new LinkedHashMap<>();
            while (iter.hasNext()) {
                tmpEntry = iter.next();
                resultMap.put(tmpEntry.getKey(), tmpEntry.getValue());
            }
            return resultMap;
        }
        return map;
    }

    /**
     * 上报集中在 FACEBOOK
     * @param eventStr
     */
    public static void logEvent(String eventStr) {
        // A new AppEventsLogger bound to the application context is created on each call.
        AppEventsLogger.newLogger(Utils.getApp()).logEvent(eventStr);
    }
}
