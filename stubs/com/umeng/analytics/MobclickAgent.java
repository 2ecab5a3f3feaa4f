// Stand-in for Umeng's MobclickAgent (com.umeng.analytics), written from the app's calls: it records each call
// ("pageStart:Name", "pageEnd:Name", "resume:Class", "pause:Class") for tests to read, and logs it when
// UMConfigure's log switch is on. Nothing is sent to Umeng.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {

    public enum PageMode {
        AUTO,
        MANUAL
    }

    /**
     * Only logged here; in Umeng's SDK it picks automatic or manual page tracking.
     */
    private static volatile PageMode pageMode = PageMode.AUTO;
    private static final List<String> calls = new ArrayList<>();

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static void onPageStart(String pageName) {
        record("pageStart:" + pageName);
    }

    public static void onPageEnd(String pageName) {
        record("pageEnd:" + pageName);
    }

    public static void onResume(Context context) {
        record("resume:" + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        record("pause:" + context.getClass().getSimpleName());
    }

    /** The calls recorded so far, oldest first. */
    public static List<String> recordedCalls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    private static void record(String call) {
        synchronized (calls) {
            calls.add(call);
        }
        if (UMConfigure.isLogEnabled()) {
            Log.d("MobclickAgent", call + " (page mode " + pageMode + ")");
        }
    }
}
